/*
 * Measures and draws an ImageSpan so that the drawable's middle lines up with the middle of the
 * font's ascent-descent band, and grows the line when the drawable is taller than the text.
 */
package com.dx168.efsmobile.utils.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** Image span drawn centred on the text line instead of sitting on the baseline. */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            // Ascent is negative. With ascent -40 and descent 10, centre is -15; a 60-pixel
            // drawable gives half 30, so top becomes -45 and bottom 15.
            int centre = (font.ascent + font.descent) / 2;
            int half = drawable.getBounds().height() / 2;
            fm.ascent = fm.top = Math.min(font.ascent, centre - half);
            fm.descent = fm.bottom = Math.max(font.descent, centre + half);
        }
        // The width is bounds.right, so the drawable's bounds must be set before the span is laid
        // out.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        // Uses the same centring as getSize: with the numbers above, transY is y - 45.
        int transY = y + (font.ascent + font.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
