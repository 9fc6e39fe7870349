/*
 * Lists search results, optionally followed by a footer row that is marked by a trailing null
 * entry. Each result row shows its code and name with the search key highlighted, plus a market
 * badge and an add-to-watchlist control backed by DBManager. Adding or removing a watchlist entry
 * also posts CustomCategoriesChangeEvent on the bus. Tapping a row replaces any matching
 * search-history record with a fresh one, then either posts an AiSearchEvent (when built for the
 * AI flow) or opens StockDetailFrag.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.nortevio.base.base.NavHelper;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.customequote.SearchHistoryBean;
import com.nortevio.data.trade.SearchResult;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.information.search.ContainViewUtil;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    /**
     * The view type is FOOTER only for a null entry in the last slot while showFooter is on; every
     * other position is ITEM.
     */
    private static final int ITEM = 0;
    private static final int FOOTER = 1;
    private Context context;
    private List<SearchResult> dataList;
    /**
     * When true, a row tap posts an event on the bus instead of opening the detail page.
     */
    private boolean isBootFromAi;
    /**
     * This flag is read both when the list is built and when view types are resolved.
     * setShowFooter neither rebuilds the list nor notifies, so a change takes effect on the next
     * refreshData.
     */
    private boolean showFooter = true;
    /**
     * The highlight term passed to ContainViewUtil for the code and name texts, so it should be
     * set before the data it applies to is bound.
     */
    private String key;

    public SearchAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    public SearchAdapter(Context context, boolean isBootFromAi) {
        this.context = context;
        dataList = new ArrayList<>();
        this.isBootFromAi = isBootFromAi;
    }

    /**
     * The footer marker is appended only when there are results: null or empty input leaves an
     * empty list with no footer. Three results with the footer on give four entries, the last one
     * null.
     */
    public void refreshData(ArrayList<SearchResult> data) {
        dataList.clear();
        if (data != null && !data.isEmpty()) {
            dataList.addAll(data);
            if (showFooter)
                dataList.add(null);
        }
        notifyDataSetChanged();
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with four entries and the footer on, position 3 holds null and resolves to
        // FOOTER, while positions 0 to 2 resolve to ITEM.
        return showFooter && position == dataList.size() - 1 && dataList.get(position) == null ? FOOTER : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FOOTER:
                View footerView = LayoutInflater.from(context).inflate(R.layout.list_footer_search_result, parent, false);
                return new SearchFooterViewHolder(footerView);
            default:
                final View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_search_result, parent, false);
                SearchViewHolder viewHolder = new SearchViewHolder(itemView);
                // This placeholder listener only lasts until the holder is first bound;
                // onBindViewHolder replaces it with the real row action.
                viewHolder.itemView.setOnClickListener(view -> ToastUtil.getInstance().showToast("等待跳到详情页面"));
                return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind.
        if (holder instanceof SearchViewHolder) {
            final SearchResult item = dataList.get(position);
            SearchViewHolder trueHolder = (SearchViewHolder) holder;
            String id;
            // The code prefix is stripped only for the cn market on the SZ or SH exchange and for
            // the hk market; every other case shows securityCode unchanged.
            if ("cn".equals(item.marketId)) {
                if ("SZ".equalsIgnoreCase(item.exchangeId) || "SH".equalsIgnoreCase(item.exchangeId)) {
                    id = QuoteUtil.getStockCodeWithouPre(item.securityCode);
                } else
                    id = item.securityCode;
            } else if ("hk".equals(item.marketId)) {
                id = QuoteUtil.getStockCodeWithouPre(item.securityCode);
            } else {
                id = item.securityCode;
            }
            ContainViewUtil.setCatain(id, key, trueHolder.idTv, ContextCompat.getColor(context, R.color.search_blue));
            ContainViewUtil.setCatain(item.securityName, key, trueHolder.productNameTv, ContextCompat.getColor(context, R.color.search_blue));
            // Holders are recycled, so the collect icon is reset before the watchlist state below
            // sets it again.
            trueHolder.collectIv.setImageResource(R.drawable.uncollected);
            // The badge is chosen by market, and for cn also by exchange; a cn item on another
            // exchange or an unknown market hides the badge.
            if ("cn".equals(item.marketId)) {
                trueHolder.typeIv.setVisibility(View.VISIBLE);
                if ("SZ".equalsIgnoreCase(item.exchangeId)) {
                    trueHolder.typeIv.setImageResource(R.drawable.ic_sz);
                } else if ("SH".equalsIgnoreCase(item.exchangeId)) {
                    trueHolder.typeIv.setImageResource(R.drawable.ic_sh);
                } else
                    trueHolder.typeIv.setVisibility(View.GONE);
            } else if ("us".equals(item.marketId)) {
                trueHolder.typeIv.setVisibility(View.VISIBLE);
                trueHolder.typeIv.setImageResource(R.drawable.ic_us);
            } else if ("fu".equals(item.marketId)) {
                trueHolder.typeIv.setVisibility(View.VISIBLE);
                trueHolder.typeIv.setImageResource(R.drawable.ic_qh);
            } else if ("hk".equals(item.marketId)) {
                trueHolder.typeIv.setVisibility(View.VISIBLE);
                trueHolder.typeIv.setImageResource(R.drawable.ic_hk);
            } else
                trueHolder.typeIv.setVisibility(View.GONE);

            // This runs a database lookup on every bind. The result is also stored as a Boolean
            // tag on collectIv, which the add listener reads later, so its state reflects the
            // latest toggle rather than the value captured here.
            final boolean isCustom = DBManager.getInstance(context).haveCustomeShare(item.securityCode, item.marketId, item.exchangeId);
            if (isCustom) {
                trueHolder.collectIv.setImageResource(R.drawable.collected);
                trueHolder.collectIv.setTag(true);
                trueHolder.tvAdded.setVisibility(View.VISIBLE);
                trueHolder.ivAdd.setVisibility(View.GONE);
            } else {
                trueHolder.tvAdded.setVisibility(View.GONE);
                trueHolder.ivAdd.setVisibility(View.VISIBLE);
                trueHolder.collectIv.setTag(false);
                trueHolder.collectIv.setImageResource(R.drawable.uncollected);
            }
            // A new listener is attached on each bind, so it always closes over the current item
            // and holder.
            trueHolder.ivAdd.setOnClickListener(view -> {
                SensorsAnalyticsData.sensorsCommonClick(context, "Ss_ListAdd");
                // The custom_changed flag is saved as true on every tap, before either branch
                // runs.
                SharedPreferenceUtil.saveBoolean(context, "custom_changed", true);
                if ((boolean) trueHolder.collectIv.getTag()) {
                    trueHolder.collectIv.setTag(false);
                    // Field mapping used by both branches: marketId goes to marketType, exchangeId
                    // goes to marketId, and ei goes to innerId.
                    CustomeQuote en = new CustomeQuote();
                    en.innerId = item.ei;
                    en.id = item.securityCode;
                    en.quoteName = item.securityName;
                    en.marketType = item.marketId;
                    en.marketId = item.exchangeId;
                    en.decimalDigits = item.decimalNum;
                    en.securityType = item.securityType;
                    DBManager.getInstance(context).deleteCustomeShare(item.marketId, item.exchangeId, item.securityCode);
                    BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(false, en));
                    trueHolder.collectIv.setImageResource(R.drawable.uncollected);
                    ToastUtil.getInstance().showToast("删除自选成功！");
                } else {
                    // The tag is flipped first so that the next tap takes the removal branch; the
                    // save and the event follow.
                    trueHolder.collectIv.setTag(true);
                    DBManager.getInstance(context).saveCustomeShare(item.ei, item.securityCode, item.securityName, item.marketId, item.exchangeId, item.decimalNum);
                    ToastUtil.getInstance().showToast("添加自选成功！");
                    CustomeQuote en = new CustomeQuote();
                    en.innerId = item.ei;
                    en.id = item.securityCode;
                    en.quoteName = item.securityName;
                    en.marketType = item.marketId;
                    en.marketId = item.exchangeId;
                    en.decimalDigits = item.decimalNum;
                    en.securityType = item.securityType;
                    BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(true, en));
                    trueHolder.collectIv.setImageResource(R.drawable.collected);
                    trueHolder.tvAdded.setVisibility(View.VISIBLE);
                    trueHolder.ivAdd.setVisibility(View.GONE);
                }
            });
            // Rebinding replaces the placeholder toast listener installed in onCreateViewHolder.
            trueHolder.itemView.setOnClickListener(view -> {
                SensorsAnalyticsData.track(context, "home_search_stockdj");
                // Deleting any record with the same market, exchange and code before saving keeps
                // a single history entry per security.
                new Delete().from(SearchHistoryBean.class).where("marketType = ?  and marketId = ? and stockId =?", item.marketId, item.exchangeId, item.securityCode).execute();
                SearchHistoryBean sh = new SearchHistoryBean();
                sh.innerId = item.ei;
                sh.id = item.securityCode;
                sh.quoteName = item.securityName;
                sh.marketType = item.marketId;
                sh.marketId = item.exchangeId;
                sh.decimalDigits = item.decimalNum;
                sh.securityType = item.securityType;
                sh.save();
                if (isBootFromAi) {
                    BusProvider.getInstance().post(new Event.AiSearchEvent(item.securityName, item.securityCode, item.marketId));
                } else {
                    // For the fu and gl markets the numeric ei is passed as STOCK_CODE; all other
                    // markets pass securityCode and also send a tracking event with the code.
                    if ("fu".equals(item.marketId) || "gl".equals(item.marketId)) {
                        NavHelper.launchFrag(context, StockDetailFrag.class.getName(),
                                NavHelper.obtainArg("详情", "STOCK_MARKET", item.marketId, "STOCK_CODE", String.valueOf(item.ei), "STOCK_NAME", item.securityName));
                    } else {
                        SensorsAnalyticsData.track(context, "Ss_SearchStock", new JsonObjBuilder().withParam("instCode", item.securityCode).build());
                        NavHelper.launchFrag(context, StockDetailFrag.class.getName(),
                                NavHelper.obtainArg("详情", "STOCK_MARKET", item.marketId, "STOCK_CODE", item.securityCode, "STOCK_NAME", item.securityName));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * ButterKnife fills these fields through SearchAdapter$SearchViewHolder_ViewBinding when the
     * constructor calls bind.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_type)
        ImageView typeIv;
        @BindView(R.id.tv_productName)
        TextView productNameTv;
        @BindView(R.id.tv_id)
        TextView idTv;
        @BindView(R.id.iv_collect)
        ImageView collectIv;
        @BindView(R.id.ll_collect)
        LinearLayout collectLayout;
        @BindView(R.id.tv_added)
        TextView tvAdded;
        @BindView(R.id.iv_add)
        ImageView ivAdd;

        public SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class SearchFooterViewHolder extends RecyclerView.ViewHolder {
        public SearchFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
