/*
 * Restyles its RadioButton children once, after inflation, replacing the radio circle with a
 * segment background and a text colour list. Child views that are not radio buttons are left as
 * they are.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dx168.efsmobile.R;

/**
 * Segmented control: a RadioGroup whose radio buttons are drawn as joined segments, the checked
 * one filled. Checking and the checked-change listener are RadioGroup's own.
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only children present at inflation are styled; a button added later in code keeps the
        // plain RadioButton look.
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                // Removes the radio circle so that only the background marks the segment.
                button.setButtonDrawable(null);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.drawable.segmented_group_item);
                button.setTextColor(getResources().getColorStateList(R.color.segmented_group_text));
            }
        }
    }
}
