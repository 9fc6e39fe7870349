/*
 * Walks the sub-layouts of a RadioGroup and gives every RadioButton found there a click listener.
 * That listener calls the group's check() with the button's id, so nested buttons behave as
 * members of the group.
 */
package com.dx168.efsmobile.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup only links the RadioButtons that are its direct children. supportNest makes buttons
 * placed inside sub-layouts of the group take part too: checking one unchecks the others, and the
 * group's getCheckedRadioButtonId and clearCheck see it. The buttons' own checked-change listeners
 * are kept.
 */
public class RadioGroupUtil {
    private final RadioGroup radioGroup;

    public RadioGroupUtil(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    /**
     * Direct RadioButton children are skipped because the group already links them. Call this
     * after the buttons exist, since buttons added later get no listener.
     */
    public void supportNest() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                linkNested((ViewGroup) child);
            }
        }
    }

    private void linkNested(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                // Replaces any click listener the button already had. The button needs an id,
                // because check() works by id.
                child.setOnClickListener(v -> {
                    if (((RadioButton) v).isChecked()) {
                        // check() unchecks the previously checked id (found anywhere below the
                        // group) and records this one.
                        radioGroup.check(v.getId());
                    }
                });
            } else if (child instanceof ViewGroup) {
                linkNested((ViewGroup) child);
            }
        }
    }
}
