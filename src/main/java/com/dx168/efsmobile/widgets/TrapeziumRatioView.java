/*
 * Draws a horizontal bar split into two filled trapezoids, the left one in p1Color and the right
 * one in p2Color, with the split point set by ratio. setData stores the fraction and requests a
 * redraw. onDraw rebuilds both reusable paths from the current size on every pass. The color
 * setters do not invalidate, so new colors appear only on the next redraw.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * <p>
 * 梯形比例图:
 * <p>
 * 可设置 p1, p2 两种颜色,配备一组数据,表示 p1:p2 的比例
 */
public class TrapeziumRatioView extends View {

    private static final String TAG = TrapeziumRatioView.class.getSimpleName();

    private Paint pPaint;
    private Path p1;
    private Path p2;
    private int degree = 45;
    private int gapDistance = 20;
    private float ratio = 0.5f;     // p1 所占的比例
    @ColorInt
    private int p1Color = 0xff0000ff;
    @ColorInt
    private int p2Color = 0xffff0000;

    public TrapeziumRatioView(Context context) {
        super(context);
        init(context);
    }

    public TrapeziumRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrapeziumRatioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setColor(@ColorInt int p1Color, @ColorInt int p2Color) {
        this.p1Color = p1Color;
        this.p2Color = p2Color;
    }

    public void setP1Color(@ColorInt int p1Color) {
        this.p1Color = p1Color;
    }

    public void setP2Color(@ColorInt int p2Color) {
        this.p2Color = p2Color;
    }

    public void setData(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context) {
        pPaint = new Paint();
        p1 = new Path();
        p2 = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);
        pPaint.setStyle(Paint.Style.FILL);

        int height = getHeight(), width1 = 0, width2 = 0, w = getWidth(), offset = 0, gapDistance = 0;
        // At exactly 0 or 1 the offset and the local gap stay 0, so one shape is a plain rectangle
        // filling the full width and the other has zero width. Any other value gets a slanted edge
        // and a gap. Values outside 0..1 are not clamped.
        if (ratio != 1 && ratio != 0) {
            // At the default 45 degrees tan is 1, so the offset equals the height; a 40px tall
            // view slants each inner edge by 40px.
            offset = (int) (height / Math.tan(Math.toRadians(degree))); // 计算梯形下底与上底的偏移量
            gapDistance = this.gapDistance;
        }
        w -= gapDistance;

        // Example: width 220, gap 20 gives w = 200; ratio 0.3 gives width1 = 60 and width2 = 140.
        // p1's bottom edge ends at x = 60 and p2's starts at 220 - 140 = 80, leaving the 20px gap.
        width1 = (int) (w * ratio);
        width2 = w - width1;

        p1.reset();
        p1.moveTo(0, 0);
        p1.lineTo(width1 - offset, 0);
        p1.lineTo(width1, height);
        p1.lineTo(0, height);
        p1.close();

        p2.reset();
        // p2 is anchored to the right edge. Its top-left corner is pulled left by the same offset
        // as p1's top-right corner, so the two slanted edges stay parallel and the gap is the same
        // width from top to bottom.
        p2.moveTo(getWidth() - width2 - offset, 0);
        p2.lineTo(getWidth(), 0);
        p2.lineTo(getWidth(), height);
        p2.lineTo(getWidth() - width2, height);
        p2.close();
        Log.d(TAG, "width1=" + width1 + ", width1+gapdistance=" + (width1 + this.gapDistance));

        pPaint.setColor(p1Color);
        canvas.drawPath(p1, pPaint);
        pPaint.setColor(p2Color);
        canvas.drawPath(p2, pPaint);
    }
}
