/*
 * Lists StockAnnouncement rows and keeps every ViewHolder it creates, so the owner can turn live
 * quotes on and off for all of them at once. Each bind hands the row's SimpleQuoteView a fresh
 * StockQuote that carries only the Symbol as its quoteId, and taps go on to an
 * OnItemClickListener.
 */
package com.dx168.efsmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.data.gp.StockAnnouncement;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.SimpleQuoteView;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcements of the user's custom stocks: title, the stock with its live quote, publish date.
 */
public class CustomAnnouncementAdapter extends RecyclerView.Adapter<CustomAnnouncementAdapter.ViewHolder> {

    private Context context;
    /**
     * add appends to this list and setDatas empties it first; it holds the given items, not the
     * caller's list itself.
     */
    private List<StockAnnouncement> datas = new ArrayList<>();
    /**
     * Every holder ever created, so quote subscriptions can be switched on and off for all rows.
     */
    private List<ViewHolder> holders = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CustomAnnouncementAdapter(Context context) {
        this.context = context;
    }

    /**
     * setDatas is a clear followed by add, so a null list empties the adapter.
     */
    public void setDatas(List<StockAnnouncement> announcements) {
        datas.clear();
        add(announcements);
    }

    public void add(List<StockAnnouncement> announcements) {
        if (announcements != null) {
            datas.addAll(announcements);
        }
        // The whole list is redrawn, even after an append.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Walks every holder ever created, bound or recycled, so the cost of this call grows with the
     * number of holders made rather than the rows shown.
     */
    public void subscribeQuote() {
        for (ViewHolder holder : holders) {
            holder.quoteView.subscribeQuote();
        }
    }

    public void unSubscribeQuote() {
        for (ViewHolder holder : holders) {
            holder.quoteView.unSubscribeQuote();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_custom_announcement, parent, false));
        // Recorded here, at creation, so each holder appears in the list exactly once, however
        // often it is rebound.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StockAnnouncement data = datas.get(position);
        holder.tvTitle.setText(data.Title);
        holder.tvTime.setText(data.Publishdate);
        // The name is filled in by the first quote pushed for the code.
        StockQuote quote = new StockQuote();
        // Only quoteId is set; every other quote field starts at the default of a new StockQuote.
        quote.quoteId = data.Symbol;
        holder.quoteView.feedData(quote);
        // Set again on each bind, so a click reports the announcement the row shows now.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(StockAnnouncement data);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        SimpleQuoteView quoteView;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            quoteView = (SimpleQuoteView) itemView.findViewById(R.id.sqv_quote_1);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
