/*
 * Line series settings read by the renderer: the width of the path, the radius of the point
 * circles, whether circles are drawn and whether they are hollow.
 */
package com.nortevio.chart.base.data;

import java.util.List;

/**
 * Entries joined by a line of the set's colour, with optional circles on the points.
 */
public class LineDataSet extends DataSet<Entry> {
    private float lineWidth = 1f;
    /**
     * Passed to drawCircle as a radius in px, with no dp conversion.
     */
    private float circleSize = 3f;
    private boolean drawCircles = true;
    /**
     * When true, the renderer strokes the circle instead of filling it, so each point shows as a
     * ring.
     */
    private boolean drawCircleHole = true;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }
}
