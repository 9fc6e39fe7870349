/*
 * Forwards every scroll to a single listener, then classifies the position. Offset 0 is the page
 * top, and a bottom edge within one pixel of the content height is the page end.
 */
package com.dx168.efsmobile.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.obnoria.jsbridge.BridgeWebView;

/**
 * Bridge web view that reports its scrolling: every scroll, and reaching the top or the end of the
 * page.
 */
public class ObservableWebView extends BridgeWebView {
    private OnScrollChangeListener onScrollChangeListener;

    public interface OnScrollChangeListener {
        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);
    }

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) return;
        onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        // getContentHeight is in CSS pixels, so density converts it to view pixels. Content of
        // 1000 at density 3 is 3000; with a 2000-pixel view, an offset of 999 leaves 1, which
        // counts as the end.
        float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
        // The top check wins: at offset 0 the end is never reported, even when the page fits
        // inside the view.
        if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (contentHeight - (getHeight() + t) <= 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        }
    }
}
