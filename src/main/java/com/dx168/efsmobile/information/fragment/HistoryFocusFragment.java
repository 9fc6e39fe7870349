/*
 * Shows a paged list of HistoryFocusBean rows that FocusPresenter drives through the IFocusView
 * callbacks. stepAllViews finds the views and wires the row tap. parseArgument then builds the
 * presenter, binds pull-to-refresh, load-more and retry to its three load kinds, and starts the
 * first load. Each callback branches on LoadType: a normal load uses the full-page ProgressWidget,
 * while refresh and load-more end the matching SmartRefreshLayout indicator.
 */
package com.dx168.efsmobile.information.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.information.HistoryFocusBean;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.information.adapter.ItemHistoryFocusAdapter;
import com.dx168.efsmobile.information.presenter.FocusPresenter;
import com.dx168.efsmobile.information.view.IFocusView;
import com.dx168.efsmobile.quote.Event;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Past "today focus" days, newest first, paged by the last shown date. Tapping a day posts
 * HistoryFocusListClickEvent, on which TodayFocusFragment reloads that day, and closes this screen.
 */
public class HistoryFocusFragment extends BaseFragment implements IFocusView<HistoryFocusBean> {

    private SmartRefreshLayout refreshLayout;
    private ProgressWidget progressWidget;
    private ItemHistoryFocusAdapter adapter;
    private FocusPresenter presenter;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_history_focus;
    }

    @Override
    protected void stepAllViews(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        progressWidget = (ProgressWidget) view.findViewById(R.id.progress_widget);
        RecyclerView rvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        // The adapter gets the same message type as the presenter below.
        adapter = new ItemHistoryFocusAdapter(activity, MessageType.TYPE_HISTORY_FOCUS);
        adapter.setHistoryFocusListClickListener(date -> {
            BusProvider.getInstance().post(new Event.HistoryFocusListClickEvent(date));
            finishActivity();
        });
        rvMain.setAdapter(adapter);
    }

    @Override
    protected void parseArgument(Bundle bundle) {
        // Uses refreshLayout, progressWidget and adapter, so this must run after stepAllViews.
        presenter = new FocusPresenter(this, MessageType.TYPE_HISTORY_FOCUS);
        refreshLayout.setOnRefreshListener(layout -> presenter.loadPullToRefresh());
        // The next page starts after the date of the last item shown.
        refreshLayout.setOnLoadMoreListener(layout -> presenter.loadMore(adapter.getLoadMoreTag()));
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> presenter.loadNormal());
        presenter.onCreated();
    }

    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {
        // Refresh and load-more show their own indicator, so only a normal load shows the
        // full-page spinner.
        if (loadType == LoadType.TYPE_LOAD_NORMAL) {
            progressWidget.showProgress();
        }
    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {
        switch (loadType) {
            case TYPE_LOAD_NORMAL:
                progressWidget.showError();
                break;
            case TYPE_LOAD_REFRESH:
                refreshLayout.finishRefresh(false);
                break;
            case TYPE_LOAD_MORE:
                refreshLayout.finishLoadMore(false);
                break;
        }
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {
        // An empty further page means the list has ended; the rows already shown stay.
        if (loadType == LoadType.TYPE_LOAD_MORE) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // An empty normal load or refresh clears the list and shows the empty page.
        refreshLayout.finishRefresh();
        adapter.clear(true);
        progressWidget.showEmpty();
    }

    @Override
    public void showDatas(MessageType messageType, LoadType loadType, List<HistoryFocusBean> datas) {
        if (loadType == LoadType.TYPE_LOAD_MORE) {
            adapter.addItems(datas, true, true);
            refreshLayout.finishLoadMore();
            return;
        }
        refreshLayout.finishRefresh();
        // A fresh first page turns load-more back on after an earlier end of the list.
        refreshLayout.setNoMoreData(false);
        adapter.setItems(datas, true);
        progressWidget.showContent();
    }

    /**
     * This view works through the list callbacks above; the trade-day and single-item variants do
     * nothing here.
     */
    @Override
    public void showEmpty(MessageType messageType, LoadType loadType, boolean isTradeDay) {

    }

    @Override
    public void showData(MessageType messageType, LoadType loadType, HistoryFocusBean data) {

    }

    @Override
    public void showData(MessageType messageType, LoadType loadType, List<HistoryFocusBean> datas, boolean isTradeDay) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // parseArgument may not have created the presenter yet.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
