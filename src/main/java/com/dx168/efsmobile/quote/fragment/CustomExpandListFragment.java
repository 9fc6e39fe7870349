/*
 * Shows the user's watch-list as an expandable list with live prices, plus a header for three
 * fixed index codes that opens a popup pager of mini charts. onViewCreated reads the arguments,
 * builds the adapter, fills the index list and subscribes to quote pushes. The isSubscribed and
 * canSubscribed flags gate the subscribe and unsubscribe calls, which are driven by resume and
 * pause, visibility hints, hidden changes and navigator events. Pushes reach mStockQuoteListener,
 * which updates list rows and reposts index quotes on the bus for the header. Add, delete, pin and
 * edit events reload from the local DB, resubscribe, re-request per-stock hint data and sync the
 * order to the server.
 */
package com.dx168.efsmobile.quote.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.Market;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.SysUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.stock.view.MiniAvgVolumeChartView;
import com.nortevio.data.CustomFlushBean;
import com.nortevio.data.CustomResult;
import com.nortevio.data.SignTaskEvent;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.customequote.QuoteTag;
import com.nortevio.data.gp.StockAiData;
import com.nortevio.data.javabean.BaseQuoteBean;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.HomeEvent;
import com.dx168.efsmobile.home.QuoteNavigatorEvent;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.QuoteCalculator;
import com.dx168.efsmobile.quote.QuoteSortUtil;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.activity.EditCustomeSharesActivity;
import com.dx168.efsmobile.quote.adapter.CustomExpandableListAdapter;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.quote.entity.CustomExpandWrapper;
import com.dx168.efsmobile.quote.enums.SortMaps;
import com.dx168.efsmobile.quote.enums.SortTypes;
import com.dx168.efsmobile.quote.presenter.StockAiPresenter;
import com.dx168.efsmobile.quote.widget.AnimatedExpandableListView;
import com.dx168.efsmobile.quote.widget.QuoteCommonDialog;
import com.dx168.efsmobile.quote.widget.TagDescriptionPopup;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.DeviceUtils;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.utils.validator.BindPhoneValidator;
import com.dx168.efsmobile.utils.validator.LoginValidator;
import com.dx168.efsmobile.warning.WarningSettingActivity;
import com.dx168.efsmobile.webview.SpecialBarWebViewActivity;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.widgets.MarqueeView;
import com.google.gson.Gson;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements IView<StockAiData> so that the presenter created in loadStockAi hands its results
 * back to showDatas; the other IView callbacks are left empty.
 */
@NBSInstrumented
public class CustomExpandListFragment extends BaseFragment implements IView<StockAiData>{
    private static final String TAG = "CustomQuoteListFragment";
    /**
     * Bundle key for the initial quote list, read in initData and again in setUserVisibleHint.
     */
    public static final String KEY_QUOTE_LIST = "quote_list";
    /**
     * Bundle key for the QuoteTag category. A TagCode of "ALL" sets isAll, which makes prepareJson
     * subscribe to every market plus the header indices.
     */
    public static final String KEY_CATEGORY = "instCodeSQ";
    /**
     * Passed on to QuoteUtil.convertToCustomQuote when refreshCustomDatas reloads the whole list.
     */
    public static final String IS_FUTURE_JUMP = "is_future_jump";
    public static final String IS_UKUS_JUMP = "is_ukus_jump";
    /**
     * Icon type values written into Quote.iconType and iconCommentType by showDatas; the adapter
     * reads them back from each quote.
     */
    public static final int TYPE_AI = 1;
    public static final int TYPE_SIMILAR_KLINE = 2;
    public static final int TYPE_COMMENT = 3;
    /**
     * Bound by ButterKnife in onCreateView. This view and the ones below are usable only until
     * onDestroyView unbinds them.
     */
    @BindView(R.id.lv_quote_list)
    AnimatedExpandableListView listView;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.list_layout)
    LinearLayout listLayout;
    @BindView(R.id.fl_main)
    View flMain;
    @BindView(R.id.tv_new_price)
    AutofitTextView mTvNewPrice;
    @BindView(R.id.tv_profit_range)
    TextView mTvProfitRange;
    @BindView(R.id.iv_red)
    ImageView redIv;
    @BindView(R.id.zhoubao_iv)
    ImageView zhoubaoIv;
    @BindView(R.id.tv_quote_name_header)
    TextView tvQuoteNameHeader;
    @BindView(R.id.advertising_layout)
    LinearLayout advertisingLayout;
    @BindView(R.id.mv_advertising)
    MarqueeView advertisingMv;
    @BindView(R.id.iv_close_advertising)
    ImageView closeAdvertisingIv;

    /**
     * Kept from the bind call so that onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    private CustomExpandableListAdapter adapter;
    @BindView(R.id.rl_custome_shares_add)
    ImageView addLayout;

    private PopupWindow mPopupWindow;                   //长按列表item  弹出的删除 置顶 编辑 窗口
    /**
     * Cycles through 0, 1 and 2 in onClick. It is used both as the arrow drawable level and as the
     * sort level passed to QuoteSortUtil.
     */
    private int mCurrentLevel = 0;
    /**
     * Sort field of the last header tap; stays null until the first tap, which then counts as a
     * tap on the same field.
     */
    private SortTypes mCurrentFiled;
    /**
     * Raw quotes for this tab, from the arguments or reloaded from the DB. The adapter holds
     * separate wrapper objects, so delete and pin must update both lists.
     */
    private ArrayList<Quote> mCustomQuotes;
    /**
     * Rebuilt by prepareJson on each subscribe. unSubscribeQuote takes its unsubscribe string from
     * whatever builder was built last.
     */
    QuoteSubAryBuilder quoteSubAryBuilder;
    private boolean isSubscribed = false;//判断当前页是否订阅过行情
    private boolean canSubscribed = true;//是否可以发起订阅请求 默认第一次为true
    private TagDescriptionPopup tagDescriptionPopup;
    private QuoteTag category;
    private boolean isFutureJump;
    private boolean isUkUsJump;
    private boolean isAll;
    private String zhoubaoDay;// 周报更新日期
    /************增加指数行情*****************begin*************************/
    @BindView(R.id.top_quote_name)
    AutofitTextView topQuoteName;
    @BindView(R.id.top_quote_lastPri)
    AutofitTextView topQuoteLastPri;
    @BindView(R.id.top_quote_zhangfu)
    AutofitTextView topQuoteZhangfu;

    @BindView(R.id.ll_pop)
    LinearLayout popwindowLayout;
    @BindView(R.id.top_quote_arrow)
    ImageView topQuoteArrow;
    private PopupWindow viewPagerWindow;
    /**
     * Parallel to MAIN_PLATES_STOCKNAME and RFTYPE and indexed by pager position, so all three
     * arrays must stay the same length. The pager and handleMarketChart assume three entries.
     */
    private final static String[] MAIN_PLATES_STOCKCODE = new String[]{"sh000001","sz399001", "sz399006"};
    private final static String[] MAIN_PLATES_STOCKNAME = new String[]{"上证指数","深证成指", "创业板指"};
    private final static long[] RFTYPE = {1000020, 1000021,1000022};
    /**
     * Filled by initHeaderData. Its ids are added to the cn list for "ALL" subscriptions and are
     * subscribed again by subscribeMarketQuoteForce.
     */
    private ArrayList<BaseQuoteBean> mHeaderQuotes = new ArrayList<> ();

    /**
     * Index of the page shown in the index popup. onEventMarketStockQuote uses it to pick the one
     * code whose pushes paint the header.
     */
    private int mSelectPosition;
    /**
     * Created in initViewPagerPop, so it stays null until the index popup is first opened;
     * handleMarketChart checks it before touching the charts.
     */
    private ArrayList<MiniAvgVolumeChartView> viewList;
    /************增加指数行情*****************end*************************/

    /*<----------是否展开 ----------> */
    private boolean hideFlag;
    /**
     * True between onResume and onPause; showTagDescription needs it before showing the guide.
     */
    private boolean showFlag;
    private StockAiPresenter presenter;
    /**
     * Looks up the sibling FamousTeacherOptionalFrag by its tag. Returns false when there is no
     * fragment manager or no such fragment, so the guide is not blocked in those cases.
     */
    private boolean isExpanded() {
        FragmentManager fragmentManager = getFragmentManager();
        FamousTeacherOptionalFrag optionalFrag = fragmentManager == null ? null : (FamousTeacherOptionalFrag) fragmentManager.findFragmentByTag(FamousTeacherOptionalFrag.TAG);
        return optionalFrag != null && optionalFrag.isExpanded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_custom_list, parent, false);
        // Binding has to happen here, because onViewCreated and initData use the bound views right
        // away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so bus events only reach this
        // fragment while it has a view.
        BusProvider.getInstance().register(this);
        // Order matters. initData sets category and the quote list; setupUI creates the adapter
        // that subscribeQuote requires; initHeaderData fills the index list and subscribes. Once
        // that subscribe has set isSubscribed, the final subscribeQuote does nothing.
        initData();
        setupUI();
        initHeaderData();
        getDataFromWeb();
        subscribeQuote();

    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The category is read here and again in setUserVisibleHint, so each of these calls
            // refreshes it from the arguments.
            category = bundle.getParcelable(KEY_CATEGORY);
            mCustomQuotes = bundle.getParcelableArrayList(KEY_QUOTE_LIST);
            isFutureJump = bundle.getBoolean(IS_FUTURE_JUMP);
            isUkUsJump = bundle.getBoolean(IS_UKUS_JUMP);
            if(category.TagCode.equals("ALL")){
                // isAll is only set to true, here and in setUserVisibleHint; nothing in this class
                // clears it.
                isAll=true;
            }
            // At this point mHeaderQuotes is still empty, so an "ALL" builder made here has no
            // index codes; the subscribe in initHeaderData rebuilds it with them.
            prepareJson();

            addLayout.setImageResource(R.drawable.add_custom_icon);
            // Only an empty non-null list shows the empty layout; a null list falls through to the
            // list layout.
            if (mCustomQuotes != null && mCustomQuotes.size() == 0) {
                SensorsAnalyticsData.track(getActivity(), "zx_empty");
                emptyLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
            }

            try {
                // zhoubaoDay stays null if this throws. haveNewZhoubao then reports a new report
                // whenever any day is stored, because a stored day never equals null.
                zhoubaoDay = DateUtil.getWeekChangeDay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the quote ids with commas and drops the trailing one; for example ids A and B give
     * "A,B". An empty list sends an empty string. The first call creates the presenter with this
     * fragment as its view, and later calls reuse it with a new request body. Results arrive in
     * showDatas.
     */
    private void loadStockAi(){
        StringBuilder arrays = new StringBuilder();
        if (!ArrayUtils.isEmpty(mCustomQuotes) ){
            for(Quote quote : mCustomQuotes){
                arrays.append(quote.quoteId).append(",");
            }
            arrays.deleteCharAt(arrays.length() - 1);
        }
        if (presenter == null){
            presenter = new StockAiPresenter(this, MessageType.TYPE_STOCK_AI,arrays.toString());
        } else{
            presenter.setRequestBody(arrays.toString());
        }
        presenter.onCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        // showFlag must be set before showTagDescription, because that method checks it.
        showFlag = true;
        showTagDescription();
        // Subscribes only if the tab is marked visible. subscribeQuote also skips the call when
        // already subscribed.
        if (category != null && canSubscribed) {
            subscribeQuote();
        }

        if (adapter != null) {
            adapter.avgChartLayoutResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        showFlag = false;
        // Unsubscribes whatever the visibility is; unSubscribeQuote does nothing when isSubscribed
        // is false.
        unSubscribeQuote();
        if (adapter != null) {
            adapter.avgChartLayoutPause();
        }
    }

    /**
     * 强制订阅行情
     */
    private void subscribeMarketQuoteForce(){
        if (adapter != null && listView != null && category != null && canSubscribed
                && !ArrayUtils.isEmpty(mHeaderQuotes)) {
            List<String> cn = new ArrayList<>();
            for(BaseQuoteBean baseQuoteBean : mHeaderQuotes){
                cn.add(baseQuoteBean.id);
            }
            QuoteSubAryBuilder quoteSubAryBuilder = new QuoteSubAryBuilder();
            quoteSubAryBuilder.setCN(cn);
            String subjson = quoteSubAryBuilder.getSubString();
            // The fragment's toString() is passed as the third argument, as in every other send in
            // this class.
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson),
                    null,toString()
            );
        }
    }

    //订阅行情
    private void subscribeQuote() {
        // All of these must hold: the view and adapter exist, a category is known, the tab is
        // visible and no subscription is active. That is why the call in onViewCreated does
        // nothing when the tab is hidden.
        if (adapter != null && listView != null && category != null && canSubscribed    && !isSubscribed) {

            prepareJson();

            if (quoteSubAryBuilder != null) {
                String subjson = quoteSubAryBuilder.getSubString();
                // The listener is added before the request is sent, so the first pushes after
                // subscribing are not missed.
                QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
                QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson),
                        null, toString());
            }
            loadAdvertising();
            // Set even when no builder exists, for example a non-"ALL" tab with an empty list.
            // Later calls then skip until unSubscribeQuote clears the flag.
            isSubscribed = true;
        }
    }

    /**
     * For "ALL", builds a fresh builder with every market. Otherwise a builder is built only from
     * a non-empty list, with all ids placed under the one market that TagCode names; for example
     * "hk" with [00700] calls setHK. An empty list keeps the previous builder, which may be null.
     * A TagCode matching no case gives a builder with no market set.
     */
    private void prepareJson() {
        if(isAll){
            quoteSubAryBuilder=new QuoteSubAryBuilder();
            compositionSubArray();//组合JSON 数据
        }else {
            if (!ArrayUtils.isEmpty(mCustomQuotes) ) {
                List<String> cn= new ArrayList<>();
                for(Quote quote : mCustomQuotes){
                    cn.add(quote.quoteId);
                }
                quoteSubAryBuilder = new QuoteSubAryBuilder();
                switch (category.TagCode) {
                    case "cn":
                        quoteSubAryBuilder.setCN(cn);
                        break;
                    case "us":
                        quoteSubAryBuilder.setUS(cn);
                        break;
                    case "hk":
                        quoteSubAryBuilder.setHK(cn);
                        break;
                    case "fu":
                        quoteSubAryBuilder.setFU(cn);
                        break;
                    case "gl":
                        quoteSubAryBuilder.setGL(cn);
                        break;
                }
            }
        }
    }

    /**
     * 组合全部订阅行情参数
     */
    private void compositionSubArray() {
        List<String> hk = new ArrayList<>();
        List<String> us = new ArrayList<>();
        List<String> gl = new ArrayList<>();
        List<String> fu = new ArrayList<>();
        List<String> cn = new ArrayList<>();
        if(!ArrayUtils.isEmpty(mCustomQuotes)) {
            for(Quote quote : mCustomQuotes ){
                String marketType = quote.marketType;
                if (!TextUtils.isEmpty(marketType)){
                    String quoteId = quote.quoteId;
                    switch (marketType){
                        case "hk" :
                            hk.add(quoteId);
                            break;
                        case "us" :
                            us.add(quoteId);
                            break;
                        case "gl" :
                            gl.add(quoteId);
                            break;
                        case "fu" :
                            fu.add(quoteId);
                            break;
                        case "cn" :
                            cn.add(quoteId);
                            break;
                        default :
                            break;
                    }
                }
            }
        }
        if (!ArrayUtils.isEmpty(mHeaderQuotes)) {
            for(BaseQuoteBean baseQuoteBean : mHeaderQuotes){
                cn.add(baseQuoteBean.id);
            }
        }
        quoteSubAryBuilder.setCN(cn).setUS(us).setGL(gl).setHK(hk).setFU(fu);
    }

    //退订
    private void unSubscribeQuote() {
        if (isSubscribed) {
            if (quoteSubAryBuilder != null) {
                // The unsubscribe string goes out under the same SUBSCRIBE_QUOTE command; the
                // builder decides what the string holds.
                String unsubjson = quoteSubAryBuilder.getUnSubString();
                QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson),
                        null, toString());
                QuoteProxy.getInstance().removePacketListener(mStockQuoteListener);
            }
            // Cleared even when no builder existed, so the next subscribeQuote is allowed to try
            // again.
            isSubscribed = false;
        }
    }


    @Subscribe
    public void onCustomCategoriesChanged(Event.CustomCategoriesChangeEvent event) {
        // A non-null quote with checked false, as posted by this fragment's delete, removes that
        // one row. A pin (type 3) needs no reload, because the pin handler has already reordered
        // both lists. Any other event reloads the whole list from the DB.
        if (event != null) {
            // type 3: 置顶
            if (event.mCustomeQuote != null && event.checked == false) {
                refreshCustomDatas(true, event);
            } else if(event.type != 3){
                refreshCustomDatas(false, event);
            }
            if(event.type != 3){
                showTagDescription();
            }

            //上传自选数据
            String username = UserHelper.getInstance(getActivity()).getUserInfo().getUsername();
            // Cloud sync and task reporting happen only for a user with a username.
            if (!TextUtils.isEmpty(username)) {
                // type 2: 编辑自选
                if(event.type == 2){
                    refreshCustomEditDatas(username);
                }

                if(event.type == 3){
                    refreshTopDatas(username);
                }

                // Reports the first-add task when the event carries an added quote and the
                // task_custom preference is true.
                if(event.mCustomeQuote != null && event.checked && SharedPreferenceUtil.getBoolean
                        (getActivity(), "task_custom", false)){
                    BusProvider.getInstance().post(new SignTaskEvent.FinishTask(SignTaskEvent.TaskFirstAddSelfInst, ""));
                    SharedPreferenceUtil.getBoolean(getActivity(), "task_custom", false);
                }
            }
        }
    }

    /** The picks under the empty list close when their close button is tapped. */
    @Subscribe
    public void onCloseTodaySelect(Event.CloseTodaySelectEvent event) {
        Fragment picks = getChildFragmentManager().findFragmentByTag(TodaySelectFragment.TAG);
        if (picks != null && picks.getView() != null) {
            picks.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tag guide popup once, and only when the list has rows, the fragment is resumed,
     * shown, not covered by the expanded optional fragment, and the guide has not been dismissed
     * before. Dismissing stores key_optional_tag_guide, after which this path stops showing it.
     */
    public void showTagDescription() {
        if (isAdded()
                && getActivity() != null && !getActivity().isFinishing()
                && adapter != null && !ArrayUtils.isEmpty(adapter.getContent())
                && showFlag && hideFlag == false
                && !isExpanded() && !SharedPreferenceUtil.getBoolean(getActivity(),
                "key_optional_tag_guide", false)) {
            showTagDescriptionPopup();
        }
    }

    private void setupUI() {

        // Tapping the header opens the guide directly and skips the preference check in
        // showTagDescription.
        ViewUtils.setOnClickListener(tvQuoteNameHeader, v -> showTagDescriptionPopup());

        // The conversion may also pop the one-time login prompt once the list reaches 10 items.
        List<CustomExpandWrapper> quoteDatas = convertQuoteListToQuoteData(mCustomQuotes);

        adapter = new CustomExpandableListAdapter(getActivity(), listView, quoteDatas);
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
        View footer = View.inflate(getContext(), R.layout.footer_custom_list, null);
        footer.setOnClickListener((v)-> {
                SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_AddHaveChoose");

                // Passes null so that onDepositClick skips its own analytics event; the footer
                // logs its own event instead.
                onDepositClick(null);
        });

        listView.addFooterView(footer);

        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Turns the flat list position into a group and child pair. A child of -1 with a valid
            // group means a group row was pressed.
            long packedPosition = listView.getExpandableListPosition(position);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            // We don't want the footer view to respond to the long click
            if (childPosition == -1 && groupPosition != -1) {
                CustomExpandWrapper customExpandWrapper = adapter.getContent().get(groupPosition);
                showEditSelfPopupWindow(view, customExpandWrapper);

            }
            // We handled it, we don't want anything else to be done with this
            return true;
        });
        listView.setOnGroupCollapseListener(groupPosition -> {
            // Acts only when the collapsed group is the one the adapter recorded as expanded. Then
            // it clears that record and destroys the chart layout of the expanded row.
            if (adapter != null && adapter.getExpandPosition() == groupPosition) {
                adapter.resetExpandPosition();
                SensorsAnalyticsData.sensorsCommonClick(getContext(), "zx_stock");
                adapter.avgChartLayoutDestroy();
            }
        });
        listView.setOnGroupExpandListener(groupPosition -> {
            SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_StockShow");
            SensorsAnalyticsData.sensorsCommonClick(getContext(), "zx_stock");
            Quote quote = adapter.getContent().get(groupPosition).quote;
            // Hands the adapter the quote and group so it can attach the chart layout for the
            // expanded row.
            adapter.setExpandedChartLayout(quote,groupPosition);
            // Marks the hint and comment icons as seen, both on the quote and in the DB, the first
            // time a row is expanded. showDatas reads these back through judgeClickOptional when
            // fresh hint data arrives.
            if(!quote.hasClickedAiOrSimilarKline){
                quote.hasClickedAiOrSimilarKline=true;
                DBManager.clickOptional(quote.extMsg,quote.iconType,quote.quoteId);
            }
            if (!quote.hasClickedComment) {
                quote.hasClickedComment=true;
                DBManager.clickOptional(quote.commentMsg, quote.iconCommentType, quote.quoteId);
            }
        });
        // The red dot on the weekly report button shows when haveNewZhoubao finds no stored day or
        // a stored day different from zhoubaoDay.
        if(haveNewZhoubao()){
            redIv.setVisibility(View.VISIBLE);
        }else{
            redIv.setVisibility(View.GONE);
        }
    }

    private void showTagDescriptionPopup() {

        // Dismisses the previous popup first, so at most one guide popup is open at a time.
        if(tagDescriptionPopup != null){
            tagDescriptionPopup.dismiss();
        }

        tagDescriptionPopup = new TagDescriptionPopup(getContext());

        // Undoes the 0.6 window dimming set below and stores the preference that stops
        // showTagDescription from showing the guide again.
        tagDescriptionPopup.setOnDismissListener(() -> {
            SysUtils.setWindowsAlpha(getActivity(), 1.0f);
            if (!SharedPreferenceUtil.getBoolean(getActivity(), "key_optional_tag_guide",
                    false)) {
                SharedPreferenceUtil.saveBoolean(getActivity(), "key_optional_tag_guide", true);
            }
        });
        tagDescriptionPopup.showAtLocation(tvQuoteNameHeader);
        SysUtils.setWindowsAlpha(getActivity(), 0.6f);
    }

    //行情数据接收
    StockQuoteListener mStockQuoteListener = new StockQuoteListener() {
        @Override
        public void onProcess(Command command, final StockQuote boChart) {
            // Pushes that arrive after the view is gone are dropped.
            if (getView() == null)
                return;
            //自选行情
            if(!ArrayUtils.isEmpty(mCustomQuotes)){
                // Copies only the fields the list row needs. PreSePri is filled from the push's
                // PreClPri.
                Quote newQuote = new Quote();
                newQuote.Ei = boChart.Ei;
                newQuote.quoteId = boChart.quoteId;
                newQuote.quoteName = boChart.quoteName;
                newQuote.LsPri = boChart.LsPri;
                newQuote.PreSePri = boChart.PreClPri;
                newQuote.OpPri = boChart.OpPri;
                newQuote.marketType = boChart.marketType;
                if (null != adapter && null != listView) {
                    adapter.updateView(listView, newQuote);
                }
            }
            //指数行情
            if(!ArrayUtils.isEmpty(mHeaderQuotes)){
                // Every push is reposted on the bus while the index list is non-empty;
                // onEventMarketStockQuote keeps only the one for the selected index.
                BusProvider.getInstance().post(new HomeEvent.MarketStockQuoteEvent(boChart));
            }

        }

        @Override
        public void onFailure() {
            Log.d(TAG, "onFailure");
        }
    };

    /*<------------初始化 指数数据------------>*/
    private void initHeaderData(){
        // Cleared first, so calling this again does not duplicate the three entries. Each entry
        // gets marketType "cn" and two decimal digits.
        mHeaderQuotes.clear();
        for(int i = 0; i < MAIN_PLATES_STOCKCODE.length; i++){
            BaseQuoteBean baseQuoteBean = new BaseQuoteBean();
            baseQuoteBean.id = MAIN_PLATES_STOCKCODE[i];
            baseQuoteBean.quoteName = MAIN_PLATES_STOCKNAME[i];
            baseQuoteBean.rfType = RFTYPE[i];
            baseQuoteBean.marketType ="cn";
            baseQuoteBean.decimalDigits = 2;
            mHeaderQuotes.add(baseQuoteBean);
        }
        // Subscribes after the list is filled, so an "ALL" builder picks up the index codes.
        subscribeQuote();
    }

    /**
     * Built lazily on the first tap of the index header. resetPopupHeight sizes the window against
     * the current layout. A background drawable plus outside-touchable lets a tap outside the
     * popup dismiss it, and so does a tap on the filler view.
     */
    private void initViewPagerPop(){
        View view = getLayoutInflater().inflate(R.layout.pop_quote_viewpager,null);
       //窗口填充部分点击时隐藏弹窗（三大指数）
        ViewUtils.setOnClickListener(view.findViewById(R.id.view_fill_background),v -> {
            if(viewPagerWindow!=null){
                viewPagerWindow.dismiss();
            }
        });
        viewPagerWindow = new PopupWindow(getActivity());
        viewPagerWindow.setOutsideTouchable(true);
        viewPagerWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        resetPopupHeight();
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_quotes_custome);
        XTabLayout xTabLayout =(XTabLayout) view.findViewById(R.id.tabs);

        viewPagerWindow.setContentView(view);
        viewPagerWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
        viewPagerWindow.setFocusable(true);

        viewList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
                // The loop index is copied into a final local so each chart's click opens the
                // detail page for its own index code and name.
                final int mSelectIndex = i;
                MiniAvgVolumeChartView miniAvgVolumeChartView = new MiniAvgVolumeChartView(getActivity());
                miniAvgVolumeChartView.setListener(v -> {
                    //三大指数（沪指，深指，创指）
                    SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_Index_TimeSharingplan");
                    NavHelper.launchFrag(getActivity(), StockDetailFrag.class.getName(),
                            NavHelper.obtainArg(
                                    "详情",
                                    "STOCK_MARKET", com.nortevio.base.constant.Market.MARKET_CN.marketType,
                                    "STOCK_CODE", MAIN_PLATES_STOCKCODE[mSelectIndex],
                                    "STOCK_NAME", MAIN_PLATES_STOCKNAME[mSelectIndex]
                            ));

                });

                viewList.add(miniAvgVolumeChartView);
        }
        // The pages are the prebuilt charts in viewList. destroyItem stops a chart before removing
        // it. With three pages and an offscreen limit of 3, all pages stay attached while paging.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                viewList.get(position).destroy();
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return MAIN_PLATES_STOCKNAME[position];
            }
        };

        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        xTabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // The header resets to "--" in the neutral color until a push for the newly
                // selected code arrives. handleMarketChart then switches the charts, and a forced
                // subscribe asks for fresh index data.
                mSelectPosition = i;
                topQuoteName.setText(MAIN_PLATES_STOCKNAME[mSelectPosition]);
                topQuoteLastPri.setText("--");
                topQuoteZhangfu.setText("--");
                int color = getResources().getColor(R.color.quote_equal_textColor);
                topQuoteZhangfu.setTextColor(color);
                topQuoteLastPri.setTextColor(color);
                handleMarketChart(i);
                subscribeMarketQuoteForce();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Clearing the arrow tag makes the next ll_pop tap open the popup again.
        viewPagerWindow.setOnDismissListener(() -> {
            topQuoteArrow.setTag(false);
            topQuoteArrow.setImageResource(R.drawable.custom_down);
        });

    }

    /**
     * 弹窗高度自适应布局
     */
    private void resetPopupHeight(){
        int[] location = new int[2];
        popwindowLayout.getLocationInWindow(location);

        View bottomTab = null;
        if (getActivity() instanceof MainActivity) {
            bottomTab = ((MainActivity)getActivity()).getBottomTab();
        }
        int[] flMainLocation = new int[2];
        int i = bottomTab == null ? 0 : bottomTab.getHeight();

        flMain.getLocationInWindow(flMainLocation);
        int newHeight = flMainLocation[1] + flMain.getHeight() + i- location[1] - popwindowLayout.getHeight();
        if (viewPagerWindow.getHeight() != newHeight){
            viewPagerWindow.setHeight(newHeight);
        }
    }

    /**
     * 切换指数分时图表
     * @param position 选择的viewpager的下标
     */
    private void handleMarketChart(int position){
        // A chart is started once and resumed after that; hasRequestStockBase tells which of the
        // two applies. The charts of the other pages are paused.
        if (!ArrayUtils.isEmpty(viewList)){
            // position picks which view to start or resume, while the code comes from
            // mSelectPosition. Both callers pass mSelectPosition, or the page index just stored
            // into it, so the two match. The loop assumes viewList holds exactly three charts.
            for (int i = 0; i < 3; i++){
                MiniAvgVolumeChartView view = viewList.get(i);
                if (i == position){
                    if (view.hasRequestStockBase) {
                        view.resume();
                    } else {
                        view.start(MAIN_PLATES_STOCKCODE[mSelectPosition], Market.MARKET_CN.marketType);
                    }
                } else{
                    view.pause();
                }
            }
        }
    }

    /**
     * quote 列表转QuoteData
     */
    private List<CustomExpandWrapper> convertQuoteListToQuoteData(List<Quote> quotes) {

        // quotes must not be null, because the loop iterates it directly.
        List<CustomExpandWrapper> data = new ArrayList<>();
        for (Quote quote : quotes) {
            CustomExpandWrapper d = new CustomExpandWrapper();
            d.quote = quote;
            data.add(d);
        }

        // Prompts a logged-out user to log in the first time the list reaches 10 items. The flag
        // is saved whether or not the user is logged in, so a logged-in user with 10 items also
        // uses up the one-time check.
        if (!ArrayUtils.isEmpty(quotes) && quotes.size() >= 10 && !Util.getCustomListFirstContains10Items(getActivity())) {
            if (!UserHelper.getInstance(getActivity()).isLogin()) {
                SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_LoginAlert_Show");
                showLoginDialog();
            }
            Util.saveCustomListFirstContains10Items(getActivity(), true);
        }

        return data;
    }

    private void showLoginDialog() {
        // The left button passes a null listener. The right button runs the bind-phone and login
        // validators in that order.
        QuoteCommonDialog.creatDialog(getActivity()).setTitle("提示").
                setMessage("登录后同步云端自选股，避免自选股丢失").
                setLeftButtonInfo("取消", null).setRightButtonInfo("去登录", new QuoteCommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_LoginAlert_go");
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(activity)).addValidator(LoginValidator.create(activity)).start();
            }
        }).show();
    }

    @SuppressLint("SimpleDateFormat")
    private void loadAdvertising() {
    }

    /**
     *  搜索
     *
     */
    @OnClick(R.id.rl_custome_shares_add)
    public void onDepositClick(View view) {
        if(view != null){
            SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_AddNoChoose");
        }

        Intent intent = new Intent();
        intent.putExtra("tab_index", SearchTypeEnum.Stock.getIndex());
        intent.setClass(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before unbinding, so no later bus event reaches handlers that use the bound
        // views.
        BusProvider.getInstance().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * This can run before the view exists. subscribeQuote then does nothing because adapter is
     * null, but canSubscribed is still recorded, and the subscribes in onViewCreated honour it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getParcelable(KEY_CATEGORY);
            mCustomQuotes = bundle.getParcelableArrayList(KEY_QUOTE_LIST);

            // canSubscribed follows tab visibility, so onResume and the navigator events subscribe
            // only for a visible tab.
            canSubscribed = isVisibleToUser;
            if (category != null) {
                if(category.TagCode.equals("ALL")){
                    isAll=true;
                }
                if (isVisibleToUser) {
                    subscribeQuote();
                } else {
                    unSubscribeQuote();
                }
            }
        }
    }

    /**
     * @param event 切换fragment 分类触发事件
     */
    @Subscribe
    public void handleQuoteNavigatorEvent(QuoteNavigatorEvent event) {
        // Navigator index 2 or 6 resubscribes a visible tab, and any other index unsubscribes.
        // onHiddenChanged posts 2 or -2, and this fragment receives its own post, so hiding it
        // posts -2 and leads here to unSubscribeQuote.
        if (getView() == null) {
            return;
        }

        if (event.index == 2) {
            if (canSubscribed) {
                subscribeQuote();
            }
        } else if (event.index == 6) {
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before showTagDescription, so hiding the fragment blocks the guide popup.
        hideFlag = hidden;
        showTagDescription();
        if (hidden) {
            Log.d("quotesub", CustomExpandListFragment.class.getSimpleName() + hidden);
            BusProvider.getInstance().post(new QuoteNavigatorEvent(-2));
        } else {
            Log.d("quotesub", CustomExpandListFragment.class.getSimpleName() + hidden);
            BusProvider.getInstance().post(new QuoteNavigatorEvent(2));
        }
    }

    /*<-----------切换排序(最新价，涨幅)------------>*/
    @OnClick({R.id.tv_profit_range, R.id.tv_new_price})
    public void onClick(View view) {
        // Header taps that map to no SortMaps entry are ignored.
        SortMaps sortMaps = SortMaps.getSortMaps(view.getId());
        if (sortMaps == null) {
            return;
        }

        // Tapping the same field steps the level 0→1→2→0, and switching fields restarts at 1. For
        // example, tapping price gives 1, tapping price again gives 2, then tapping change gives
        // 1. The first tap ever counts as the same field: (0+1)%3 = 1.
        if (mCurrentFiled == null || mCurrentFiled == sortMaps.mSortTypes) {
            mCurrentLevel = (mCurrentLevel + 1) % 3;
        } else {
            mCurrentLevel = 1;
        }
        mCurrentFiled = sortMaps.mSortTypes;
        // Both arrows are reset before the tapped header's right-hand drawable gets the new level,
        // so only one arrow shows a state.
        resetLevelListDrawable();
        ((TextView) view).getCompoundDrawables()[2].setLevel(mCurrentLevel);
        sortStock(mCurrentFiled, mCurrentLevel);
        listView.setSelected(true);
        // After sorting, the list scrolls to the top and every group is collapsed, so no expanded
        // chart row stays at a shifted position.
        listView.setSelection(0);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.collapseGroup(i);
        }


    }

    // 重置各组件文本的箭头， 不是本次点击的需要箭头置空
    private void resetLevelListDrawable() {
        mTvNewPrice.getCompoundDrawables()[2].setLevel(0);
        mTvProfitRange.getCompoundDrawables()[2].setLevel(0);


    }

    /**
     * Sorts the adapter's wrapper list in place; mCustomQuotes keeps its own order. An exception
     * is logged and the notify is skipped.
     */
    private void sortStock(SortTypes field, int level) {
        try {
            QuoteSortUtil.sortField(adapter.getContent(), field, level, false);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.d(TAG, "list sort error", e);
        }
    }

    /**
     * Long-press menu for one row, with delete, pin and edit. Each button acts only while this
     * popup is still showing. Any earlier menu is dismissed first.
     */
    private void showEditSelfPopupWindow(View v,CustomExpandWrapper customExpandWrapper) {
        if (getActivity() == null)
            return;
        dismissLongPressPopupWindow();
        final Quote quote = customExpandWrapper.quote;
        try {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pop_window_list_item_stock, null);
            TextView tv_pop_delete = (TextView) contentView.findViewById(R.id.tv_pop_delete);
            TextView tv_pop_top = (TextView) contentView.findViewById(R.id.tv_pop_top);
            TextView tv_pop_edit = (TextView) contentView.findViewById(R.id.tv_pop_edit);
            tv_pop_delete.setOnClickListener(deleteButton -> {
                SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_Delete");
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    // The confirm dialog does the delete. It removes the DB row, removes the quote
                    // from mCustomQuotes and its wrapper from the adapter, then posts a change
                    // event with checked false, which onCustomCategoriesChanged handles as a
                    // single-row delete.
                    QuoteCommonDialog.creatDialog(getActivity()).setTitle("确认删除已选股票？").setLeftButtonInfo("取消", null).setRightButtonInfo("确定", new QuoteCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomeQuote customeQuote = new CustomeQuote();
                            customeQuote.innerId = quote.Ei;
                            customeQuote.id = quote.quoteId;
                            customeQuote.quoteName = quote.quoteName;
                            customeQuote.marketType = quote.marketType;
                            customeQuote.marketId = quote.marketId;
                            customeQuote.decimalDigits = quote.decimalDigits;
                            DBManager.getInstance(getActivity()).deleteCustomeShare(quote.marketType,quote.marketId,quote.quoteId);
                            mCustomQuotes.remove(quote);
                            for (CustomExpandWrapper wrapper : adapter.getContent()) {
                                if (quote.quoteId.equals(wrapper.quote.quoteId)) {
                                    adapter.getContent().remove(wrapper);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();

                            ToastUtil.getInstance().showToast("删除自选成功！");
                            BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(false, customeQuote));
                        }

                    }).show();
                    mPopupWindow.dismiss();
                }
            });


            tv_pop_top.setOnClickListener(topButton -> {
                SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_Top");
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();

                    // Pinning deletes the DB row and saves it again, then moves the quote to index
                    // 0 in both mCustomQuotes and the adapter list.
                    DBManager.getInstance(getActivity()).deleteCustomeShare(quote.marketType,quote.marketId,quote.quoteId);
                    DBManager.getInstance(getActivity()).saveCustomeShare(Integer.parseInt(Long.toString(quote.Ei)),quote.quoteId,quote.quoteName,quote.marketType,quote.marketId,quote.decimalDigits);


                    ToastUtil.getInstance().showToast("置顶成功！");


                    CustomeQuote customeQuote = new CustomeQuote();
                    customeQuote.innerId = quote.Ei;
                    customeQuote.id = quote.quoteId;
                    customeQuote.quoteName = quote.quoteName;
                    customeQuote.marketType = quote.marketType;
                    customeQuote.marketId = quote.marketId;
                    customeQuote.decimalDigits = quote.decimalDigits;

                    mCustomQuotes.remove(quote);
                    mCustomQuotes.add(0, quote);
                    for (CustomExpandWrapper wrapper : adapter.getContent()) {
                        if (quote.quoteId.equals(wrapper.quote.quoteId)) {
                            adapter.getContent().remove(wrapper);
                            adapter.getContent().add(0, wrapper);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Type 3 makes onCustomCategoriesChanged skip the reload and sync the new
                    // order through refreshTopDatas.
                    BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(3));
                }
            });
            tv_pop_edit.setOnClickListener(editButton -> {
                SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_Edit");
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    startActivity(new Intent(getActivity(), EditCustomeSharesActivity.class));
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Measuring with unspecified specs gives the popup's natural size, which is needed for
            // positioning before it is shown.
            mPopupWindow.getContentView().measure(0, 0);
            int w = mPopupWindow.getContentView().getMeasuredWidth();
            // x centers the popup horizontally. For example, a screen width of 1080 and a popup
            // width of 600 give x = 240.
            int x = (DeviceUtils.getScreenPix(getActivity()).widthPixels - w) / 2;
           // showAsDropDown places the popup below the row. An offset of −(row height + popup
           // height) lifts it to sit just above the row; for example 150 + 120 gives −270.
           int y = v.getHeight() + mPopupWindow.getContentView().getMeasuredHeight();

            mPopupWindow.setContentView(contentView);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            // The row stays disabled while the menu is open and is enabled again on dismiss.
            mPopupWindow.setOnDismissListener(() -> v.setEnabled(true));
            v.setEnabled(false);
            mPopupWindow.showAsDropDown(v, x, -y);

        } catch (Exception e) {
            Log.d(TAG, "showLongPressPopupWindow Exception", e);
        }
    }


    private void dismissLongPressPopupWindow() {
        if (getActivity() == null)
            return;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // Nulled so the next long press builds a new window.
        mPopupWindow = null;
    }

    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showDatas(MessageType messageType, LoadType loadType, @NonNull List<StockAiData> datas) {
        // Matches each row's quoteId against each result's securiCode on a computation thread and
        // changes the matched Quote objects in place. A remindStr takes the similar-kline icon
        // ahead of a prompt, which takes the AI icon. A non-empty comment sets the comment icon
        // and roomNo. The seen flags are reloaded from the DB.
        Observable.just(datas).observeOn(Schedulers.computation()).map(stockAiDatas -> {
            boolean needRefresh = false;
            if (!stockAiDatas.isEmpty() && adapter != null && !ArrayUtils.isEmpty(adapter.getContent())) {
                for(CustomExpandWrapper wrapper : adapter.getContent()){
                    Quote quote = wrapper.quote;
                    for( StockAiData stockAiData : stockAiDatas){
                        String stockCode = quote.quoteId;
                        if (TextUtils.equals(stockCode, stockAiData.securiCode)) {
                            needRefresh = true;
                            String aiMsg = stockAiData.prompt;
                            String skMsg = stockAiData.remindStr;
                            String xdpMsg = stockAiData.comment;
                            if (!TextUtils.isEmpty(skMsg)) {
                                quote.iconType = TYPE_SIMILAR_KLINE;
                                quote.extMsg = skMsg;
                            } else if (!TextUtils.isEmpty(aiMsg)) {
                                quote.iconType = TYPE_AI;
                                quote.extMsg = aiMsg;
                            }
                            if (!TextUtils.isEmpty(xdpMsg)) {
                                quote.iconCommentType = TYPE_COMMENT;

                                quote.commentMsg = xdpMsg;
                                quote.roomNo = stockAiData.roomNo;
                            }
                            quote.hasClickedAiOrSimilarKline= DBManager.judgeClickOptional(quote.extMsg,quote.iconType,stockCode);
                            quote.hasClickedComment= DBManager.judgeClickOptional(stockAiData.comment,quote.iconCommentType,stockCode);
                        }
                    }
                }

            }
            // True when at least one row matched, so the adapter is notified on the main thread
            // only then. Errors are swallowed.
            return needRefresh;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            if (aBoolean) {
                    adapter.notifyDataSetChanged();
            }
        }, throwable -> {

        });


    }


    @Override
    public void showData(MessageType messageType, LoadType loadType, @NonNull StockAiData data) {

    }

    private void refreshCustomDatas(boolean deleteOne, Event.CustomCategoriesChangeEvent event) {
        // Emptiness is decided on every saved share in the DB, not just this tab's category.
        List<CustomeQuote> shares = DBManager.getInstance(getActivity()).queryCustomShares();

        if (!ArrayUtils.isEmpty(shares)) {
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            // A single delete removes only the first matching id from each list. Otherwise the
            // list is rebuilt from QuoteUtil with this tab's category and jump flags. The adapter
            // is set on the list again, which may also show the login prompt.
            if(deleteOne){
                for(Quote mCustomQuote : mCustomQuotes){
                    if(event.mCustomeQuote.id.equals(mCustomQuote.quoteId)){
                        mCustomQuotes.remove(mCustomQuote);
                        break;
                    }
                }
                for(CustomExpandWrapper customExpandWrapper :adapter.getContent()){
                    if(event.mCustomeQuote.id.equals(customExpandWrapper.quote.quoteId)){
                        adapter.getContent().remove(customExpandWrapper);

                        break;
                    }
                }
            }else {
                mCustomQuotes.clear();
                mCustomQuotes.addAll(QuoteUtil.convertToCustomQuote(getActivity(), category, isFutureJump,isUkUsJump));
                listView.setAdapter(adapter);
                adapter.setContent(convertQuoteListToQuoteData(mCustomQuotes));
            }
            adapter.notifyDataSetChanged();

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            adapter.clearContent();
        }


        // Resubscribes a visible tab with a builder rebuilt from the new list. This send does not
        // check isSubscribed and does not change it.
        if (canSubscribed) {
            //订阅行情
            prepareJson();
            if (quoteSubAryBuilder != null) {
                String subjson = quoteSubAryBuilder.getSubString();
                QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
                QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson),
                        null, toString());
            }
        }
        // Hint data is reloaded after any add, delete, edit or logout. A pin (type 3) with checked
        // false skips it.
        if(event != null && (event.checked || event.type != 3) ){
            loadStockAi();
        }

    }

    /**
     * 同步编辑后的自选到云端
     *
     * @param username
     */
    private void refreshCustomEditDatas(final String username) {
        if (adapter == null) {
            return;
        }

        List<CustomeQuote> shares = DBManager.getInstance(getActivity()).queryCustomShares();
        List<CustomFlushBean> cloudCustomBeans = new ArrayList<>();
        for (CustomeQuote customeQuote : shares) {
            CustomFlushBean cloudCustomBean = new CustomFlushBean();
            cloudCustomBean.setUsername(username);
            cloudCustomBean.setMarketType(customeQuote.marketType);
            cloudCustomBean.setStockCode(customeQuote.id);
            cloudCustomBean.setStockName(customeQuote.quoteName);
            cloudCustomBean.setStockType(customeQuote.marketId);
            cloudCustomBeans.add(cloudCustomBean);
        }
        Collections.reverse(cloudCustomBeans);
        ApiFactory.getCustomShareApi()
                .flushCustom(username, new Gson().toJson(cloudCustomBeans), Server.HZCJ.serverId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CustomResult customResult) {

                    }
                });
    }

    /**
     * @param username 置顶后同步排序到云端
     */
    private void refreshTopDatas(final String username) {
        if (adapter == null || ArrayUtils.isEmpty(adapter.getContent())) {
            return;
        }
        ArrayList<String> cloudCustomBeans = new ArrayList<>();

        for (CustomExpandWrapper customExpandWrapper : adapter.getContent()) {
            cloudCustomBeans.add(customExpandWrapper.quote.quoteId);
        }

        Collections.reverse(cloudCustomBeans);
        StringBuffer stockCodes = new StringBuffer();
        if (!ArrayUtils.isEmpty(cloudCustomBeans)) {
            for (String stockCode : cloudCustomBeans) {
                stockCodes.append(stockCode + ",");
            }
            stockCodes.deleteCharAt(stockCodes.length()-1);
        }

        ApiFactory.getCustomShareApi()
                .sortCustom(username, stockCodes.toString(), Server.HZCJ.serverId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CustomResult customResult) {

                    }
                });
    }

    private void getDataFromWeb(){
        // Both loads run once when the view is created.
        loadStockAi();
        loadAdvertising();
    }

    @Subscribe
    public void onEventMarketStockQuote(HomeEvent.MarketStockQuoteEvent newQuoteEvent) {
        StockQuote boChart = newQuoteEvent.getStockQuote();
        if (boChart == null){
            return;
        }
        // The digit count is forced to 2 before QuoteCalculator formats the change percent.
        boChart.decimalDigits = 2;
        // Only the code of the selected page updates the header; pushes for the other two indices
        // are ignored.
        if (!TextUtils.equals(boChart.quoteId, MAIN_PLATES_STOCKCODE[mSelectPosition])) {
            return;
        }
        // The color comes from last price minus previous close. For example 3010 − 3000 > 0 gives
        // the rise color, a negative gives fall, and zero gives equal.
        double updrop = boChart.LsPri - boChart.PreClPri;
        int textColorRes = updrop > 0 ? R.color.quote_rise_textColor : updrop < 0 ?
                R.color.quote_fall_textColor : R.color.quote_equal_textColor;
        // 防止 getActivity() 为空，先判断 getView()
        if (getActivity() == null || getView() == null || isDetached()
                || isRemoving() || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(() -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            DataHelper.setText(topQuoteName, MAIN_PLATES_STOCKNAME[mSelectPosition]);
            DataHelper.setText(topQuoteLastPri, QuoteUtil.formatWithDefault(boChart.LsPri,2));
            DataHelper.setText(topQuoteZhangfu, QuoteCalculator.computeUpdropPercent(boChart));
            DataHelper.setTextColorResId(topQuoteZhangfu,textColorRes);
            DataHelper.setTextColorResId(topQuoteLastPri,textColorRes);
        });
    }

    @OnClick({R.id.ll_pop,R.id.yujing, R.id.zhoubao})
    public void onPopViewClicked(View view) {
        if (getView() == null){
            return ;
        }
        switch (view.getId()) {
            case R.id.ll_pop:
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "zx_price");
                // The arrow's tag records whether the index popup is open. Null or false opens it;
                // true closes it, and the window's dismiss listener resets the tag to false.
                if (topQuoteArrow.getTag() == null || (topQuoteArrow.getTag() != null && !(boolean) topQuoteArrow.getTag())) {
                    if (viewPagerWindow == null) {
                        initViewPagerPop();
                    }else{
                        resetPopupHeight();
                    }

                    SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_IndexShow");
                    viewPagerWindow.showAsDropDown(popwindowLayout);
                    topQuoteArrow.setImageResource(R.drawable.custom_up);
                    topQuoteArrow.setTag(true);
                    // Starts or resumes the chart of the page that was selected before the popup
                    // closed.
                    handleMarketChart(mSelectPosition);
                }else{
                    topQuoteArrow.setImageResource(R.drawable.custom_down);
                    if (viewPagerWindow.isShowing()){
                        viewPagerWindow.dismiss();
                    }
                }
                break;
            case R.id.yujing :
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "zx_caution");
                VerifyInterceptor.create()
                        .addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> {
                            Intent warningIntent = new Intent(activity, WarningSettingActivity.class);
                            startActivity(warningIntent);
                        });
                break;
            case R.id.zhoubao:
                try {
                    // The returned day is not used here; the day saved below is zhoubaoDay from
                    // initData.
                    DateUtil.getWeekChangeDay();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("getWeekChangeDay", ": " + e.getMessage());
                }
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "zx_weekly");

                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> {
                            String url = PageDomain.get(PageDomainType.WEEKLY);
                            // With an empty list, the weekly report URL gets noneStock=1.
                            if(ArrayUtils.isEmpty(adapter.getContent())){
                                url = UrlUtil.appendQueryParameter(PageDomain.get(PageDomainType.WEEKLY), "noneStock", "1");
                            }
                            // Storing the current day makes haveNewZhoubao false until zhoubaoDay
                            // changes, so the red dot is hidden here too.
                            SharedPreferenceUtil.saveString(getActivity(), "zhoubao_day", zhoubaoDay);

                            redIv.setVisibility(View.GONE);
                            startActivity(SpecialBarWebViewActivity.buildIntent(getActivity(),url)
                                    .putExtra("show_title_bar", false)
                                    .putExtra("force_hidden_back", true)
                                    .putExtra("set_transparent_bar", true));
                        });
                break;
        }
    }

    /**
     *  隐藏气泡提示
     * @param hideFlag
     */
    public void setHideFlag(boolean hideFlag) {
        this.hideFlag = hideFlag;
        showTagDescription();
    }
    /*<----------登出后刷新自选 ----------> */
    @Subscribe
    public void onLoginResultEvent(MeEvent.LoginEvent event) {
        // On logout, reloads the whole list from the DB. Type 4 is not 3, so refreshCustomDatas
        // also reloads the hint data.
        if (!event.isLogin) {
            refreshCustomDatas(false,new Event.CustomCategoriesChangeEvent(4));
        }
    }

    /**
     *
     *  判断是否有最新周报
     */
    public boolean haveNewZhoubao(){

        boolean haveNewZhoubao = false;
        String SPDay = SharedPreferenceUtil.getString(getActivity(), "zhoubao_day", "");
        if(TextUtils.isEmpty(SPDay)){
            haveNewZhoubao = true;
        }else if(!SPDay.equals(zhoubaoDay)){
            haveNewZhoubao = true;
        }
        return haveNewZhoubao;
    }
}
