/*
 * Shows stock event items in a RecyclerView, with an optional header row at position 0. The header
 * is backed by an empty placeholder bean, which addData inserts when the list starts empty.
 * onBindViewHolder fills each normal row through the ViewHolder's chained setters, which look
 * views up once and cache them by id, and shows up to two related stock quotes. Click listeners
 * are attached on each normal-row bind. When clicked, they read the bean at the holder's current
 * layout position through the adapter set in onCreateViewHolder, track an analytics event, and
 * open either the stock detail screen or the article page.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.Market;
import com.nortevio.data.information.StockEventBean;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.widgets.SimpleQuoteView;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.ArrayList;
import java.util.List;

public class StockEmergencyAdapter extends RecyclerView.Adapter<StockEmergencyAdapter.ViewHolder> {
    private List<StockEventBean> datas;
    /**
     * Analytics event key tracked when a row body is clicked; setSensorFromKey replaces it, and
     * null or empty turns that tracking off.
     */
    private String sensorFromKey = "zx_gsjb_dj";

    /**
     * When true, position 0 is a header row and the data list carries a placeholder bean at index
     * 0, so adapter positions equal list indexes.
     */
    private boolean needHeader = false;

    public StockEmergencyAdapter(boolean needHeader) {
        this.needHeader = needHeader;
        datas = new ArrayList<>();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is the header, as decided by getItemViewType.
        int layout = viewType == 1 ? R.layout.item_head_stock_emergency : R.layout.item_stock_emergency;

        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The holder keeps the adapter so its click listeners can fetch the clicked bean by
        // position.
        return new ViewHolder(view).setAdapter(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only when a header is wanted, gets type 1; every other row is type
        // 0.
        return needHeader && (position == 0) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);
        // Header rows bind nothing, so the placeholder bean at index 0 is never read.
        if (itemViewType != 1) {
            final StockEventBean stockBean = datas.get(position);
            // setGone(id, true) shows the view and false hides it. The divider is hidden on the
            // first real row: position 1 with a header, 0 without. The title shows only when
            // non-empty, and iv_tag only when createType is 1.
            holder.setGone(R.id.view_line, needHeader ? position != 1 : position != 0)
                    .setGone(R.id.tv_title, !TextUtils.isEmpty(stockBean.title))
                    .setGone(R.id.iv_tag, stockBean.createType == 1)
                    .setText(R.id.tv_title, stockBean.title)
                    .setText(R.id.tv_time, DateUtil.formatTime(stockBean.showTime))
                    .setText(R.id.tv_content, stockBean.summary)
                    .addOnClickListener(R.id.cl_item, R.id.layout_quote_stock_one, R.id.layout_quote_stock_two);

            // No related stocks hides the whole quote strip.
            if (stockBean.stockBeanList == null || stockBean.stockBeanList.isEmpty()) {
                holder.setGone(R.id.ll_quote, false);
            } else {
                // One stock fills only the first quote slot and hides the second. Each quote is
                // built by an instance initializer on an anonymous StockQuote subclass, using the
                // CN market type in all three cases.
                if (stockBean.stockBeanList.size() < 2) {
                    holder.setGone(R.id.ll_quote, true)
                            .setGone(R.id.layout_quote_stock_two, false)
                            .setQuote(R.id.layout_quote_stock_one, new StockQuote() {
                                {
                                    marketType = Market.MARKET_CN.marketType;
                                    quoteId = stockBean.stockBeanList.get(0).stockCode;
                                    quoteName = stockBean.stockBeanList.get(0).stockName;
                                }
                            });
                } else {
                    // Two or more stocks fill both slots from indexes 0 and 1; entries past index
                    // 1 are not shown.
                    holder.setGone(R.id.ll_quote, true)
                            .setGone(R.id.layout_quote_stock_two, true)
                            .setQuote(R.id.layout_quote_stock_one, new StockQuote() {
                                {
                                    marketType = Market.MARKET_CN.marketType;
                                    quoteId = stockBean.stockBeanList.get(0).stockCode;
                                    quoteName = stockBean.stockBeanList.get(0).stockName;
                                }
                            })
                            .setQuote(R.id.layout_quote_stock_two, new StockQuote() {
                                {
                                    marketType = Market.MARKET_CN.marketType;
                                    quoteId = stockBean.stockBeanList.get(1).stockCode;
                                    quoteName = stockBean.stockBeanList.get(1).stockName;
                                }
                            });
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        // The header placeholder lives in the list, so it is counted here too.
        return datas.size();
    }

    public StockEventBean getItem(int index) {
        return datas.get(index);
    }

    /**
     * Only clears the list and sends no change notification; setNewData relies on addData to
     * notify, or notifies itself when the new list is empty.
     */
    public void clearData() {
        datas.clear();
    }

    /**
     * Null or empty input is ignored with no notification. The placeholder is added only while the
     * list is empty, so appending to existing data never inserts a second one.
     */
    public void addData(List<StockEventBean> datas) {
        if (datas != null && !datas.isEmpty()) {
            if (needHeader && this.datas.isEmpty()) {
                //插入一个头部
                this.datas.add(new StockEventBean());
            }

            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: setNewData(empty) clears and notifies here once; setNewData(three items) clears,
     * then addData adds the placeholder if a header is wanted and notifies.
     */
    public void setNewData(List<StockEventBean> datas) {
        clearData();
        if (datas == null || datas.isEmpty()) {
            notifyDataSetChanged();
        }
        addData(datas);
    }

    public void setSensorFromKey(String sensorFromKey) {
        this.sensorFromKey = sensorFromKey;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views found by id, filled lazily by getView.
         */
        private final SparseArray<View> views = new SparseArray<>();

        private StockEmergencyAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder setAdapter(StockEmergencyAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /**
         * Despite the name, true makes the view VISIBLE and false makes it GONE.
         */
        public ViewHolder setGone(@IdRes int viewId, boolean visible) {
            View view = getView(viewId);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ViewHolder setText(@IdRes int viewId, CharSequence value) {
            TextView view = getView(viewId);
            view.setText(value);
            return this;
        }

        /**
         * A null quote leaves the view as it was.
         */
        public ViewHolder setQuote(@IdRes int viewId, StockQuote quote) {
            if (quote != null) {
                SimpleQuoteView view = getView(viewId);
                view.feedData(quote);
            }
            return this;
        }


        /**
         * Ids not found in this layout are skipped. Since this runs on every bind, each call
         * replaces the view's earlier listener instead of adding another.
         */
        public ViewHolder addOnClickListener(@IdRes final int... viewIds) {
            for (int viewId : viewIds) {
                View view = getView(viewId);
                if (view != null) {
                    if (!view.isClickable()) {
                        view.setClickable(true);
                    }

                    view.setOnClickListener(v -> {
                        // The position is read at click time rather than captured at bind, so the
                        // bean matches the row's current place in the list.
                        final int position = getLayoutPosition();
                        StockEventBean stockEventBean = adapter.getItem(position);
                        Context context = v.getContext();
                        switch (v.getId()) {
                            case R.id.layout_quote_stock_one:
                                // Both quote slots log the same event keyed by the article id,
                                // then open StockDetailFrag with the CN market, the stock code,
                                // and the stock name passed through
                                // QuoteUtil.getStockCodeWithouPre.
                                SensorsAnalyticsData.track(context, "zx_jbstock_click", new JsonObjBuilder().withParam("article_id", Long.valueOf(stockEventBean.id)).build());
                                StockEventBean.StockBeanList stockBean = stockEventBean.stockBeanList.get(0);
                                NavHelper.launchFrag(context, StockDetailFrag.class.getName(), NavHelper.obtainArg(
                                        "",
                                        "STOCK_MARKET",
                                        Market.MARKET_CN.marketType,
                                        "STOCK_CODE",
                                        stockBean.stockCode,
                                        "STOCK_NAME",
                                        QuoteUtil.getStockCodeWithouPre(stockBean.stockName)));
                                break;
                            case R.id.layout_quote_stock_two:
                                SensorsAnalyticsData.track(context, "zx_jbstock_click", new JsonObjBuilder().withParam("article_id", Long.valueOf(stockEventBean.id)).build());
                                StockEventBean.StockBeanList stockBean2 = stockEventBean.stockBeanList.get(1);
                                NavHelper.launchFrag(context, StockDetailFrag.class.getName(), NavHelper.obtainArg(
                                        "",
                                        "STOCK_MARKET",
                                        Market.MARKET_CN.marketType,
                                        "STOCK_CODE",
                                        stockBean2.stockCode,
                                        "STOCK_NAME",
                                        QuoteUtil.getStockCodeWithouPre(stockBean2.stockName)));
                                break;
                            case R.id.cl_item:
                                // A row-body click logs sensorFromKey only when it is non-empty,
                                // then opens the article page for this bean's id.
                                if (!TextUtils.isEmpty(StockEmergencyAdapter.this.sensorFromKey)) {
                                    SensorsAnalyticsData.track(context, sensorFromKey);
                                }
                                context.startActivity(ArticleWebViewActivity.buildIntent(context, stockEventBean.id, Integer.valueOf(2)));
                                break;
                            default:
                                break;
                        }
                    });
                }
            }
            return this;
        }

        /**
         * The return type comes from the caller's assignment, so assigning to the wrong view type
         * throws ClassCastException at the call site. A null lookup is stored as well, but
         * SparseArray.get returns null for it, so the lookup simply repeats next time.
         */
        public <T extends View> T getView(@IdRes int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }
}
