/*
 * Loads a list of trade details for an index through the chart API chosen by market, and reports
 * the loading, empty, data or error state to the attached view. onCreated calls loadNormal, which
 * calls loadData with the current time and the normal load type. The request runs on the io
 * scheduler and its result is unwrapped and delivered on the main thread. onDestroy cancels the
 * subscription and clears the view, and every callback checks the view for null first.
 */
package com.nortevio.chart.stock.presenter;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.Market;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.nortevio.chart.stock.service.StockChartApiFactory;
import com.nortevio.data.javabean.Parameter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 指数的ext 数据源
 */

public class StockChartPresenter implements IPresenter {

    private IView view;
    private MessageType type;
    private Parameter.TradeDetailDataRequestBody requestBody;
    private Subscription subscription;
    /**
     * Selects which chart data API serves the request.
     */
    private Market market;

    public StockChartPresenter(IView view, MessageType type, Parameter.TradeDetailDataRequestBody requestBody, Market market) {
        this.view = view;
        this.type = type;
        this.requestBody = requestBody;
        this.market = market;
    }

    @Override
    public void onCreated() {
        loadNormal();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Cancelling first means a late response cannot reach a view that is being destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }

    @Override
    public void loadPullToRefresh() {

    }

    @Override
    public void loadNormal() {
        loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_NORMAL);
    }

    @Override
    public void loadMore(long timestamp) {

    }

    @Override
    public void loadMore(String timestamp) {

    }

    public void loadData(final long timestamp, final LoadType loadType) {
        // Without a view or a request body, loadData does nothing at all.
        if (view != null && requestBody != null) {
            view.showLoading(type, loadType);

            switch (type) {
                // Only AVG_EXT_INDEX_TRADE_DETAIL is handled; any other type throws after
                // showLoading.
                case AVG_EXT_INDEX_TRADE_DETAIL:
                    subscription = StockChartApiFactory.getChartDataApi(market).getTradeDetail(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(result -> {
                                // A failed result becomes an exception, so the error action shows
                                // it.
                                if (!result.isSuccess()) {
                                    throw new RuntimeException(result.errorMsg);
                                }
                                return result.datas;
                            }).subscribe(
                                    tradeDetails -> {
                                        // The view may have been cleared by onDestroy while the
                                        // request was pending.
                                        if (view != null) {
                                            // A null list is an error, an empty list is the empty
                                            // state, and only a non-empty list is shown as data.
                                            if (tradeDetails == null) {
                                                view.showError(type, loadType);
                                            } else if (tradeDetails.isEmpty()) {
                                                view.showEmpty(type, loadType);
                                            } else {
                                                view.showDatas(type, loadType, tradeDetails);
                                            }
                                        }
                                    },
                                    throwable -> {
                                        if (view != null) {
                                            view.showError(type, loadType);
                                        }
                                    });

                    break;
                default:
                    throw new IllegalArgumentException("Unsupported fragment type");
            }
        }
    }
}
