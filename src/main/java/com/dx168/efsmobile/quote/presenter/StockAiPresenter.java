/*
 * Fetches a list of stock AI data and passes it to the IView as data, empty or error. loadData
 * sends the app id from AppUtil and the requestBody string on the io scheduler, and delivers
 * results on the main thread. A result that is not successful is unwrapped to an error, and a
 * successful one to its data list. onDestroy cancels the subscription and clears view, which every
 * callback checks first.
 */
package com.dx168.efsmobile.quote.presenter;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.nortevio.tools.AppUtil;
import com.dx168.efsmobile.application.DxApplication;
import com.belromex.library.provider.ApiFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StockAiPresenter implements IPresenter {
    private IView view;
    private Subscription subscription;
    private MessageType type;
    private String requestBody;

    public StockAiPresenter(IView view, MessageType type, String requestBody) {
        this.view = view;
        this.type = type;
        this.requestBody = requestBody;
    }

    public void loadData(long timestamp, final LoadType loadType) {
        if (view == null) {
            return;  //view closed
        }
        if (requestBody == null) {
            //illegal args
            return;
        }

        // Only a normal load shows the loading state.
        if (loadType == LoadType.TYPE_LOAD_NORMAL) {
            view.showLoading(type, loadType);
        }

        // TYPE_STOCK_AI is the only supported type; any other type throws
        // IllegalArgumentException.
        switch (type) {
            case TYPE_STOCK_AI:
                subscription = ApiFactory.getStockAiApi().getStockAiDatas(
                        AppUtil.getStockAppId(DxApplication.getApplication()), requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(stockAiDataQuoteResult -> {
                            // Failure is raised as an exception with the server message so that
                            // the error callback handles it, and only the data list is passed
                            // downstream.
                            if (!stockAiDataQuoteResult.isSucces()) {
                                throw new RuntimeException(stockAiDataQuoteResult.message);
                            }
                            return stockAiDataQuoteResult.data;
                        })
                        .subscribe(stockAiDatas -> {
                            if (view != null) {
                                // A null list is shown as an error and an empty list as the empty
                                // state; only a non-empty list goes to showDatas.
                                if (stockAiDatas == null) {
                                    view.showError(type, loadType);
                                } else {
                                    if (stockAiDatas.isEmpty()) {
                                        view.showEmpty(type, loadType);
                                    } else {
                                        view.showDatas(type, loadType, stockAiDatas);
                                    }
                                }
                            }
                        }, throwable -> {
                            if (view != null) {
                                view.showError(type, loadType);
                            }
                        });
                break;
            default:
                throw new IllegalArgumentException("Unsupported fragment type");
        }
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

    /**
     * Cancelling the request and clearing view stops both callbacks from reaching a destroyed
     * screen, and makes any later loadData return early.
     */
    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }

    @Override
    public void loadPullToRefresh() {
        // do nothing
    }

    @Override
    public void loadNormal() {
        loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_NORMAL);
    }

    @Override
    public void loadMore(long timestamp) {
        // do nothing
    }

    @Override
    public void loadMore(String timestamp) {

    }

    /**
     * Takes effect on the next loadData; passing null makes loadData return without requesting
     * anything.
     */
    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }
}
