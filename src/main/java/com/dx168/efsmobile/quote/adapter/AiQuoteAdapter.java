/*
 * Shows a list of AiResult quotes in a RecyclerView. Each row gets a name, a shortened code, a
 * market icon, the latest price and a signed, coloured change rate, and a tap opens
 * StockDetailFrag for that quote. refreshData swaps in a new list and sort reorders it in place by
 * price or rate; both redraw every row. Rows are inflated from item_ai_child, and their views are
 * bound through AiViewHolder.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.base.base.NavHelper;
import com.nortevio.data.trade.AiResult;
import com.nortevio.tools.BigDecimalUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteSortHelper;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AiQuoteAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AiResult> dataList;

    public AiQuoteAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    public List<AiResult> getDataList() {
        return dataList;
    }

    /**
     * A null list is ignored, so the old rows stay. Otherwise the adapter keeps this very list
     * object, so later sort calls reorder the caller's list too.
     */
    public void refreshData(List<AiResult> list) {
        if (list != null) {
            this.dataList = list;
            notifyDataSetChanged();
        }
    }

    public void sort(QuoteSortHelper.SortColumn type, QuoteSortHelper.DirectionType direction) {
        if (dataList != null) {
            // Quotes whose LsPri is 0 always sink to the end in either direction, because the
            // direction flip below is applied only when both prices are non-zero. For example,
            // prices 5, 0, 8 sort ascending to 5, 8, 0 and descending to 8, 5, 0.
            Collections.sort(dataList, (lhs, rhs) -> {
                int result = 0;
                if (lhs.LsPri == 0 && rhs.LsPri == 0) {
                    result = 0;
                } else if (lhs.LsPri == 0) {
                    result = 1;
                } else if (rhs.LsPri == 0) {
                    result = -1;
                } else {
                    double sortValue = 0;
                    // A column other than NEW_PRICE or PROFIT_RANGE leaves sortValue at 0, so
                    // those pairs compare equal and the stable sort keeps their current order.
                    switch (type) {
                        case NEW_PRICE:
                            sortValue = lhs.LsPri - rhs.LsPri;
                            break;
                        case PROFIT_RANGE:
                            sortValue = lhs.Rate - rhs.Rate;
                            break;
                    }
                    if (sortValue > 0) {
                        result = 1;
                    } else if (sortValue == 0) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                    // UP keeps ascending order; any other direction, including null, reverses it.
                    if (direction != QuoteSortHelper.DirectionType.UP) {
                        result = -result;
                    }
                }
                return result;
            });
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_ai_child, parent, false);
        return new AiViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AiViewHolder aiViewHolder = (AiViewHolder) holder;
        final AiResult item = dataList.get(position);
        aiViewHolder.nameTv.setText(item.SecurityName);
        String sCode = item.SecurityCode;
        // A code containing one of these market tags has its first two characters dropped for
        // display, e.g. "sz000001" shows as "000001". The tag may appear anywhere in the string,
        // but the cut is always at the front.
        if (!TextUtils.isEmpty(sCode) && (sCode.contains("sz") || sCode.contains("hk") || sCode.contains("sh"))) {
            sCode = sCode.substring(2);
        }
        aiViewHolder.idTv.setText(sCode);
        // The icon is chosen by market, and within the cn market by exchange; "fu" and "gl" share
        // one icon.
        if ("cn".equals(item.MarketId)) {
            if ("SZ".equals(item.ExchangeId)) {
                aiViewHolder.typeIv.setImageResource(R.drawable.ic_sz);
            } else if ("SH".equals(item.ExchangeId)) {
                aiViewHolder.typeIv.setImageResource(R.drawable.ic_sh);
            }

        } else if ("us".equals(item.MarketId)) {
            aiViewHolder.typeIv.setImageResource(R.drawable.ic_us);
        } else if ("fu".equals(item.MarketId) || "gl".equals(item.MarketId)) {
            aiViewHolder.typeIv.setImageResource(R.drawable.ic_qh);
        } else if ("hk".equals(item.MarketId)) {
            aiViewHolder.typeIv.setImageResource(R.drawable.ic_hk);
        }
        aiViewHolder.newPriceTv.setText(item.LsPri + "");
        // A rate of exactly zero counts as a rise and gets the plus sign. Rate is scaled by 100
        // before formatting, e.g. 0.0123 becomes 1.23, shown with "+" and "%" in the rise colour,
        // while -0.05 becomes -5 in the fall colour.
        if (item.Rate >= 0) {
            String rangeStr = "+" + BigDecimalUtil.format(item.Rate * 100, 2) + "%";
            aiViewHolder.profitRateTv.setText(rangeStr);
            aiViewHolder.profitRateTv.setTextColor(context.getResources().getColor(R.color.quote_rise_textColor));
        } else {
            String rangeStr = BigDecimalUtil.format(item.Rate * 100, 2) + "%";
            aiViewHolder.profitRateTv.setText(rangeStr);
            aiViewHolder.profitRateTv.setTextColor(context.getResources().getColor(R.color.quote_fall_textColor));
        }

        // item is final, so the listener captures the quote bound at this position. Any exception
        // while opening the detail screen is printed and swallowed, so the tap then does nothing.
        aiViewHolder.itemView.setOnClickListener(view -> {
            try {
                NavHelper.launchFrag(context, StockDetailFrag.class.getName(), NavHelper.obtainArg("详情", "STOCK_MARKET", item.MarketId, "STOCK_CODE", item.SecurityCode, "STOCK_NAME", item.SecurityName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no list is held.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Declared as an inner class, so each holder belongs to an adapter instance. ButterKnife.bind
     * in the constructor fills the annotated fields, whose ids must exist in item_ai_child.
     */
    class AiViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView nameTv;
        @BindView(R.id.tv_newPrice)
        TextView newPriceTv;
        @BindView(R.id.tv_profitRate)
        TextView profitRateTv;
        @BindView(R.id.tv_id)
        TextView idTv;
        @BindView(R.id.iv_type)
        ImageView typeIv;

        public AiViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
