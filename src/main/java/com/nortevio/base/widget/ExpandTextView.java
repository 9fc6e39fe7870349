/*
 * Shows the whole text first and decides about folding only after it has been laid out; the
 * expanded flag, flipped by each toggle click, then picks both the line limit and the toggle's
 * label in fold.
 */
package com.nortevio.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.R;

/**
 * Text folded to a few lines with a toggle under it to unfold and fold it again; the toggle shows
 * only when the text is longer than those lines.
 */
public class ExpandTextView extends LinearLayout {
    private static final int FOLDED_LINES = 3;
    private final TextView textView;
    private final TextView toggleView;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(0xFF333333);
        textView.setLineSpacing(0, 1.2f);
        addView(textView);
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF4A7BD0);
        toggleView.setPadding(0, 8, 0, 8);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(v -> {
            expanded = !expanded;
            fold();
        });
        addView(toggleView);
    }

    public void updateText(String text) {
        expanded = false;
        // The line limit is lifted before the new text goes in, so the deferred line count
        // measures the whole text and not the previous fold.
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
        toggleView.setVisibility(GONE);
        // Posted because the line count is only known after layout; for example, five lines turn
        // the toggle on and fold the text to three.
        textView.post(() -> {
            toggleView.setVisibility(textView.getLineCount() > FOLDED_LINES ? VISIBLE : GONE);
            fold();
        });
    }

    private void fold() {
        // While the toggle is hidden, the text keeps no line limit and the toggle's label is never
        // set.
        if (toggleView.getVisibility() != View.VISIBLE) return;
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        toggleView.setText(expanded ? R.string.widget_expand_less : R.string.widget_expand_more);
    }
}
