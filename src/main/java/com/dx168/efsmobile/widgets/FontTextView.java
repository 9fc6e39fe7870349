/*
 * setTypeface runs after AppCompatTextView has applied the layout's attributes, so the digit font
 * always wins over a typeface or font family set in XML.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dx168.efsmobile.utils.FontCustomUtil;

/** TextView in the app's digit font (assets/digital.ttf, through FontCustomUtil.setFont). */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCustomUtil.setFont(context));
    }
}
