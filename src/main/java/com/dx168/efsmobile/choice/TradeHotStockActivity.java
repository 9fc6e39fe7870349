/*
 * Shows a ranked list of AI-picked stocks for one of two rank types, fetched from a remote API,
 * and keeps each row's price live through a quote-push subscription. onCreate takes rankType from
 * the saved state or the launching intent, binds the views, registers on the event bus and calls
 * init, which sets the header texts and starts the first fetch. A successful fetch refills
 * dataList, rebuilds one row per item into views in the same index order, and restarts the quote
 * subscription. Pushed quotes update the dataList entry whose name matches and redraw the row at
 * that index on the UI thread. A login event toggles the two layouts and fetches again, and
 * onDestroy unsubscribes and leaves the bus.
 */
package com.dx168.efsmobile.choice;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.base.base.NavHelper;
import com.nortevio.data.AiRequest;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.trade.AiResult;
import com.nortevio.data.trade.RankQueryResult;
import com.nortevio.tools.BigDecimalUtil;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SharedPreferenceUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.widgets.FontTextView;
import com.dx168.efsmobile.widgets.GinMultiWaveHeaderView;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.wave.MultiWaveHeader;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class TradeHotStockActivity extends BaseActivity {
    private static final String TAG = "TradeHotStockActivity";

    /**
     * Rank type values sent as request.RankType; they also pick the header texts in init and
     * decide where the header percentage comes from.
     */
    public static final int TYPE_DL = 2;
    public static final int TYPE_CL = 3;

    /**
     * Key shared by the launching intent's extras and the saved instance state, so rankType
     * survives recreation.
     */
    public static final String TYPE_TAG = "typeTag";
    /**
     * Intent extra holding an already formatted percentage string; it is shown in the header only
     * for TYPE_DL.
     */
    public static final String TAG_RATE = "rateTag";
    @BindView(R.id.wave_one)
    MultiWaveHeader waveOne;
    @BindView(R.id.wave_two)
    GinMultiWaveHeaderView waveTwo;
    @BindView(R.id.wave_three)
    MultiWaveHeader waveThree;
    @BindView(R.id.iv_wave_one)
    ImageView waveOneIv;
    @BindView(R.id.iv_wave_two)
    ImageView waveTwoIv;
    @BindView(R.id.iv_wave_three)
    ImageView waveThreeIv;
    @BindView(R.id.ll_list)
    LinearLayout listView;
    @BindView(R.id.tv_stockName_one)
    TextView stockNameOneTv;
    @BindView(R.id.tv_stockName_two)
    TextView stockNameTwoTv;
    @BindView(R.id.tv_stockName_three)
    TextView stockNameThreeTv;
    @BindView(R.id.tv_stockCode_one)
    TextView stockCodeOneTv;
    @BindView(R.id.tv_stockCode_two)
    TextView stockCodeTwoTv;
    @BindView(R.id.tv_stockCode_three)
    TextView stockCodeThreeTv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_profit_percent)
    FontTextView percentTv;
    @BindView(R.id.tv_one_percent)
    FontTextView onePercentTv;
    @BindView(R.id.tv_two_percent)
    FontTextView twoPercentTv;
    @BindView(R.id.tv_three_percent)
    FontTextView threePercentTv;
    @BindView(R.id.tv_insert)
    TextView insertTv;
    @BindView(R.id.second_title)
    TextView secondTitleTv;
    @BindView(R.id.content_tip)
    TextView contentTipTv;
    @BindView(R.id.ll_login)
    LinearLayout loginLayout;
    @BindView(R.id.ll_no_login)
    LinearLayout noLoginLayout;

    /**
     * Entries are updated in place by the quote listener, and index i always matches views index
     * i. The list is null until init creates it, which is why the listener checks for null.
     */
    private List<AiResult> dataList;
    /**
     * Used whenever neither the saved state nor the intent supplies a rank type.
     */
    private int rankType = TYPE_DL;
    /**
     * Rebuilt on each subscribe and kept so that unSubscribeQuote can send the unsubscribe string
     * for the same set of codes.
     */
    private QuoteSubAryBuilder quoteSubAryBuilder;

    /**
     * Guards against subscribing twice. It is set only after the subscribe request is sent and
     * cleared in unSubscribeQuote.
     */
    private boolean isSubscribed = false;

    Unbinder unbinder;

    /**
     * Stays empty if the intent has no extras. If extras exist but lack TAG_RATE, init substitutes
     * "--.--%".
     */
    private String hotRateStr = "";

    /**
     * Row views in dataList order, so notifyItem can find a row by the index of its data entry.
     */
    private List<View> views = new ArrayList<>();


    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the measured span covers the whole creation, up
        // to the end marker after init.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_tradehot);
        // On recreation rankType comes from the bundle written in onSaveInstanceState rather than
        // from the intent.
        if (savedInstanceState == null) {
            initData();
        } else {
            rankType = savedInstanceState.getInt(TYPE_TAG, TYPE_DL);
        }
        // Binding must follow setContentView and come before init, because init writes to bound
        // views. Registering on the bus is what lets onLoginOrLogout receive events.
        unbinder = ButterKnife.bind(this);
        BusProvider.getInstance().register(this);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            rankType = getIntent().getExtras().getInt(TYPE_TAG, TYPE_DL);
        }
    }


    /**
     * Rebuilds every row from dataList. Old rows and views are cleared first so repeated fetches
     * do not stack duplicates. When dataList is empty nothing is cleared, so earlier rows stay on
     * screen.
     */
    private void loadLoginView() {

        if (dataList != null && dataList.size() > 0) {
            views.clear();
            listView.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.choice_list_item, null);
                TextView nameTv = (TextView) view.findViewById(R.id.tv_stockName);
                TextView rateTv = (TextView) view.findViewById(R.id.tv_rate);
                TextView priceTv = (TextView) view.findViewById(R.id.tv_price);
                TextView codeTv = (TextView) view.findViewById(R.id.tv_stockCode);
                ImageView markIv = (ImageView) view.findViewById(R.id.iv_market);
                final ImageView customIv = (ImageView) view.findViewById(R.id.iv_custom);
                final AiResult result = dataList.get(i);
                nameTv.setText(result.SecurityName);
                String rateStr;
                // Rate is scaled by 100 before formatting. For example, 0.0345 becomes 3.45 and
                // gets a leading "+" and a trailing "%". Zero counts as non-negative and gets the
                // "+" and the up colour.
                if (result.Rate >= 0) {
                    rateStr = "+" + BigDecimalUtil.format(result.Rate * 100, 2) + "%";
                    rateTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                } else {
                    rateStr = BigDecimalUtil.format(result.Rate * 100, 2) + "%";
                    rateTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                }
                // The price colour compares the last price with the previous close: up colour if
                // higher, down colour if lower, neutral colour if equal.
                if (result.LsPri > result.PreClPri) {
                    priceTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                } else if (result.LsPri < result.PreClPri) {
                    priceTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                } else {
                    priceTv.setTextColor(getResources().getColor(R.color.text_home_quote_normal_color));
                }
                rateTv.setText(rateStr);
                priceTv.setText(BigDecimalUtil.format(result.LsPri, 2));
                // strip the market prefix from the displayed code
                String code = result.SecurityCode;
                if (!TextUtils.isEmpty(code)) {
                    // contains() matches the market letters anywhere in the code, and substring(2)
                    // then drops the first two characters, so "sz000001" is shown as "000001".
                    if (code.contains("sz") || code.contains("hk") || code.contains("sh")) {
                        code = code.substring(2);
                    }
                }
                codeTv.setText(code);

                // Only the exact value "SH" gets the SH mark; any other exchange id, null
                // included, gets the SZ mark.
                if ("SH".equals(result.ExchangeId)) {
                    markIv.setImageResource(R.drawable.ic_choice_sh_mark);
                } else {
                    markIv.setImageResource(R.drawable.ic_choice_sz_mark);
                }
                if (DBManager.getInstance(this).haveCustomeShare(result.SecurityCode, result.MarketId, result.ExchangeId)) {
                    customIv.setImageResource(R.drawable.ic_choice_add);
                } else {
                    customIv.setImageResource(R.drawable.ic_choice_default);
                }
                // The tag stores the current watch-list state as a Boolean, so the click handler
                // can toggle without querying the database again.
                customIv.setTag(DBManager.getInstance(this).haveCustomeShare(result.SecurityCode, result.MarketId, result.ExchangeId));
                customIv.setOnClickListener(v -> {
                    CustomeQuote customeQuote = new CustomeQuote();
                    customeQuote.id = result.SecurityCode;
                    customeQuote.quoteName = result.SecurityName;
                    customeQuote.marketId = result.ExchangeId;
                    customeQuote.marketType = result.MarketId;
                    // The tag decides between delete and save. After either branch the tag and
                    // icon are flipped to match, and a change event is posted so other screens can
                    // react.
                    if ((Boolean) customIv.getTag()) {
                        DBManager.getInstance(TradeHotStockActivity.this).deleteCustomeShare(result.MarketId, result.ExchangeId, result.SecurityCode);
                        customIv.setTag(false);
                        customIv.setImageResource(R.drawable.ic_choice_default);
                        ToastUtil.getInstance().showToast("删除自选成功");
                        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(false, customeQuote));
                    } else {
                        DBManager.getInstance(TradeHotStockActivity.this).saveCustomeShare(0, result.SecurityCode, result.SecurityName, result.MarketId, result.ExchangeId, 2);
                        customIv.setTag(true);
                        customIv.setImageResource(R.drawable.ic_choice_add);
                        ToastUtil.getInstance().showToast("添加自选成功");
                        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(true, customeQuote));
                    }
                    // Flag set after every toggle, whether it added or removed the stock.
                    SharedPreferenceUtil.saveBoolean(getApplicationContext(), "custom_changed", true);
                });
                // A row click opens the stock detail screen for this entry. Any exception thrown
                // by the launch is caught and only printed.
                view.setTag(result);
                view.setOnClickListener(v -> {
                    try {
                        NavHelper.launchFrag(TradeHotStockActivity.this, StockDetailFrag.class.getName(),
                                NavHelper.obtainArg("详情", "STOCK_MARKET", result.MarketId,
                                        "STOCK_CODE", result.SecurityCode, "STOCK_NAME", result.SecurityName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                views.add(view);
                listView.addView(view);
                // The insert time label is taken from the first entry only.
                if (i == 0) {
                    insertTv.setText("入选时间：" + result.InsertTime);
                }

            }
        }

    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @OnClick(R.id.ll_back)
    public void onBackClick() {
        finish();
    }

    @OnClick({R.id.tv_login_one, R.id.tv_login_two, R.id.tv_login_three, R.id.tv_login})
    public void jumpToLogin() {
    }

    /**
     * Either login state fetches the list again after switching which layout is visible.
     */
    @Subscribe
    public void onLoginOrLogout(MeEvent.LoginEvent event) {
        if (event.isLogin) {
            loginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);

        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }

        refreshData();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each wave image gets its own animation set loaded from resources.
     */
    private void init() {
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave_one_anim);
        waveOneIv.setAnimation(animation);
        AnimationSet animationTwo = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave_two_anim);
        waveTwoIv.setAnimation(animationTwo);
        AnimationSet animationThree = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave_three_anim);
        waveThreeIv.setAnimation(animationThree);

        // Any rankType other than the two constants leaves the title and tip texts as the layout
        // defines them.
        switch (rankType) {
            case TYPE_DL:
                titleTv.setText("行业热股");
                secondTitleTv.setText("行业热股");
                contentTipTv.setText("基于Barra框架，合成季节动量、行业景气、公司收益等风格因子，智能评价优选出高成长型上市公司");

                break;
            case TYPE_CL:
                titleTv.setText("财报掘金");
                secondTitleTv.setText("财报掘金");
                contentTipTv.setText("基于GARP模型价值因子定位，AI自动研读分析财报，锁定高盈利能力及稳健成长趋势的超额价值个股");
                break;
            default:
                break;
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            hotRateStr = getIntent().getExtras().getString(TAG_RATE, "--.--%");
        }

        // For TYPE_CL the header percentage is filled later from the response's valueStrategy in
        // refreshData.
        if (rankType == TYPE_DL) {
            percentTv.setText(hotRateStr);
        }

        // The logged-in layout is shown by default until a login event says otherwise.
        loginLayout.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.GONE);
        // dataList must exist before refreshData, because its callback clears and refills this
        // same list instead of replacing it.
        dataList = new ArrayList<>();
        refreshData();

    }


    /**
     * Fetches the ranking for the current rankType. The request runs on the IO scheduler and
     * results are delivered on the main thread, where the views can be touched. A failure only
     * shows a toast and keeps the current rows.
     */
    private void refreshData() {

        AiRequest request = new AiRequest();
        request.Ver = "1.0";
        request.RankType = rankType;
        ApiFactory.getAiApi().queryAiChosen(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RankQueryResult<List<AiResult>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("获取数据失败");
                    }

                    @Override
                    public void onNext(RankQueryResult<List<AiResult>> listResult) {
                        // A null or unsuccessful result is ignored. On success the data, rows and
                        // subscription are refreshed together, and any exception in that sequence
                        // is caught and printed.
                        if (listResult != null && listResult.isSuccess()) {
                            try {
                                dataList.clear();
                                dataList.addAll(listResult.data);
                                loadLoginView();
                                // The stock set may have changed, so an existing subscription is
                                // torn down first. That sends the unsubscribe for the old
                                // builder's codes before subscribeQuote replaces the builder.
                                if (!isSubscribed) {
                                    subscribeQuote();
                                } else {
                                    unSubscribeQuote();
                                    subscribeQuote();
                                }
                                if (rankType == TYPE_CL) {
                                    // A valueStrategy of exactly 0 leaves the header text
                                    // unchanged. Otherwise it is scaled by 100; for example, 0.125
                                    // becomes 12.5 before formatting and gets a "+" because it is
                                    // positive.
                                    if (listResult.valueStrategy != 0) {
                                        if (listResult.valueStrategy > 0) {
                                            percentTv.setText("+" + BigDecimalUtil.format(listResult.valueStrategy * 100, 2) + "%");
                                        } else {
                                            percentTv.setText(BigDecimalUtil.format(listResult.valueStrategy * 100, 2) + "%");
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Groups the security codes in dataList by MarketId into five lists for the subscription
     * builder. Entries whose MarketId matches none of the five, null included, are not subscribed.
     * Calling equals on the literal keeps a null MarketId from throwing.
     */
    private void compositionSubArray() {
        this.quoteSubAryBuilder = new QuoteSubAryBuilder();
        List<String> hk = new ArrayList<>();
        List<String> us = new ArrayList<>();
        List<String> gl = new ArrayList<>();
        List<String> fu = new ArrayList<>();
        List<String> cn = new ArrayList<>();

        for (int i = 0; i < this.dataList.size(); i++) {
            if ("hk".equals(this.dataList.get(i).MarketId)) {
                hk.add(this.dataList.get(i).SecurityCode);
            } else if ("us".equals(this.dataList.get(i).MarketId)) {
                us.add(this.dataList.get(i).SecurityCode);
            } else if ("gl".equals(this.dataList.get(i).MarketId)) {
                gl.add(this.dataList.get(i).SecurityCode);
            } else if ("fu".equals(this.dataList.get(i).MarketId)) {
                fu.add(this.dataList.get(i).SecurityCode);
            } else if ("cn".equals(this.dataList.get(i).MarketId)) {
                cn.add(this.dataList.get(i).SecurityCode);
            }
        }

        this.quoteSubAryBuilder
                .setCN(cn)
                .setUS(us)
                .setGL(gl)
                .setHK(hk)
                .setFU(fu);
    }


    /**
     * Does nothing if already subscribed or if there is no data. The listener is added before the
     * request is sent, so quotes arriving right after the request are not missed. The request is
     * tagged with this activity's toString().
     */
    private synchronized void subscribeQuote() {
        if (!isSubscribed && dataList != null && dataList.size() != 0) {
            compositionSubArray();
            String subjson = quoteSubAryBuilder.getSubString();
            QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
            Log.d(TAG, ":subscribeQuote real " + subjson);
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, this.toString());
            isSubscribed = true;
        }
    }


    /**
     * Called by QuoteProxy for each pushed quote. It matches the quote to the first entry with the
     * same security name, copies the last price and previous close, and redraws that row. Rate is
     * not touched, so the rate text keeps the fetched value.
     */
    StockQuoteListener mStockQuoteListener = new StockQuoteListener() {
        @Override
        public void onProcess(Command cmd, StockQuote result) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (result.quoteName.equals(dataList.get(i).SecurityName)) {
                        dataList.get(i).LsPri = result.LsPri;
                        dataList.get(i).PreClPri = result.PreClPri;
                        // A copy of i is captured for the lambda, because the loop variable
                        // changes and cannot be captured.
                        int position = i;
                        runOnUiThread(() -> {
                            Log.d(TAG, "run: " + position);
                            notifyItem(position);
                        });
                        break;
                    }
                }


            }


        }

        @Override
        public void onFailure() {
            Log.d(TAG, "onFailure");
        }
    };


    /**
     * Redraws the rate and price of one row with the same formatting and colour rules as
     * loadLoginView. The bounds check skips positions with no row, such as when an update arrives
     * while views is empty.
     */
    private void notifyItem(int position) {
        if (views != null && views.size() > 0 && position < views.size()) {
            View view = views.get(position);
            TextView rateTv = (TextView) view.findViewById(R.id.tv_rate);
            TextView priceTv = (TextView) view.findViewById(R.id.tv_price);

            AiResult result = dataList.get(position);


            String rateStr;
            if (result.Rate >= 0) {
                rateStr = "+" + BigDecimalUtil.format(result.Rate * 100, 2) + "%";
                rateTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
            } else {
                rateStr = BigDecimalUtil.format(result.Rate * 100, 2) + "%";
                rateTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
            }
            if (result.LsPri > result.PreClPri) {
                priceTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
            } else if (result.LsPri < result.PreClPri) {
                priceTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
            } else {
                priceTv.setTextColor(getResources().getColor(R.color.text_home_quote_normal_color));
            }
            rateTv.setText(rateStr);
            priceTv.setText(BigDecimalUtil.format(result.LsPri, 2));
        }
    }


    /**
     * The unsubscribe string is sent with the same SUBSCRIBE_QUOTE command, and the listener is
     * then removed. isSubscribed is cleared even when no builder exists, so a later subscribeQuote
     * is allowed to run.
     */
    private void unSubscribeQuote() {
        if (isSubscribed) {
            if (quoteSubAryBuilder != null) {
                String unsubjson = quoteSubAryBuilder.getUnSubString();
                QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson), null, this.toString());
                QuoteProxy.getInstance().removePacketListener(mStockQuoteListener);
            }
            isSubscribed = false;
        }
    }


    /**
     * Views are unbound and quotes unsubscribed before leaving the bus, so no further pushes or
     * events reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        unSubscribeQuote();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Stores rankType under TYPE_TAG so onCreate can restore it instead of reading the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TYPE_TAG, rankType);
    }

    /**
     * Reports the key press to the instrumentation agent and then keeps the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Begin and end markers wrap super.onRestart so the agent can time the restart.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * The state monitor is told the activity started before super.onStart, and the end marker
     * follows it.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The state monitor is told the activity stopped before the default stop handling runs.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
