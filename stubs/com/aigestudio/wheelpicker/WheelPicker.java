/*
 * Stand-in for the wheel picker library (not served): a vertical list of the items set with
 * setData, one of them selected by a tap; getCurrentItemPosition gives the selected one.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * This stub shows the items as a vertical list of text rows picked by a tap, unlike the library's
 * WheelPicker, a self-drawn scrolling wheel.
 */
public class WheelPicker extends LinearLayout {
    private int currentItemPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List data) {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(data.get(i)));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 16, 0, 16);
            final int position = i;
            item.setOnClickListener(v -> select(position));
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        select(0);
    }

    private void select(int position) {
        currentItemPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }
}
