/*
 * Builds a rounded-rectangle path whenever the size changes and clips the children's drawing to it
 * in dispatchDraw; the corner radius is fixed at 6 dp.
 */
package com.dx168.efsmobile.widgets.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Card container: a FrameLayout that clips its content to rounded corners. */
public class CardView extends FrameLayout {
    private final Path clip = new Path();
    private final float radius;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, for example 18 px at density 3.
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // Clips only the children; the layout's own background is drawn before dispatchDraw and
        // keeps square corners.
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip before the rest of the view draws.
        canvas.restoreToCount(save);
    }
}
