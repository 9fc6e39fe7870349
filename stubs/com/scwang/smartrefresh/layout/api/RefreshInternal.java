/*
 * Stand-in for SmartRefreshLayout 1.1.x (not served by any registry): what SmartRefreshLayout asks
 * of a header or footer: its view (laid out above, or below, the content), and calls while it is
 * pulled (offset and percent of its height), on each state change and when refreshing or loading
 * finishes (return how many ms to keep it shown). Only getView has no default.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    /**
     * These bodies are defaults only in this stub; the library makes every header and footer
     * implement these methods.
     */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    default int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
