/*
 * Turns a double tap on a bound view into a scroll-to-top of the scrollable view showing in the
 * same window. A touch listener on each bound view times successive finger lifts. On a quick
 * second lift it searches depth-first from the root view for the first visible view that is
 * scrolled away from its top, and scrolls it back with the call suited to its type. On success it
 * notifies the listener stored for the tapped view in viewMap.
 */
package com.dx168.efsmobile.utils;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.WeakHashMap;

public class DoubleClickToTop {
    private static final String TAG = DoubleClickToTop.class.getSimpleName();

    private static DoubleClickToTop instance;

    /**
     * Largest gap in milliseconds between two finger lifts for them to count as a double tap.
     */
    private static final int TOUCH_INTERVAL = 200;
    /**
     * Weakly keyed so bound views can still be collected; the stored listener may be null.
     */
    private WeakHashMap<View, ScrollToTopListener> viewMap = new WeakHashMap<>();

    public void bind(final View targetView) {
        bind(targetView, null);
    }

    public void bind(final View targetView, ScrollToTopListener listener) {
        if (targetView == null) {
            Log.e(TAG, "bind: targetView is NULL!!!");
            return;
        }
        // Replaces any touch listener already on the view. preTouchTime belongs to this listener,
        // so each bound view times its own taps; starting at 0 means the first lift is never a
        // double tap.
        targetView.setOnTouchListener(new View.OnTouchListener() {
            long preTouchTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long current = System.currentTimeMillis();
                    // 判断两次点击间隔
                    if (current - preTouchTime < TOUCH_INTERVAL) {
                        // Resetting to 0 makes a third quick tap start a new pair instead of
                        // firing again.
                        preTouchTime = 0l;
                    } else {
                        preTouchTime = current;
                        // A first tap is not consumed, so it reaches the view's own touch
                        // handling.
                        return false;
                    }

                    boolean isSuccess = handleScrollToTop(v);
                    Log.d(TAG, "scroll to top: " + isSuccess);
                    if (isSuccess && viewMap.get(v) != null) {
                        viewMap.get(v).onScrollToTop();
                    }
                    // The second lift is consumed, so the view's own handling never sees it.
                    return true;
                }
                return false;
            }
        });
        viewMap.put(targetView, listener);
    }

    private boolean handleScrollToTop(View v) {
        boolean result = true;
        if (v == null) result = false;
        else {
            // The search starts at the window's root, not the tapped view, so a tap on a title bar
            // can scroll a list elsewhere on screen.
            View scrollableView = findScrollableView(v.getRootView());
            Log.d(TAG, "scrollableView is: " + (scrollableView == null ? "NULL" : scrollableView.getClass().getSimpleName()));
            if (scrollableView == null) result = false;
            else if (scrollableView instanceof android.webkit.WebView) {
                ((android.webkit.WebView) scrollableView).scrollTo(0, 0);
            } else if (scrollableView instanceof ListView) {
                ((ListView) scrollableView).smoothScrollToPosition(0);
            } else if (scrollableView instanceof RecyclerView) {
                ((RecyclerView) scrollableView).smoothScrollToPosition(0);
            } else if (scrollableView instanceof ScrollView) {
                ((ScrollView) scrollableView).fling(0);
                ((ScrollView) scrollableView).smoothScrollTo(0, 0);
            } else if (scrollableView instanceof NestedScrollView) {
                ((NestedScrollView) scrollableView).fling(0);
                ((NestedScrollView) scrollableView).smoothScrollTo(0, 0);
            } else {
                result = false;
            }
            return result;
        }
        return result;
    }

    private View findScrollableView(View root) {
        if (root == null) return null;
        // Gone subtrees are skipped; invisible ones are still searched.
        if (root.getVisibility() == View.GONE) return null;
        // The first match in child order wins, and a matched view's own children are not searched.
        if (isScrollableView(root) == true) return root;
        if (!(root instanceof ViewGroup)) return null;

        View result = null;
        if (root instanceof ViewPager) {
            // Only the page spanning the visible left edge is searched. With scrollX 1080 and no
            // padding, a child at 1080..2160 qualifies, while one at 0..1080 fails because its
            // right edge is not past 1080.
            int visibleX = root.getScrollX() + root.getPaddingLeft();
            // Only children laid out at the visible scroll position are searched, not every page.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (child.getLeft() > visibleX || child.getRight() <= visibleX) continue;
                View scrollableView = findScrollableView(child);
                if (scrollableView != null) {
                    result = scrollableView;
                    break;
                }
            }
        } else {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View childView = ((ViewGroup) root).getChildAt(i);
                View scrollableView = findScrollableView(childView);
                if (scrollableView != null) {
                    result = scrollableView;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only views already away from their top match, so a list at its top is passed over. A
     * RecyclerView counts only with a LinearLayoutManager or a subclass, judged by its first fully
     * visible item.
     */
    private boolean isScrollableView(View view) {
        boolean result = false;
        if ((view instanceof WebView && view.getScrollY() > 0)
                || (view instanceof ScrollView && view.getScrollY() > 0)
                || (view instanceof NestedScrollView && view.getScrollY() > 0)
                || (view instanceof ListView && ((ListView) view).getFirstVisiblePosition() > 0)
                || (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) ((RecyclerView) view).getLayoutManager()).findFirstCompletelyVisibleItemPosition() > 0)) {
            result = true;
        }
        return result;
    }

    public static DoubleClickToTop getInstance() {
        if (instance == null) {
            synchronized (DoubleClickToTop.class) {
                if (instance == null) {
                    instance = new DoubleClickToTop();
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the callback; the touch listener stays on the view, so double taps still scroll
     * but no callback fires.
     */
    public void unBind(View view) {
        viewMap.remove(view);
    }

    /**
     * Called only when a scrollable view was found and a scroll started.
     */
    public interface ScrollToTopListener {
        void onScrollToTop();
    }

}
