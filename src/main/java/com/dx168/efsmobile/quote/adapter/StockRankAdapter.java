/*
 * Shows one stock ranking in a RecyclerView, where each row gets a name, a code, a price, a rank
 * value and a market badge. The rank type given to the constructor is fixed for the adapter's
 * life, so getScale, handleStockCode, handleRate and handleImageType take the same switch branch
 * for every row. Rows are filled through add, which appends and announces only the new range, or
 * through refresh, which replaces everything. Clicks reach the listener through the adapter
 * itself: onCreateViewHolder registers it on each row, and onBindViewHolder stores the row's
 * position in the view tag that onClick reads back.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.data.javabean.StockRankBean;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.entity.TurnoverValueFormatter;
import com.dx168.efsmobile.quote.enums.HSRankType;

import java.util.ArrayList;
import java.util.List;

public class StockRankAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Backing list, created empty in the constructor and never reassigned, so the null checks in
     * getItemCount and getItem do not trigger from this class's own code.
     */
    private List<StockRankBean> mDatas;
    private HSRankType mRankType;

    public StockRankAdapter(Context context, HSRankType mRankType) {
        this.mContext = context;
        this.mRankType = mRankType;
        mDatas = new ArrayList<>();
    }

    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position stored by onBindViewHolder, so the reported position is the
            // one the row was last bound to.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_in_plate_rank, parent, false);
        StockRankViewHolder vh = new StockRankViewHolder(view);
        // One listener is shared by all rows; onClick tells them apart by their tag.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final StockRankBean item = getItem(i);
        final int position = i;
        StockRankViewHolder holder = (StockRankViewHolder) viewHolder;
        holder.tvStockName.setText(item.getStockName());
        handleStockCode(holder, item.getStockId());
        // The scale comes from getScale: 3 places for US and HK rankings, 2 for every other type.
        holder.tvPrice.setText(QuoteUtil.format(item.getLsPri(), getScale()));

        float plateRate = item.getRate();

        handleRate(holder, plateRate);

        // handleColor ignores the change passed in and always paints the price with black_333333.
        handleColor(holder, item.getLsPri() - item.getPreClPri());

        // This runs after handleStockCode; for A-share rank types it writes the stripped code into
        // tvStockId a second time.
        handleImageType(holder, item.getStockId());

        // Stored so that onClick can report which row was tapped.
        holder.itemView.setTag(position);
    }

    private int getScale() {
        int scale;
        switch (mRankType) {
            case USNYSE:
            case USAMEX:
            case USNASDAQ:
            case HKRISE:
            case HKFALL:
                scale = 3;
                break;
            default:
                scale = 2;
        }
        return scale;
    }

    private void handleColor(StockRankViewHolder viewHolder, float change) {
        int color = mContext.getResources().getColor(R.color.black_333333);
        viewHolder.tvPrice.setTextColor(color);
    }

    /**
     * US and HK rankings get a fixed label. A-share rankings read the code prefix: "sh..." gives
     * SH, "sz..." gives SZ, and any other prefix hides the badge. An empty code leaves the badge
     * visible with whatever text it already had. Rank types outside these cases leave both the
     * badge and the code untouched.
     */
    private void handleImageType(StockRankViewHolder viewHolder, String stockId) {
        switch (mRankType) {
            case USNYSE:
            case USAMEX:
            case USNASDAQ:
                viewHolder.tvType.setVisibility(View.VISIBLE);
                viewHolder.tvType.setText("US");
                break;
            case HKRISE:
            case HKFALL:
                viewHolder.tvType.setVisibility(View.VISIBLE);
                viewHolder.tvType.setText("HK");
                break;
            case RISE:
            case FASTRISE:
            case FALL:
            case HANDOFF:
            case SHAKE:
            case RATIO:
            case TURNOVER:
                if (!TextUtils.isEmpty(stockId)) {
                    if (stockId.startsWith("sh")) {
                        viewHolder.tvType.setVisibility(View.VISIBLE);
                        viewHolder.tvType.setText("SH");
                    } else if (stockId.startsWith("sz")) {
                        viewHolder.tvType.setVisibility(View.VISIBLE);
                        viewHolder.tvType.setText("SZ");
                    } else {
                        viewHolder.tvType.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvType.setVisibility(View.VISIBLE);
                }
                viewHolder.tvStockId.setText(QuoteUtil.getStockCodeWithouPre(stockId));
                break;


        }
    }

    /**
     * US codes are shown as given, while HK and A-share codes go through
     * QuoteUtil.getStockCodeWithouPre. Any other rank type keeps the previous text.
     */
    private void handleStockCode(StockRankViewHolder viewHolder, String stockId) {
        switch (mRankType) {
            case USNYSE:
            case USAMEX:
            case USNASDAQ:
                viewHolder.tvStockId.setText(stockId);
                break;
            case HKRISE:
            case HKFALL:
            case RISE:
            case FASTRISE:
            case FALL:
            case HANDOFF:
            case SHAKE:
            case RATIO:
            case TURNOVER:
                viewHolder.tvStockId.setText(QuoteUtil.getStockCodeWithouPre(stockId));
                break;
            default:
                break;
        }
    }

    /**
     * Rise and fall rankings show a signed percentage colored by sign. For example, a rate of
     * 0.0523 is passed as 5.23 with scale 2 and gets quote_rise_bg. HANDOFF and SHAKE show an
     * unsigned percentage, RATIO a plain two-decimal number, and TURNOVER goes through
     * TurnoverValueFormatter. Any other type only sets the text color to opaque 0x333333 and keeps
     * the old text.
     */
    private void handleRate(StockRankViewHolder viewHolder, float plateRate) {
        switch (mRankType) {
            case RISE:
            case FASTRISE:
            case FALL:
            case USNYSE:
            case USAMEX:
            case USNASDAQ:
            case HKRISE:
            case HKFALL: {
                int rateBgRes;
                if (plateRate > 0) {
                    rateBgRes = R.color.quote_rise_bg;
                } else if (plateRate < 0) {
                    rateBgRes = R.color.quote_fall_bg;
                } else {
                    rateBgRes = R.color.quote_equal_bg;
                }
                viewHolder.tvRate.setText(QuoteUtil.formatPercentWithSymbol(plateRate * 100, 2));
                viewHolder.tvRate.setTextColor(mContext.getResources().getColor(rateBgRes));
            }
            break;
            case HANDOFF:
            case SHAKE:
                viewHolder.tvRate.setText(QuoteUtil.formatPercent(plateRate * 100, 2));
                break;
            case RATIO:
                viewHolder.tvRate.setText(QuoteUtil.format(plateRate, 2));
                break;
            case TURNOVER:
                TurnoverValueFormatter formatter = new TurnoverValueFormatter();
                viewHolder.tvRate.setText(formatter.getFormattedValue(plateRate, null, null));
                break;
            default:
                viewHolder.tvRate.setTextColor(0xFF333333);
        }
    }

    /**
     * Appends rows and announces only the new range. With 20 rows and 10 new ones, this calls
     * notifyItemRangeInserted(20, 10). An empty list makes addAll return false, so nothing is
     * announced. A null list throws from addAll.
     */
    public void add(List<StockRankBean> list) {
        int lastIndex = this.mDatas.size();
        if (this.mDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, this.mDatas.size() - lastIndex);
        }
    }

    /**
     * Clears first, then redraws the whole list, because every position and its content may
     * differ.
     */
    public void refresh(List<StockRankBean> list) {
        this.mDatas.clear();
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public StockRankBean getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    /**
     * Returns the live backing list; changes made through it are not announced to the
     * RecyclerView.
     */
    public List<StockRankBean> getDatas() {
        return mDatas;
    }

    public boolean isEmpty() {
        return mDatas.size() == 0;
    }

    /**
     * Holds the five text views of item_in_plate_rank, looked up once for each inflated row.
     */
    class StockRankViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStockName;
        public TextView tvStockId;
        public TextView tvRate;
        public TextView tvPrice;
        public TextView tvType;

        public StockRankViewHolder(View itemView) {
            super(itemView);
            tvStockName = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tvStockId = (TextView) itemView.findViewById(R.id.tv_stock_id);
            tvRate = (TextView) itemView.findViewById(R.id.tv_rate);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
