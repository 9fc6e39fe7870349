/*
 * Shows the news list for the user's custom stocks, built on HomeNewsContentFragment. It supplies
 * CustomStockNewsPresenter as the data source, uses the id of the last loaded article as the
 * paging cursor, and reloads when the custom list changes. NESINSTANCE stores the tag id and
 * refresh flag in the fragment arguments for the base class to read. Event bus registration
 * happens before the base view is created and is undone when the view is destroyed.
 */
package com.dx168.efsmobile.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.home.entity.ArticleTagIds;
import com.dx168.efsmobile.home.presenter.CustomStockNewsPresenter;
import com.dx168.efsmobile.quote.Event;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;

@NBSInstrumented
public class CustomStockNewsFragment extends HomeNewsContentFragment{

    public NBSTraceUnit _nbs_trace;

    /**
     * This overload keeps pull-to-refresh enabled by default.
     */
    public static CustomStockNewsFragment NESINSTANCE(ArticleTagIds tagId){
        return NESINSTANCE(tagId,true);
    }

    public static CustomStockNewsFragment NESINSTANCE(ArticleTagIds tagId, boolean isEnableRefresh){
        // The values are stored as fragment arguments, which Android restores when it recreates
        // the fragment, rather than in constructor parameters.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TAG_ID, tagId);
        bundle.putBoolean(ARG_TAG_REFRESH, isEnableRefresh);
        CustomStockNewsFragment customStockNewsFragment = new CustomStockNewsFragment();
        customStockNewsFragment.setArguments(bundle);
        return customStockNewsFragment;
    }

    /**
     * The cursor is the id of the last item loaded so far. For example, if the last article has id
     * 1234, "1234" is sent; with no items it is "", meaning the first page.
     */
    @Override
    protected String buildPageParam(){
        String pageParam = "";
        if (originDatas != null && originDatas.size() > 0){
            pageParam = String.valueOf(originDatas.get(originDatas.size() - 1).id);
        }
        return pageParam;
    }

    @Override
    protected void initPresenter() {
        // tagId is set before onCreated so the presenter is configured before it starts.
        newsPresenter = new CustomStockNewsPresenter(this);
        newsPresenter.setTagId(tagId);
        newsPresenter.onCreated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.home.CustomStockNewsFragment", container);
        // Registration happens before the base view is created and is undone in onDestroyView.
        BusProvider.getInstance().register(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.home.CustomStockNewsFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onCustomChangeEvent(Event.CustomCategoriesChangeEvent customCategoriesChangeEvent) {
        // The null check skips the reload when no presenter has been created yet.
        if(newsPresenter != null){
            newsPresenter.loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.home.CustomStockNewsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.home.CustomStockNewsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.home.CustomStockNewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.home.CustomStockNewsFragment");
    }

}
