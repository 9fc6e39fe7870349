/*
 * Sets up a single-line marquee in the constructor and reports itself as focused, so the scroll
 * starts without real focus and keeps running when focus moves elsewhere.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/** One-line text that scrolls sideways without end (marquee) whenever it is longer than the view. */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /** The marquee runs only in a focused or selected view: this one always counts as focused. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
