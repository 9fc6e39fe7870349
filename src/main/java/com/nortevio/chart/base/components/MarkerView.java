/*
 * Inflates the given layout into itself once, in the constructor, and lets subclasses fill it for
 * each entry and choose its offset. Drawing shifts the canvas to the offset point, draws the view
 * as if at the origin, then shifts the canvas back.
 */
package com.nortevio.chart.base.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.highlight.Highlight;

/**
 * A view drawn by a chart at a highlighted point, from the given layout. The chart refreshes,
 * measures and lays it out, then calls draw(canvas, x, y).
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Fills the view for the entry about to be shown. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal shift from the draw point, in px. */
    public abstract int getXOffset();

    /** Vertical shift from the draw point, in px. */
    public abstract int getYOffset();

    /**
     * The translate back by -x, -y restores the canvas for whatever the chart draws next; e.g.
     * posX 100 with an offset of -20 puts the view's left edge at 80.
     */
    public void draw(Canvas canvas, float posX, float posY) {
        float x = posX + getXOffset();
        float y = posY + getYOffset();
        canvas.translate(x, y);
        draw(canvas);
        canvas.translate(-x, -y);
    }
}
