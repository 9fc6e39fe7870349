/*
 * Loads news for the user's watch-list stocks. It reuses NewsContentPresenter's loading, paging,
 * caching and view callbacks and replaces only how the request is built. The stock ids stored in
 * the local database are joined with commas and sent with column 130. On a reset load the article
 * list is cached, and it is delivered to the subscriber on the main thread.
 */
package com.dx168.efsmobile.home.presenter;

import com.nortevio.data.NewsExpress;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.home.entity.ColumnIds;
import com.dx168.efsmobile.home.view.NewsExpressView;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.utils.CacheUtil;
import com.dx168.efsmobile.utils.Server;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomStockNewsPresenter extends NewsContentPresenter {

    public CustomStockNewsPresenter(NewsExpressView view) {
        super(view);
    }

    @Override
    protected Subscription buildSubscriber(String pageParam, boolean isReset, UserHelper userHelper, Subscriber<List<NewsExpress>> subscriber) {
        // The watch list is read on every call, so a change shows on the next load; an empty list
        // joins to an empty string.
        List<CustomeQuote> customeStocks = DBManager.getInstance(view.getContext()).queryCustomShares();
        String stockCodesStr = Joiner.on(",").join(Lists.<CustomeQuote, String>transform(customeStocks, input -> input.id)) ;
        // pageParam and the "1" flag are sent only for load-more requests (isReset false); a reset
        // sends both as null to ask for the first page.
        return ApiFactory.getHomeCardsApi().getCustomStrockNews(
                stockCodesStr,
                Server.HZCJ.serverId,
                ColumnIds.Column_130.getType(),
                String.valueOf(userHelper.getUserInfo().getUserType()),
                isReset ? null : pageParam,
                !isReset ? "1" : null,
                AppUtil.getStockAppId(view.getContext()),
                DEFAULT_ITEM_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(result -> {
                    List<NewsExpress> list;
                    // A missing article list becomes an empty list so the view still renders and
                    // leaves its loading state; nothing is cached in that case.
                    if (result.articles == null) {
                        list = new ArrayList<>();
                    } else {
                        if (isReset) {
                            CacheUtil.saveDatas(view.getContext(), getCacheKey(), result.articles);
                        }
                        list = result.articles;
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
