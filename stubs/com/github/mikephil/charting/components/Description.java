/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): the description label's text.
 * The stand-in charts keep it but do not draw it (every caller hides it).
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
