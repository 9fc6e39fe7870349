/*
 * Shows the current user's stock warnings in a list and lets them edit or delete each one.
 * onCreateView binds the views, registers on the event bus and calls loadData. loadData fetches
 * every warning, attaches stock base info to each, then passes the collected list to showContent
 * or showError on the main thread. Deletes go through a confirm dialog and deleteItem, which
 * removes the row only after the server reports success. The retry button, a pull on the empty
 * view or a SwitchMyWarningEvent each rerun loadData, and onDestroyView unregisters from the bus
 * and cancels pending requests.
 */
package com.dx168.efsmobile.warning.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.chart.stock.service.StockChartApiFactory;
import com.nortevio.data.WarningCategory;
import com.nortevio.data.invest.CustomException;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.warning.QueryWarningResult;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.warning.WarninigParam;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.nortevio.tools.UserHelper;
import com.cmad.swipe.SwipeRefreshLayout;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.warning.WarningEvent;
import com.dx168.efsmobile.warning.adapter.MyWarningsAdapter;
import com.dx168.efsmobile.widgets.dialog.FuturesBaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class MyWarningFragment extends BaseFragment implements MyWarningsAdapter.FunctionClickedListener {
    @BindView(R.id.rc_warnings)
    RecyclerView rcWarnings;

    @BindView(R.id.swipe_container_empty_view)
    SwipeRefreshLayout swipeRefreshLayoutEmptyView;

    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;

    /**
     * Username of the current user, read once in initView and sent with both the query and the
     * delete requests.
     */
    private String userId;
    private MyWarningsAdapter adapter;
    /**
     * Kept so onDestroyView can cancel a query or delete that is still running.
     */
    private Subscription queryWarningSub;
    private Subscription deleteWarningSub;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_warning, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Unregistered in onDestroyView, so refresh events are only handled while the view exists.
        BusProvider.getInstance().register(this);
        initView();
        return view;
    }

    private void initView() {
        // Must be set before loadData, which copies it into the request.
        userId = UserHelper.getInstance(activity).getUserInfo().getUsername();
        initProgressWidget();
        initRcView();
        loadData();
    }

    private void initProgressWidget() {
        // The retry button in the error view shows the spinner before reloading, while the empty
        // view's pull-to-refresh uses its own indicator.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> {
            progressWidget.showProgress();
            onRefresh();
        });
        swipeRefreshLayoutEmptyView.setOnRefreshListener(() -> onRefresh());
    }

    private void initRcView() {
        adapter = new MyWarningsAdapter(activity);
        adapter.setFunctionClickedListener(this);
        // The divider between rows is 10 dp converted to pixels for the screen density, in the
        // warning background colour.
        rcWarnings.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, (int) DensityUtil.dp2px(activity.getResources(), 10), activity.getResources().getColor(R.color.waring_bg_color)));
        rcWarnings.setLayoutManager(new LinearLayoutManager(activity));
        rcWarnings.setAdapter(adapter);
    }

    private void loadData() {
        WarninigParam.AllWarning warninigParam = new WarninigParam.AllWarning();
        warninigParam.userId = userId;

        // Holds the warnings in server order. The later flatMap fills in their category in place,
        // so onCompleted can show this list in the original order even though the base-info
        // requests may finish in any order.
        final List<QueryWarningResult> warningResults = new ArrayList<>();
        queryWarningSub = ApiFactory.getWarningApi().queryAllWarnings(warninigParam).subscribeOn(Schedulers.io())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        // A missing or empty list completes the stream with no items, so
                        // onCompleted shows the empty state.
                        if (result.datas == null || result.datas.isEmpty()) {
                            return Observable.empty();
                        }
                        warningResults.addAll(result.datas);
                        return Observable.from(result.datas);
                    } else {
                        // A server-side failure becomes a CustomException so that onError shows
                        // the server's message instead of the generic text.
                        return Observable.error(new CustomException("查询失败：" + result.errorMsg));
                    }
                })
                .flatMap(result -> {
                    // One base-info request is made for each warning, keyed by its inst code and
                    // market.
                    Parameter.StockBaseInfoRequestBody requestBody = new Parameter.StockBaseInfoRequestBody();
                    requestBody.securityCode = result.inst;
                    requestBody.market = result.market;

                    // Attach the stock's base info to each warning as its category
                    return StockChartApiFactory.getStockBaseDataApi().queryStockBaseInfo(requestBody)
                            .zipWith(Observable.just(result), (stockInfoResult, warningReult) -> {
                                // Only a successful reply with data sets the category. Otherwise
                                // the warning keeps a null category, and onDeleteClicked then
                                // names it by its inst code.
                                if (stockInfoResult.isSuccess() && stockInfoResult.data != null) {
                                    WarningCategory category = new WarningCategory();
                                    category.securityCode = warningReult.inst;
                                    category.marketId = warningReult.market;
                                    category.securityName = stockInfoResult.data.securityName;
                                    category.securityType = stockInfoResult.data.securityType;
                                    category.decimalNum = stockInfoResult.data.decimalNum;
                                    warningReult.category = category;
                                }
                                // onNext ignores the emitted value; this stream only matters for
                                // its side effect and for completing.
                                return null;
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        // Runs after every base-info request has finished, so each category is
                        // already attached when the list is shown.
                        showContent(warningResults);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from any single base-info request also ends the whole load
                        // here, and the partly filled list is not shown.
                        if (e instanceof CustomException) {
                            showError("查询失败：" + e.getMessage());
                        } else {
                            showError("查询失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    @Override
    public void onEditClicked(QueryWarningResult warningResult) {
        // The edit itself is handled by whichever bus subscriber receives this event.
        BusProvider.getInstance().post(new WarningEvent.EditWarningEvent(warningResult));
    }

    @Override
    public void onDeleteClicked(QueryWarningResult warningResult, int position) {
        // The message names the stock by securityName when base info was attached, and by its inst
        // code otherwise.
        new FuturesBaseDialog.Builder(activity)
                .setContent(String.format("确认删除“%s”的全部预警条件？", warningResult.category != null ? warningResult.category.securityName : warningResult.inst))
                .setLeftButton("取消", (d, v) -> d.dismiss())
                .setRightButton("确定", (d, v) -> deleteItem(warningResult.inst, warningResult.market, position, d))
                .create()
                .show(getChildFragmentManager(), "DeleteDialog");
    }

    /**
     * Deletes all of the user's warnings for one inst and market pair. The confirm dialog stays
     * open until the request ends, so it is dismissed in both onCompleted and onError.
     */
    private void deleteItem(String inst, String market, int position, Dialog dialog) {
        WarninigParam.DeleteWarning warning = new WarninigParam.DeleteWarning();
        warning.inst = inst;
        warning.market = market;
        warning.userId = userId;
        deleteWarningSub = ApiFactory.getWarningApi().deleteWarning(warning)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("删除失败，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(QuoteResult result) {
                        // The row is removed only when the server confirms. removeItem returns the
                        // rows left, so deleting the only remaining row returns 0 and switches to
                        // the empty view.
                        if (result.isSuccess()) {
                            int datasSize = adapter.removeItem(position);
                            if (datasSize == 0) {
                                progressWidget.showEmpty();
                            }
                        } else {
                            // A failed reply keeps the row, and onCompleted still closes the
                            // dialog.
                            ToastUtil.getInstance().showToast("删除失败: " + result.errorMsg);
                        }
                    }
                });
    }

    @Subscribe
    public void onRefreshEveent(WarningEvent.SwitchMyWarningEvent switchEvent) {
        onRefresh();
    }

    private void showError(String errorText) {
        // Stops the empty view's refresh indicator before the error text replaces the content.
        setRefreshing(false);
        progressWidget.setErrorText(errorText, R.id.tv_progress_error_text);
        progressWidget.showError();
    }

    private void showContent(List<QueryWarningResult> datas) {
        setRefreshing(false);
        // The adapter is cleared as well, so rows from an earlier load do not stay behind the
        // empty view.
        if (datas == null || datas.isEmpty()) {
            progressWidget.showEmpty();
            adapter.clearData();
            return;
        }
        progressWidget.showContent();
        adapter.setData(datas);
    }

    public void onRefresh() {
        loadData();
    }

    private void setRefreshing(final boolean refreshing) {
        // Applied after 500 ms, and only while the empty view is displayed, because the swipe
        // layout driven here is the one on the empty view.
        getView().postDelayed(() -> {
            if (progressWidget != null && progressWidget.isEmptyViewDisplayed())
                swipeRefreshLayoutEmptyView.setRefreshing(refreshing);
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        adapter.unSubscribeQuote();
        // Both pending requests are cancelled so their callbacks cannot reach views after the view
        // is destroyed.
        if (queryWarningSub != null) {
            queryWarningSub.unsubscribe();
        }
        if (deleteWarningSub != null) {
            deleteWarningSub.unsubscribe();
        }
    }
}
