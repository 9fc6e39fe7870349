/*
 * Drives a market screen made of a list whose header holds an index pager, a rise/fall count bar,
 * three plate-rank sections and a cloud chart card, and whose expandable groups each show a stock
 * ranking. Nine fixed indices are subscribed over QuoteProxy, and each pushed quote is reposted on
 * the event bus. The plate ranks, the expanded groups and the rise/fall counts come from Rx HTTP
 * requests. A 20-second timer started in onResume reloads them all, and onPause and onDestroyView
 * cancel it. Two flags, isSubscribed and canSubscribed, gate the live subscription. Lifecycle
 * calls, the visibility hint, pull-to-refresh and navigator bus events all go through those flags,
 * so repeated triggers send one subscribe packet.
 */
package com.dx168.efsmobile.quote.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.chart.base.utils.Utils;
import com.nortevio.data.javabean.BaseQuoteBean;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.javabean.PlateRankBean;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.nortevio.data.javabean.quote.AllStockRankRsult;
import com.nortevio.data.javabean.quote.PlateRankResult;
import com.nortevio.data.javabean.quote.RFCount;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.HomeEvent;
import com.dx168.efsmobile.home.QuoteNavigatorEvent;
import com.dx168.efsmobile.information.fragment.CloudChartCardFrag;
import com.dx168.efsmobile.quote.activity.PlateRankActivity;
import com.dx168.efsmobile.quote.adapter.HZQuotesPricePagerAdapter;
import com.dx168.efsmobile.quote.adapter.StockRankExpandableListAdapter;
import com.dx168.efsmobile.quote.entity.ColorItem;
import com.dx168.efsmobile.quote.entity.StockRankWrapper;
import com.dx168.efsmobile.quote.enums.HSRankType;
import com.dx168.efsmobile.quote.enums.PlateRankType;
import com.dx168.efsmobile.quote.widget.AnimatedExpandableListView;
import com.dx168.efsmobile.quote.widget.PlateContentLayout;
import com.dx168.efsmobile.quote.widget.QuotePagerView;
import com.dx168.efsmobile.quote.widget.RiseFallView;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * des 沪深 Fragment
 */
@NBSInstrumented
public class HSFragment extends BaseFragment {

    private static final String TAG = "HSFragment";

    /**
     * Field used by the tracing instrumentation; nothing in this class assigns it.
     */
    public NBSTraceUnit _nbs_trace;

    SmartRefreshLayout mSwipeRefreshLayout;
    PlateContentLayout industryContentSL;
    PlateContentLayout conceptContentSL;
    PlateContentLayout districtContentSL;
    private QuotePagerView chooseView;
    private RiseFallView mRiseFallView;
    private StockRankExpandableListAdapter rankExpandableListAdapter;
    AnimatedExpandableListView rankExpandableListView;

    /**
     * Set after a subscribe packet is sent and cleared by unSubscribeQuote or before a forced
     * resubscribe; while true, subscribeQuote returns at once, so repeated lifecycle and bus calls
     * do not send duplicates.
     */
    private boolean isSubscribed = false; //是否已发起订阅
    /**
     * Holds the last setUserVisibleHint value; it starts true, so a fragment that never receives a
     * hint still subscribes on resume.
     */
    private boolean canSubscribed = true; //是否用户可见

    /**
     * One wrapper per HSRankType list entry, in list order; the list view's group position and
     * queryExpandRankData's type argument both index into this list.
     */
    private ArrayList<StockRankWrapper> stockRankData = new ArrayList<>();
    /**
     * Request subscriptions indexed by group position, so collapsing a group can unsubscribe the
     * entry at that group's index.
     */
    private ArrayList<Subscription> expandDisposables = new ArrayList<>();
    /**
     * Each plate query overwrites its field with its newest request, so stopDataTask can cancel it
     * together with the timer.
     */
    private Subscription industryRankDisposable;
    private Subscription conceptRankDisposable;
    private Subscription districtRankDisposable;
    private Subscription timerDisposable;
    /**
     * Created in initExpand; collects the expand-rank and rise/fall requests. stopDataTask calls
     * clear rather than unsubscribe, so the same container accepts new requests after a resume.
     */
    private CompositeSubscription compositeDisposable;

    /**
     * Plate type codes passed to buildPlateRankParameter for the three header sections.
     */
    private final int TYPE_PLATE_RANK_INDUSTRY = 1;
    private final int TYPE_PLATE_RANK_CONCEPT = 2;
    private final int TYPE_PLATE_RANK_DISTRICT = 3;
    //板块排名默认每页数量
    private final int DEFAULT_PLATE_QUERY_START = 0;
    /**
     * Each plate section requests 3 plates starting at offset 0.
     */
    private final int DEFAULT_PLATE_QUERY_LIMIT = 3;
    //个股排名默认每页数量
    private final int DEFAULT_QUERY_START = 0;
    /**
     * Each expanded rank group requests 5 stocks starting at offset 0.
     */
    private final int DEFAULT_QUERY_LIMIT = 5;

    /**
     * Resolved from color resources in initExpand and read by refreshUpDown.
     */
    @ColorInt
    private int bg_rise;
    @ColorInt
    private int bg_fall;
    @ColorInt
    private int bg_equal;

    @ColorInt
    private int textColor_rise;
    @ColorInt
    private int textColor_fall;

    /**
     * Parallel arrays: entry i of the codes pairs with entry i of the names, so both must keep the
     * same length and order; initData walks them by the length of the code array.
     */
    private static final String[] MAIN_PLATES_STOCKCODE = new String[]{"sh000001", "sz399001", "sz399006",
            "sh000300", "sh000016", "sh000905", "sz399005", "sh000010", "sh000009"};
    private static final String[] MAIN_PLATES_STOCKNAME = new String[]{"上证指数", "深证成指", "创业板指",
            "沪深300", "上证50", "中证500", "中小板指", "上证180", "上证380"};
    /**
     * Only the first three indices receive a value from this array. quertRiseFallData also indexes
     * it by the selected pager position, so that position must stay within 0..2.
     */
    private static final long[] RFTYPE = new long[]{1000020, 1000021, 1000022};

    /**
     * Rebuilt by each subscribeQuote. unSubscribeQuote takes its unsubscribe string from the last
     * builder and does nothing while the field is still null, that is, before the first
     * subscription.
     */
    private QuoteSubAryBuilder quoteSubAryBuilder;
    /**
     * Pager position whose rise/fall counts are shown; it starts at 0 and changes on
     * HSSelectEvent.
     */
    private int mSelectPosition;
    /**
     * Filled by initData with the nine index beans; supplies the subscription ids and the pager
     * content.
     */
    private ArrayList<BaseQuoteBean> mCustomQuotes = new ArrayList<>();

    /**
     * 行情监听器
     */
    StockQuoteListener mQuoteListener = new StockQuoteListener() {

        // Reposts each pushed quote as a MarketStockQuoteEvent, but only while the view exists and
        // the index list is non-empty.
        @Override
        public void onProcess(Command command, StockQuote result) {
            // 参数为订阅请求的command
            Log.d(TAG, "onProcess" + result.toString());
            if (getView() != null && !ArrayUtils.isEmpty(mCustomQuotes)) {
                BusProvider.getInstance().post(new HomeEvent.MarketStockQuoteEvent(result));
            }
        }

        @Override
        public void onFailure() {
            // Failure is only logged and isSubscribed stays true, so later subscribeQuote calls
            // keep returning early until an unsubscribe or a refresh clears the flag.
            Log.d(TAG, "HSonFailure");

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing calls bracket the superclass call.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dx168.efsmobile.quote.fragment.HSFragment",container);
        View contentView = inflater.inflate(R.layout.fragment_hs, container, false);
        // The list view is captured here because initExpand, run later from onViewCreated,
        // attaches its header, adapter and listeners.
        rankExpandableListView = (AnimatedExpandableListView) contentView.findViewById(R.id.exlist_rank);
        mSwipeRefreshLayout = contentView.findViewById(R.id.swipe_container_view);
        // Pull-to-refresh clears isSubscribed so subscribeQuote resends even while a subscription
        // is active, then reloads all HTTP data. The indicator closes after 3000 ms whether or not
        // the requests have returned.
        mSwipeRefreshLayout.setOnRefreshListener(refreshlayout -> {
            isSubscribed = false;
            subscribeQuote();
            quertAllData();
            mSwipeRefreshLayout.finishRefresh(3000, true);
        });
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below run
        // only between those calls.
        BusProvider.getInstance().register(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.quote.fragment.HSFragment");
        return contentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initExpand must run first: it creates chooseView and compositeDisposable, which initData
        // and the later queries use.
        initExpand();
        initData();
    }

    private void initData() {
        //加载默认指数
        mCustomQuotes.clear();
        for (int i = 0; i < MAIN_PLATES_STOCKCODE.length; i++) {
            BaseQuoteBean baseQuoteBean = new BaseQuoteBean();
            baseQuoteBean.id = MAIN_PLATES_STOCKCODE[i];
            baseQuoteBean.quoteName = MAIN_PLATES_STOCKNAME[i];
            // Indices 0..2 get an rfType; the rest keep the bean's default.
            if (i < 3) baseQuoteBean.rfType = RFTYPE[i];
            baseQuoteBean.marketType = "cn";
            baseQuoteBean.decimalDigits = 2;
            mCustomQuotes.add(baseQuoteBean);
        }
        ((HZQuotesPricePagerAdapter) chooseView.getAdapter()).setContent(mCustomQuotes);

        if (getView() != null) {
            // Subscription waits 500 ms after the view is created. isSubscribed is cleared inside
            // the runnable so the call sends even if onResume already subscribed.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isSubscribed = false;
                    subscribeQuote();
                }
            }, 500);
        }
    }

    private void initExpand() {
        stockRankData.clear();
        compositeDisposable = new CompositeSubscription();

        //初始化数据
        for (int i = 0; i < HSRankType.getHSList().size(); i++) {
            // Each group starts with an empty list, so the adapter has every group before any data
            // arrives.
            StockRankWrapper stockRankWrapper = new StockRankWrapper();
            stockRankWrapper.setRankType(HSRankType.getHSList().get(i));
            stockRankWrapper.setRankBeanList(new ArrayList<>());
            stockRankData.add(stockRankWrapper);
        }

        // The adapter shares stockRankData, so replacing a wrapper's list and calling
        // notifyDataSetChanged redraws that group.
        rankExpandableListAdapter = new StockRankExpandableListAdapter(getActivity(), stockRankData);
        rankExpandableListAdapter.setTagString("cn");

        // Header inflated with no parent; it holds the pager, the three plate sections and the
        // rise/fall bar that later methods update.
        View headerLayout = View.inflate(getContext(), R.layout.header_hs_list, null);
        industryContentSL = headerLayout.findViewById(R.id.sl_industry);
        conceptContentSL = headerLayout.findViewById(R.id.sl_concept);
        districtContentSL = headerLayout.findViewById(R.id.sl_district);
        chooseView = headerLayout.findViewById(R.id.quote_choose_view);
        HZQuotesPricePagerAdapter adapter = new HZQuotesPricePagerAdapter(getActivity(), getChildFragmentManager());
        adapter.setTagString("cn");
        chooseView.setAdapter(adapter);
        mRiseFallView = headerLayout.findViewById(R.id.cv_updown);

        // Returning true consumes the click, so the list's own toggle does not also run; the
        // animated calls do the expanding and collapsing instead.
        rankExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (rankExpandableListView.isGroupExpanded(groupPosition)) {
                rankExpandableListView.collapseGroupWithAnimation(groupPosition);
            } else {
                rankExpandableListView.expandGroupWithAnimation(groupPosition);
            }
            return true;
        });
        // Expanding a group starts a rank request for that group's position.
        rankExpandableListView.setOnGroupExpandListener(this::queryExpandRankData);
        rankExpandableListView.setOnGroupCollapseListener(groupPosition -> {
            Log.i(TAG, "rankExpandableListView第---" + groupPosition + "---onGroupCollapse");
            // Cancels the request stored at this group's index.
            expandDisposables.get(groupPosition).unsubscribe();
        });

        // Header is added before setAdapter, which older ListView versions require.
        rankExpandableListView.addHeaderView(headerLayout);
        rankExpandableListView.setAdapter(rankExpandableListAdapter);
        rankExpandableListView.setGroupIndicator(null);
        // Expanding every group fires the expand listener once per group in order 0, 1, 2 …, so
        // the initial requests fill expandDisposables in group order.
        int groupCount = rankExpandableListView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            rankExpandableListView.expandGroup(i);
        }

        // Each "more" button records an analytics event and opens PlateRankActivity with the
        // matching plate_type extra.
        headerLayout.findViewById(R.id.btn_concept_more).setOnClickListener(view -> {
            SensorsAnalyticsData.track(getActivity(), "mket_conceptall");
            Intent intent = new Intent(getContext(), PlateRankActivity.class);
            intent.putExtra("plate_type", PlateRankType.CONCEPT.getType());
            startActivity(intent);
        });

        headerLayout.findViewById(R.id.btn_industry_more).setOnClickListener(view -> {
            SensorsAnalyticsData.track(getActivity(), "mket_industryall");
            Intent intent = new Intent(getContext(), PlateRankActivity.class);
            intent.putExtra("plate_type", PlateRankType.INDUSTRY.getType());
            startActivity(intent);
        });

        headerLayout.findViewById(R.id.btn_district_more).setOnClickListener(view -> {
            SensorsAnalyticsData.track(getActivity(), "mket_regionall");
            Intent intent = new Intent(getContext(), PlateRankActivity.class);
            intent.putExtra("plate_type", PlateRankType.DISTRICT.getType());
            startActivity(intent);
        });

        //云图卡片
        Bundle bundle = new Bundle();
        // Cloud chart card is placed in fl_cloud_card with source_type 1.
        bundle.putInt("source_type", 1);
        CloudChartCardFrag cardFrag = new CloudChartCardFrag();
        cardFrag.setArguments(bundle);
        this.pushFragment(cardFrag, R.id.fl_cloud_card);

        //涨跌幅
        Utils.init(getActivity());
        bg_rise = ContextCompat.getColor(getContext(), R.color.quote_rise_bg);
        bg_fall = ContextCompat.getColor(getContext(), R.color.quote_fall_bg);
        bg_equal = ContextCompat.getColor(getContext(), R.color.quote_equal_bg);

        textColor_rise = ContextCompat.getColor(getContext(), R.color.quote_rise_bg);
        textColor_fall = ContextCompat.getColor(getContext(), R.color.quote_fall_bg);

        // Bar shows zero counts until the first rise/fall response arrives.
        refreshUpDown(0, 0, 0);

        //统计
        addItemClickListener();
    }

    /**
     * 统计
     */
    private void addItemClickListener() {
        // These listeners only record analytics events; they do no navigation.
        industryContentSL.setPlateItemClickListener((itemPosition, rankBean) -> {
            SensorsAnalyticsData.track(getActivity(), "mket_industry");
        });
        conceptContentSL.setPlateItemClickListener((itemPosition, rankBean) -> {
            SensorsAnalyticsData.track(getActivity(), "mket_concept");
        });
        districtContentSL.setPlateItemClickListener((itemPosition, rankBean) -> {
            SensorsAnalyticsData.track(getActivity(), "mket_region");
        });
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.dx168.efsmobile.quote.fragment.HSFragment");
        // Timer starts before super.onResume. Its first tick fires at once (initial delay 0), so a
        // resume reloads all HTTP data immediately and then every 20 seconds until onPause.
        refreshDataTask();
        super.onResume();
        // Resubscribes on resume only when the index list is filled and the fragment is marked
        // visible.
        if (mCustomQuotes != null && mCustomQuotes.size() > 0 && canSubscribed) {
            subscribeQuote();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.quote.fragment.HSFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hint both sets the gate and acts on it: becoming visible subscribes, becoming
        // hidden unsubscribes.
        canSubscribed = isVisibleToUser;
        if (isVisibleToUser) {
            if (mCustomQuotes != null && mCustomQuotes.size() > 0) {
                subscribeQuote();
            }
        } else {
            unSubscribeQuote();
        }
    }

    //订阅报价数据
    private void subscribeQuote() {
        // Skips when hidden or already subscribed.
        if (!canSubscribed || isSubscribed) return;

        // Builder is rebuilt from the current index list before its subscribe string is read.
        prepareJson();
        String subjson = quoteSubAryBuilder.getSubString();
        Log.d("lc", ": subjson" + subjson);
        // Listener is added on each subscribe that gets past the gate and removed in
        // unSubscribeQuote.
        QuoteProxy.getInstance().addPacketListener(mQuoteListener);
        QuoteProxy.getInstance().sendRequest(
                QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());
        isSubscribed = true;
    }

    private void prepareJson() {
        // Collects the ids of mCustomQuotes in order; a null or empty list gives an empty id list.
        ArrayList<String> cn = new ArrayList<>();
        if (mCustomQuotes != null && mCustomQuotes.size() > 0) {
            for (int i = 0; i < mCustomQuotes.size(); i++) {
                cn.add(mCustomQuotes.get(i).id);
            }
        }
        quoteSubAryBuilder = new QuoteSubAryBuilder();
        quoteSubAryBuilder.setCN(cn);
    }

    //取消订阅
    private void unSubscribeQuote() {
        if (quoteSubAryBuilder != null) {
            // Unsubscribing sends the same SUBSCRIBE_QUOTE command; only the payload differs,
            // taken from getUnSubString of the builder used to subscribe.
            String unsubjson = quoteSubAryBuilder.getUnSubString();
            QuoteProxy.getInstance().sendRequest(
                    QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson), null, toString());
            QuoteProxy.getInstance().removePacketListener(mQuoteListener);
            isSubscribed = false;
        }
    }

    /**
     * 展开分组查询排行数据
     */
    private void queryExpandRankData(int type) {
        // type is a group position. Group 1 passes HSRankType.FALL.getType() as the second
        // argument and every other group passes RISE; all ask for 5 rows from offset 0. Example:
        // expanding group 1 requests 5 rows with FALL's type.
        Parameter parameter;
        if (type == 1) {
            parameter = PostParamBuilder.buildStockRankParameter(
                    HSRankType.getFromType(type).getQueryParam(),
                    HSRankType.FALL.getType(),
                    DEFAULT_QUERY_START,
                    DEFAULT_QUERY_LIMIT);
        } else {
            parameter = PostParamBuilder.buildStockRankParameter(
                    HSRankType.getFromType(type).getQueryParam(),
                    HSRankType.RISE.getType(),
                    DEFAULT_QUERY_START,
                    DEFAULT_QUERY_LIMIT);
        }

        // Request runs on the io scheduler, and results arrive on the main thread, where the
        // adapter may be touched.
        Subscription expandDisposable = ApiFactory.getStockCommonApi("cn")
                .queryStockRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult<AllStockRankRsult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onNext(QuoteResult<AllStockRankRsult> result) {
                        // Responses that arrive after the view is gone, or that lack data, are
                        // dropped, and the group keeps its previous rows.
                        if (getView() == null) return;
                        if (result == null || result.data == null || result.data.Datas == null) return;
                        // Group's rows are replaced with the new list, then the adapter redraws.
                        stockRankData.get(type).setRankBeanList(result.data.Datas);
                        rankExpandableListAdapter.notifyDataSetChanged();
                    }
                });
        // Each request is tracked both by group index, for collapse, and in compositeDisposable,
        // which stopDataTask clears.
        if (!expandDisposables.contains(expandDisposable)) {
            expandDisposables.add(type, expandDisposable);
            compositeDisposable.add(expandDisposable);
        }
    }

    /**
     * 查询行业板块数据
     */
    private void queryIndustryPlateRank() {
        // Asks for 3 industry plates from offset 0; the field keeps the newest request so
        // stopDataTask can cancel it.
        Parameter parameter = PostParamBuilder.buildPlateRankParameter(
                TYPE_PLATE_RANK_INDUSTRY,
                DEFAULT_PLATE_QUERY_START,
                DEFAULT_PLATE_QUERY_LIMIT);
        industryRankDisposable = ApiFactory.getStockCommonApi("cn")
                .queryPlateRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult<PlateRankResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(QuoteResult<PlateRankResult> plateRankQuoteResult) {
                        if (getView() == null) return;
                        if (plateRankQuoteResult == null || plateRankQuoteResult.data == null || plateRankQuoteResult.data.Datas == null)
                            return;
                        // Errors from the layout update are caught and printed, so one bad payload
                        // does not stop later refreshes.
                        try {
                            updateIndustryRank(plateRankQuoteResult.data.Datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 查询概念板块数据
     */

    private void queryconceptPlateRank() {
        // Same flow as the industry query, with the concept plate type and the concept section.
        Parameter parameter = PostParamBuilder.buildPlateRankParameter(
                TYPE_PLATE_RANK_CONCEPT,
                DEFAULT_PLATE_QUERY_START,
                DEFAULT_PLATE_QUERY_LIMIT);
        conceptRankDisposable = ApiFactory.getStockCommonApi("cn")
                .queryPlateRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult<PlateRankResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(QuoteResult<PlateRankResult> plateRankQuoteResult) {
                        if (getView() == null) return;
                        if (plateRankQuoteResult == null || plateRankQuoteResult.data ==
                                null || plateRankQuoteResult.data.Datas == null) return;
                        try {
                            updateConceptRank(plateRankQuoteResult.data.Datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void updateIndustryRank(List<PlateRankBean> datas) {
        // Section layout takes the whole list; its length follows the 3-item page size requested.
        industryContentSL.setContentData(datas);
    }

    private void updateConceptRank(List<PlateRankBean> datas) {
        conceptContentSL.setContentData(datas);

    }

    private void refreshDataTask() {
        // interval(0, 20, SECONDS) ticks at 0 s, 20 s, 40 s … on a background scheduler. observeOn
        // moves each tick to the main thread, where quertAllData starts the requests. Each call
        // creates a new timer and stores it in timerDisposable.
        timerDisposable = Observable.interval(0, 20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    quertAllData();
                });
    }

    private void queryDistrictPlateRank() {
        // Same flow as the industry query, with the district plate type and the district section.
        Parameter parameter = PostParamBuilder.buildPlateRankParameter(
                TYPE_PLATE_RANK_DISTRICT,
                DEFAULT_PLATE_QUERY_START,
                DEFAULT_PLATE_QUERY_LIMIT);

        districtRankDisposable = ApiFactory.getStockCommonApi("cn")
                .queryPlateRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult<PlateRankResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(QuoteResult<PlateRankResult> plateRankQuoteResult) {
                        if (getView() == null) return;
                        if (plateRankQuoteResult == null || plateRankQuoteResult.data ==
                                null || plateRankQuoteResult.data.Datas == null) return;

                        try {
                            updateDistrictRank(plateRankQuoteResult.data.Datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void updateDistrictRank(List<PlateRankBean> datas) {
        districtContentSL.setContentData(datas);
    }

    /**
     * 查询数据
     */
    private void quertAllData() {
        // The three plate queries always run; the rank and rise/fall queries run only once the
        // list view exists.
        queryIndustryPlateRank();
        queryconceptPlateRank();
        queryDistrictPlateRank();
        if (rankExpandableListView != null) {
            // Only currently expanded groups are queried, so collapsed groups cost no request on a
            // tick.
            for (int i = 0; i < HSRankType.values().length; i++) {
                if (rankExpandableListView.isGroupExpanded(i)) {
                    queryExpandRankData(i);
                }
            }
            // Refreshes the counts for the index last selected in the pager.
            quertRiseFallData(mSelectPosition);
        }
    }

    private void stopDataTask() {
        // Null checks cover a pause that comes before a request or the timer was ever started.
        if (timerDisposable != null) timerDisposable.unsubscribe();
        if (industryRankDisposable != null) industryRankDisposable.unsubscribe();
        if (conceptRankDisposable != null) conceptRankDisposable.unsubscribe();
        if (districtRankDisposable != null) districtRankDisposable.unsubscribe();
        // clear unsubscribes every tracked request but keeps the container usable for the next
        // resume.
        compositeDisposable.clear();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Pausing stops the timer, the pending HTTP requests and the live subscription; onResume
        // restarts the timer and, when allowed, the subscription.
        stopDataTask();
        unSubscribeQuote();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Repeats the pause cleanup after unregistering from the bus; unsubscribing a finished
        // Subscription has no effect.
        BusProvider.getInstance().unregister(this);
        stopDataTask();
        unSubscribeQuote();
    }

    private void refreshUpDown(int up, int down, int equal) {
        // Builds three colored segments from the counts: the rise and fall labels come from string
        // resources formatted with their counts, and the equal segment has no label. Example:
        // refreshUpDown(1200, 800, 100) passes 1200 with quote_up formatted with 1200, 800 with
        // quote_down formatted with 800, and 100 unlabeled.
        ColorItem upItem = new ColorItem(bg_rise, up, getString(R.string.quote_up, up), textColor_rise, 3);
        ColorItem downItem = new ColorItem(bg_fall, down, getString(R.string.quote_down, down), textColor_fall, 5);
        ColorItem equalItem = new ColorItem(bg_equal, equal, "", Color.rgb(0, 0, 0), 5);
        mRiseFallView.setData(upItem, downItem, equalItem);
    }

    private void quertRiseFallData(int position) {
        // position indexes RFTYPE, so only 0..2 are valid. The response's rise, fall and flat
        // counts redraw the bar, and errors are ignored, so the bar keeps its last counts.
        Subscription disposable = ApiFactory.getStockCommonApi("cn").
                queryRFCount(PostParamBuilder.buildRFCountParameter(RFTYPE[position]))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult<RFCount>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(QuoteResult<RFCount> result) {
                        if (getView() == null) return;
                        if (result == null || result.data == null) return;
                        refreshUpDown(result.data.getRise(), result.data.getFall(), result.data.getFlat());
                    }
                });
        // Tracked so stopDataTask cancels a pending count request.
        compositeDisposable.add(disposable);
    }

    @Subscribe
    public void onHSSelectPosition(final HomeEvent.HSSelectEvent selectEvent) {
        // Pager selection arrives over the bus; the position is stored so each timer tick keeps
        // querying the same index.
        if (getView() == null || selectEvent == null) return;
        mSelectPosition = selectEvent.getPostion();
        quertRiseFallData(mSelectPosition);
    }

    /**
     * tab切换订阅取消订阅
     */
    @Subscribe
    public void handleQuoteNavigatorEvent(QuoteNavigatorEvent event) {
        if (getView() == null) return;
        // Navigator indexes 1 and 3 subscribe while the fragment is visible; any other index
        // unsubscribes when a subscription is active.
        if (event.index == 3) {
            if (canSubscribed) {
                subscribeQuote();
            }
        } else if (event.index == 1) {
            if (canSubscribed) {
                subscribeQuote();
            }
        } else {
            if (isSubscribed) {
                unSubscribeQuote();
            }
        }
    }

    @Override
    public void onStart() {
        // Tracing calls bracket the superclass call.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.quote.fragment.HSFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.quote.fragment.HSFragment");
    }
}
