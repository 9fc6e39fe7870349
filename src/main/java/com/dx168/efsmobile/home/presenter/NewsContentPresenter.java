/*
 * Loads a paged list of news items for a column and/or article tag and feeds it to a
 * NewsExpressView. loadData, reached through loadData(), pullToRefresh or loadMore, shows loading,
 * cancels the previous request and calls buildSubscriber, which subclasses override to call a
 * different API. A reset load also caches its results under a key built from the tag and column.
 * onCreated reads that cache first so saved items can show while the first network load runs.
 * setTagId and setColumnId therefore need to be called before onCreated, because both the cache
 * key and the request use them.
 */
package com.dx168.efsmobile.home.presenter;

import android.support.annotation.NonNull;

import com.nortevio.data.NewsExpress;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.home.entity.ArticleTagIds;
import com.dx168.efsmobile.home.entity.ColumnIds;
import com.dx168.efsmobile.home.view.NewsExpressView;
import com.dx168.efsmobile.presenter.ViewPresenter;
import com.dx168.efsmobile.utils.CacheUtil;
import com.dx168.efsmobile.utils.Server;
import com.belromex.library.provider.ApiFactory;

import fc.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsContentPresenter implements ViewPresenter {
    /**
     * Page size sent to the API; CustomStockNewsPresenter sends it too.
     */
    public static final int DEFAULT_ITEM_COUNT = 20;
    /**
     * Load type handed back to showLoading, showContent and showError so the view can tell which
     * indicator to update.
     */
    private static final int TYPE_LOAD_MORE = 1;
    private static final int TYPE_LOAD_NORMAL = 2;
    private static final int TYPE_LOAD_REFRESH = 3;
    private static final String TAG = "NewsExpress";
    protected NewsExpressView view;
    protected ArticleTagIds tagId;
    protected ColumnIds columnId;
    private Subscription subscription;
    /**
     * Pending cache read started in onCreated and cancelled in onDestroy.
     */
    private Subscription cacheSub;

    public NewsContentPresenter(NewsExpressView view) {
        this.view = view;
    }

    public void setTagId(ArticleTagIds tagId) {
        this.tagId = tagId;
    }

    public void setColumnId(ColumnIds columnId) {
        this.columnId = columnId;
    }

    /**
     * pageParam is the server's paging value, empty for the first page; isReset tells the view to
     * replace rather than append and tells buildSubscriber to cache the results.
     */
    public void loadData(String pageParam, boolean isReset, final int loadType) {
        if (view == null) {
            return;
        }
        UserHelper userHelper = UserHelper.getInstance(view.getContext());
        view.showLoading(loadType);
        Subscriber<List<NewsExpress>> subscriber = new Subscriber<List<NewsExpress>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showError(loadType);
                }
            }

            @Override
            public void onNext(List<NewsExpress> newsExpresses) {
                if (view != null) {
                    view.renderNewsExpress(newsExpresses, isReset);
                    view.showContent(loadType);
                }
            }
        };
        view.setCombinationFcAdapterLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADING);
        // onCreated's cache callback and onDestroy both check this Subscription. Each call
        // unsubscribes the earlier request and then overwrites it.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = buildSubscriber(pageParam, isReset, userHelper, subscriber);
    }

    /**
     * A null tagId or columnId sends null for that filter. The map step runs on an io thread so
     * the cache write stays off the main thread; only the subscriber callbacks run on the main
     * thread.
     */
    protected Subscription buildSubscriber(String pageParam, boolean isReset, UserHelper userHelper, Subscriber<List<NewsExpress>> subscriber) {
        return ApiFactory.getHomeCardsApi().getNewsExpressDatas(Server.HZCJ.serverId,
                columnId == null ? null : columnId.getType(),
                String.valueOf(userHelper.getUserInfo().getUserType()),
                userHelper.getToken(),
                pageParam,
                "1",
                tagId == null ? null : tagId.getType(),
                AppUtil.getStockAppId(view.getContext()),
                DEFAULT_ITEM_COUNT,
                null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(newsExpresses -> {
                    // Only reset loads are cached, so the cache holds the first page rather than
                    // an appended list.
                    if (isReset) {
                        CacheUtil.saveDatas(view.getContext(), getCacheKey(), newsExpresses);
                    }
                    return newsExpresses;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Refresh and the normal first load send the same request and differ only in the load type the
     * view receives.
     */
    public void pullToRefresh() {
        loadData("", true, TYPE_LOAD_REFRESH);
    }

    public void loadData() {
        loadData("", true, TYPE_LOAD_NORMAL);
    }

    public void loadMore(String pageParam) {
        loadData(pageParam, false, TYPE_LOAD_MORE);
    }

    @Override
    public void onCreated() {
        // Show cached items only while the network request is still running
        cacheSub = CacheUtil.getDatasAsync(view.getContext(), getCacheKey(), NewsExpress.class, newsExpresses -> {
            if (newsExpresses != null && !newsExpresses.isEmpty()) {
                if (!subscription.isUnsubscribed()) {
                    view.renderNewsExpress(newsExpresses, true);
                    view.showContent(TYPE_LOAD_NORMAL);
                }
            }
        });
        loadData();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Fields are set to null after cancelling, so a later check sees no request in flight.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        if (cacheSub != null && !cacheSub.isUnsubscribed()) {
            cacheSub.unsubscribe();
            cacheSub = null;
        }
    }


    @NonNull
    protected String getCacheKey() {
        // Enum names are concatenated and a null one appears as "null"; for example, tag 189 with
        // no column gives key_news_cache_ArticleTag_189null.
        return "key_news_cache_" + tagId + columnId;
    }
}
