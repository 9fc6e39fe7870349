/*
 * Loads one section of the search in full. getDate cancels the last request, starts the one for
 * the given type, and then calls subscribe. Stocks come from the product search. Articles and
 * topics both come from the same combined query, and each takes only its own list from the
 * response. Results reach the view on the main thread, capped at five stocks or three articles or
 * topics. There is no paging here, since isRefresh is never read.
 */
package com.dx168.efsmobile.information.search.presenter;

import android.text.TextUtils;

import com.nortevio.data.SearchRequest;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.data.trade.SearchModel;
import com.nortevio.data.trade.SearchResult;
import com.dx168.efsmobile.information.search.SearchMultipelSpecificContract;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.utils.Server;
import com.belromex.library.provider.ApiFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SearchMultipelSpecificPresenter extends SearchAbstractPresenter<SearchMultipelSpecificContract.View<ArrayList<SearchResult>, ArrayList<InformationCommonBean>, ArrayList<SearchModel.TopicBean>>> implements SearchMultipelSpecificContract.Presenter {

    public SearchMultipelSpecificPresenter(SearchMultipelSpecificContract.View view) {
        super(view);
    }


    @Override
    public void getDate(boolean isRefresh, SearchTypeEnum type) {
        cancelLastRequest();
        // Only Stock, Topic and Acticle start a request. Any other type reaches subscribe without
        // a new request being made here.
        switch (type) {
            case Stock:
                searchStock();
                break;
            case Topic:
                searchTopic();
                break;
            case Acticle:
                searchArticle();
                break;
        }
        subscribe();
    }

    /**
     * Builds a product search for the "cn" market with num 10 from the current text. Non-empty
     * data is cut to five rows before the list is shown.
     */
    private void searchStock() {
        SearchRequest request = new SearchRequest();
        request.market = new String[]{"cn"};
        request.key = view.getEditText();
        request.num = 10;
        subscription = ApiFactory.getSearchApi().searchProduct(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listResult -> {
                    // The response is ignored once the view is inactive or the search text has
                    // been cleared, so a late response can't refill a cleared screen.
                    if (view.isActive() && !TextUtils.isEmpty(view.getEditText())) {
                        if (listResult.data != null && !listResult.data.isEmpty()) {
                            view.setStockData(getDataSub(listResult.data, 5));
                            view.showListView();
                        } else {
                            view.showEmptyView();
                        }
                    }

                }, throwable -> {
                    // Errors show the error view only while the view is still active.
                    if (view.isActive()) {
                        view.showErrorView();
                    }
                });
    }

    /**
     * Same cap as in the combined presenter. A list longer than limit is copied to its first limit
     * items, so 7 topics with limit 3 give 3. A shorter list is returned unchanged as the same
     * instance.
     */
    @NotNull
    private <T> ArrayList<T> getDataSub(ArrayList<T> listResult,int limit) {
        if (listResult.size() > limit) {
            listResult = new ArrayList<>(listResult.subList(0, limit));
        }
        return listResult;
    }

    /**
     * Calls queryMultipel and keeps only getArticleVoList. A missing or empty article list shows
     * the empty view even if topics came back.
     */
    private void searchArticle() {
        subscription = ApiFactory.getInfoApi().queryMultipel(Server.VARIANT.serverId, view.getEditText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listResult -> {
                    if (view.isActive() && !TextUtils.isEmpty(view.getEditText())) {
                        if (listResult.data != null && listResult.data.getArticleVoList() != null && !listResult.data.getArticleVoList().isEmpty()) {
                            view.setArticleData(getDataSub(listResult.data.getArticleVoList(),3));
                            view.showListView();
                        } else {
                            view.showEmptyView();
                        }
                    }

                }, throwable -> {
                    if (view.isActive()) {
                        view.showErrorView();
                    }
                });
    }

    /**
     * Mirrors searchArticle but reads getTopicVoList, so a response with only articles counts as
     * empty here.
     */
    private void searchTopic() {
        subscription = ApiFactory.getInfoApi().queryMultipel(Server.VARIANT.serverId, view.getEditText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listResult -> {
                    if (view.isActive() && !TextUtils.isEmpty(view.getEditText())) {
                        if (listResult.data != null && listResult.data.getTopicVoList() != null && !listResult.data.getTopicVoList().isEmpty()) {
                            view.setTopicData(getDataSub(listResult.data.getTopicVoList(),3));
                            view.showListView();
                        } else {
                            view.showEmptyView();
                        }
                    }

                }, throwable -> {
                    if (view.isActive()) {
                        view.showErrorView();
                    }
                });
    }
}
