/*
 * Drives the paged article and topic search lists. getDate picks the request for the given type.
 * Each request reads the search text from the view and a paging cursor held in id or topicId, and
 * its result goes back to the view on the main thread. A refresh clears that type's cursor so the
 * query starts over, and setId is how a caller moves the cursor before the next load-more. Only
 * Acticle and Topic start a request here.
 */
package com.dx168.efsmobile.information.search.presenter;

import android.text.TextUtils;

import com.dx168.efsmobile.information.search.SearchContract;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.utils.Server;
import com.belromex.library.provider.ApiFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchInformationPresenter extends SearchAbstractPresenter<SearchContract.View> implements SearchContract.Presenter {
    /**
     * Cursor passed as the last argument of queryArticlePage. A refresh resets it to an empty
     * string.
     */
    private String id = "";
    /**
     * Cursor for queryTopicPage, kept separate from id so that article paging and topic paging
     * don't overwrite each other.
     */
    private String topicId = "";

    public SearchInformationPresenter(SearchContract.View view) {
        super(view);
    }

    /**
     * Synchronized so two calls can't interleave the cancel, the cursor reset and the assignment
     * of the new subscription on this presenter.
     */
    @Override
    public synchronized void getDate(boolean isRefresh, SearchTypeEnum searchTypeEnum) {
        // On refresh the list's no-more-data flag is cleared first, so paging can resume after an
        // earlier load reached the end.
        if (isRefresh) {
            view.recycleViewSetNoMoreDataFalse();
        }
        // The previous request is cancelled before any cursor is reset or a new subscription is
        // assigned.
        cancelLastRequest();

        if (isRefresh) {
            switch (searchTypeEnum) {
                case Acticle:
                    id = "";
                    break;
                case Topic:
                    topicId = "";
                    break;
                default:
                    break;
            }
        }
        switch (searchTypeEnum) {
            case Topic:
                searchTopic(isRefresh);

                break;
            case Acticle:
                searchArticle(isRefresh);

                break;
            default:
                break;

        }
        subscribe();
    }

    /**
     * Non-empty data finishes the refresh or load-more and goes to setTopicDate with isRefresh.
     * Empty data shows the empty view on refresh, or marks the list as fully loaded on load-more.
     */
    private void searchTopic(boolean isRefresh) {
        subscription = ApiFactory.getInfoApi().queryTopicPage(topicId, view.getEditText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listResult -> {
                    // The response is dropped if the view is no longer active or the search box
                    // was emptied while the request ran.
                    if (view.isActive() && !TextUtils.isEmpty(view.getEditText())) {
                        if (listResult.data != null && !listResult.data.isEmpty()) {
                            if (isRefresh) {
                                view.recycleViewRefreshed();
                            } else {
                                view.recycleViewLoadMoreFinsh();
                            }
                            view.setTopicDate(listResult.data, isRefresh);
                            view.showListView();
                        } else {
                            if (isRefresh) {
                                view.showEmptyView();
                            } else {
                                view.recycleViewLoadAll();
                            }
                        }
                    }

                }, throwable -> {
                    // A failed refresh shows the full error view, while a failed load-more is only
                    // reported to the list as a load-more error.
                    if (view.isActive()) {
                        if (isRefresh) {
                            view.showErrorView();
                        } else {
                            view.recycleViewLoadMoreError();
                        }
                    }
                });
    }

    private void searchArticle(boolean isRefresh) {
        // Same flow as searchTopic, except that the request also carries Server.VARIANT.serverId
        // and the results go to setArticleData.
        subscription = ApiFactory.getInfoApi().queryArticlePage(Server.VARIANT.serverId, view.getEditText(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listResult -> {
                    if (view.isActive() && !TextUtils.isEmpty(view.getEditText())) {
                        if (listResult.data != null && !listResult.data.isEmpty()) {
                            if (isRefresh) {
                                view.recycleViewRefreshed();
                            } else {
                                view.recycleViewLoadMoreFinsh();
                            }
                            view.setArticleData(listResult.data, isRefresh);
                            view.showListView();
                        } else {
                            if (isRefresh) {
                                view.showEmptyView();
                            } else {
                                view.recycleViewLoadAll();
                            }
                        }
                    }

                }, throwable -> {
                    if (view.isActive()) {
                        if (isRefresh) {
                            view.showErrorView();
                        } else {
                            view.recycleViewLoadMoreError();
                        }
                    }
                });
    }

    /**
     * Stores a paging cursor for the given type, which a later refresh in getDate resets to empty.
     * Types other than Acticle and Topic are ignored.
     */
    @Override
    public void setId(String id, SearchTypeEnum searchTypeEnum) {
        switch (searchTypeEnum) {
            case Acticle:
                this.id = id;
                break;
            case Topic:
                this.topicId = id;
                break;
            default:
                break;
        }
    }
}
