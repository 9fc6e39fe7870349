/*
 * Typed version of the multi-search contract: T1–T3 let each view choose the data types of its
 * stock, article and topic sections. Here the presenter's fetch takes a refresh flag and the
 * SearchTypeEnum being shown.
 */
package com.dx168.efsmobile.information.search;

import com.dx168.efsmobile.information.search.presenter.BasePresenter;
import com.dx168.efsmobile.information.search.view.BaseView;

public interface SearchMultipelSpecificContract {
    interface View<T1, T2, T3> extends BaseView<SearchMultipelSpecificContract.Presenter> {

        void showErrorView();

        void showEmptyView();

        void setStockData(T1 stockItems);

        void setArticleData(T2 articleItems);

        void setTopicData(T3 topicItems);

        boolean isActive();

        String getEditText();

        void showListView();

    }

    interface Presenter extends BasePresenter {
        void getDate(boolean refresh,SearchTypeEnum currentType);
    }
}
