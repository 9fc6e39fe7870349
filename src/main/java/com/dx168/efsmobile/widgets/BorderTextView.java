/*
 * Draws a string as a row of equal boxed cells, one character per cell. Each cell has a vertical
 * gradient fill, a border and the character centred in a custom font. onMeasure derives cell and
 * gap widths from the view width and the current text length, shrinks the font until a digit fits,
 * and builds the gradient and text baseline for the height. onDraw then paints the cells left to
 * right from those values. setText only invalidates, so cell sizes stay those of the last measure
 * pass.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.DeviceUtils;
import com.dx168.efsmobile.utils.FontCustomUtil;

public class BorderTextView extends View {

    /**
     * Starts as a six-character placeholder. Text must be non-null and non-empty, because
     * onMeasure divides by its length.
     */
    private String text = "------";
    private int width = 0;
    private int height = 0;
    /**
     * The gap between cells, as a fraction of the cell width.
     */
    private float gapRatio = 0.3f;//间距
    private int perWidth = 0;
    private int gapWidth = 0;
    /**
     * Kept across measure passes and only ever lowered, so the font never grows back.
     */
    private int textSize = 20;
    private Paint borderPaint = new Paint();
    private Paint bgPaint;
    private int baseline;
    private Paint textPaint;
    private LinearGradient bgShader;
    private Typeface typeface;

    private final int startColor;
    private final int endColor;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);//空心
        borderPaint.setStrokeWidth(2);//边框宽度
        borderPaint.setColor(ContextCompat.getColor(context, R.color.bg_border_color));//边框颜色

        bgPaint = new Paint();

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(DeviceUtils.dip2px(context, 20f));
        typeface = FontCustomUtil.setCustomFont(context);
        textPaint.setTypeface(typeface);

        startColor = ContextCompat.getColor(context, R.color.bg_border_start_color);
        endColor = ContextCompat.getColor(context, R.color.bg_border_end_color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Cell width is the view width split over length × (1 + gapRatio). For example, 600 px and
        // 6 characters give 600/6 = 100, then 100/1.3 = 76 after truncation. The gap is 76 × 0.3 =
        // 22, so the whole row spans 6 × 76 + 5 × 22 = 566 px.
        perWidth = (int) (width / text.length() / (1f + gapRatio));
        // 缩小字号直到单个数字宽度不超过格子宽度的 66%
        int perTextWidth = (int) (textPaint.measureText("0123456789") / 10);
        // Each pass lowers the size by 1 dp. With perWidth 76, it stops once the average digit is
        // at most 50 px wide.
        while (perTextWidth > perWidth * 0.66) {
            textPaint.setTextSize(DeviceUtils.dip2px(getContext(), --textSize));
            perTextWidth = (int) (textPaint.measureText("0123456789") / 10);
        }
        gapWidth = (int) (perWidth * gapRatio);

        height = MeasureSpec.getSize(heightMeasureSpec);
        // Vertical gradient from startColor at the top to endColor at the bottom; it is rebuilt
        // because it depends on the measured height.
        bgShader = new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.REPEAT);
        bgPaint.setShader(bgShader);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres the text vertically; top is negative. For example, height 100, top −40 and
        // bottom 10 give (100 − 10 + 40) / 2 = 65.
        baseline = (height - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int start = 0;
        RectF r = new RectF();
        for (int i = 0; i < text.length(); i++) {
            // Every cell spans the full view height.
            r.set(start, 0, start + perWidth, height);
            canvas.drawRect(r, bgPaint);
            canvas.drawRect(r, borderPaint);

            String currentNumber = text.substring(i, i + 1);
            canvas.drawText(currentNumber, r.centerX(), baseline, textPaint);

            // Advancing by cell plus gap leaves no gap before the first cell.
            start += perWidth + gapWidth;
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
