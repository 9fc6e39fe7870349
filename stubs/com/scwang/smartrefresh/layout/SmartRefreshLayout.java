/*
 * Stand-in for SmartRefreshLayout 1.1.x (not served by any registry): a FrameLayout around the
 * content, with the header laid out above it and the footer below. Pulling down when the content
 * cannot scroll up (or up, when it cannot scroll down) moves everything by half the finger's way;
 * let go past the header's (footer's) height, or 60 dp without one, it stays open and calls
 * onRefresh (onLoadMore), and finish* closes it. Load-more is on once a load-more listener is set,
 * unless setEnableLoadMore says otherwise, and off while there is no more data. No animation,
 * default header or auto load at the list's end; nested scrolling and footer-follow are accepted
 * settings with no effect.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private Boolean mEnableLoadMore;
    private boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;
    private float mDownY;
    private boolean mDragging;
    private boolean mDragDown;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * In this stub only this setter makes a header, so a RefreshHeader view placed as a child in
     * XML is treated as content, unlike the library, which picks such children up as its header or
     * footer when inflated.
     */
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        replace(mHeader, header);
        mHeader = header;
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        replace(mFooter, footer);
        mFooter = footer;
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    private void replace(RefreshInternal old, RefreshInternal part) {
        if (old != null) removeView(old.getView());
        View view = part.getView();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    /** Opens the header and calls onRefresh, as a pull would; false if refresh is off or busy. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        start(true);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        return finish(RefreshState.Refreshing, RefreshState.RefreshFinish, mHeader, delayed, success);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finish(RefreshState.Loading, RefreshState.LoadFinish, mFooter, 0, success);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    /** After delayed ms, if still busy: tells the part, keeps it shown as long as it asks, closes. */
    private RefreshLayout finish(RefreshState busy, RefreshState finishing, RefreshInternal part, int delayed, boolean success) {
        Runnable finish = () -> {
            if (mState != busy) return;
            setState(finishing);
            int keep = part == null ? 0 : part.onFinish(this, success);
            Runnable close = () -> {
                if (mState == finishing) close();
            };
            if (keep > 0) postDelayed(close, keep); else close.run();
        };
        if (delayed > 0) postDelayed(finish, delayed); else finish.run();
        return this;
    }

    private boolean canLoadMore() {
        return (mEnableLoadMore != null ? mEnableLoadMore : mLoadMoreListener != null) && !mNoMoreData;
    }

    private int trigger(RefreshInternal part) {
        int height = part == null ? 0 : part.getView().getHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void setState(RefreshState state) {
        if (state == mState) return;
        RefreshState old = mState;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }

    private void moveSpinner(int spinner) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        RefreshInternal part = spinner >= 0 ? mHeader : mFooter;
        if (part != null) {
            int height = trigger(part);
            part.onMoving(mDragging, Math.abs(spinner) / (float) height, Math.abs(spinner), height, height * 3);
        }
    }

    private void start(boolean refresh) {
        setState(refresh ? RefreshState.Refreshing : RefreshState.Loading);
        moveSpinner(refresh ? trigger(mHeader) : -trigger(mFooter));
        if (refresh && mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (!refresh && mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    private void close() {
        setState(RefreshState.None);
        moveSpinner(0);
    }

    private boolean isPart(View child) {
        return (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isPart(child) && canScroll(child, direction)) return true;
        }
        return false;
    }

    /** Only the content's scrolling view (its first list, scroll view or web view) is asked, not what it holds. */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView) {
            return view.canScrollVertically(direction);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    /** Starts a drag once the finger has moved past the slop in a direction the content allows. */
    private void checkDragStart(MotionEvent event) {
        float dy = event.getY() - mDownY;
        if (mState != RefreshState.None || Math.abs(dy) <= mTouchSlop) return;
        if (dy > 0 ? mEnableRefresh && !contentCanScroll(-1) : canLoadMore() && !contentCanScroll(1)) {
            mDragging = true;
            mDragDown = dy > 0;
            mDownY = event.getY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            checkDragStart(event);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                return mEnableRefresh || canLoadMore();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDragStart(event);
                } else {
                    RefreshInternal part = mDragDown ? mHeader : mFooter;
                    int height = trigger(part);
                    float way = mDragDown ? event.getY() - mDownY : mDownY - event.getY();
                    int offset = (int) Math.max(0, Math.min(way / 2, height * 3));
                    boolean pastTrigger = offset >= height;
                    setState(mDragDown ? (pastTrigger ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh)
                            : (pastTrigger ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad));
                    moveSpinner(mDragDown ? offset : -offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh || mState == RefreshState.ReleaseToLoad) {
                        start(mState == RefreshState.ReleaseToRefresh);
                    } else {
                        close();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeader != null) {
            View view = mHeader.getView();
            view.layout(getPaddingLeft(), getPaddingTop() - view.getMeasuredHeight(),
                    getPaddingLeft() + view.getMeasuredWidth(), getPaddingTop());
        }
        if (mFooter != null) {
            View view = mFooter.getView();
            int y = getHeight() - getPaddingBottom();
            view.layout(getPaddingLeft(), y, getPaddingLeft() + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }
}
