/*
 * Inflates its own row layout into itself and sets the title once from the XML attribute. After
 * that, callers change only the content text and the right text.
 */
package com.dx168.efsmobile.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.efsmobile.R;

/**
 * A row of the settings and profile screens: the title (app:meItemTitle), a smaller content line
 * under it (shown only when set) and a text at the right end before the arrow.
 */
public class MeItemLayout extends LinearLayout {
    private final TextView contentView;
    private final TextView rightView;

    public MeItemLayout(Context context) {
        this(context, null);
    }

    public MeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's children go inside this LinearLayout, so the
        // findViewById calls below search them directly.
        LayoutInflater.from(context).inflate(R.layout.me_item_layout, this, true);
        contentView = findViewById(R.id.me_item_content);
        rightView = findViewById(R.id.me_item_right);
        // The styled array is read only for the title and is recycled as soon as it has been read,
        // as the framework requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MeItemLayout);
        ((TextView) findViewById(R.id.me_item_title)).setText(a.getString(R.styleable.MeItemLayout_meItemTitle));
        a.recycle();
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    /**
     * An empty or null text hides the line entirely with GONE, so the row shrinks back to title
     * height.
     */
    public void setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
