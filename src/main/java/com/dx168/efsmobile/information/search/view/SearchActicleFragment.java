/*
 * Shows the full, paged search result list for either articles or topics, chosen by the type index
 * in its arguments. onViewCreated builds the adapter for that type, creates a
 * SearchInformationPresenter and asks it for the first page right away. Load-more asks for later
 * pages, and each SearchEvent from the bus starts again from the first page. The presenter answers
 * through setArticleData or setTopicDate with a refresh flag, and it reports paging outcomes
 * through the recycleView* methods, which move the SmartRefreshLayout footer between finished,
 * failed and no-more-data states. After each batch, the last item's id goes back to the presenter.
 */
package com.dx168.efsmobile.information.search.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.data.trade.SearchModel;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchArticleAdapter;
import com.dx168.efsmobile.information.search.SearchContract;
import com.dx168.efsmobile.information.search.SearchTopicAdapter;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.information.search.presenter.SearchInformationPresenter;
import com.dx168.efsmobile.quote.Event;
import com.nortevio.base.widget.ProgressWidget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SearchActicleFragment extends BaseFragment implements
        SearchContract.View<ArrayList<InformationCommonBean>, ArrayList<SearchModel.TopicBean>> {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container_view)
    SmartRefreshLayout swipeContainerView;
    @BindView(R.id.tv_empty_view)
    TextView tvEmptyView;
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;

    private static final String TYPE = "type";

    private SearchArticleAdapter searchArticleAdapter;
    private SearchTopicAdapter searchTopicAdapter;

    private SearchContract.Presenter mPresenter;

    /**
     * Stays at 0 if the fragment has no arguments; the Acticle default applies only when the key
     * is missing.
     */
    private int typeValue;
    SearchTypeEnum searchTypeEnum;

    /**
     * Takes a raw index rather than an enum; onViewCreated resolves it, and only the Article and
     * Topic values get an adapter.
     */
    public static SearchActicleFragment newInstance(int type) {
        SearchActicleFragment fragment = new SearchActicleFragment();

        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BusProvider.getInstance().register(this);

        if (getArguments() != null) {
            typeValue = getArguments().getInt(TYPE, SearchTypeEnum.Acticle.getIndex());
        }

        searchTypeEnum = SearchTypeEnum.getSearchEnum(typeValue);

        //不能下拉刷新
        swipeContainerView.setEnableRefresh(false);
        // Pulling up for more passes false as the first argument, asking for a page that is not a
        // refresh.
        swipeContainerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.getDate(false, searchTypeEnum);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1,
                ContextCompat.getColor(getActivity(), R.color.search_divide_line)));

        // Only the adapter for the resolved type is built, and the empty text is set to match it;
        // any other type leaves both adapters null.
        switch (searchTypeEnum) {
            case Acticle:
                searchArticleAdapter = new SearchArticleAdapter(getActivity());
                searchArticleAdapter.setSensorFromKey("search_article");
                recyclerView.setAdapter(searchArticleAdapter);
                tvEmptyView.setText("未找到相关文章");
                break;
            case Topic:
                searchTopicAdapter = new SearchTopicAdapter(getActivity());
                recyclerView.setAdapter(searchTopicAdapter);
                tvEmptyView.setText("未找到相关话题");
                break;
        }

        // The presenter must have reached setPresenter by now, because the first-page request just
        // below uses mPresenter.
        new SearchInformationPresenter(this);
        mPresenter.getDate(true, searchTypeEnum);


        // The refresh view inside the progress widget asks for the first page again.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPresenter.getDate(true, searchTypeEnum);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        swipeContainerView.setEnableNestedScroll(true);
        swipeContainerView.setEnableFooterFollowWhenLoadFinished(true);
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_search_information;
    }

    @Override
    public String getEditText() {
        return (getActivity() != null && getActivity() instanceof SearchActivity) ?
                ((SearchActivity) getActivity()).getEditTextStr() : "";
    }

    @Override
    public void showEmptyView() {
        progressWidget.showEmpty();
    }

    @Override
    public void showListView() {
        progressWidget.showContent();
    }

    @Override
    public void showErrorView() {
        progressWidget.showError();
    }

    /**
     * The recycleView* callbacks map paging outcomes to footer states: load-more done, load-more
     * failed, all loaded, refresh done, and clearing the all-loaded flag.
     */
    @Override
    public void recycleViewLoadMoreFinsh() {
        swipeContainerView.finishLoadMore();
    }

    @Override
    public void recycleViewLoadMoreError() {
        // Passing false marks the load-more as failed, so the footer does not report success.
        swipeContainerView.finishLoadMore(false);
    }

    @Override
    public void recycleViewLoadAll() {
        // While no-more-data is set, the footer does not trigger load-more until
        // setNoMoreData(false) clears it.
        swipeContainerView.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void recycleViewRefreshed() {
        swipeContainerView.finishRefresh();
    }

    @Override
    public void recycleViewSetNoMoreDataFalse() {
        swipeContainerView.setNoMoreData(false);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super, to pair with the registration in onViewCreated, stops search
        // events from reaching a fragment whose views are being torn down.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setArticleData(ArrayList<InformationCommonBean> datas, boolean isRefresh) {
        searchArticleAdapter.setKey(getEditText());
        if (isRefresh) {
            searchArticleAdapter.setItems(datas, true);
        } else {
            searchArticleAdapter.addItems(datas, true, true);
        }
        mPresenter.setId((datas.get(datas.size() - 1).id) + "", searchTypeEnum);
    }

    @Override
    public void setTopicDate(ArrayList<SearchModel.TopicBean> datas, boolean isRefresh) {
        searchTopicAdapter.setKey(getEditText());
        if (isRefresh) {
            searchTopicAdapter.refreshDatas(datas);
        } else {
            searchTopicAdapter.addDatas(datas);
        }
        searchTopicAdapter.notifyDataSetChanged();
        mPresenter.setId((datas.get(datas.size() - 1).getId()) + "", searchTypeEnum);
    }

    @Subscribe
    public void onSearchWithType(Event.SearchEvent event) {
        if (event != null) {
            // Clearing the flag matters because, if the previous search had loaded everything,
            // load-more would stay blocked for the new keyword.
            swipeContainerView.setNoMoreData(false);//恢复初始的状态
            mPresenter.getDate(true, searchTypeEnum);
        }
    }
}
