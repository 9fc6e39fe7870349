/*
 * MVP contract for searching several kinds of content at once. The view shows or hides stock,
 * article and topic sections and shows error, empty or content states. It also gives the query
 * text through getEditText, and the presenter has a single fetch method with no parameters.
 */
package com.dx168.efsmobile.information.search;

import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.data.trade.SearchModel;
import com.nortevio.data.trade.SearchResult;
import com.dx168.efsmobile.information.search.presenter.BasePresenter;
import com.dx168.efsmobile.information.search.view.BaseView;

import java.util.ArrayList;

public interface SearchMultipelContract {
    interface View extends BaseView<Presenter> {
        void showErrorView();

        void showEmptyView();

        void setStockData(ArrayList<SearchResult> stockItems);

        void setArticleData(ArrayList<InformationCommonBean> articleItems);

        void setTopicData(ArrayList<SearchModel.TopicBean> topicItems);

        void hideStockView();

        void hideArticleView();

        void hideTopicView();

        boolean isActive();

        String getEditText();

        void showCoontent();
    }

    interface Presenter extends BasePresenter {
        void getDate();
    }
}
