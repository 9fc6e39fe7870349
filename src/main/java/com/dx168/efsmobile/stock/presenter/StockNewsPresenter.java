/*
 * Loads the news list for one stock and reports loading, data, empty and error states to a view.
 * Only the TYPE_NEWS type is handled: loadData passes the request body's fields, plus the current
 * user's type, to the news API on an io thread and delivers results on the main thread. Paging is
 * cursor based: refresh clears requestBody.lastId and load-more sets it to the tag supplied by the
 * caller, both before calling loadData.
 */
package com.dx168.efsmobile.stock.presenter;

import android.content.Context;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.tools.UserHelper;
import com.belromex.library.provider.ApiFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提供个股新闻栏目的新闻展示
 */
public class StockNewsPresenter implements IPresenter {
    private IView view;
    private MessageType type;
    private Parameter.StockNewsRequestBody requestBody;
    private Subscription subscription;
    /**
     * Used only to reach UserHelper for the current user's type.
     */
    private Context mContext;

    public StockNewsPresenter(Context context, IView view, MessageType type, Parameter.StockNewsRequestBody requestBody) {
        this.mContext = context;
        this.view = view;
        this.type = type;
        this.requestBody = requestBody;
    }

    /**
     * Returns without requesting if the view or request body is null; only a normal load shows the
     * loading state.
     */
    public void loadData(final LoadType loadType) {
        if (view == null || requestBody == null) return;
        if (loadType == LoadType.TYPE_LOAD_NORMAL) {
            view.showLoading(type, loadType);
        }

        switch (type) {
            case TYPE_NEWS:
                // userType stays null if reading the user info throws for any reason, and the
                // request is still sent with that null value.
                String userType = null;
                try {
                    userType = String.valueOf(UserHelper.getInstance(mContext).getUserInfo().getUserType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscription = ApiFactory.getStockNewsApi()
                        .getStockNews(requestBody.stock, requestBody.serverId, requestBody.appId, requestBody.limit, requestBody.backward,
                                requestBody.lastId, requestBody.tagIds, requestBody.columnIds, requestBody.marketType, userType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(productNewsResult -> {
                            // An unsuccessful response becomes an exception with the server's
                            // errorMsg, so it reaches the error callback instead of the list
                            // handling.
                            if (!productNewsResult.isSuccess()) {
                                throw new RuntimeException(productNewsResult.errorMsg);
                            }
                            return productNewsResult.datas;
                        })
                        .subscribe(productNewses -> {
                                    if (view != null) {
                                        // A null list shows an error, an empty list the empty
                                        // state, and anything else is passed on through showDatas.
                                        if (productNewses == null) {
                                            view.showError(type, loadType);
                                        } else if (productNewses.isEmpty()) {
                                            view.showEmpty(type, loadType);
                                        } else {
                                            view.showDatas(type, loadType, productNewses);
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
                // Any type other than TYPE_NEWS throws from the calling load method.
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

    @Override
    public void onDestroy() {
        // Cancels the most recent request and drops the view, so later results and loads are
        // ignored.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }

    @Override
    public void loadPullToRefresh() {
        //刷新
        requestBody.lastId = "";
        // An empty lastId is sent as the cursor, and no loading state is shown for a refresh.
        loadData(LoadType.TYPE_LOAD_REFRESH);
    }

    @Override
    public void loadNormal() {
        loadData(LoadType.TYPE_LOAD_NORMAL);
    }

    /**
     * Paging here is by id tag, so the numeric variant does nothing.
     */
    @Override
    public void loadMore(long loadMoreLong) {

    }

    @Override
    public void loadMore(String loadMoreTag) {
        //加载更多
        requestBody.lastId = loadMoreTag;
        // loadMoreTag is sent as lastId; it stays in the request body until the next refresh or
        // load-more overwrites it.
        loadData(LoadType.TYPE_LOAD_MORE);
    }
}
