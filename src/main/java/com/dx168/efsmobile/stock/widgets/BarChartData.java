/*
 * Plain mutable value for one bar; its fields are public, read directly and never checked.
 */
package com.dx168.efsmobile.stock.widgets;

/**
 * One bar of BarChartView: its x position, its value (the sign picks rise or fall colour) and
 * the x-axis label under it.
 */
public class BarChartData {
    public int xValue;
    public float yValue;
    public String xAxisValue;

    public BarChartData(int xValue, float yValue, String xAxisValue) {
        this.xValue = xValue;
        this.yValue = yValue;
        this.xAxisValue = xAxisValue;
    }
}
