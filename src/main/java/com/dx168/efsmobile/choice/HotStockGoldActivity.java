/*
 * Shows up to three stocks from a ranked list fetched from a remote service on every resume, and
 * keeps their prices live through a quote-push subscription. It also draws a two-line history
 * chart and two cumulative percentages from a separate request started once in onCreate.
 * refreshData fills dataList, renders the cards through initDataView/notifyItemView, and then
 * (re)subscribes quotes. The quote listener writes pushed prices back into dataList and redraws
 * the matching card on the UI thread. dataList, isSubscribed and quoteSubAryBuilder are shared by
 * the subscribe, unsubscribe and listener paths, and ratePlanResult and mLabels are shared by the
 * chart code and its x-axis formatter.
 */
package com.dx168.efsmobile.choice;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.base.base.NavHelper;
import com.nortevio.data.AiRequest;
import com.nortevio.data.RatePlanBean;
import com.nortevio.data.RatePlanResult;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.trade.AiResult;
import com.nortevio.data.CommonResult;
import com.nortevio.tools.BigDecimalUtil;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.nortevio.tools.SharedPreferenceUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.FontCustomUtil;
import com.dx168.efsmobile.widgets.FontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;
import com.scwang.wave.MultiWaveHeader;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers with the event bus in onCreate and unregisters in onDestroy. The quote subscription is
 * rebuilt after each successful fetch in onResume, and it is released only in onDestroy.
 */
public class HotStockGoldActivity extends BaseActivity {
    private static final String TAG = "HotStockGoldActivity";

    @BindView(R.id.btn_add_custom_one)
    Button addOneBtn;
    @BindView(R.id.btn_add_custom_two)
    Button addTwoBtn;
    @BindView(R.id.btn_add_custom_three)
    Button addThreeBtn;
    @BindView(R.id.tv_code_one)
    TextView codeOneTv;
    @BindView(R.id.tv_code_two)
    TextView codeTwoTv;
    @BindView(R.id.tv_code_three)
    TextView codeThreeTv;
    @BindView(R.id.wave_one)
    MultiWaveHeader waveOne;
    @BindView(R.id.iv_wave_one)
    ImageView waveOneIv;
    @BindView(R.id.wave_two)
    MultiWaveHeader waveTwo;
    @BindView(R.id.iv_wave_two)
    ImageView waveTwoIv;
    @BindView(R.id.wave_three)
    MultiWaveHeader waveThree;
    @BindView(R.id.iv_wave_three)
    ImageView waveThreeIv;
    @BindView(R.id.tv_name_one)
    TextView nameOneTv;
    @BindView(R.id.tv_name_two)
    TextView nameTwoTv;
    @BindView(R.id.tv_name_three)
    TextView nameThreeTv;
    @BindView(R.id.tv_price_one)
    FontTextView priceOneTv;
    @BindView(R.id.tv_price_two)
    FontTextView priceTwoTv;
    @BindView(R.id.tv_price_three)
    FontTextView priceThreeTv;
    @BindView(R.id.tv_profit_one)
    FontTextView profitOneTv;
    @BindView(R.id.tv_profit_two)
    FontTextView profitTwoTv;
    @BindView(R.id.tv_profit_three)
    FontTextView profitThreeTv;
    @BindView(R.id.tv_profit_percent_one)
    FontTextView profitPercentOneTv;
    @BindView(R.id.tv_profit_percent_two)
    FontTextView profitPercentTwoTv;
    @BindView(R.id.tv_profit_percent_three)
    FontTextView profitPercentThreeTv;
    @BindView(R.id.tv_updateTv)
    TextView updateTv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.iv_risk)
    ImageView riskIv;
    @BindView(R.id.ll_stockpool)
    LinearLayout stockpoolLayout;

    @BindView(R.id.tv_his_percent)
    FontTextView hisPercentTv;
    @BindView(R.id.tv_hs_percent)
    FontTextView hsPercentTv;
    @BindView(R.id.ll_stock_one)
    LinearLayout stockOneLayout;
    @BindView(R.id.ll_stock_two)
    LinearLayout stockTwoLayout;
    @BindView(R.id.ll_stock_three)
    LinearLayout stockThreeLayout;

    @BindView(R.id.lineChart)
    LineChart chart;

    /**
     * Holds the server's rows in server order, and only indices 0 to 2 have cards. It is cleared
     * and refilled in place and never reassigned, so the quote listener and the click lambdas
     * always see the current list object.
     */
    private List<AiResult> dataList = new ArrayList<>();
    /**
     * Set only after a subscribe request has been sent and cleared by unSubscribeQuote. It keeps
     * subscribeQuote from sending a second request for the same activity.
     */
    private boolean isSubscribed = false;
    /**
     * Rebuilt on every subscribeQuote call. unSubscribeQuote asks this same instance for the
     * unsubscribe string, so it always describes the last subscribed list.
     */
    private QuoteSubAryBuilder quoteSubAryBuilder;
    private Unbinder unbinder;
    /**
     * Assigned only in queryHistory's success path. initXLabels, initData and the x-axis formatter
     * all read it afterwards.
     */
    private RatePlanResult ratePlanResult;
    /**
     * Ten date labels for the x axis. initXLabels replaces the list object rather than appending
     * to it, and the formatter returns "" while the list is empty.
     */
    private List<String> mLabels = new ArrayList<>();
    /**
     * Kept so that onDestroy can cancel the history request before the views are unbound.
     */
    private Subscription historySubscription;

    /**
     * Matches a pushed quote to a row by comparing quoteName with SecurityName, and stops at the
     * first match. LsPri is copied into the row before the index check, so rows beyond the third
     * still hold the latest price even though they have no card.
     */
    StockQuoteListener mStockQuoteListener = new StockQuoteListener() {
        @Override
        public void onProcess(Command command, StockQuote result) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (result.quoteName.equals(dataList.get(i).SecurityName)) {
                        dataList.get(i).LsPri = result.LsPri;
                        final int position = i;
                        // Only positions 0, 1 and 2 have views. For example, a match at index 4
                        // updates that row's LsPri and then leaves the loop without scheduling a
                        // redraw.
                        if (position > 2) {
                            break;
                        }

                        // The redraw touches views, so it is posted to the UI thread instead of
                        // running in the listener. `position` is copied into a final local so the
                        // Runnable can capture it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "run: " + position);
                                notifyItemView(position);
                            }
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
     * ButterKnife must bind before init() runs, because init sets the title, the wave animations
     * and the chart on bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_stock_gold);
        unbinder = ButterKnife.bind(this);
        BusProvider.getInstance().register(this);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-fetches the ranked list. On success, the callback replaces dataList and
        // swaps the quote subscription for one matching the new rows.
        refreshData();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //查询的数据，构造订阅行情的请求参数
    private void compositionSubArray() {
        quoteSubAryBuilder = new QuoteSubAryBuilder();
        List<String> hk = new ArrayList<>();
        List<String> us = new ArrayList<>();
        List<String> gl = new ArrayList<>();
        List<String> fu = new ArrayList<>();
        List<String> cn = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if ("hk".equals(dataList.get(i).MarketId)) {
                hk.add(dataList.get(i).SecurityCode);
            } else if ("us".equals(dataList.get(i).MarketId)) {
                us.add(dataList.get(i).SecurityCode);
            } else if ("gl".equals(dataList.get(i).MarketId)) {
                gl.add(dataList.get(i).SecurityCode);
            } else if ("fu".equals(dataList.get(i).MarketId)) {
                fu.add(dataList.get(i).SecurityCode);
            } else if ("cn".equals(dataList.get(i).MarketId)) {
                cn.add(dataList.get(i).SecurityCode);
            }
        }
        quoteSubAryBuilder.setCN(cn).setUS(us).setGL(gl).setHK(hk).setFU(fu);
    }

    /**
     * Synchronized, and it returns without touching anything when a subscription already exists or
     * there are no rows. In both of those cases isSubscribed keeps its current value.
     */
    private synchronized void subscribeQuote() {
        if (isSubscribed) {
            return;
        }

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        compositionSubArray();

        String subjson = quoteSubAryBuilder.getSubString();

        // The listener is added before the request is sent, so that pushes answering the request
        // have a receiver.
        QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);

        Log.d(TAG, ":subscribeQuote real " + subjson);
        // The activity's toString() is passed as the last argument, which is the same value
        // unSubscribeQuote sends.
        QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());
        isSubscribed = true;
    }

    /**
     * Redraws one card, from initDataView or a quote push. Unlike initDataView, it formats the price to two
     * decimals, refreshes the add button state and rebinds both click listeners.
     */
    private void notifyItemView(int position) {
        // isFinishing() stops quote pushes that were posted before finish() from redrawing a
        // closing screen.
        if (this == null || isFinishing()) {
            return;
        }

        // Callers keep position below dataList.size(). initDataView loops up to min(3, size), and
        // the listener only posts indices 0 to 2 that it found in the list.
        final AiResult item = dataList.get(position);
        String rateStr;
        String profitStr;

        switch (position) {
            case 0:
                // Only the first card sets the update time, so the time shown is always that of
                // row 0.
                updateTv.setText("更新时间：" + item.InsertTime);
                // The sign of Rate chooses both the "+" prefix and the up or down colour for all
                // three fields. A Rate of exactly 0 counts as up. For example, Rate 0.0123 is
                // multiplied by 100 and formatted to two decimals as "+1.23%".
                if (item.Rate >= 0) {
                    rateStr = "+" + BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                    profitPercentOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                    profitOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                    priceOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                } else {
                    rateStr = BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                    profitPercentOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                    profitOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                    priceOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                }
                // Only the "+" prefix comes from calculateProfit()'s sign. The colours were
                // already chosen from Rate above.
                if (item.calculateProfit() >= 0) {
                    profitStr = "+" + BigDecimalUtil.format(item.calculateProfit(), 2);
                } else {
                    profitStr = BigDecimalUtil.format(item.calculateProfit(), 2);
                }
                profitPercentOneTv.setText(rateStr);
                profitOneTv.setText(profitStr);
                priceOneTv.setText(BigDecimalUtil.format(item.LsPri, 2));

                // The add button's look reflects the saved custom list at the time of drawing,
                // looked up by code, MarketId and ExchangeId.
                if (DBManager.getInstance(this).haveCustomeShare(item.SecurityCode, item.MarketId, item.ExchangeId)) {
                    addOneBtn.setBackgroundResource(R.drawable.btn_choice_added);
                } else {
                    addOneBtn.setBackgroundResource(R.drawable.btn_choice_add);
                }
                // The click handler checks the database again when tapped, so it toggles according
                // to the current state rather than the state at draw time. The CustomeQuote in the
                // bus event carries the lower-cased ExchangeId as marketId and MarketId as
                // marketType. Each toggle also sets the "custom_changed" flag in shared
                // preferences.
                addOneBtn.setOnClickListener((view) -> {
                    CustomeQuote customeQuote = new CustomeQuote();
                    customeQuote.id = item.SecurityCode;
                    customeQuote.quoteName = item.SecurityName;
                    customeQuote.marketId = item.ExchangeId.toLowerCase();
                    customeQuote.marketType = item.MarketId;
                    if (DBManager.getInstance(getApplicationContext()).haveCustomeShare(item.SecurityCode, item.MarketId, item.ExchangeId)) {
                        DBManager.getInstance(getApplicationContext()).deleteCustomeShare(item.MarketId, item.ExchangeId, item.SecurityCode);
                        addOneBtn.setBackgroundResource(R.drawable.btn_choice_add);
                        ToastUtil.getInstance().showToast("删除自选成功");
                        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(false, customeQuote));
                    } else {
                        DBManager.getInstance(this).saveCustomeShare(0, item.SecurityCode, item.SecurityName, item.MarketId, item.ExchangeId, 2);
                        addOneBtn.setBackgroundResource(R.drawable.btn_choice_added);
                        ToastUtil.getInstance().showToast("添加自选成功");
                        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(true, customeQuote));
                    }
                    SharedPreferenceUtil.saveBoolean(getApplicationContext(), "custom_changed", true);
                });
                addOneBtn.setVisibility(View.VISIBLE);

                // Tapping the card opens the stock detail fragment, passing MarketId, SecurityCode
                // and SecurityName under the STOCK_MARKET, STOCK_CODE and STOCK_NAME keys.
                stockOneLayout.setOnClickListener((view) -> {
                    NavHelper.launchFrag(this, StockDetailFrag.class.getName(),
                            NavHelper.obtainArg("详情", "STOCK_MARKET", item.MarketId,
                                    "STOCK_CODE", item.SecurityCode,
                                    "STOCK_NAME", item.SecurityName));
                });
                break;
            // This is the same logic as card one, bound to the second card's views, and it does
            // not set the update time.
            case 1:
                if (item.Rate >= 0) {
                    rateStr = "+" + BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                    profitPercentTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                    profitTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                    priceTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                } else {
                    rateStr = BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                    profitPercentTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                    profitTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                    priceTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                }
                if (item.calculateProfit() >= 0) {
                    profitStr = "+" + BigDecimalUtil.format(item.calculateProfit(), 2);
                } else {
                    profitStr = BigDecimalUtil.format(item.calculateProfit(), 2);
                }
                profitPercentTwoTv.setText(rateStr);
                profitTwoTv.setText(profitStr);
                priceTwoTv.setText(BigDecimalUtil.format(item.LsPri, 2));

                if (DBManager.getInstance(this).haveCustomeShare(item.SecurityCode, item.MarketId, item.ExchangeId)) {
                    addTwoBtn.setBackgroundResource(R.drawable.btn_choice_added);
                } else {
                    addTwoBtn.setBackgroundResource(R.drawable.btn_choice_add);
                }
                addTwoBtn.setOnClickListener((view) -> {
                    CustomeQuote customeQuote = new CustomeQuote();
                    customeQuote.id = item.SecurityCode;
                    customeQuote.quoteName = item.SecurityName;
                    customeQuote.marketId = item.ExchangeId.toLowerCase();
                    customeQuote.marketType = item.MarketId;
                    if (DBManager.getInstance(getApplicationContext()).haveCustomeShare(item.SecurityCode, item.MarketId, item.ExchangeId)) {
                        DBManager.getInstance(getApplicationContext()).deleteCustomeShare(item.MarketId, item.ExchangeId, item.SecurityCode);
                        addTwoBtn.setBackgroundResource(R.drawable.btn_choice_add);
                        ToastUtil.getInstance().showToast("删除自选成功");
                        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(false, customeQuote));
                    } else {
                        DBManager.getInstance(this).saveCustomeShare(0, item.SecurityCode, item.SecurityName, item.MarketId, item.ExchangeId, 2);
                        addTwoBtn.setBackgroundResource(R.drawable.btn_choice_added);
                        ToastUtil.getInstance().showToast("添加自选成功");
                        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(true, customeQuote));
                    }
                    SharedPreferenceUtil.saveBoolean(getApplicationContext(), "custom_changed", true);
                });
                addTwoBtn.setVisibility(View.VISIBLE);

                stockTwoLayout.setOnClickListener((view) -> {
                    NavHelper.launchFrag(this, StockDetailFrag.class.getName(),
                            NavHelper.obtainArg("详情", "STOCK_MARKET", item.MarketId,
                                    "STOCK_CODE", item.SecurityCode,
                                    "STOCK_NAME", item.SecurityName));
                });
                break;
            // This is the same logic as card one, bound to the third card's views, and it does not
            // set the update time.
            case 2:
                if (item.Rate >= 0) {
                    rateStr = "+" + BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                    profitPercentThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                    profitThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                    priceThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                } else {
                    rateStr = BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                    profitPercentThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                    profitThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                    priceThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                }
                if (item.calculateProfit() >= 0) {
                    profitStr = "+" + BigDecimalUtil.format(item.calculateProfit(), 2);
                } else {
                    profitStr = BigDecimalUtil.format(item.calculateProfit(), 2);
                }
                profitPercentThreeTv.setText(rateStr);
                profitThreeTv.setText(profitStr);
                priceThreeTv.setText(BigDecimalUtil.format(item.LsPri, 2));

                if (DBManager.getInstance(this).haveCustomeShare(item.SecurityCode, item.MarketId, item.ExchangeId)) {
                    addThreeBtn.setBackgroundResource(R.drawable.btn_choice_added);
                } else {
                    addThreeBtn.setBackgroundResource(R.drawable.btn_choice_add);
                }
                addThreeBtn.setOnClickListener((view) -> {
                    CustomeQuote customeQuote = new CustomeQuote();
                    customeQuote.id = item.SecurityCode;
                    customeQuote.quoteName = item.SecurityName;
                    customeQuote.marketId = item.ExchangeId.toLowerCase();
                    customeQuote.marketType = item.MarketId;
                    if (DBManager.getInstance(getApplicationContext()).haveCustomeShare(item.SecurityCode, item.MarketId, item.ExchangeId)) {
                        DBManager.getInstance(getApplicationContext()).deleteCustomeShare(item.MarketId, item.ExchangeId, item.SecurityCode);
                        addThreeBtn.setBackgroundResource(R.drawable.btn_choice_add);
                        ToastUtil.getInstance().showToast("删除自选成功");
                        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(false, customeQuote));
                    } else {
                        DBManager.getInstance(this).saveCustomeShare(0, item.SecurityCode, item.SecurityName, item.MarketId, item.ExchangeId, 2);
                        addThreeBtn.setBackgroundResource(R.drawable.btn_choice_added);
                        ToastUtil.getInstance().showToast("添加自选成功");
                        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(true, customeQuote));
                    }
                    SharedPreferenceUtil.saveBoolean(getApplicationContext(), "custom_changed", true);
                });
                addThreeBtn.setVisibility(View.VISIBLE);

                stockThreeLayout.setOnClickListener((view) -> {
                    NavHelper.launchFrag(this, StockDetailFrag.class.getName(),
                            NavHelper.obtainArg("详情", "STOCK_MARKET", item.MarketId,
                                    "STOCK_CODE", item.SecurityCode,
                                    "STOCK_NAME", item.SecurityName));
                });
                break;
        }
    }

    @OnClick(R.id.btn_login)
    public void jumpToLogin() {
    }

    /**
     * With an empty list, the risk image is shown and the stock pool is hidden. With rows, the
     * pool is shown and up to three cards are filled.
     */
    private void initDataView() {
        if (dataList != null) {
            if (dataList.size() > 0) {
                riskIv.setVisibility(View.GONE);
                stockpoolLayout.setVisibility(View.VISIBLE);
                // There are only three card slots. With 2 rows, limit becomes 2, and the third
                // card is hidden.
                int limit = 3;
                if (dataList.size() < limit) {
                    limit = dataList.size();
                }
                // INVISIBLE rather than GONE keeps the empty card's space, so the first card's
                // position does not shift.
                stockTwoLayout.setVisibility(limit > 1 ? View.VISIBLE : View.INVISIBLE);
                stockThreeLayout.setVisibility(limit > 2 ? View.VISIBLE : View.INVISIBLE);
                for (int i = 0; i < limit; i++) {
                    final AiResult item = dataList.get(i);
                    // notifyItemView runs first and sets the button, listeners and a two-decimal
                    // price. The switch below then sets name and code, repeats the colours and
                    // texts, and writes item.LsPri + "" over the price. The price therefore shows
                    // Java's plain double text (for example "12.3") until the next quote push
                    // redraws the card.
                    notifyItemView(i);
                    String code = item.SecurityCode;
                    // `contains` checks anywhere in the code, but the cut always removes the first
                    // two characters. For example, "sh600000" becomes "600000", while "00700" is
                    // left unchanged.
                    if (!TextUtils.isEmpty(code) && (code.contains("sz") || code.contains("hk") || code.contains("sh"))) {
                        code = code.substring(2);
                    }
                    String rateStr;
                    String profitStr;
                    switch (i) {
                        case 0:
                            nameOneTv.setText(item.SecurityName);
                            codeOneTv.setText(code);
                            if (item.Rate >= 0) {
                                rateStr = "+" + BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                                profitPercentOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                                profitOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                                priceOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                            } else {
                                rateStr = BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                                profitPercentOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                                profitOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                                priceOneTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                            }
                            if (item.calculateProfit() >= 0) {
                                profitStr = "+" + BigDecimalUtil.format(item.calculateProfit(), 2);
                            } else {
                                profitStr = BigDecimalUtil.format(item.calculateProfit(), 2);
                            }
                            profitPercentOneTv.setText(rateStr);
                            profitOneTv.setText(profitStr);
                            priceOneTv.setText(item.LsPri + "");
                            break;
                        case 1:
                            nameTwoTv.setText(item.SecurityName);
                            codeTwoTv.setText(code);
                            if (item.Rate >= 0) {
                                rateStr = "+" + BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                                profitPercentTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                                profitTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                                priceTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                            } else {
                                rateStr = BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                                profitPercentTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                                profitTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                                priceTwoTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                            }
                            if (item.calculateProfit() >= 0) {
                                profitStr = "+" + BigDecimalUtil.format(item.calculateProfit(), 2);
                            } else {
                                profitStr = BigDecimalUtil.format(item.calculateProfit(), 2);
                            }
                            profitPercentTwoTv.setText(rateStr);
                            profitTwoTv.setText(profitStr);
                            priceTwoTv.setText(item.LsPri + "");
                            break;
                        case 2:
                            nameThreeTv.setText(item.SecurityName);
                            codeThreeTv.setText(code);
                            if (item.Rate >= 0) {
                                rateStr = "+" + BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                                profitPercentThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                                profitThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                                priceThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                            } else {
                                rateStr = BigDecimalUtil.format(item.Rate * 100, 2) + "%";
                                profitPercentThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                                profitThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                                priceThreeTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                            }
                            if (item.calculateProfit() >= 0) {
                                profitStr = "+" + BigDecimalUtil.format(item.calculateProfit(), 2);
                            } else {
                                profitStr = BigDecimalUtil.format(item.calculateProfit(), 2);
                            }
                            profitPercentThreeTv.setText(rateStr);
                            profitThreeTv.setText(profitStr);
                            priceThreeTv.setText(item.LsPri + "");
                            break;
                    }
                }
            } else {
                riskIv.setVisibility(View.VISIBLE);
                stockpoolLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unsubscribes with the same SUBSCRIBE_QUOTE command but the builder's unsubscribe string,
     * then detaches the listener so no further redraws are posted. The flag is cleared even when
     * no builder exists.
     */
    private void unSubscribeQuote() {
        if (isSubscribed) {
            if (quoteSubAryBuilder != null) {
                String unsubjson = quoteSubAryBuilder.getUnSubString();
                QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson), null, toString());
                QuoteProxy.getInstance().removePacketListener(mStockQuoteListener);
            }
            isSubscribed = false;
        }
    }

    /**
     * Requests the ranked list with Ver "1.0" and RankType 1. Results are delivered on the main
     * thread because the callback writes views and dataList. On failure, only a toast is shown and
     * the current cards stay as they are.
     */
    private void refreshData() {
        AiRequest aiRequest = new AiRequest();
        aiRequest.Ver = "1.0";
        aiRequest.RankType = 1;
        ApiFactory.getAiApi().queryAiChosen(aiRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<List<AiResult>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("获取数据失败");
                    }

                    @Override
                    public void onNext(CommonResult<List<AiResult>> listResult) {
                        if (listResult != null && listResult.isSuccess()) {
                            // Any exception while filling views or subscribing is caught and
                            // printed. The screen can then be left partly updated rather than
                            // crashing.
                            try {
                                if (listResult.data != null) {
                                    // Cleared and refilled in place, not replaced, because the
                                    // listener and the card lambdas hold this list.
                                    dataList.clear();
                                    dataList.addAll(listResult.data);
                                    initDataView();
                                    // subscribeQuote returns early while the flag is set. An
                                    // existing subscription is therefore dropped first, so the new
                                    // request covers the newly fetched rows instead of the old
                                    // ones.
                                    if (!isSubscribed) {
                                        subscribeQuote();
                                    } else {
                                        unSubscribeQuote();
                                        subscribeQuote();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    /**
     * Unregisters from the bus and drops the quote subscription and listener, so no more redraws
     * are posted. It then cancels the history request, so its callback cannot touch views after
     * unbind, which runs last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        unSubscribeQuote();
        if (historySubscription != null) {
            historySubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    /**
     * Sets the title, attaches the three wave animations, starts the history request and
     * configures the chart. The history result is delivered through the main-thread scheduler, so
     * it runs after this method and onCreate return, when initChart has already configured the
     * axes.
     */
    private void init() {
        titleTv.setText("热股淘金");
        // The cast requires each wave anim resource to load as an AnimationSet. Any other
        // animation type throws ClassCastException here.
        AnimationSet animationOne = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave_one_anim);
        waveOneIv.setAnimation(animationOne);
        AnimationSet animationTwo = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave_two_anim);
        waveTwoIv.setAnimation(animationTwo);
        AnimationSet animationThree = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave_three_anim);
        waveThreeIv.setAnimation(animationThree);

        queryHistory();
        initChart();
    }

    /**
     * On success it stores the result, shows the two cumulative percentages, then builds the
     * labels and finally the chart data. Labels must exist before initData invalidates the chart,
     * because the x-axis formatter reads mLabels. Errors are ignored, so the chart and percentages
     * stay empty.
     */
    private void queryHistory() {
        historySubscription = ApiFactory.getAiApi().queryRatePlan(new Object())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RatePlanResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RatePlanResult result) {
                        if (result != null && result.isSuccess()) {
                            ratePlanResult = result;
                            String hisRateStr;
                            // For example, sumShortTermRate 0.356 is shown as "+35.60%" in the up
                            // colour. A value of exactly 0 also takes the up branch.
                            if (result.sumShortTermRate >= 0) {
                                hisRateStr = "+" + BigDecimalUtil.format(result.sumShortTermRate * 100, 2) + "%";
                                hisPercentTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                            } else {
                                hisRateStr = BigDecimalUtil.format(result.sumShortTermRate * 100, 2) + "%";
                                hisPercentTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                            }
                            hisPercentTv.setText(hisRateStr);

                            String hsRateStr;
                            // The same rule is applied to sumThreeHundred for the second
                            // percentage view.
                            if (result.sumThreeHundred >= 0) {
                                hsRateStr = "+" + BigDecimalUtil.format(result.sumThreeHundred * 100, 2) + "%";
                                hsPercentTv.setTextColor(getResources().getColor(R.color.text_home_quote_up_color));
                            } else {
                                hsRateStr = BigDecimalUtil.format(result.sumThreeHundred * 100, 2) + "%";
                                hsPercentTv.setTextColor(getResources().getColor(R.color.text_home_quote_down_color));
                            }
                            hsPercentTv.setText(hsRateStr);

                            initXLabels();
                            initData();
                        }
                    }
                });
    }

    /**
     * Builds ten labels from the date parsed from nowTime, passing offsets 18, 16, 14 and so on
     * down to 0 in that order, so the list runs from the largest offset to the smallest. The list
     * is replaced before the loop, so a parse failure leaves mLabels empty and the axis shows
     * blank labels. When ratePlanResult is null, the previous list is kept.
     */
    private void initXLabels() {
        try {
            if (ratePlanResult != null) {
                mLabels = new ArrayList<>();
                int x = 18;
                Date targetDate = DateUtil.ratePlanString2Date(ratePlanResult.nowTime);
                for (int i = 0; i < 10; i++) {
                    String item = DateUtil.ratePlanCalculateMonths(targetDate, x);
                    Log.d(TAG, "initXLabels: " + item);
                    mLabels.add(item);
                    x = x - 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables touch, drag and scale, so the chart is display-only, and hides the right axis and
     * the legend. The description text is set to empty.
     */
    private void initChart() {
        chart.setDrawBorders(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        //不显示右侧坐标
        chart.getAxisRight().setEnabled(false);

        chart.setExtraBottomOffset(3);

        // Init legend
        Legend legend = chart.getLegend();
        // modify the position of the legend
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextSize(10f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setXEntrySpace(17.5f);
        legend.setYOffset(10f);
        legend.setEnabled(false);
        legend.setDrawInside(false);

        // X Axis
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        XAxis xAxis = chart.getXAxis();
        // 不绘制坐标线
        xAxis.setDrawAxisLine(false);
        //不绘制网格
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setYOffset(3f);
        xAxis.setTypeface(FontCustomUtil.setHomeFont(getApplicationContext()));
        // Maps an x value, which is an entry index from 0 to n-1, onto the ten labels in
        // proportion. For example, with 10 labels and 40 points the factor is 0.25, so value 20
        // gives label 5 and value 39 gives label 9. With 10 labels and 8 points the factor is
        // 1.25, so value 8 gives 10, which is clamped to 9. ratePlanResult is non-null whenever
        // mLabels is non-empty, because labels are only built after it is set.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 将数据点下标按比例映射到日期标签
                if (mLabels.isEmpty()) {
                    return "";
                }
                float percent = mLabels.size() / (ratePlanResult.datas.size() * 1.0f);
                int position = (int) (value * percent);
                if (position >= mLabels.size()) {
                    position = mLabels.size() - 1;
                }
                return mLabels.get(position);
            }
        };
        xAxis.setValueFormatter(formatter);
        // Forces exactly ten evenly spaced x labels, matching the ten date labels that initXLabels
        // produces.
        xAxis.setLabelCount(10, true);
        xAxis.setTextColor(getResources().getColor(R.color.chat_time_color));

        // Left Y axis
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineWidth(1f);
        yAxis.setGridColor(Color.parseColor("#eaeaea"));
        yAxis.setDrawZeroLine(true);
        yAxis.setTextColor(getResources().getColor(R.color.chat_time_color));
        yAxis.setTextSize(10f);
        yAxis.setXOffset(8f);
        // Asks for five y labels without forcing them, so the chart may choose rounder values.
        yAxis.setLabelCount(5, false);
        yAxis.setTypeface(FontCustomUtil.setHomeFont(getApplicationContext()));
        // Values are stored as fractions and shown as percentages with no "+" sign. For example,
        // 0.05 is shown as "5.00%".
        IAxisValueFormatter yFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return BigDecimalUtil.format(value * 100, 2) + "%";
            }
        };
        yAxis.setValueFormatter(yFormatter);

        // add shadow layer
        chart.getRenderer().getPaintRender().setShadowLayer(DensityUtil.convertDpToPx(chart, 2), 0f, DensityUtil.convertDpToPx(chart, 2), Color.parseColor("#33000000"));
    }

    /**
     * 设置线
     */
    public LineDataSet getLineData(List<Entry> entries, String label, @ColorInt int textColor, @ColorInt int lineColor, boolean isFill) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(lineColor);
        dataSet.setValueTextColor(textColor);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setHighlightEnabled(true);
        //十字线的颜色
        dataSet.setHighLightColor(Color.TRANSPARENT);
        dataSet.setLineWidth(1.5f);
        return dataSet;
    }

    /**
     * Builds two series from the same ratePlanResult.datas list, with the index as x and dayRate
     * or hzHuandred as y, both as fractions that the y formatter turns into percentages. The first
     * series is drawn in red and the second in blue. It expects ratePlanResult to be set, which
     * holds because it is only called from queryHistory's success path after the assignment.
     */
    public void initData() {
        // 2017 至今选股
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < ratePlanResult.datas.size(); i++) {
            RatePlanBean item = ratePlanResult.datas.get(i);
            Entry entry = new Entry(i, (float) item.dayRate);
            entries.add(entry);
        }
        LineDataSet dataSet = getLineData(entries, "2017至今选股", getResources().getColor(R.color.smart_red_line_color), getResources().getColor(R.color.smart_red_line_color), false);
        LineData data = new LineData(dataSet);

        // 沪深300
        List<Entry> entries_ = new ArrayList<>();
        for (int i = 0; i < ratePlanResult.datas.size(); i++) {
            RatePlanBean item = ratePlanResult.datas.get(i);
            Entry entry = new Entry(i, (float) item.hzHuandred);
            entries_.add(entry);
        }
        LineDataSet secondDataSet = getLineData(entries_, "沪深300", getResources().getColor(R.color.smart_blue_line_color), getResources().getColor(R.color.smart_blue_line_color), true);
        data.addDataSet(secondDataSet);

        // setData followed by invalidate triggers the redraw with the new series.
        chart.setData(data);
        chart.invalidate();
    }
}
