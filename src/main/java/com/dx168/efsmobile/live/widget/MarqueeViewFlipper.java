/*
 * Shows a list of chat items as pages of pageCount rows and flips between the pages with in and
 * out animations. setData stores the list, clears the page cache and posts start, which shows page
 * 0. When there is more than one item, start also begins flipping every interval milliseconds.
 * Each page is an inflated layout holding its own RecyclerView and adapter, built once and cached
 * in views by page number. When a page's in-animation ends, the listener advances pageNo, wrapping
 * after the last page, and adds the next page as a child unless it already is one.
 */
package com.dx168.efsmobile.live.widget;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.nortevio.base.constant.MessageType;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.live.adapter.VideoLiveRecyclerAdp;
import com.sunfusheng.marqueeview.Utils;

import java.util.ArrayList;
import java.util.List;

public class MarqueeViewFlipper<T> extends ViewFlipper {
    /**
     * Milliseconds between flips, applied only in the constructor; changing the field later has no
     * effect.
     */
    private int interval = 3000;
    private int pageNo;
    private boolean hasSetAnimDuration = false;
    private int animDuration = 2000;
    private int pageCount = 4;
    private boolean hasSetData = false;
    /**
     * Page views keyed by page number. The cache is cleared on each non-empty setData so pages are
     * rebuilt from the new list.
     */
    private final SparseArray<View> views = new SparseArray<>();
    @AnimRes
    private int inAnimResId = R.anim.chat_bottom_in;
    @AnimRes
    private int outAnimResId = R.anim.chat_top_out;
    private List<T> datas = new ArrayList<>();
    private Context context;
    /**
     * Set while an in-animation runs and cleared when it ends; an in-animation that starts while
     * the flag is still set is cancelled.
     */
    private boolean isAnimStart = false;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public MarqueeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFlipInterval(interval);
    }

    public MarqueeViewFlipper(Context context) {
        this(context, null);
    }

    public void setData(List<T> notices) {
        setData(notices, inAnimResId, outAnimResId);
    }

    public void setData(List<T> datas, @AnimRes int inAnimResId, @AnimRes int outAnimResID) {
        hasSetData = true;
        // A null or empty list leaves the current pages and data untouched, although hasSetData is
        // still set.
        if (!Utils.isEmpty(datas)) {
            views.clear();
            setDatas(datas);
            // Posting defers start to the UI thread's message queue, after pending layout work.
            postStart(inAnimResId, outAnimResID);
        }
    }

    private void postStart(@AnimRes int inAnimResId, @AnimRes int outAnimResID) {
        post(() -> start(inAnimResId, outAnimResID));
    }

    private void start(@AnimRes int inAnimResId, @AnimRes int outAnimResID) {
        // Removing all children resets the flipper so pages from an earlier data set do not stay
        // in the cycle.
        removeAllViews();
        clearAnimation();
        pageNo = 0;
        View view = views.get(pageNo);
        // 优化性能，避免重复加载布局
        if (view == null) {
            List<T> pageList = new ArrayList<>();
            // pageNo is 0 here, so this collects the first pageCount items at most. For example, 3
            // items with pageCount 4 give endPos 3 and a single page of three rows.
            int endPos = Math.min(datas.size(), pageNo * pageCount + pageCount);
            for (int i = pageNo; i < endPos; i++) {
                pageList.add(datas.get(i));
            }
            view = createView(pageList);
            view.setTag(pageNo);
            views.put(pageNo, view);
        }

        RecyclerView rv = view.findViewById(R.id.rv_chat);
        if (rv != null && rv.getAdapter() != null) {
            rv.getAdapter().notifyDataSetChanged();
        }

        addView(view);
        // With a single item the page is shown without animations or flipping. If no in-animation
        // was ever set, the listener below is skipped.
        if (datas.size() > 1) {
            setInAndOutAnimation(inAnimResId, outAnimResID);
            startFlipping();
        }

        if (getInAnimation() == null) {
            return;
        }

        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isAnimStart) {
                    animation.cancel();
                }
                isAnimStart = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pageNo++;
                // Example with 10 items and pageCount 4: page 1 (4 < 10) and page 2 (8 < 10, items 8
                // to 9) are kept. Page 3 (12 >= 10) wraps to 0.
                if (pageNo * pageCount >= datas.size()) {
                    pageNo = 0;
                }
                View view = views.get(pageNo);
                // 优化性能，避免重复加载布局
                if (view == null) {
                    List<T> pageList = new ArrayList<>();
                    int endPos = Math.min(datas.size(), pageNo * pageCount + pageCount);
                    for (int i = pageNo * pageCount; i < endPos; i++) {
                        pageList.add(datas.get(i));
                    }
                    view = createView(pageList);
                    view.setTag(pageNo);
                    views.put(pageNo, view);
                }

                // Cached pages are refreshed so their adapters redraw before the page is shown
                // again.
                RecyclerView rv = view.findViewById(R.id.rv_chat);
                if (rv != null && rv.getAdapter() != null) {
                    rv.getAdapter().notifyDataSetChanged();
                }

                // A newly built page is added once. On later cycles the cached view is already a
                // child, so it is not added again.
                if (view.getParent() == null) {
                    addView(view);
                }
                isAnimStart = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @SuppressWarnings("unchecked")
    private View createView(List<T> list) {
        // Inflated without a parent; addView attaches it later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_video_live_chat, null);
        RecyclerView rvChat = view.findViewById(R.id.rv_chat);
        rvChat.setLayoutManager(new LinearLayoutManager(context));
        VideoLiveRecyclerAdp adapterChat = new VideoLiveRecyclerAdp(getContext(), MessageType.TYPE_VIDEO_LIVE_CHAT);
        // Each page gets its own adapter holding only that page's slice of items.
        adapterChat.setItems(list, false);
        rvChat.setAdapter(adapterChat);
        return view;
    }

    /**
     * Returns the page number stored as the current child's tag. It needs at least one child,
     * which exists only after start has run.
     */
    public int getPosition() {
        return (int) getCurrentView().getTag();
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    private void setInAndOutAnimation(@AnimRes int inAnimResId,
                                      @AnimRes int outAnimResID) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        // hasSetAnimDuration is false by default, so the durations from the animation resources
        // are kept.
        if (hasSetAnimDuration) inAnim.setDuration(animDuration);
        setInAnimation(inAnim);

        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimResID);
        if (hasSetAnimDuration) outAnim.setDuration(animDuration);
        setOutAnimation(outAnim);
    }

    public boolean isHasSetData() {
        return hasSetData;
    }

    public void setHasSetData(boolean hasSetData) {
        this.hasSetData = hasSetData;
    }

}
