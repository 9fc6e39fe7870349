/*
 * Holds a copy of the quote server list passed to refresh and binds each QuoteDomain as a row. A
 * row is labelled a test server when QuoteDomainConfig.onlineDomainTest contains it, and a tap
 * calls QuoteProxy.switchServer with that domain.
 */
package com.dx168.efsmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dx168.efsmobile.R;
import com.prisalio.gbs.quote.QuoteDomainConfig;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.model.QuoteDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per quote server: its address, and whether it is a production or a test server. A tap
 * connects the quote client to it.
 */
public class QuoteChangeAdapter extends RecyclerView.Adapter<QuoteChangeAdapter.ViewHolder> {

    private Context context;
    private List<QuoteDomain> domains = new ArrayList<>();

    public QuoteChangeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows rather than appending to them.
     */
    public void refresh(List<QuoteDomain> domains) {
        this.domains.clear();
        // A null list clears the rows.
        if (domains != null) {
            this.domains.addAll(domains);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quote_change, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuoteDomain domain = domains.get(position);
        // The address shown is whatever QuoteDomain.toString returns.
        holder.tvName.setText(domain.toString());
        // contains relies on QuoteDomain's equals; a null test list marks every row as a
        // production server.
        boolean isTest = QuoteDomainConfig.onlineDomainTest != null && QuoteDomainConfig.onlineDomainTest.contains(domain);
        holder.tvContent.setText(isTest ? "测试服务器" : "正式服务器");
        // The switch happens straight from the tap, with no confirmation and no change to this
        // list.
        holder.itemView.setOnClickListener(v -> QuoteProxy.getInstance().switchServer(domain));
    }

    @Override
    public int getItemCount() {
        return domains.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
