/*
 * Switches between the page content and one of three state views by toggling child visibility in
 * show(), which each public state method calls with the view to reveal, or with null for the
 * content. The state views are inflated and looked up once in the constructor; the text and click
 * setters reach inner views by id.
 */
package com.nortevio.base.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.base.R;

/**
 * Wraps a page's content (its children in the layout) and shows one state at a time: the content,
 * loading, empty (R.id.iv_empty_view, R.id.tv_empty_view) or error (R.id.tv_progress_error_text and
 * the retry text R.id.tv_refresh). The state views come from R.layout.widget_progress. It starts
 * on the content.
 */
public class ProgressWidget extends FrameLayout {
    private final View progressView;
    private final View emptyView;
    private final View errorView;

    public ProgressWidget(Context context) {
        this(context, null);
    }

    public ProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // show() only looks at direct children, so the three state views need to be direct
        // children of this widget; a single wrapping root would be treated as content.
        LayoutInflater.from(context).inflate(R.layout.widget_progress, this, true);
        progressView = findViewById(R.id.widget_progress_loading);
        emptyView = findViewById(R.id.widget_progress_empty);
        errorView = findViewById(R.id.widget_progress_error);
    }

    public void showContent() {
        show(null);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public boolean isEmptyViewDisplayed() {
        return emptyView.getVisibility() == VISIBLE;
    }

    /**
     * The id has to name a TextView inside this widget, because the lookup result is cast straight
     * to TextView.
     */
    public void setEmptyText(String text, @IdRes int textViewId) {
        ((TextView) findViewById(textViewId)).setText(text);
    }

    public void setErrorText(String text, @IdRes int textViewId) {
        ((TextView) findViewById(textViewId)).setText(text);
    }

    public void setOnErrorViewClickListener(OnClickListener listener, @IdRes int viewId) {
        findViewById(viewId).setOnClickListener(listener);
    }

    /** Shows the given state view, or the content when it is null, and hides the rest. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == progressView || child == emptyView || child == errorView;
            // Example: showEmpty() makes the empty view VISIBLE, the loading and error views GONE
            // and every content child GONE; showContent() hides all three state views and shows
            // every content child.
            child.setVisibility(isState ? (child == state ? VISIBLE : GONE) : (state == null ? VISIBLE : GONE));
        }
    }
}
