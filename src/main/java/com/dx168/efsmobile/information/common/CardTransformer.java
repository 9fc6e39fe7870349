/*
 * Stacks ViewPager pages like cards: each page's scale, depth, alpha and horizontal offset follow
 * from its position, and only pages at or left of centre accept clicks.
 */
package com.dx168.efsmobile.information.common;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CardTransformer implements ViewPager.PageTransformer {

    private int translationLimit = 60;
    private int scaleLimit = 80;


    public CardTransformer() {
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Example with width 800: position 0 gives scale 1 and alpha 1; position 1 gives scale
        // 0.9, alpha 0.53 and translation -740, pulling the page back behind the centre one.
        float scale = 1.0f * (page.getWidth() - scaleLimit * position) / page.getWidth();
        ViewCompat.setTranslationZ(page, scale * 20);
        ViewCompat.setElevation(page, 0);
        page.setScaleX(0.9f * scale);
        page.setScaleY(0.85f * scale);
        float minAlpha = 0.53f;
        page.setAlpha(minAlpha + (1 - Math.abs(position)) * (scale - minAlpha));

        if (position <= 0) {
            page.setTranslationX(page.getWidth() / 3.0f * position);
            page.setClickable(true);
        } else if (position > 0) {
            page.setTranslationX((translationLimit - page.getWidth()) * position);
            page.setClickable(false);
        }
    }

}
