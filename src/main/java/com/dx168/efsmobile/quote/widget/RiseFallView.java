/*
 * Draws a thin horizontal bar split into rise, equal and fall segments, left to right, each as
 * wide as its share of the three counts, with each item's label below the bar at its left or right
 * edge. setData stores the items and invalidates. onDraw skips all drawing until all three items
 * are set, and uses a fixed 15/70/15 split when the counts sum to zero.
 */
package com.dx168.efsmobile.quote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.annimon.stream.Stream;
import com.nortevio.chart.base.utils.Utils;
import com.dx168.efsmobile.quote.entity.ColorItem;

public class RiseFallView extends View {

    private ColorItem rize;
    private ColorItem fall;
    private ColorItem equal;
    private Paint pPaint;
    private Rect pRect;
    private TextPaint pTextPaint;
    /**
     * Bar height, 5dp in pixels; textPadding is 10dp, and half of it insets each label from its
     * segment edge.
     */
    private float lineHight;
    private float textPadding;

    /**
     * In dp and converted on every draw; setTextSize does not invalidate, so a new size shows on
     * the next redraw.
     */
    private float textSize = 12f;

    public RiseFallView(Context context) {
        super(context);
        init(context);
    }

    public RiseFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RiseFallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Utils.init(context);
        lineHight=Utils.convertDpToPixel(5);
        textPadding=Utils.convertDpToPixel(10);
        pPaint = new Paint();
        pRect = new Rect();
        pTextPaint = new TextPaint();
    }

    public void setData(ColorItem rize, ColorItem fall, ColorItem equal) {
        this.rize = rize;
        this.fall = fall;
        this.equal = equal;
        initData();
    }

    public void initData() {
        invalidate();
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rize == null || fall == null || equal == null) {
            super.onDraw(canvas);
            return;
        }
        pTextPaint.setTextSize(Utils.convertDpToPixel(textSize));
        pTextPaint.setColor(Color.BLACK);
        pTextPaint.setAntiAlias(true);
        pPaint.setTextSize(Utils.convertDpToPixel(textSize));

        // Adds up the three numbers; the stream always has three elements, so get() has a value.
        float sum = Stream.of(rize,fall,equal).map(ColorItem::getNumber).reduce((c1, c2) -> c1 + c2).get();

        if (sum == 0f) {
            drawZero(canvas);
        } else {
            // Each segment is width times its count over the sum. Width 300 with rise 2, equal 1,
            // fall 3 gives sum 6 and parts 100, 50, 150, drawn at 0–100, 100–150, 150–300.
            float rizePart = getWidth() * rize.getNumber() / sum;
            float equalPart = getWidth() * equal.getNumber() / sum;
            float fallPart = getWidth() * fall.getNumber() / sum;
            float current = 0;
            drawItem(canvas, rize, current, current + rizePart);
            current += rizePart;
            drawItem(canvas, equal, current, current + equalPart);
            current += equalPart;
            drawItem(canvas, fall, current, current + fallPart);
        }

        super.onDraw(canvas);
    }

    private void drawZero(Canvas canvas) {
        // With all counts zero, width 200 gives rise 0–30, equal 30–170, fall 170–200.
        float singePart = getWidth() * 0.15f;
        float middlePart = getWidth() * 0.7f;
        float current = 0;
        drawItem(canvas, rize, current, current + singePart);
        current += singePart;
        drawItem(canvas, equal, current, current + middlePart);
        current += middlePart;
        drawItem(canvas, fall, current, current + singePart);
    }
    private void drawItem(Canvas canvas, ColorItem item, float start, float end) {
        pTextPaint.setColor(item.getTextColor());
        pPaint.setColor(item.getColor());
        // The bar runs from y 0 to lineHight; the segment edges are truncated to whole pixels.
        pRect.set((int) start, 0, (int) end, (int) lineHight);
        canvas.drawRect(pRect, pPaint);
        // Despite its name, this is the text baseline y: text size plus bar height, which puts the
        // label just below the bar.
        int left = (int) (pTextPaint.getTextSize()+lineHight);
        // Any gravity other than LEFT or RIGHT draws the segment without a label.
        if(item.getTextGravity()==Gravity.LEFT)
            canvas.drawText(item.getText(), start+textPadding/2, left, pTextPaint);
        if(item.getTextGravity()==Gravity.RIGHT)
            canvas.drawText(item.getText(), end-RiseFallView.getTextLength(pTextPaint, item.getText())-textPadding/2, left , pTextPaint);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Height of the pixel bounds of demoText drawn with this paint.
     */
    public static int calcTextHeight(Paint paint,String demoText){
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }


    /**
     * Horizontal advance of text with this paint, used to right-align labels.
     */
    public static float getTextLength(Paint paint,String text){
        return paint.measureText(text);
    }
}
