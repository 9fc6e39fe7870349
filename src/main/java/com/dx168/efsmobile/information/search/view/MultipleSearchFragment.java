/*
 * Hosts the combined search results page, which stacks three child sections for stocks, articles
 * and topics and drives them through one presenter. On view creation it reuses or builds the three
 * MultipleSearchSpecificFragment children, places them in their containers and wires the
 * presenter. After that, each SearchEvent from the bus starts a presenter fetch, and so does
 * search text that is already present at start-up. The presenter calls back the View methods here,
 * which pass each result list or empty state to the matching child, while the page-wide
 * ProgressWidget shows the overall empty or content state.
 */
package com.dx168.efsmobile.information.search.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.data.trade.SearchModel;
import com.nortevio.data.trade.SearchResult;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchMultipelContract;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.information.search.presenter.SearchMultipelPresenter;
import com.dx168.efsmobile.quote.Event;
import com.nortevio.base.widget.ProgressWidget;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MultipleSearchFragment extends BaseFragment implements SearchMultipelContract.View {

    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.tv_empty_view)
    TextView tvEmptyView;

    MultipleSearchSpecificFragment stockSearchSpecificFragment;
    MultipleSearchSpecificFragment articleSearchSpecificFragment;
    MultipleSearchSpecificFragment topicSearchSpecificFragment;

    SearchMultipelContract.Presenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering after the views exist means search events arrive only once the children can
        // be reached; the matching unregister is in onDestroy.
        BusProvider.getInstance().register(this);
        tvEmptyView.setText("未找到相关内容");

        //行情
        stockSearchSpecificFragment =
                (MultipleSearchSpecificFragment) getChildFragmentManager().findFragmentById(R.id.stock_fragment);

        // A child already held by the child fragment manager, as after the host is recreated, is
        // reused so no second section is built; a new one is made only when none is found.
        if (stockSearchSpecificFragment == null) {
            stockSearchSpecificFragment = MultipleSearchSpecificFragment.newInstance(SearchTypeEnum.Stock);
        }
        // 文章
        articleSearchSpecificFragment =
                (MultipleSearchSpecificFragment) getChildFragmentManager().findFragmentById(R.id.article_fragment);
        if (articleSearchSpecificFragment == null) {
            articleSearchSpecificFragment = MultipleSearchSpecificFragment.newInstance(SearchTypeEnum.Acticle);
        }
        //话题
        topicSearchSpecificFragment =
                (MultipleSearchSpecificFragment) getChildFragmentManager().findFragmentById(R.id.topic_fragment);
        if (topicSearchSpecificFragment == null) {
            topicSearchSpecificFragment = MultipleSearchSpecificFragment.newInstance(SearchTypeEnum.Topic);
        }
        pushFragment(stockSearchSpecificFragment, R.id.stock_fragment);
        pushFragment(articleSearchSpecificFragment, R.id.article_fragment);
        pushFragment(topicSearchSpecificFragment, R.id.topic_fragment);

        // The new presenter is not kept from this expression; the field is filled only through
        // setPresenter, and the getDate call below needs it to be set by then.
        new SearchMultipelPresenter(this);
        // A key typed before this page was made came with a search event it did not receive.
        if (!TextUtils.isEmpty(getEditText())) {
            presenter.getDate();
        }
    }

    @Override
    public String getEditText() {
        // Falls back to the empty string when the fragment is detached or its host is not a
        // SearchActivity.
        return (getActivity() != null && getActivity() instanceof SearchActivity) ?
                ((SearchActivity) getActivity()).getEditTextStr() : "";
    }

    @Override
    public void showEmptyView() {
        progressWidget.showEmpty();
    }

    @Override
    public void showCoontent() {
        progressWidget.showContent();
    }

    @Override
    public void setStockData(ArrayList<SearchResult> data) {
        // These setters need onViewCreated to have run, since the child fields are assigned only
        // there.
        stockSearchSpecificFragment.setStockData(data);
    }

    @Override
    public void setArticleData(ArrayList<InformationCommonBean> data) {
        articleSearchSpecificFragment.setArticleData(data);
    }

    @Override
    public void setTopicData(ArrayList<SearchModel.TopicBean> data) {
        topicSearchSpecificFragment.setTopicData(data);
    }

    @Override
    public void hideStockView() {
        // Each hide* call goes through the child's showEmptyView, which hides that whole section
        // and not just its list.
        stockSearchSpecificFragment.showEmptyView();
    }

    @Override
    public void hideArticleView() {
        articleSearchSpecificFragment.showEmptyView();
    }

    @Override
    public void hideTopicView() {
        topicSearchSpecificFragment.showEmptyView();
    }

    @Override
    public void showErrorView() {
        // An error shows the same page-wide empty state as showEmptyView, not a separate error
        // view.
        progressWidget.showEmpty();
    }

    @Override
    public boolean isActive() {
        // Reports attachment through isAdded, so callbacks can tell whether this page can still be
        // updated.
        return isAdded();
    }

    @Override
    public void setPresenter(SearchMultipelContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_search_multiple;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // The bus registration is dropped before the presenter is released, so no new search event
        // can start a fetch on it afterwards.
        presenter.onDestroy();
    }

    @Subscribe
    public void onSearchWithType(Event.SearchEvent event) {
        if (event != null) {
            presenter.getDate();
        }
    }
}
