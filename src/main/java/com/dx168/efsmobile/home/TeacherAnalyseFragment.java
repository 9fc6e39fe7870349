/*
 * Shows a list of teacher articles in a RecyclerView and switches a progress widget between
 * loading, error, empty and content states. A presenter loads the data and calls back into this
 * fragment through the view interface: renderDatas copies the items and hands them to the adapter,
 * while showError and showContent choose a state from how many items are held. The fragment
 * registers on the event bus in onViewCreated and unregisters in onDestroyView, and a login change
 * in between triggers a reload.
 */
package com.dx168.efsmobile.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.data.information.TeacherArticleBean;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.TeacherAnalyseAdapter;
import com.dx168.efsmobile.home.entity.ArticleTagIds;
import com.dx168.efsmobile.home.presenter.TeacherAnalysePresenter;
import com.dx168.efsmobile.home.view.TeacherAnalyseView;
import com.dx168.efsmobile.me.MeEvent;
import com.nortevio.base.widget.ProgressWidget;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TeacherAnalyseFragment extends BaseFragment
        implements TeacherAnalyseView {
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.recycler_view)
    RecyclerView recycleView;

    /**
     * Holds a copy of the last non-null list the presenter rendered. Its size decides whether
     * showError and showContent show a blank state or keep showing items.
     */
    private List<TeacherArticleBean> originDatas;

    private TeacherAnalyseAdapter adapter;
    private TeacherAnalysePresenter presenter;

    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_professor_analyse, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with unregister in onDestroyView, so login events only reach this
        // fragment while its view exists.
        BusProvider.getInstance().register(this);
        init();
    }

    private void init() {
        // The list is created before the presenter starts because showError, showContent and
        // renderDatas all read it.
        originDatas = new ArrayList<>();
        initView();
        // The presenter is built after initView so the adapter and progress widget exist before it
        // can call renderDatas or a show method.
        presenter = new TeacherAnalysePresenter(this);
        presenter.onCreated();
    }

    private void initView() {
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext());
        listLayoutManager.setSmoothScrollbarEnabled(true);
        listLayoutManager.setAutoMeasureEnabled(false);
        recycleView.setLayoutManager(listLayoutManager);
        recycleView.setHasFixedSize(true);
        adapter = new TeacherAnalyseAdapter(getActivity());
        recycleView.setAdapter(adapter);
        recycleView.setFocusable(true);

        // The refresh button inside the progress widget's state views retries the load through the
        // presenter.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadData();
            }
        });
    }

    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets progressWidget and recycleView to null, which is why showError and
        // showContent null-check the widget.
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();

    }

    @OnClick(R.id.tv_all)
    void showAll() {
        SensorsAnalyticsData.sensorsCommonClick(getActivity(),"home_bottom_msjp_all");
        startActivity(ArticleWebViewActivity.buildTagListIntent(activity, ArticleWebViewActivity.ArticleTag.MSJP.tagId));
    }


    @Subscribe
    public void onLoginChangeEvent(MeEvent.LoginEvent event) {
        presenter.loadData();
    }

    private ArticleTagIds tagId = ArticleTagIds.ArticleTag_185;

    @Override
    public void showLoading() {
        progressWidget.showProgress();
    }

    @Override
    public void showError() {
        // The widget is null once the view is destroyed, so a presenter callback that arrives late
        // is ignored.
        if (progressWidget != null) {
            // With no cached items the error state is shown. Otherwise the old items stay visible,
            // for example a failed reload after 5 items were shown keeps those 5.
            if (originDatas.size() == 0) {
                progressWidget.showError();
            } else {
                if (progressWidget != null) {
                    progressWidget.showContent();
                }
            }
        }
    }

    @Override
    public void showContent() {
        if (progressWidget != null) {
            // Zero items after a successful load shows the empty state rather than a blank list.
            if (originDatas.size() == 0) {
                progressWidget.showEmpty();
            } else {
                progressWidget.showContent();
            }
        }
    }

    @Override
    public void renderDatas(List<TeacherArticleBean> datas) {
        // A null list is ignored and keeps the current items, while an empty list clears them.
        if (datas != null) {
            // The list is cleared and refilled in place, so the adapter always receives the same
            // list instance.
            originDatas.clear();
            originDatas.addAll(datas);
            adapter.refresh(originDatas);
        }
    }

}
