/*
 * Base chart data holding four axes and a timer axis. The left and right y axes start as empty
 * StockAxisY objects. The two x axes and the timer axis stay null until their setters run, so
 * readers of getAxisXBottom, getAxisXTop and getStockTimerAxis need a null check. Every setter
 * stores its argument as given, null included.
 */
package com.nortevio.chart.stock.model;

public abstract class StockChartData {
    protected StockTimerAxis stockTimerAxis;
    protected StockAxisY axisYLeft = new StockAxisY();
    protected StockAxisX axisXBottom;
    protected StockAxisX axisXTop;
    protected StockAxisY axisYRight = new StockAxisY();

    public StockAxisX getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(StockAxisX xAxisXBottom) {
        this.axisXBottom = xAxisXBottom;
    }

    public StockAxisY getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(StockAxisY axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    public StockAxisX getAxisXTop() {
        return axisXTop;
    }

    public void setAxisXTop(StockAxisX xAxisXTop) {
        this.axisXTop = xAxisXTop;
    }

    public StockAxisY getAxisYRight() {
        return axisYRight;
    }

    public void setAxisYRight(StockAxisY axisYRight) {
        this.axisYRight = axisYRight;
    }

    public StockTimerAxis getStockTimerAxis() {
        return stockTimerAxis;
    }

    public void setStockTimerAxis(StockTimerAxis stockTimerAxis) {
        this.stockTimerAxis = stockTimerAxis;
    }
}
