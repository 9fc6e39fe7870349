/*
 * Adds no behaviour of its own: both constructors pass straight to MultiWaveHeader, which reads
 * the XML attributes and does all the drawing.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.wave.MultiWaveHeader;

/** The wave header of the trade-hot screen; it draws as MultiWaveHeader does. */
public class GinMultiWaveHeaderView extends MultiWaveHeader {

    public GinMultiWaveHeaderView(Context context) {
        super(context);
    }

    public GinMultiWaveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
