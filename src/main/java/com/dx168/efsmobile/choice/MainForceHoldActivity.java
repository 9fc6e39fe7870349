/*
 * Screen that lists the stocks returned by an AI ranking query, in a RecyclerView wrapped by a
 * ProgressWidget that switches between progress, error and content states. onCreate binds the
 * views, registers on the event bus and calls initView, which wires the refresh button and the
 * adapter and then starts the first request. The adapter's callbacks open a login dialog, open
 * stock details, or add and remove a stock in the local custom list, which also posts a bus event
 * and sets a preference flag. onDestroy unbinds the views, unregisters from the bus and cancels
 * the request. The other lifecycle overrides only wrap the superclass calls with instrumentation
 * calls.
 */
package com.dx168.efsmobile.choice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.base.base.NavHelper;
import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.AiRequest;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.trade.AiResult;
import com.nortevio.data.CommonResult;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SharedPreferenceUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.choice.adapter.MainForceAdapter;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.ApiFactory;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主力持仓 页面
 */
@NBSInstrumented
public class MainForceHoldActivity extends BaseActivity  {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.rc_stocks)
    RecyclerView rcStocks;
    /**
     * Unbinder returned by ButterKnife in onCreate and released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Subscription of the latest request; each loadData call replaces it, and onDestroy cancels
     * whichever one it holds then.
     */
    private Subscription subscribe;
    private MainForceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainforce_hold);
        // Binding must come before initView, because initView uses progressWidget and rcStocks.
        bind = ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        BusProvider.getInstance().register(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        initProgressWidget();
        initRcView();
        loadData();
    }

    private void initProgressWidget() {
        // tv_refresh is looked up inside the progress widget itself, not in the activity layout.
        View viewById = progressWidget.findViewById(R.id.tv_refresh);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Switches back to the progress state before requesting, so the error text is
                // replaced while the reload runs.
                progressWidget.showProgress();
                loadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initRcView() {
        adapter = new MainForceAdapter(this,true);
        adapter.setFunctionClickedListener(new MainForceAdapter.FunctionClickedListener() {
            @Override
            public void onLoginClicked() {
                NavigateUtil.showVerifyDialog(MainForceHoldActivity.this, 1,
                        "选股_主力增持", false);
            }

            @Override
            public void onStockClicked(AiResult aiResult) {
                AiResult result = aiResult;
                // Opens StockDetailFrag titled "详情", passing the market, code and name of the
                // tapped row as keyed arguments.
                NavHelper.launchFrag(MainForceHoldActivity.this, StockDetailFrag.class.getName(),
                        NavHelper.obtainArg(
                                "详情",
                                "STOCK_MARKET", result.MarketId,
                                "STOCK_CODE", result.SecurityCode,
                                "STOCK_NAME", result.SecurityName));
            }

            @Override
            public void onChooseClicked(View view,AiResult result) {
                // This quote object is built only to travel inside the bus event, so that
                // listeners learn which stock changed.
                CustomeQuote stock = new CustomeQuote();
                stock.id = result.SecurityCode;
                stock.quoteName = result.SecurityName;
                stock.marketId = result.ExchangeId;
                stock.marketType = result.MarketId;
                //如果已经被选中则删除
                if (view.isSelected()) {
                    // Deletion is keyed by market id, exchange id and security code together.
                    DBManager.getInstance(MainForceHoldActivity.this).deleteCustomeShare(result.MarketId, result.ExchangeId, result.SecurityCode);
                    ToastUtil.getInstance().showToast("删除自选成功");
                    BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(false, stock));
                } else {
                    DBManager.getInstance(MainForceHoldActivity.this).saveCustomeShare(
                            0,
                            result.SecurityCode,
                            result.SecurityName,
                            result.MarketId,
                            result.ExchangeId,
                            2
                    );
                    ToastUtil.getInstance().showToast("添加自选成功");
                    BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(true, stock));
                }
                // Set on both add and remove, so any change to the custom list raises the flag.
                SharedPreferenceUtil.saveBoolean(MainForceHoldActivity.this, "custom_changed", true);
                //取反
                view.setSelected(!view.isSelected());
            }
        });
        rcStocks.setLayoutManager(new LinearLayoutManager(this));
        rcStocks.setAdapter(adapter);
    }

    private void loadData() {
        AiRequest param = new AiRequest();
        param.RankType = 4;
        // The network call runs on the io scheduler and the result is delivered on the main
        // thread, because showContent and showError change views.
        subscribe = ApiFactory.getAiApi().queryAiChosen(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<List<AiResult>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures all show the same fixed message.
                        showError("获取数据失败, 请稍候再试");
                    }

                    @Override
                    public void onNext(CommonResult<List<AiResult>> aiResultResult) {
                        // A response can arrive and still be unsuccessful; then the server's msg
                        // is appended to "查询失败：" and shown as the error.
                        if (aiResultResult.isSuccess()) {
                            showContent(aiResultResult.data);
                        } else {
                            showError("查询失败：" + aiResultResult.msg);
                        }
                    }
                });
    }

    private void showError(String error) {
        // Puts the text into the widget's tv_progress_error_text view, then switches the widget to
        // its error state.
        progressWidget.setErrorText(error, R.id.tv_progress_error_text);
        progressWidget.showError();
    }

    private void showContent(List<AiResult> data) {
        // Data goes to the adapter before the content is revealed, so the list never shows stale
        // rows.
        adapter.setData(data);
        progressWidget.showContent();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle(getResources().getString(R.string.choice_zlzc));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after super.onDestroy: the views are unbound, the bus registration is
        // removed and the pending request is cancelled.
        super.onDestroy();
        bind.unbind();
        BusProvider.getInstance().unregister(this);
        // The null check covers the case where loadData never assigned a subscription.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation agent, then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override calls the instrumentation begin hook before the superclass
        // method and the end hook after it.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the application state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
