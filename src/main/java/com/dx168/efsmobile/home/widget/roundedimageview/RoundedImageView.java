/*
 * Clips everything View.draw paints, both background and image, to a rounded rectangle the size of
 * the view, and can derive the height from the measured width. setCornerRadius fills radii and
 * setRatio sets ratio; draw and onMeasure read them.
 */
package com.dx168.efsmobile.home.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose picture (and background) is clipped to rounded corners, each corner with its own
 * radius in px. With a ratio set, the height follows the width: height = width x ratio.
 */
public class RoundedImageView extends AppCompatImageView {
    /**
     * Eight values, an x and a y radius per corner, in the order Path.addRoundRect reads them:
     * top-left, top-right, bottom-right, bottom-left; that is why bottomRight fills slots 4 and 5.
     */
    private final float[] radii = new float[8];
    /**
     * Rebuilt on every draw from the current size, so a size change needs no extra handling.
     */
    private final Path clip = new Path();
    private float ratio;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    /** Height to width; 0 (the default) leaves the height as the layout gives it. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the height the parent allowed: a width of 300 with ratio 0.5 gives 150. A
        // negative ratio is treated like 0.
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * ratio));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // The clip is undone after drawing so it does not affect whatever the canvas draws next.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
