/*
 * Feeds a ViewPager of event cards that scrolls as if looping. getCount reports a fixed 300 pages,
 * and instantiateItem maps each page onto the list with the page position modulo the list size,
 * inflating a fresh card for every page. Each card shows a time, a tagged title, a thumbnail and
 * up to two MARKET_CN stock quotes. One shared click listener per card routes taps to the event
 * article or to the stock detail screen by view id. setNewData and clearData replace the backing
 * list and call notifyDataSetChanged; because getItemPosition returns POSITION_NONE, the live
 * pages are then rebuilt from the new list.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.Market;
import com.nortevio.data.information.StockEventBean;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.information.common.TextTagManager;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.utils.UiUtil;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.widgets.SimpleQuoteView;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 大事件
 */
public class MajorEventAdapter extends PagerAdapter {

    private int childCount;
    /**
     * Fixed page total that does not follow the list size. A list of 7 items, for example, repeats
     * about 42 times across the 300 pages.
     */
    private int count = 300;

    /**
     * Adapter-owned list; setNewData copies into it rather than keeping the caller's list.
     */
    private List<StockEventBean> datas = new ArrayList<>();

    @Override
    public int getCount() {
        //返回很大的数实现滚动效果，通过position % datas.size()取实际值
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        //这里让notify强制刷新
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new card is inflated on every call; no views are reused between pages.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pager_event, container, false);

        // With an empty list the card is returned without any bound data.
        if (!datas.isEmpty()) {
            // Maps a virtual page to a real item. For example, page 12 with 5 items gives 12 % 5 =
            // 2, the third item.
            int pos = position % datas.size();
            StockEventBean bean = datas.get(pos);

            TextView tvTime = view.findViewById(R.id.tv_time);
            tvTime.setText(DateUtil.formatTime(bean.showTime));

            SimpleQuoteView tvQuoteOne = view.findViewById(R.id.layout_quote_stock_one);
            SimpleQuoteView tvQuoteTwo = view.findViewById(R.id.layout_quote_stock_two);
            // With no stocks, both quote views are hidden with INVISIBLE so they keep their layout
            // space.
            if (bean.stockBeanList == null || bean.stockBeanList.isEmpty()) {
                tvQuoteOne.setVisibility(View.INVISIBLE);
                tvQuoteTwo.setVisibility(View.INVISIBLE);
            } else {
                // Exactly one stock fills only the first quote view. With two or more, the first
                // two are shown and any further stocks are not displayed.
                if (bean.stockBeanList.size() < 2) {
                    tvQuoteOne.setVisibility(View.VISIBLE);
                    tvQuoteTwo.setVisibility(View.INVISIBLE);
                    // Each quote is built as an anonymous StockQuote subclass whose initializer
                    // block sets market, code and name; the market is always MARKET_CN.
                    tvQuoteOne.feedData(new StockQuote() {{
                        marketType = Market.MARKET_CN.marketType;
                        quoteId = bean.stockBeanList.get(0).stockCode;
                        quoteName = bean.stockBeanList.get(0).stockName;
                    }});
                } else {
                    tvQuoteOne.setVisibility(View.VISIBLE);
                    tvQuoteTwo.setVisibility(View.VISIBLE);
                    tvQuoteOne.feedData(new StockQuote() {{
                        marketType = Market.MARKET_CN.marketType;
                        quoteId = bean.stockBeanList.get(0).stockCode;
                        quoteName = bean.stockBeanList.get(0).stockName;
                    }});
                    tvQuoteTwo.feedData(new StockQuote() {{
                        marketType = Market.MARKET_CN.marketType;
                        quoteId = bean.stockBeanList.get(1).stockCode;
                        quoteName = bean.stockBeanList.get(1).stockName;
                    }});
                }
            }

            // ICONS maps the article type to a drawable resource. A result of 0 means no tag
            // builder is passed, so the title is set without a background-drawable tag.
            int icon = UiUtil.ICONS.get(bean.articleType);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextTagManager.setTag(tvContent,
                    bean.title, 2, null, icon == 0 ? null : new TextTagManager.TagBuild().setBgDrawable(icon), false, null);

            ImageView imageView = view.findViewById(R.id.iv_layout);
            // The drawable handed back by DefaultDrawableCreator serves as both the placeholder
            // and the error image for the thumbnail load.
            DefaultDrawableCreator.getInstance().get(imageView, 0.5F, drawable -> GlideApp.with(imageView)
                    .load(bean.thumbnailUrl)
                    .placeholder(drawable)
                    .error(drawable)
                    .into(imageView));
            container.addView(view);

            // One listener serves the card and both quote views, branching on the clicked view's
            // id. bean is captured per page, so each card opens its own event.
            View.OnClickListener clickListener = v -> {
                Context context = v.getContext();
                switch (v.getId()) {
                    // The card root reaches this case only when its id is cv_event; it opens the
                    // event article by id with type 1.
                    case R.id.cv_event:
                        SensorsAnalyticsData.track(context, "zx_dsj_picture");
                        context.startActivity(ArticleWebViewActivity.buildIntent(context, bean.id, 1));

                        break;
                    case R.id.layout_quote_stock_two:
                    case R.id.layout_quote_stock_one:
                        //跳转个股详情页面
                        StockEventBean.StockBeanList stockBean = bean.stockBeanList.get(v.getId() == R.id.layout_quote_stock_one ? 0 : 1);
                        NavHelper.launchFrag(context, StockDetailFrag.class.getName(),
                                NavHelper.obtainArg("",
                                        "STOCK_MARKET", Market.MARKET_CN.marketType,
                                        "STOCK_CODE", stockBean.stockCode,
                                        "STOCK_NAME", QuoteUtil.getStockCodeWithouPre(stockBean.stockName)));

                        break;
                }
            };
            view.setOnClickListener(clickListener);
            tvQuoteOne.setOnClickListener(clickListener);
            tvQuoteTwo.setOnClickListener(clickListener);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view object that instantiateItem returned, which isViewFromObject
        // matches by reference.
        View child = (View) object;
        container.removeView(child);
    }


    @Override
    public void notifyDataSetChanged() {
        childCount = getCount();
        super.notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place and refreshes. A null argument throws from addAll after the
     * old items have already been cleared.
     */
    public void setNewData(List<StockEventBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. Changing it directly skips notifyDataSetChanged, so pages are not
     * rebuilt until the next refresh.
     */
    public List<StockEventBean> getDatas() {
        return datas;
    }

    /**
     * Takes a real index, not a virtual page position. It must be in 0..size-1 and is not reduced
     * modulo the size.
     */
    public StockEventBean getItem(int position) {
        return datas.get(position);
    }

}
