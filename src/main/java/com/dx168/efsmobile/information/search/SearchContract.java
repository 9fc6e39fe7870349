/*
 * Declares the two sides of the search result screen. The presenter reads the typed text from
 * View, switches it between list, empty and error, and drives its load-more and refresh
 * indicators. Presenter loads data by SearchTypeEnum. SearchAbstractPresenter links the two by
 * calling setPresenter on its view.
 */
package com.dx168.efsmobile.information.search;

import com.dx168.efsmobile.information.search.presenter.BasePresenter;
import com.dx168.efsmobile.information.search.view.BaseView;

/**
 * Pairs the paged article or topic result list with its presenter; T1 is the article list type,
 * T2 the topic list type.
 */
public interface SearchContract {
    interface View<T1, T2> extends BaseView<Presenter> {
        String getEditText();

        boolean isActive();

        void showListView();

        void showEmptyView();

        void showErrorView();

        void setArticleData(T1 articleItems, boolean isRefresh);

        void setTopicDate(T2 topicItems, boolean isRefresh);

        void recycleViewLoadMoreFinsh();

        void recycleViewLoadMoreError();

        void recycleViewLoadAll();

        void recycleViewRefreshed();

        void recycleViewSetNoMoreDataFalse();
    }

    interface Presenter extends BasePresenter {
        void getDate(boolean refresh, SearchTypeEnum searchTypeEnum);

        /**
         * Sets the paging cursor of the given type for its next load.
         */
        void setId(String id, SearchTypeEnum searchTypeEnum);
    }
}
