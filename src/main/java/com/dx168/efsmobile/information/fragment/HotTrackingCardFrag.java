/*
 * Shows hot topics in a card that HotTrackingPresenter drives; parseArgument builds the presenter
 * and starts it. Every successful load replaces the card's data, whatever its load type. Loading,
 * hiding and error have no effect, so the card keeps what it showed. The info tab reaches the card
 * through reloadHZInfo, which refreshes through the presenter; taps open a topic's page or the
 * full list.
 */
package com.dx168.efsmobile.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.base.constant.LoadType;
import com.nortevio.data.information.HotTrack;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.information.HotTrackingActivity;
import com.dx168.efsmobile.information.InfoReloadImpl;
import com.dx168.efsmobile.information.adapter.HotTrackingCardAdapter;
import com.dx168.efsmobile.information.presenter.HotTrackingPresenter;
import com.dx168.efsmobile.information.view.IHotTrackingView;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;

import java.util.List;

/**
 * 热点追踪 card of the news page: the first page of hot topics side by side, then a "more" card
 * that opens HotTrackingActivity.
 */
public class HotTrackingCardFrag extends BaseFragment implements IHotTrackingView, InfoReloadImpl {

    private HotTrackingCardAdapter adapter;
    private HotTrackingPresenter presenter;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_hot_tracking_card;
    }

    @Override
    protected void stepAllViews(View view) {
        RecyclerView rvHotTracking = (RecyclerView) view.findViewById(R.id.rv_hot_tracking);
        adapter = new HotTrackingCardAdapter(activity);
        adapter.setOnClickListener(new HotTrackingCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HotTrack track) {
                // As in the full list, an opened topic is remembered as tracked.
                startActivity(ArticleWebViewActivity.buildTopicDetailIntent(activity, track.id));
                // The id is marked as tracked right after the detail page is started.
                DBManager.getInstance(activity).setTrackedInfoId(track.id);
            }

            @Override
            public void onMoreClick() {
                startActivity(new Intent(activity, HotTrackingActivity.class));
            }
        });
        rvHotTracking.setAdapter(adapter);
    }

    @Override
    protected void parseArgument(Bundle bundle) {
        presenter = new HotTrackingPresenter(this);
        presenter.loadData();
    }

    /**
     * Can be called before parseArgument has made the presenter, hence the null check.
     */
    @Override
    public void reloadHZInfo() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onGetHotTrackInfoSuccess(List<HotTrack> datas, LoadType type) {
        // Every load type replaces the data, so a refresh never appends to what is shown.
        adapter.setDatas(datas);
    }

    /**
     * The card has no loading or error state of its own.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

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
