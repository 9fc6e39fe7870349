/*
 * Loads one kind of stock detail for a view and reports loading, data, empty and error states back
 * to it. The MessageType given at construction picks one of the five request types handled in
 * loadData's switch, and loadData sends the shared request body to the matching stock info
 * endpoint on an io thread and delivers the result on the main thread. The public load methods
 * change requestBody.PageIndex before calling loadData, so the page number lives in the request
 * body between calls. onDestroy cancels the latest request and drops the view, after which loads
 * do nothing and late results are ignored.
 */
package com.dx168.efsmobile.stock.presenter;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.nortevio.data.javabean.Parameter;
import com.belromex.library.provider.ApiFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提供个股页的数据展示,根据传入的不同[type],展示公告/资金流向/F10三种不同详情
 */
public class StockInfoPresenter implements IPresenter {
    /**
     * Set to null by onDestroy; loadData returns early and every result callback checks it, so a
     * result arriving after destruction is dropped.
     */
    private IView view;
    private MessageType type;
    /**
     * Kept by reference and sent as-is on every request; the load methods change its PageIndex in
     * place before each call.
     */
    private Parameter.StockInfoRequestBody requestBody;
    /**
     * Holds only the request started most recently; each loadData call replaces it, and onDestroy
     * cancels whatever it holds at that moment.
     */
    private Subscription subscription;

    public StockInfoPresenter(IView view, MessageType type, Parameter.StockInfoRequestBody requestBody) {
        this.view = view;
        this.type = type;
        this.requestBody = requestBody;
    }

    /**
     * Starts one asynchronous request for the current type and reports the outcome through the
     * view with the same type and loadType, so the view can tell a first load from a refresh or a
     * page append. Returns without doing anything if the view or request body is null.
     */
    public void loadData(long loadMoreLong, final LoadType loadType) {
        if (view == null || requestBody == null) return;
        // Only a normal load asks the view to show loading; refresh and load-more go straight to
        // the request.
        if (loadType == LoadType.TYPE_LOAD_NORMAL) {
            view.showLoading(type, loadType);
        }

        // Each case runs the same pipeline against a different endpoint; a type outside these five
        // cases throws instead of loading.
        switch (type) {
            case TYPE_ANNOUNCEMENT:
                subscription = ApiFactory.getStockInfoApi()
                        .getStockAnnouncements(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(productAnnouncementResult -> {
                            // A response flagged unsuccessful is turned into an exception carrying
                            // the server's errorMsg, which skips the success callback and reaches
                            // the error callback, so the view sees showError. Because map comes
                            // after observeOn, this check runs on the main thread.
                            if (!productAnnouncementResult.isSuccess()) {
                                throw new RuntimeException(productAnnouncementResult.errorMsg);
                            }
                            return productAnnouncementResult.datas;
                        })
                        .subscribe(productAnnouncements -> {
                                    if (view != null) {
                                        // Three outcomes: a null list is shown as an error, an
                                        // empty list as the empty state, and anything else is
                                        // handed over as a list through showDatas.
                                        if (productAnnouncements == null) {
                                            view.showError(type, loadType);
                                        } else if (productAnnouncements.isEmpty()) {
                                            view.showEmpty(type, loadType);
                                        } else {
                                            view.showDatas(type, loadType, productAnnouncements);
                                        }
                                    }
                                }
                                , throwable -> {
                                    // Any error from the request, including the exception thrown
                                    // in map, ends here as the same error state.
                                    if (view != null) {
                                        view.showError(type, loadType);
                                    }
                                });
                break;
            case TYPE_FUNDS:
                subscription = ApiFactory.getStockInfoApi()
                        .getStockFunds(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(productFundsResult -> {
                            if (!productFundsResult.isSuccess()) {
                                throw new RuntimeException(productFundsResult.errorMsg);
                            }
                            return productFundsResult.datas;
                        })
                        .subscribe(productFunds -> {
                                    if (view != null) {
                                        if (productFunds == null) {
                                            view.showError(type, loadType);
                                        } else if (productFunds.isEmpty()) {
                                            view.showEmpty(type, loadType);
                                        } else {
                                            view.showDatas(type, loadType, productFunds);
                                        }
                                    }
                                }
                                , throwable -> {
                                    if (view != null) {
                                        view.showError(type, loadType);
                                    }
                                });
                break;
            case TYPE_F10:
                subscription = ApiFactory.getStockInfoApi()
                        .getStockF10(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(productF10Result -> {
                            if (!productF10Result.isSuccess()) {
                                throw new RuntimeException(productF10Result.errorMsg);
                            }
                            // F10 responses carry a single object in data rather than a list in
                            // datas, so the view receives it through showData.
                            return productF10Result.data;
                        })
                        .subscribe(productF10 -> {
                                    if (view != null) {
                                        // With a single object there is no empty state: only null
                                        // maps to showError.
                                        if (productF10 == null) {
                                            view.showError(type, loadType);
                                        } else {
                                            view.showData(type, loadType, productF10);
                                        }
                                    }
                                }
                                , throwable -> {
                                    if (view != null) {
                                        view.showError(type, loadType);
                                    }
                                });
                break;
            case TYPE_F10_STOCKER_STOCK:
                subscription = ApiFactory.getStockInfoApi()
                        .getStockF10StockerStocks(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(productF10StockerStockResult -> {
                            if (!productF10StockerStockResult.isSuccess()) {
                                throw new RuntimeException(productF10StockerStockResult.errorMsg);
                            }
                            // Like F10, this endpoint returns one object, so the success branch
                            // calls showData and never showEmpty.
                            return productF10StockerStockResult.data;
                        })
                        .subscribe(productF10StockerStock -> {
                                    if (view != null) {
                                        if (productF10StockerStock == null) {
                                            view.showError(type, loadType);
                                        } else {
                                            view.showData(type, loadType, productF10StockerStock);
                                        }
                                    }
                                }
                                , throwable -> {
                                    if (view != null) {
                                        view.showError(type, loadType);
                                    }
                                });
                break;
            case TYPE_F10_DIVIDEND_DISTRIBUTION:
                subscription = ApiFactory.getStockInfoApi()
                        .getStockF10DividendDistributions(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(productF10DividendDistributionResult -> {
                            if (!productF10DividendDistributionResult.isSuccess()) {
                                throw new RuntimeException(productF10DividendDistributionResult.errorMsg);
                            }
                            // Dividend distributions come back as a list and follow the same null,
                            // empty and non-empty split as announcements.
                            return productF10DividendDistributionResult.datas;
                        })
                        .subscribe(productF10DividendDistributions -> {
                                    if (view != null) {
                                        if (productF10DividendDistributions == null) {
                                            view.showError(type, loadType);
                                        } else if (productF10DividendDistributions.isEmpty()) {
                                            view.showEmpty(type, loadType);
                                        } else {
                                            view.showDatas(type, loadType, productF10DividendDistributions);
                                        }
                                    }
                                }
                                , throwable -> {
                                    if (view != null) {
                                        view.showError(type, loadType);
                                    }
                                });
                break;
            default:
                // Reached for any MessageType other than the five above; the exception propagates
                // out of the calling load method.
                throw new IllegalArgumentException("Unsupported fragment type");
        }
    }

    @Override
    public void onCreated() {
        // Creation triggers the first load with the loading state shown.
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
        // Cancelling first stops delivery of a pending result; clearing view afterwards also makes
        // every later load method return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }


    @Override
    public void loadPullToRefresh() {
        // Refresh restarts paging at page 0, then loads without showing the loading state.
        requestBody.PageIndex = 0;
        loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_REFRESH);
    }

    @Override
    public void loadNormal() {
        loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_NORMAL);
    }

    @Override
    public void loadMore(long loadMoreLong) {
        // PageIndex is advanced before the request is sent and is not restored if it fails; after
        // a refresh to 0, the first load-more asks for page 1.
        requestBody.PageIndex++;
        loadData(loadMoreLong, LoadType.TYPE_LOAD_MORE);
    }

    /**
     * This presenter pages by PageIndex, so the tag variant does nothing.
     */
    @Override
    public void loadMore(String loadMoreTag) {

    }


}
