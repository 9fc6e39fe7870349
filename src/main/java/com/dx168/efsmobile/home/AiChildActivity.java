/*
 * Shows one of three AI stock-pick rankings, chosen by rankType from the launching intent or the
 * saved state, and keeps its prices live. On creation it binds views, fills the header texts and
 * fetches the list through the AI API on an IO thread, delivering results to the main thread. Once
 * rows arrive, their security codes are grouped by market and subscribed through QuoteProxy.
 * Pushed quotes then update the matching row's price and rate, and the adapter is notified on the
 * UI thread. Pull-to-refresh refetches and resubscribes, onDestroy unsubscribes, and the two
 * column headers toggle the sort order.
 */
package com.dx168.efsmobile.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.data.AiRequest;
import com.nortevio.data.trade.AiResult;
import com.nortevio.data.CommonResult;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.quote.QuoteSortHelper;
import com.dx168.efsmobile.quote.adapter.AiQuoteAdapter;
import com.dx168.efsmobile.widgets.refreshHeader.HzHomeRefreshHeader;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class AiChildActivity extends BaseActivity implements OnRefreshListener {
    private static final String TAG = "AiChildActivity";
    /**
     * Matches TYPE_NG, TYPE_DL or TYPE_CL; any other value leaves the header texts as the layout
     * sets them but is still sent as RankType.
     */
    private int rankType = 1; //1-NG 2-DL 3-CL
    public static final String TYPE_TAG = "typeTag";
    public static final int TYPE_NG = 1;
    public static final int TYPE_DL = 2;
    public static final int TYPE_CL = 3;
    public static final int REFRESH_QUOTE=369;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_content)
    TextView contentTv;
    @BindView(R.id.tv_sec_title)
    TextView secTitleTv;
    @BindView(R.id.rv_list)
    RecyclerView listRv;
    @BindView(R.id.iv_new_down_arrow)
    ImageView newPriceImg;
    @BindView(R.id.iv_profit_down_arrow)
    ImageView profitImg;
    @BindView(R.id.pb_loading)
    ProgressBar loadingProgressBar;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;

    /**
     * Shared by the main thread (refreshData) and the quote listener's thread; both lock on this
     * list object, so it must not be replaced after initView creates it.
     */
    private List<AiResult> dataList;
    private AiQuoteAdapter adapter;
    /**
     * Rebuilt on each subscribe and kept so unSubscribeQuote sends the unsubscribe string for
     * exactly the codes that were subscribed.
     */
    private QuoteSubAryBuilder quoteSubAryBuilder;
    private boolean isSubscribed = false;
    /**
     * Each column keeps its own direction, starting at DEFAULT until its header is first clicked.
     */
    private QuoteSortHelper.DirectionType mNewPriceSort = QuoteSortHelper.DirectionType.DEFAULT;
    private QuoteSortHelper.DirectionType mProfitRangeSort = QuoteSortHelper.DirectionType.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_child);
        // rankType must be settled before initView, which switches on it and immediately requests
        // data; a recreated activity takes it from the bundle and falls back to 1.
        if (savedInstanceState == null) {
            initData();
        } else {
            rankType = savedInstanceState.getInt(TYPE_TAG, 1);
        }
        // Binding must come before initSwipeRefreshLayout and initView, which use the bound views.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        BusProvider.getInstance().register(this);
        initSwipeRefreshLayout();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setRefreshHeader(new HzHomeRefreshHeader(this));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        // Created before refreshData runs, so the callbacks and the listener always find a list to
        // lock on.
        dataList = new ArrayList<>();
        switch (rankType) {
            case TYPE_NG:
                titleTv.setText("短线T+1");
                secTitleTv.setText("短线T+1");
                contentTv.setText("基于大数据交叉算法模型，AI自动运算识别资金换手与价格波动集聚效应，筛选短线牛股基因标的");
                break;
            case TYPE_DL:
                titleTv.setText("行业热股");
                secTitleTv.setText("行业热股");
                contentTv.setText("基于Barra框架，合成季节动量、行业景气、公司收益等风格因子，智能评价优选出高成长性上市公司");
                break;
            case TYPE_CL:
                titleTv.setText("财报掘金");
                secTitleTv.setText("财报掘金");
                contentTv.setText("基于GARP模型价值因子定位，AI自动研读分析财报，锁定高盈利能力及稳健成长趋势的超额价值个股");
                break;
        }
        adapter = new AiQuoteAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listRv.setLayoutManager(linearLayoutManager);
        listRv.addItemDecoration(new RecyclerViewDivider(this, 0, 1, Color.parseColor("#0f1118")));
        listRv.setAdapter(adapter);
        // The first load; later loads come only from pull-to-refresh.
        refreshData();
    }

    private void initData() {
        // Without extras rankType keeps its default of 1.
        if (getIntent() != null && getIntent().getExtras() != null) {
            rankType = getIntent().getExtras().getInt(TYPE_TAG, 1);
        }
    }

    @OnClick(R.id.iv_back)
    public void onFinish() {
        finish();
    }

    /**
     * Buckets each row's SecurityCode by MarketId into five lists. The literal is compared first,
     * so a null MarketId does not throw. Rows whose MarketId is none of the five are left out of
     * the subscription. For example, rows (cn, A), (hk, B) and (xx, C) give cn=[A], hk=[B] and C
     * subscribed nowhere.
     */
    private void compositionSubArray() {
        quoteSubAryBuilder = new QuoteSubAryBuilder();
        List<String> hk=new ArrayList<>();
        List<String> us=new ArrayList<>();
        List<String> gl=new ArrayList<>();
        List<String> fu=new ArrayList<>();
        List<String> cn=new ArrayList<>();
        for (int i = 0; i <dataList.size() ; i++) {
            if("hk".equals(dataList.get(i).MarketId)){
                hk.add(dataList.get(i).SecurityCode);
            }else if("us".equals(dataList.get(i).MarketId)){
                us.add(dataList.get(i).SecurityCode);
            }else if("gl".equals(dataList.get(i).MarketId)){
                gl.add(dataList.get(i).SecurityCode);
            }else if("fu".equals(dataList.get(i).MarketId)){
                fu.add(dataList.get(i).SecurityCode);
            }else if("cn".equals(dataList.get(i).MarketId)){
                cn.add(dataList.get(i).SecurityCode);
            }
        }
        quoteSubAryBuilder.setCN(cn).setUS(us).setGL(gl).setHK(hk).setFU(fu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing also removes the packet listener, so no further pushes post adapter
        // updates for this destroyed screen.
        unSubscribeQuote();
        BusProvider.getInstance().unregister(this);
    }

    private  void refreshData(){
        AiRequest aiRequest=new AiRequest();
        aiRequest.Ver="1.0";
        aiRequest.RankType=rankType;
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // adapter and refresh layout are touched only there.
        ApiFactory.getAiApi().queryAiChosen(aiRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonResult<List<AiResult>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the previous list and subscription stay as they were; only the
                // spinner stops.
                swipeRefreshLayout.finishRefresh();
                ToastUtil.getInstance().showToast("获取数据失败");
            }

            @Override
            public void onNext(CommonResult<List<AiResult>> listResult) {
                try {
                    if(listResult!=null){
                        // A null or empty result keeps the old rows and subscription untouched.
                        if(listResult.data!=null&&!listResult.data.isEmpty()){
                            // Locked because the quote listener may be iterating or writing rows
                            // on its own thread at the same time.
                            synchronized (dataList) {
                                dataList.clear();
                                dataList.addAll(listResult.data);
                            }
                            adapter.refreshData(dataList);
                            // A new list may hold different codes, so an existing subscription is
                            // dropped first and then rebuilt from the fresh rows.
                            if(!isSubscribed){
                                subscribeQuote();
                            }else{
                                unSubscribeQuote();
                                subscribeQuote();
                            }
                        }
                        swipeRefreshLayout.finishRefresh();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    swipeRefreshLayout.finishRefresh();
                }

            }
        });
    }

    /**
     * Resets the other column's arrow, because only one column shows a sort state at a time. It
     * then sorts through the adapter and shows this column's arrow; DEFAULT leaves the arrow image
     * unchanged.
     */
    private void sortNewPrice(QuoteSortHelper.DirectionType direction) {
        if (adapter != null) {
            profitImg.setImageResource(R.drawable.quote_list_default);
            adapter.sort(QuoteSortHelper.SortColumn.NEW_PRICE,direction);
            switch (direction) {
                case UP:
                    newPriceImg.setImageResource(R.drawable.quote_list_arrow_up);
                    break;
                case DOWN:
                    newPriceImg.setImageResource(R.drawable.quote_list_arrow_down);
                    break;
                default:
                    break;
            }
        }
    }

    private void sortProfitRange(QuoteSortHelper.DirectionType direction) {
        if (adapter != null) {
            newPriceImg.setImageResource(R.drawable.quote_list_default);
            adapter.sort(QuoteSortHelper.SortColumn.PROFIT_RANGE,direction);
            switch (direction) {
                case UP:
                    profitImg.setImageResource(R.drawable.quote_list_arrow_up);
                    break;
                case DOWN:
                    profitImg.setImageResource(R.drawable.quote_list_arrow_down);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each click cycles that column DEFAULT→DOWN→UP→DOWN…, so the first click sorts descending.
     * The other column's stored direction is not reset: after price DOWN, profit DOWN, another
     * price click gives price UP.
     */
    @OnClick({R.id.tv_new_price, R.id.tv_profit_range})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_new_price:
                switch (mNewPriceSort) {
                    case UP:
                        mNewPriceSort = QuoteSortHelper.DirectionType.DOWN;
                        break;
                    case DOWN:
                        mNewPriceSort = QuoteSortHelper.DirectionType.UP;
                        break;
                    default:
                        mNewPriceSort = QuoteSortHelper.DirectionType.DOWN;
                        break;
                }
                sortNewPrice(mNewPriceSort);
                break;
            case R.id.tv_profit_range:
                switch (mProfitRangeSort) {
                    case UP:
                        mProfitRangeSort = QuoteSortHelper.DirectionType.DOWN;
                        break;
                    case DOWN:
                        mProfitRangeSort = QuoteSortHelper.DirectionType.UP;
                        break;
                    default:
                        mProfitRangeSort = QuoteSortHelper.DirectionType.DOWN;
                        break;
                }
                sortProfitRange(mProfitRangeSort);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Synchronized on the activity and guarded by isSubscribed, so repeated calls subscribe once.
     * An empty list sends nothing and leaves the flag false. The listener is added before the
     * packet is sent, so quotes answering it already have a receiver. The request is tagged with
     * this.toString().
     */
    private synchronized void subscribeQuote() {
        if(!isSubscribed&&dataList!=null&&dataList.size()!=0){
            compositionSubArray();
            String subJson = quoteSubAryBuilder.getSubString();
            QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
            Log.d("AiChildActivity", ":subscribeQuote real " + subJson);
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subJson), null, this.toString());
            isSubscribed = true;
        }

    }

    /**
     * Sends the unsubscribe string under the same SUBSCRIBE_QUOTE command and detaches the
     * listener; the flag is cleared even when no builder exists, so the next subscribeQuote can
     * run.
     */
    private void unSubscribeQuote() {
        if(isSubscribed){
            if(quoteSubAryBuilder!=null){
                String unSubJson = quoteSubAryBuilder.getUnSubString();
                QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unSubJson), null, this.toString());
                QuoteProxy.getInstance().removePacketListener(mStockQuoteListener);
            }
            isSubscribed =false;
        }
    }

    /**
     * A single instance is created with the activity, so the same object is added and removed from
     * QuoteProxy.
     */
    StockQuoteListener mStockQuoteListener = new StockQuoteListener() {
        @Override
        public void onProcess(Command command, final StockQuote result) {
            // Rows are matched by the pushed quoteName against SecurityName; only the first
            // matching row is updated. Pushes arrive on the socket's thread, so the list is
            // locked against a refresh refilling it on the main thread.
            if (dataList != null&&dataList.size()>0) {
                synchronized (dataList) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (result.quoteName.equals(dataList.get(i).SecurityName)) {
                            dataList.get(i).LsPri= result.LsPri;
                            // Rate is a fraction, not a percent, and is skipped when the previous
                            // close is 0 to avoid dividing by it; for example, LsPri 10.5 and
                            // PreClPri 10 give Rate 0.05.
                            if(result.PreClPri!=0){
                                dataList.get(i).Rate=(result.LsPri-result.PreClPri)/result.PreClPri;
                            }
                            // Copied into a final local so the posted Runnable can refer to this
                            // row's index.
                            final int position=i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "run: "+position);
                                    adapter.notifyItemChanged(position);
                                }
                            });
                            // Only the first row whose name matches is updated.
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure() {
            Log.d(TAG, "onFailure");
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the same ranking from the bundle when the activity is recreated.
        outState.putInt(TYPE_TAG, rankType);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The pull gesture ends when refreshData's callbacks call finishRefresh.
        refreshData();
    }

    public NBSTraceUnit _nbs_trace;


    /**
     * This and the lifecycle overrides below only report to the NBS instrumentation around the
     * normal super calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
