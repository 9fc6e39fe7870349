/*
 * Runs the full hot-topic list with HotTrackingPresenter. parseArgument wires pull-to-refresh to
 * refresh, load-more to loadMore and the retry button to loadData, then starts the first load. The
 * presenter answers through showLoading, hideLoading, showError and onGetHotTrackInfoSuccess. The
 * full-page ProgressWidget shows only while the list is empty, and the size of the last page
 * received decides the end of the list.
 */
package com.dx168.efsmobile.information.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.information.HotTrack;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.information.adapter.HotTrackingAdapter;
import com.dx168.efsmobile.information.presenter.HotTrackingPresenter;
import com.dx168.efsmobile.information.view.IHotTrackingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The full hot-topic list: pull to refresh from page 1, load more page by page. A tapped topic
 * opens its H5 detail page (HotTrackingAdapter does that).
 */
public class HotTrackingFragment extends BaseFragment implements IHotTrackingView {
    /**
     * HotTrackingPresenter asks for pages of this size; a shorter page is the last one.
     */
    private static final int PAGE_SIZE = 15;

    private SmartRefreshLayout refreshLayout;
    private ProgressWidget progressWidget;
    private HotTrackingAdapter adapter;
    private HotTrackingPresenter presenter;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_hot_tracking;
    }

    @Override
    protected void stepAllViews(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        progressWidget = (ProgressWidget) view.findViewById(R.id.progress_widget);
        RecyclerView rvHotTracking = (RecyclerView) view.findViewById(R.id.rv_hot_tracking);
        adapter = new HotTrackingAdapter(activity);
        adapter.setSensorFromKey(HotTrackingAdapter.ZX_TOPIC);
        rvHotTracking.setAdapter(adapter);
    }

    @Override
    protected void parseArgument(Bundle bundle) {
        // Needs refreshLayout and progressWidget from stepAllViews.
        presenter = new HotTrackingPresenter(this);
        refreshLayout.setOnRefreshListener(layout -> presenter.refresh());
        refreshLayout.setOnLoadMoreListener(layout -> presenter.loadMore());
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> presenter.loadData());
        presenter.loadData();
    }

    @Override
    public void showLoading() {
        // Only an empty list shows the full-page spinner; otherwise the rows stay.
        if (adapter.getItemCount() == 0) {
            progressWidget.showProgress();
        }
    }

    @Override
    public void hideLoading() {
        // Only a pull-to-refresh is ended here; the success and error callbacks end load-more.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showError() {
        // A failed load-more is ended as failed; the rows already shown stay.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(false);
        }
        if (adapter.getItemCount() == 0) {
            progressWidget.showError();
        }
    }

    @Override
    public void onGetHotTrackInfoSuccess(List<HotTrack> datas, LoadType type) {
        // A null page counts as an empty one, which also marks the end of the list below.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (type == LoadType.TYPE_LOAD_MORE) {
            adapter.addDatas(datas);
            refreshLayout.finishLoadMore();
        } else {
            // addDatas appends to this list, so it gets a list of its own.
            adapter.setDatas(new ArrayList<>(datas));
            if (adapter.getItemCount() == 0) {
                progressWidget.showEmpty();
            } else {
                progressWidget.showContent();
            }
        }
        // Applies to every load type: a page of 15 keeps load-more on, a page of 9 (or none) marks
        // the end, and a full first page after a refresh clears an earlier end.
        refreshLayout.setNoMoreData(datas.size() < PAGE_SIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if parseArgument ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
