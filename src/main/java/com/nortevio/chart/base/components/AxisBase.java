/*
 * Holds the drawing switches and line styles that every axis shares, on top of the visibility and
 * text settings it inherits from ComponentBase. All state is plain mutable fields with getters and
 * setters and no checks, so a renderer reads whatever was last set. Both line colours start as
 * Color.GRAY and both widths start at 1.
 */
package com.nortevio.chart.base.components;

import android.graphics.Color;

/**
 * Labels, grid lines and the axis line of an axis.
 */
public class AxisBase extends ComponentBase {
    /**
     * Each switch starts true, so a new axis draws its labels, grid lines and axis line until they
     * are turned off.
     */
    protected boolean mDrawLabels = true;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected int mGridColor = Color.GRAY;
    /**
     * Widths are stored as given, with no dp conversion and no check against zero or negative
     * values.
     */
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }
}
