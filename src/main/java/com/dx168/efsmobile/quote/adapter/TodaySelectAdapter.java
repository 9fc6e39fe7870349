/*
 * Binds today's pick list. Each row parses its quoteChange text into a fraction for the coloured
 * percent label and asks DBManager whether the stock is already watched. Live quotes rewrite
 * quoteChange through onQuoteUpdate and redraw only that row. Row taps go to onItemClick and
 * plus-icon taps to onAddCustom; nothing happens while no listener is set.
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

import com.nortevio.data.TodaySelectBean;
import com.nortevio.tools.BigDecimalUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.db.DBManager;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's picks: name, code, change and the pick's reason, with a "+" that adds the stock to the
 * watch list while it is not there yet. quoteChange is a fraction: "0.0123" shows as "+1.23%".
 */
public class TodaySelectAdapter extends RecyclerView.Adapter<TodaySelectAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(TodaySelectBean item);

        void onAddCustom(TodaySelectBean item);
    }

    protected Context context;
    /**
     * setDatas keeps the caller's list itself rather than a copy, and getDatas returns that same
     * list.
     */
    private List<TodaySelectBean> datas = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public TodaySelectAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<TodaySelectBean> datas) {
        // Null becomes an empty list, so getItemCount and binding never see null.
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<TodaySelectBean> getDatas() {
        return datas;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Takes the change from a live quote: (last - previous close) / previous close.
     */
    public void onQuoteUpdate(int position, StockQuote quote) {
        // Positions outside the list are ignored, and so is a zero price, which would mean no data
        // or a division by zero.
        if (position < 0 || position >= datas.size() || quote.PreClPri == 0 || quote.LsPri == 0) {
            return;
        }
        // Stored back as text in the same fraction form: last 10.5 against close 10.0 stores
        // "0.05", shown as "+5.00%". String.valueOf may give exponent form for tiny values, and
        // parseDouble reads that back.
        datas.get(position).quoteChange = String.valueOf((quote.LsPri - quote.PreClPri) / quote.PreClPri);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_today_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TodaySelectBean item = datas.get(position);
        holder.tvStockInfo.setText(item.stockInfo);
        holder.tvStockCode.setText(item.stockCode);
        holder.tvStockTitle.setText(item.stockTitle);
        double change = 0;
        try {
            // Empty or unparsable text counts as no change, 0, so the label gets no plus sign and
            // the equal colour.
            change = TextUtils.isEmpty(item.quoteChange) ? 0 : Double.parseDouble(item.quoteChange);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.tvQuoteChange.setText((change > 0 ? "+" : "") + BigDecimalUtil.format(change * 100, 2) + "%");
        // The colour follows the sign of the fraction: rise above 0, fall below 0, equal only at
        // exactly 0.
        holder.tvQuoteChange.setTextColor(context.getResources().getColor(change > 0 ? R.color.quote_rise_textColor
                : change < 0 ? R.color.quote_fall_textColor : R.color.quote_equal_textColor));
        // A database lookup on every bind, matching code, market and marketCode together.
        boolean added = DBManager.getInstance(context).haveCustomeShare(item.stockCode, item.market, item.marketCode);
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not the
        // stock is added.
        holder.ivAddCustom.setVisibility(added ? View.INVISIBLE : View.VISIBLE);
        // Listeners are set again on every bind, so a recycled holder calls back with its current
        // item.
        holder.ivAddCustom.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onAddCustom(item);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStockTitle;
        TextView tvStockCode;
        TextView tvQuoteChange;
        TextView tvStockInfo;
        ImageView ivAddCustom;

        ViewHolder(View itemView) {
            super(itemView);
            tvStockTitle = itemView.findViewById(R.id.tv_stock_title);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            tvQuoteChange = itemView.findViewById(R.id.tv_quote_change);
            tvStockInfo = itemView.findViewById(R.id.tv_stock_info);
            ivAddCustom = itemView.findViewById(R.id.iv_add_custom);
        }
    }
}
