/*
 * Candle series. The colour and paint style of each candle are chosen per entry by comparing close
 * with open. The value range is taken from the highs and lows rather than from the closes, so the
 * wicks fit on the axis.
 */
package com.nortevio.chart.base.data;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/**
 * Candles: rising (close above open), falling and flat ones each have a colour; its range runs
 * from the lowest low to the highest high.
 */
public class CandleDataSet extends DataSet<CandleEntry> {
    /**
     * Passed to setStrokeWidth by the renderer as px, with no dp conversion.
     */
    private float shadowWidth = 1f;
    private int increasingColor = Color.RED;
    private int decreasingColor = Color.GREEN;
    private int immobileColor = Color.GRAY;
    /**
     * By default rising candles are hollow and falling ones are filled.
     */
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public float getYMin() {
        // Starts at +infinity, so an empty set gives +infinity, which YAxis.calculate treats as no
        // data.
        float min = Float.POSITIVE_INFINITY;
        for (CandleEntry e : mYVals) {
            min = Math.min(min, e.getLow());
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = Float.NEGATIVE_INFINITY;
        for (CandleEntry e : mYVals) {
            max = Math.max(max, e.getHigh());
        }
        return max;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setShadowWidth(float shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setIncreasingColor(int color) {
        this.increasingColor = color;
    }

    public void setDecreasingColor(int color) {
        this.decreasingColor = color;
    }

    public void setImmobileColor(int color) {
        this.immobileColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        this.increasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        this.decreasingPaintStyle = style;
    }

    public int getCandleColor(CandleEntry e) {
        if (e.getClose() > e.getOpen()) {
            return increasingColor;
        }
        // Equal open and close gives the immobile colour.
        return e.getClose() < e.getOpen() ? decreasingColor : immobileColor;
    }

    public Paint.Style getCandleStyle(CandleEntry e) {
        // Only a fall takes the decreasing style; a flat candle is drawn with the increasing style
        // while being coloured immobile.
        return e.getClose() < e.getOpen() ? decreasingPaintStyle : increasingPaintStyle;
    }
}
