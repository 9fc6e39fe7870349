/*
 * Shows SearchResult entries as rows with a name and a code. onBindViewHolder picks how the code
 * is displayed based on the market and exchange, and stores the result as the item view's tag. The
 * click listener added in onCreateViewHolder reads that tag and passes it to an
 * OnItemClickListener.
 */
package com.dx168.efsmobile.warning.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.trade.SearchResult;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteUtil;

import java.util.ArrayList;
import java.util.List;

public class WarningSearchAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Created in the constructor and never replaced; refreshData and clearData only change its
     * contents.
     */
    private List<SearchResult> dataList;
    private OnItemClickListener itemClickListener;

    public WarningSearchAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * data must not be null, because ArrayList.addAll throws on null. The list is fully replaced,
     * and the whole list is redrawn.
     */
    public void refreshData(List<SearchResult> data) {
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_warninig_search_result, parent, false);
        SearchViewHolder vh = new SearchViewHolder(view);
        // The tag is the result most recently bound to this recycled view, so the tap reports the
        // row the user currently sees.
        view.setOnClickListener(v -> {
            if(itemClickListener != null) {
                itemClickListener.onItemClick((SearchResult) view.getTag());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResult item = dataList.get(position);

        SearchViewHolder trueHolder = (SearchViewHolder) holder;
        trueHolder.productNameTv.setText(item.securityName);

        // Codes from the cn market with exchange SZ or SH, and all codes from the hk market, go
        // through QuoteUtil.getStockCodeWithouPre. Any other market, or a cn code on another
        // exchange, shows securityCode unchanged. The equals calls are made on the literals, so a
        // null marketId or exchangeId falls through to the raw code.
        if("cn".equals(item.marketId)) {
            if ("SZ".equals(item.exchangeId) || "SH".equals(item.exchangeId)) {
                trueHolder.idTv.setText(QuoteUtil.getStockCodeWithouPre(item.securityCode));
            } else {
                trueHolder.idTv.setText(item.securityCode);
            }
        } else if ("hk".equals(item.marketId)) {
            trueHolder.idTv.setText(QuoteUtil.getStockCodeWithouPre(item.securityCode));
        } else {
            trueHolder.idTv.setText(item.securityCode);
        }
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // The null check never applies here, because the constructor always sets dataList.
        return dataList == null ? 0 : dataList.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_productName)
        TextView productNameTv;
        @BindView(R.id.tv_id)
        TextView idTv;

        public SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SearchResult result);
    }

    /**
     * When the listener is null, taps are ignored rather than failing.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
