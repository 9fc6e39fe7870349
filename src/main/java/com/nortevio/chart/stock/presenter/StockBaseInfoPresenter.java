/*
 * Loads one stock base-info record through an Rx request and reports the loading, data or error
 * state to the attached view. onCreated calls loadNormal, which calls loadData with the current
 * time and the normal load type. loadData runs the request on the io scheduler, unwraps the
 * QuoteResult on the main thread and hands the outcome to the view. The view and the subscription
 * are shared with onDestroy, which cancels the request and clears the view, so every callback
 * checks the view for null before using it.
 */
package com.nortevio.chart.stock.presenter;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.nortevio.chart.stock.service.StockChartApiFactory;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.javabean.QuoteResult;
import com.prisalio.gbs.quote.model.StockBaseInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 股票基础信息数据源
 */

public class StockBaseInfoPresenter implements IPresenter {

    /**
     * Set to null in onDestroy; each callback checks it, so results that arrive after destruction
     * are dropped.
     */
    private IView view;

    private MessageType type;

    private Parameter.StockBaseInfoRequestBody requestBody;

    /**
     * Holds only the latest request started by loadData, so onDestroy can cancel it.
     */
    private Subscription subscription;

    public StockBaseInfoPresenter(IView view, MessageType type, Parameter.StockBaseInfoRequestBody requestBody) {
        this.view = view;
        this.type = type;
        this.requestBody = requestBody;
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
        // Unsubscribing before the view is cleared stops any further callbacks from the pending
        // request.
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
        // Without a view or a request body, nothing is requested and no loading state is shown.
        if (view != null && requestBody != null) {
            view.showLoading(type, loadType);

            // Only TYPE_STOCK_BASE_INFO starts a request; any other type reaches the default
            // branch.
            switch (type) {
                case TYPE_STOCK_BASE_INFO:
                    // subscribeOn(io) keeps the network call off the UI thread;
                    // observeOn(mainThread) makes map and both actions run on the UI thread, where
                    // the view may be touched.
                    subscription = StockChartApiFactory.getStockBaseDataApi().queryStockBaseInfo(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new Func1<QuoteResult<StockBaseInfo>, StockBaseInfo>() {
                                @Override
                                public StockBaseInfo call(QuoteResult<StockBaseInfo> result) {
                                    // A failed QuoteResult is turned into an exception so it
                                    // reaches the Throwable action instead of the data action.
                                    if (!result.isSuccess()) {
                                        throw new RuntimeException(result.errorMsg);
                                    }
                                    return result.data;
                                }
                            }).subscribe(
                                    new Action1<StockBaseInfo>() {
                                        @Override
                                        public void call(StockBaseInfo baseInfo) {
                                            if (view != null) {
                                                // A successful result whose data is null is still
                                                // shown as an error.
                                                if (baseInfo == null) {
                                                    view.showError(type, loadType);
                                                } else {
                                                    view.showData(type, loadType, baseInfo);
                                                }
                                            }
                                        }
                                    },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            if (view != null) {
                                                view.showError(type, loadType);
                                            }
                                        }
                                    });
                    break;
                default:
                    // showLoading has already run when this throws, so the view is left in its
                    // loading state.
                    throw new IllegalArgumentException("Unsupported fragment type");
            }
        }
    }
}
