/*
 * Shows the latest major market events from the info API, either as a looping card pager with one
 * numbered tab per event or, when only one event arrives, as a single static card with up to two
 * stock quotes. reloadHZInfo requests the list, and the result flows into showContent, which picks
 * the layout, caps the list at three and rebuilds the tabs. The pager and the tab strip stay in
 * step in both directions: a page change selects the matching tab with the tab listener detached,
 * and a tab click steps the pager by one page. Both paths share tabSelect, the index of the event
 * last shown. Clicks on the single card and its quotes read the event that setOnlyOnePage stored
 * in the view tags.
 */
package com.dx168.efsmobile.information.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.Market;
import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.information.StockEventBean;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.information.InfoReloadImpl;
import com.dx168.efsmobile.information.MajorEventActivity;
import com.dx168.efsmobile.information.adapter.MajorEventAdapter;
import com.dx168.efsmobile.information.common.CardTransformer;
import com.dx168.efsmobile.information.common.TextTagManager;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.UiUtil;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.widgets.SimpleQuoteView;
import com.prisalio.gbs.quote.model.StockQuote;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own tab listener, reload target and click listener; onPageSelected detaches and
 * reattaches this instance as tab listener, so any change to how the listener is registered must
 * keep that pairing.
 */
@SuppressWarnings("ConstantConditions")
@NBSInstrumented
public class MajorEventFragment extends BaseFragment implements XTabLayout.OnTabSelectedListener,InfoReloadImpl,View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Request started by reloadHZInfo; it is cancelled before each new request and when the view
     * is destroyed.
     */
    private Subscription subscribe;
    private ViewPager viewPager;
    private MajorEventAdapter eventAdapter;
    private ProgressWidget progressWidget;
    private TextView tvTime,tvTime1,tvContent;
    private ImageView imageView;
    private View cvEvent;
    private View viewLine;
    private SimpleQuoteView quoteViewOne,quoteViewTwo;
    private XTabLayout tabLayout;
    /**
     * Icons for the numbered tabs, indexed by tab position; initTab reads one per event, so there
     * can be at most these three tabs, which is why showContent trims the list to three.
     */
    private int[] tabDrawables ={R.drawable.stock_tab_one_selector,R.drawable.stock_tab_two_selector,R.drawable.stock_tab_three_selector
    };
    /**
     * Index of the event the pager last showed, kept between 0 and list size minus one by the
     * modulo in onPageSelected; onTabSelected compares it with the clicked tab to choose the step
     * direction.
     */
    private int tabSelect = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.MajorEventFragment", container);
        View view = inflater.inflate(R.layout.fragment_major_event, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.MajorEventFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.view_pager);
        tvTime1 = view.findViewById(R.id.tv_time1);
        viewLine=view.findViewById(R.id.view_line);
        viewPager.setPageTransformer(true,new CardTransformer());
        // An offscreen limit of 3 keeps up to three pages on each side alive, so the neighbouring
        // cards are already built when the transformer is applied during a swipe.
        viewPager.setOffscreenPageLimit(3);
        eventAdapter = new MajorEventAdapter();
        viewPager.setAdapter(eventAdapter);
        // Starts near the middle of the adapter's range so the looping pager can be swiped both
        // ways; onPageSelected maps any position back to an event index with a modulo.
        viewPager.setCurrentItem(eventAdapter.getCount()/2 - 1,false);
        tabLayout = view.findViewById(R.id.tab_layout);
        tvContent = view.findViewById(R.id.tv_content);
        tabLayout.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Maps the raw pager position to an event index: with three events, position 7
                // gives 7 % 3 = 1, the second tab. The size check avoids a modulo by zero before
                // any data has arrived.
                int listSize = eventAdapter.getDatas().size();
                if(listSize > 0){
                    int pos = position % listSize;
                    tabSelect = pos;
                    if(tabLayout.getTabCount() > pos){
                        XTabLayout.Tab tab = tabLayout.getTabAt(pos);
                        if(tab != null){
                            // select the matching tab without triggering onTabSelected
                            tabLayout.setOnTabSelectedListener(null);
                            tab.select();
                            // Reattaching right away matters: if the listener were left null,
                            // every later tab click would do nothing.
                            tabLayout.setOnTabSelectedListener(MajorEventFragment.this);
                        }
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        progressWidget = view.findViewById(R.id.progress_widget);
        progressWidget.showContent();
        imageView = view.findViewById(R.id.iv_layout);
        tvTime = view.findViewById(R.id.tv_time);
        cvEvent = view.findViewById(R.id.cv_event);
        quoteViewOne = view.findViewById(R.id.layout_quote_stock_one);
        quoteViewTwo = view.findViewById(R.id.layout_quote_stock_two);
        cvEvent.setScaleX(0.9f);
        cvEvent.setScaleY(0.85f);
        // The standalone card stays hidden until setOnlyOnePage shows it for a one-event result.
        cvEvent.setVisibility(View.GONE);
        // The card and both quote views share onClick, which reads the event from their tags;
        // tv_more carries no tag and does not use it.
        view.findViewById(R.id.tv_more).setOnClickListener(this);
        cvEvent.setOnClickListener(this);
        quoteViewOne.setOnClickListener(this);
        quoteViewTwo.setOnClickListener(this);
        // Loads data only after every view above is bound, since showContent and setOnlyOnePage
        // touch them.
        reloadHZInfo();
    }

    private void initTab(List<StockEventBean> data){
        // Tabs are rebuilt from scratch on each result, so old tabs never linger; passing null
        // leaves the strip empty.
        tabLayout.removeAllTabs();
        if(data != null){
            for (int i = 0; i < data.size(); i++) {
                // Each tab gets a custom layout holding its number icon tabDrawables[i] and the
                // event keyword; data must hold at most three items, the length of tabDrawables.
                XTabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.item_tab_event);


                View customView = tab.getCustomView();
                if(customView != null){
                    ImageView imageView = customView.findViewById(R.id.iv_num);
                    imageView.setImageResource(tabDrawables[i]);
                    TextView textView = customView.findViewById(R.id.tv_name);
                    textView.setText(data.get(i).keyword);
                }
                tabLayout.addTab(tab);
            }
        }

    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        SensorsAnalyticsData.track(getActivity(),"zx_dsj_xh");
        int currentItem = viewPager.getCurrentItem();
        int position = tab.getPosition();

        int size = eventAdapter.getDatas().size();
        // the pager loops, so step one page forward or back towards the selected tab
        if(currentItem != 0){
            // With three events on a ring, each target is one step from either other event, so the
            // previous index fixes the direction: 1 to 0 steps back, 2 to 0 steps forward and
            // wraps, 0 to 2 steps back and wraps, 1 to 2 steps forward.
            if(size == 3){
                switch (position) {
                    case 0:
                        if(tabSelect == 1){
                            viewPager.setCurrentItem(currentItem-1);
                        }else{
                            viewPager.setCurrentItem(currentItem+1);
                        }
                        break;
                    case 1:
                        if(tabSelect == 0){
                            viewPager.setCurrentItem(currentItem+1);
                        }else{
                            viewPager.setCurrentItem(currentItem-1);
                        }
                        break;
                    case 2:
                        if(tabSelect == 0) {
                            viewPager.setCurrentItem(currentItem - 1);
                        }else{
                            viewPager.setCurrentItem(currentItem+1);
                        }
                        break;
                }
            }else if(size == 2){
                if(position == 0){
                    viewPager.setCurrentItem(currentItem-1);
                }else{
                    viewPager.setCurrentItem(currentItem+1);
                }
            }
            // onPageSelected also sets tabSelect when the page changes; this assignment covers the
            // sizes where the pager does not move, such as a single event.
            tabSelect = position;
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a pending response from reaching showContent after the views are
        // gone.
        unSubscribed();
    }

    private void unSubscribed() {
        if(subscribe != null && !subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
    }



    private void showContent(List<StockEventBean> data){
        // Handles a null or empty result, including the empty list that reloadHZInfo maps a
        // missing payload to: it clears the pager, the timestamp and the tabs, then shows the
        // empty state.
        if(data == null || data.isEmpty()){
            eventAdapter.clearData();
            tvTime1.setText("");
            initTab(null);
            tabLayout.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            progressWidget.showEmpty();
        }else{
            tabLayout.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            progressWidget.showContent();
            // The update label is the first event's showTime, formatted by DateUtil, followed by a
            // fixed suffix.
            CharSequence charSequence = TextUtils.concat(DateUtil.formatTime(data.get(0).showTime), "更新");
            tvTime1.setText(charSequence);
            // For one event the pager becomes INVISIBLE rather than GONE, so it keeps its layout
            // space while the standalone card shows the event; the adapter keeps whatever data it
            // held before.
            if(data.size() == 1){
                viewPager.setVisibility(View.INVISIBLE);
                StockEventBean eventBean = data.get(0);
                setOnlyOnePage(eventBean);
            }else{
                // Moves the pager back near the middle so a fresh list again has room to swipe
                // both ways.
                viewPager.setCurrentItem(eventAdapter.getCount()/2 - 1,false);
                cvEvent.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                if(data.size() > 3){
                    // subList is a view of the response list; the trimmed list is also what
                    // initTab receives below, keeping tabs and pages equal in number.
                    data = data.subList(0,3);
                }
                eventAdapter.setNewData(data);
            }
            initTab(data);
        }

    }

    private void setOnlyOnePage(StockEventBean bean) {
        // All three views carry the bean, so onClick can read it back from whichever one was
        // tapped.
        cvEvent.setTag(bean);
        quoteViewOne.setTag(bean);
        quoteViewTwo.setTag(bean);
        cvEvent.setVisibility(View.VISIBLE);
        tvTime.setText(DateUtil.formatTime(bean.showTime));

        // A lookup result of 0 means no icon for this article type, so a null TagBuild is passed
        // with the title.
        int res = UiUtil.ICONS.get(bean.articleType);
        TextTagManager.TagBuild build = res == 0 ? null : new TextTagManager.TagBuild().setBgDrawable(res);

        TextTagManager.setTag(tvContent, bean.title, 2, null, build, false, null);
        if (TextUtils.isEmpty(bean.thumbnailUrl)) {
            // Resource 0 clears any background left from an earlier event.
            imageView.setBackgroundResource(0);
        } else {
            // The creator supplies a default drawable that serves both as the placeholder while
            // loading and as the fallback on error.
            DefaultDrawableCreator.getInstance()
                .get(imageView, 0.5f, drawableRes -> GlideApp.with(imageView)
                    .load(bean.thumbnailUrl)
                    .placeholder(drawableRes)
                    .error(drawableRes)
                    .into(imageView));
        }


        // The quote views follow the stock count: none hides both, one shows only the first, and
        // two or more show the first two and ignore the rest.
        if(bean.stockBeanList !=null && !bean.stockBeanList.isEmpty()){
            if(bean.stockBeanList.size()<2){
                quoteViewOne.setVisibility(View.VISIBLE);
                quoteViewTwo.setVisibility(View.GONE);
                StockQuote stockQuote = new StockQuote();
                // Every quote is built with the CN market type; only the code and the name come
                // from the event.
                stockQuote.marketType= Market.MARKET_CN.marketType;
                stockQuote.quoteId=bean.stockBeanList.get(0).stockCode;
                stockQuote.quoteName=bean.stockBeanList.get(0).stockName;
                quoteViewOne.feedData(stockQuote);
            }else{
                quoteViewOne.setVisibility(View.VISIBLE);
                quoteViewTwo.setVisibility(View.VISIBLE);
                StockQuote stockQuote = new StockQuote();
                stockQuote.marketType= Market.MARKET_CN.marketType;
                stockQuote.quoteId=bean.stockBeanList.get(0).stockCode;
                stockQuote.quoteName=bean.stockBeanList.get(0).stockName;
                quoteViewOne.feedData(stockQuote);

                StockQuote stockQuote1 = new StockQuote();
                stockQuote1.marketType= Market.MARKET_CN.marketType;
                stockQuote1.quoteId=bean.stockBeanList.get(1).stockCode;
                stockQuote1.quoteName=bean.stockBeanList.get(1).stockName;
                quoteViewTwo.feedData(stockQuote1);
            }
        }else{
            quoteViewOne.setVisibility(View.GONE);
            quoteViewTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadHZInfo() {
        // Drops any request still in flight, so only the newest response updates the views.
        unSubscribed();
        // A missing data payload becomes an empty list, so showContent takes its empty branch
        // instead of receiving null. The network call runs on the io scheduler and results arrive
        // on the main thread, where the views are touched.
        subscribe = ApiFactory.getInfoApi()
                .getArticleBreaking(Server.VARIANT.serverId)
                .map(stock -> stock.data == null ? new ArrayList<StockEventBean>() : stock.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showContent,
                        throwable -> {
                            // Log.e is given an empty string when the throwable has no message.
                            Log.e(MajorEventFragment.class.getSimpleName(), throwable.getMessage() == null ? "":throwable.getMessage());
                            // The empty state appears only when nothing is on screen, neither
                            // pager items nor the single card, so a failed refresh keeps earlier
                            // content.
                            if (eventAdapter.getDatas().isEmpty() && cvEvent.getVisibility() != View.VISIBLE) {
                                showContent(null);
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tag is null for tv_more; only the card and quote cases dereference the event.
        StockEventBean eventBean = (StockEventBean) v.getTag();
        Context mContext = v.getContext();
        switch (v.getId()){
            case R.id.tv_more:
                MajorEventActivity.startMajorEventPage(mContext);
                SensorsAnalyticsData.track(getActivity(),"zx_dsj_more");
                break;
            case R.id.cv_event:
                // Opens the article by the event id, passing 1 through to buildIntent unchanged.
                mContext.startActivity(ArticleWebViewActivity.buildIntent(mContext,eventBean.id,1));
                break;
            case R.id.layout_quote_stock_one:
                // setOnlyOnePage shows this view only when the event has at least one stock.
                StockEventBean.StockBeanList stockTag = eventBean.stockBeanList.get(0);
                NavHelper.launchFrag(mContext,StockDetailFrag.class.getName(), NavHelper.obtainArg("",
                        "STOCK_MARKET", Market.MARKET_CN.marketType,
                        "STOCK_CODE", stockTag.stockCode,
                        "STOCK_NAME", QuoteUtil.getStockCodeWithouPre(stockTag.stockName)));
                break;
            case R.id.layout_quote_stock_two:
                // setOnlyOnePage shows this view only when the event has two or more stocks.
                StockEventBean.StockBeanList stockTag1 = eventBean.stockBeanList.get(1);
                NavHelper.launchFrag(mContext,StockDetailFrag.class.getName(), NavHelper.obtainArg("",
                        "STOCK_MARKET", Market.MARKET_CN.marketType,
                        "STOCK_CODE", stockTag1.stockCode,
                        "STOCK_NAME", QuoteUtil.getStockCodeWithouPre(stockTag1.stockName)));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps its super call in the tracing agent's begin and end hooks,
        // keyed by the class name.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // isVisible() tells the agent whether the fragment was on screen when it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.MajorEventFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.MajorEventFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.MajorEventFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.MajorEventFragment");
    }
}
