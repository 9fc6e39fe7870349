/*
 * The typeface is set after the superclass constructor has read the XML attributes, so the digit
 * font replaces any typeface or font family given in the layout.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.dx168.efsmobile.utils.FontCustomUtil;

import me.grantland.widget.AutofitTextView;

/** AutofitTextView (text shrinks to fit its width) in the app's digit font, as FontTextView. */
public class FontAutofitTextView extends AutofitTextView {

    public FontAutofitTextView(Context context) {
        this(context, null);
    }

    public FontAutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCustomUtil.setFont(context));
    }
}
