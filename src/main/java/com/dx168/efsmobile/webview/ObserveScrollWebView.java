/*
 * Adds no behaviour. Its listener interface only extends the parent's, so a listener of either
 * type can be passed to setOnScrollChangeListener.
 */
package com.dx168.efsmobile.webview;

import android.content.Context;
import android.util.AttributeSet;

/** The teacher-analysis page's scroll-reporting web view: an ObservableWebView under this name. */
public class ObserveScrollWebView extends ObservableWebView {

    public interface OnScrollChangeListener extends ObservableWebView.OnScrollChangeListener {
    }

    public ObserveScrollWebView(Context context) {
        super(context);
    }

    public ObserveScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
