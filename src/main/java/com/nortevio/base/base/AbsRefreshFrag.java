/*
 * Generic list screen over fragment_refresh_list: a RecyclerView fed by mAdapter, a ProgressWidget
 * for loading, error and empty states, a load-more row and a no-more footer. The presenter drives
 * it through the IView callbacks, each switched on LoadType: normal loads replace the list,
 * refresh loads also clear the parent's refresh state, and load-more appends. messageType and
 * mAdapter are read during onActivityCreated, so a subclass sets them before that point or within
 * stepAllViews or parseArgment. User actions flow the other way: the retry button and onRefresh
 * request a pull-to-refresh, and onLoadMore requests the next page.
 */
package com.nortevio.base.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.R;
import com.nortevio.base.adpater.AbsRecyclerAdp;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.base.widget.ProgressWidget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class AbsRefreshFrag<T> extends AbsFrag implements IView<T> {
    protected ProgressWidget progressWidget;
    protected RecyclerView rvMain;
    protected LinearLayout llLoadMore;
    protected TextView tvNoMore;
    /**
     * Raw type, so items reach it without type checks against T.
     */
    protected AbsRecyclerAdp mAdapter;
    protected MessageType messageType;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        // Reads from rootView rather than the view parameter; AbsFrag passes rootView, so both are
        // the same inflated root.
        rvMain = (RecyclerView) rootView.findViewById(R.id.rv_main);
        llLoadMore = (LinearLayout) rootView.findViewById(R.id.ll_load_more);
        tvNoMore = (TextView) rootView.findViewById(R.id.tv_no_more);
        progressWidget = (ProgressWidget) rootView.findViewById(R.id.progress_widget);
    }

    @Override
    protected void parseArgment(Bundle argment) {
        // The bundle is not used; only messageType picks the footer text, and a null messageType
        // leaves the layout's own text.
        if (messageType != null) {
            switch (messageType) {
                case TYPE_NEWS:
                    tvNoMore.setText("已显示所有新闻");
                    break;
                case TYPE_POINT:
                    tvNoMore.setText("已显示所有观点");
                    break;
                case TYPE_ANNOUNCEMENT:
                    tvNoMore.setText("已显示所有公告");
                    break;
                default:
                    tvNoMore.setText("已显示所有数据");
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // With nested scrolling off, an enclosing scrolling parent drives the scroll instead of
        // the list.
        rvMain.setNestedScrollingEnabled(false);
        rvMain.setLayoutManager(layoutManager);
        // Runs after super.onActivityCreated, so stepAllViews and parseArgment have already found
        // rvMain and may have set mAdapter.
        rvMain.setAdapter(mAdapter);
        initProgressWidget();
        if (presenter != null) {
            // The first load starts only after the list and progress widget are wired, so
            // presenter callbacks find the views ready.
            presenter.onCreated();
        }
    }

    private void initProgressWidget() {
        // The retry text inside the progress widget triggers a pull-to-refresh, not a normal load.
        ViewUtils.setOnClickListener(progressWidget.findViewById(R.id.tv_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showLoading(MessageType type, LoadType loadType) {
        if (progressWidget != null) {
            progressWidget.showProgress();
        }
    }

    @Override
    public void showError(MessageType type, LoadType loadType) {
        // REFRESH has no break: it clears the parent's refresh state, then falls through to show
        // the error view like NORMAL. A failed load-more only hides the loading row, so the
        // current items stay visible.
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
            case TYPE_LOAD_NORMAL:
                showError();
                break;
            case TYPE_LOAD_MORE:
                hideMore();
                break;
        }
    }

    @Override
    public void showEmpty(MessageType type, LoadType loadType) {
        // REFRESH falls through the same way; an empty load-more page hides the loading row and
        // then shows the no-more footer via showNoMore.
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
            case TYPE_LOAD_NORMAL:
                showEmpty();
                break;
            case TYPE_LOAD_MORE:
                hideMore();
                showNoMore();
                break;
        }
    }

    @Override
    public void showDatas(MessageType type, LoadType loadType, @NonNull List<T> datas) {
        switch (loadType) {
            // Refresh replaces the whole list; setItems clears again, so the adapter ends up
            // holding exactly datas, with a notify after each of the two steps.
            case TYPE_LOAD_REFRESH:
                if (progressWidget != null) {
                    progressWidget.showContent();
                }
                hideRefresh();
                if (mAdapter != null) {
                    mAdapter.clear(true);
                    mAdapter.setItems(datas, true);
                }
                break;
            // A normal load replaces the list without touching the parent's refresh state.
            case TYPE_LOAD_NORMAL:
                if (progressWidget != null) {
                    progressWidget.showContent();
                }
                if (mAdapter != null) {
                    mAdapter.setItems(datas, true);
                }
                break;
            case TYPE_LOAD_MORE:
                hideMore();
                if (mAdapter != null) {
                    // New items go at the end with a notify, so the page shows below the existing
                    // rows.
                    mAdapter.addItems(datas, true, true);
                }
                break;
        }

    }

    @Override
    public void showData(MessageType type, LoadType loadType, @NonNull T data) {

    }

    public void onRefresh() {
        if (presenter != null) {
            presenter.loadPullToRefresh();
        }
    }

    public void onLoadMore() {
        // No paging before a first page exists: an empty adapter or a missing presenter makes this
        // a no-op.
        if (mAdapter == null || mAdapter.getItemCount() == 0 || presenter == null) {
            return;
        }

        ViewUtils.setVisibility(tvNoMore, View.GONE);
        ViewUtils.setVisibility(llLoadMore, View.VISIBLE);
        // The request goes out 200 ms after the loading row is shown, and presenter is checked
        // again because it may change in between. Both loadMore overloads are called, one with the
        // adapter's numeric cursor and one with its string cursor.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadMore(mAdapter.getLoadMoreLong());
                    presenter.loadMore(mAdapter.getLoadMoreTag());
                }
            }

        }, 200);
    }

    public void showError() {
        if (progressWidget != null) {
            progressWidget.showError();
        }
    }

    public void showEmpty() {
        if (progressWidget != null) {
            progressWidget.showEmpty();
            // The empty text is set after showEmpty and chosen by messageType; with messageType
            // null the widget keeps its current text.
            if (messageType != null) {
                switch (messageType) {
                    case TYPE_NEWS:
                        progressWidget.setEmptyText("暂无新闻", R.id.tv_empty_view);
                        break;
                    case TYPE_POINT:
                        progressWidget.setEmptyText("暂无观点", R.id.tv_empty_view);
                        break;
                    case TYPE_ANNOUNCEMENT:
                        progressWidget.setEmptyText("暂无公告", R.id.tv_empty_view);
                        break;
                    default:
                        progressWidget.setEmptyText("暂无数据", R.id.tv_empty_view);
                        break;
                }

            }
        }
    }

    public void hideMore() {
        ViewUtils.setVisibility(llLoadMore, View.GONE);
    }

    public void showNoMore() {
        // With no items a no-more footer has nothing to follow, so the screen switches to the
        // empty state; otherwise the footer shows under the list.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            if (progressWidget != null) {
                progressWidget.showEmpty();
            }
            ViewUtils.setVisibility(tvNoMore, View.GONE);
        } else {
            ViewUtils.setVisibility(tvNoMore, View.VISIBLE);
        }
    }
}
