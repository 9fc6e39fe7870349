/*
 * Shows a list of live chat items that advances one item at a time, like a vertical ticker. A
 * java.util.Timer fires on a background thread every period milliseconds and posts each step to a
 * main-thread Handler. That step smooth-scrolls to the item after the first visible one, wrapping
 * to the start. A one-shot global layout listener sizes the view to at most pageCount item
 * heights. Callers supply items through setData and forward onResume, onPause and onHiddenChanged
 * so the timer runs only while the view is visible.
 */
package com.dx168.efsmobile.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nortevio.base.adpater.AbsRecyclerAdp;
import com.nortevio.base.constant.MessageType;
import com.dx168.efsmobile.home.manager.LoopLinearLayoutManager;
import com.dx168.efsmobile.live.adapter.VideoLiveRecyclerAdp;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MarqueeRecyclerView<T> extends RecyclerView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Serves as both the first delay and the interval between steps, in milliseconds.
     */
    private long period = 1500;
    private AbsRecyclerAdp adapterChat;
    private LinearLayoutManager linearLayoutManager;
    private Timer timer;
    private SmoothScroller smoothScroller;
    /**
     * Read only by onGlobalLayout, so changing it after the first sizing has no effect on the
     * height.
     */
    private int pageCount = 4;
    private List<T> datas;
    private boolean hasSetData;
    private Context context;
    private boolean hasGesture;
    private Handler mainThreadHandler;

    //是否允许手势滚动
    public boolean isHasGesture() {
        return hasGesture;
    }

    public void setHasGesture(boolean hasGesture) {
        this.hasGesture = hasGesture;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public MarqueeRecyclerView(Context context) {
        super(context);
        mainThreadHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        init();
    }

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mainThreadHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        init();
    }

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mainThreadHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // With gestures off, returning false lets touches pass to views underneath and keeps the
        // user from dragging the list.
        if (hasGesture) {
            return super.onInterceptTouchEvent(arg0);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (hasGesture) {
            return super.onTouchEvent(arg0);
        } else {
            return false;
        }
    }

    public void init() {
        adapterChat = new VideoLiveRecyclerAdp(context, MessageType.TYPE_VIDEO_LIVE_CHAT);
        linearLayoutManager = new LoopLinearLayoutManager(context);
        setNestedScrollingEnabled(false);
        setLayoutManager(linearLayoutManager);
        setAdapter(adapterChat);
        // SNAP_TO_START aligns the target item's top with the list's top. The speed of 0.8 ms per
        // pixel means a 50 px item takes about 40 ms to scroll.
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 0.8f;
            }
        };
        // Registered once here and removed in onGlobalLayout after the first successful sizing.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setHasSetData(boolean hasSetData) {
        this.hasSetData = hasSetData;
    }

    public boolean isHasSetData() {
        return hasSetData;
    }

    /**
     * Replaces the adapter's items and restarts the timer, so each call resets the step schedule.
     */
    public void setData(List<T> datas) {
        hasSetData = true;
        this.datas = datas;
        adapterChat.setItems(datas, true);
        startTimer();
    }

    private void startTimer() {
        // Cancelling first keeps only one timer alive. A cancelled Timer cannot be rescheduled, so
        // a new one is created every time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The timer thread must not touch views, so each step runs on the main looper.
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int count = linearLayoutManager.getItemCount();
                        if (count == 0) {
                            return;
                        }
                        // findFirstVisibleItemPosition returns -1 when nothing is laid out;
                        // clamping that to 0 makes the step target item 1.
                        int currPos = Math.max(0, linearLayoutManager.findFirstVisibleItemPosition());
                        // With count 5 and currPos 4, nextPos is 0. With count 1, both positions
                        // are 0 and no scroll starts.
                        int nextPos = (currPos + 1) % count;
                        if (currPos != nextPos) {
                            smoothScroller.setTargetPosition(nextPos);
                            linearLayoutManager.startSmoothScroll(smoothScroller);
                        }
                    }
                });
            }
        }, period, period);
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public void onGlobalLayout() {
        // Item 0 may not be laid out yet on early passes, so the listener stays registered until
        // it is.
        View view = linearLayoutManager.findViewByPosition(0);
        if (view != null) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // For example, 10 items of 50 px with pageCount 4 give 200 px, while 2 items give 100
            // px.
            lp.height = Math.min(linearLayoutManager.getItemCount(), pageCount) * view.getHeight();
            setLayoutParams(lp);
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }


    public void onResume() {
        startTimer();
    }

    public void onPause() {
        // The field keeps the cancelled timer; startTimer replaces it on resume.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Mirrors onPause and onResume for fragments that are hidden and shown rather than paused.
     */
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (timer != null) {
                timer.cancel();
            }
        } else {
            startTimer();
        }
    }
}
