/*
 * Shows one section of the combined search page: a short, titled list of stocks, articles or
 * topics, chosen by the type index stored in its arguments. onViewCreated resolves that type,
 * builds only the adapter for it, wires the "more" footer and creates its own presenter. The
 * parent page then feeds results in through the typed setters. The empty and error states hide the
 * whole fragment through its parent's fragment manager and showListView shows it again, so a
 * section without results drops out of the page. The other lifecycle overrides wrap each super
 * call in networkbench agent session calls, and the ButterKnife unbinder made in onCreateView is
 * released in onDestroyView.
 */
package com.dx168.efsmobile.information.search.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.data.trade.SearchModel;
import com.nortevio.data.trade.SearchResult;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchArticleAdapter;
import com.dx168.efsmobile.information.search.SearchMultipelSpecificContract;
import com.dx168.efsmobile.information.search.SearchTopicAdapter;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.information.search.presenter.SearchMultipelSpecificPresenter;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.adapter.SearchAdapter;
import com.nortevio.base.widget.ProgressWidget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

@NBSInstrumented
public class MultipleSearchSpecificFragment extends BaseFragment implements
        SearchMultipelSpecificContract.View<ArrayList<SearchResult>, ArrayList<InformationCommonBean>, ArrayList<SearchModel.TopicBean>> {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Bundle key for the type index, written by newInstance and read back in onViewCreated.
     */
    private static final String TYPE = "type";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.bottom_more)
    TextView bottomMore;
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;

    /**
     * Resolved from typeValue in onViewCreated; the adapter choice, the click tracking and the
     * categories handler all switch on it.
     */
    SearchTypeEnum searchTypeEnum;

    /**
     * Only the adapter that matches searchTypeEnum is ever created; the other two stay null.
     */
    private SearchAdapter searchStockAdapter;
    private SearchArticleAdapter searchArticleAdapter;
    private SearchTopicAdapter searchTopicAdapter;
    private SearchMultipelSpecificContract.Presenter presenter;

    /**
     * Stays at 0 when the fragment has no arguments at all.
     */
    private int typeValue;
    Unbinder unbinder;

    /**
     * Only the enum's index is stored, because the arguments bundle keeps the type across
     * recreation and onViewCreated turns it back into the enum.
     */
    public static MultipleSearchSpecificFragment newInstance(SearchTypeEnum searchTypeEnum) {
        MultipleSearchSpecificFragment fragment = new MultipleSearchSpecificFragment();

        Bundle args = new Bundle();
        args.putInt(TYPE, searchTypeEnum.getIndex());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BusProvider.getInstance().register(this);

        if (getArguments() != null) {
            // The Stock default applies only when the bundle lacks the key; a null bundle leaves
            // typeValue at 0.
            typeValue = getArguments().getInt(TYPE, SearchTypeEnum.Stock.getIndex());
        }

        searchTypeEnum = SearchTypeEnum.getSearchEnum(typeValue);

        title.setText(searchTypeEnum.getTip());

        // 查看更多
        bottomMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tab change event carries the raw type index, so listeners learn which type's
                // full list was asked for.
                BusProvider.getInstance().post(new Event.SearchTabChangeEvent(typeValue));

                // Each type records its own analytics event name; the switch has no default, so
                // any other type records nothing.
                switch (searchTypeEnum) {
                    case Stock:
                        SensorsAnalyticsData.track(getActivity(), "home_search_stock_more");
                        break;
                    case Acticle:
                        SensorsAnalyticsData.track(getActivity(), "home_search_article_more");
                        break;
                    case Topic:
                        SensorsAnalyticsData.track(getActivity(), "home_search_topic_more");
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 列表自身不纵向滚动
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // Adds a divider of size 1, in the search divider colour, between rows.
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL, 1,
                ContextCompat.getColor(getActivity(), R.color.search_divide_line)));

        switch (searchTypeEnum) {
            case Stock:
                searchStockAdapter = new SearchAdapter(getActivity());
                searchStockAdapter.setShowFooter(false);
                recyclerView.setAdapter(searchStockAdapter);
                break;
            case Acticle:
                searchArticleAdapter = new SearchArticleAdapter(getActivity());
                // This sensor key differs from the one SearchActicleFragment sets, so the two
                // article lists pass distinct values.
                searchArticleAdapter.setSensorFromKey("search_mulitpel_article");
                recyclerView.setAdapter(searchArticleAdapter);
                break;
            case Topic:
                searchTopicAdapter = new SearchTopicAdapter(getActivity());
                recyclerView.setAdapter(searchTopicAdapter);
                break;
        }

        // The presenter is not kept from this expression; the field is set only through
        // setPresenter, and onDestroy relies on it.
        new SearchMultipelSpecificPresenter(this);
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_search_multiple_specific;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        presenter.onDestroy();
    }

    @Override
    public String getEditText() {
        return (getActivity() != null && getActivity() instanceof SearchActivity) ?
                ((SearchActivity) getActivity()).getEditTextStr() : "";
    }

    @Override
    public void showEmptyView() {
        progressWidget.showEmpty();
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    @Override
    public void showListView() {
        // The section is shown before the widget switches to content, which undoes an earlier hide
        // from showEmptyView or showErrorView.
        getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
        progressWidget.showContent();
    }

    @Override
    public void showErrorView() {
        // An error puts the widget in its error state and then hides the section the same way the
        // empty state does.
        progressWidget.showError();
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void setStockData(ArrayList<SearchResult> data) {
        showListView();
        searchStockAdapter.setKey(getEditText());
        searchStockAdapter.refreshData(data);
    }

    @Override
    public void setArticleData(ArrayList<InformationCommonBean> data) {
        showListView();
        searchArticleAdapter.setKey(getEditText());
        searchArticleAdapter.setItems(data, true);
    }

    @Override
    public void setTopicData(ArrayList<SearchModel.TopicBean> data) {
        showListView();
        searchTopicAdapter.setKey(getEditText());
        searchTopicAdapter.refreshDatas(data);
    }

    @Override
    public void setPresenter(SearchMultipelSpecificContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.information.search.view.MultipleSearchSpecificFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.information.search.view.MultipleSearchSpecificFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are cleared, so nothing may touch them once the
        // view is gone.
        unbinder.unbind();
    }

    @Subscribe
    public void onCustomCategoriesChanged(Event.CustomCategoriesChangeEvent event) {
        switch (searchTypeEnum) {
            case Stock:
                if (searchStockAdapter != null) {
                    searchStockAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the whole callback falls between the start and
        // end calls.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause call also passes whether the fragment is visible at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.information.search.view.MultipleSearchSpecificFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.information.search.view.MultipleSearchSpecificFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.dx168.efsmobile.information.search.view.MultipleSearchSpecificFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dx168.efsmobile.information.search.view.MultipleSearchSpecificFragment");
    }

}
