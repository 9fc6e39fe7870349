/*
 * Holds one named, colored series of indicator values for a stock chart, optionally drawn as bars.
 * addLatest grows the array in place, while copy and copyAndAdd return new instances with the same
 * name, color and bar flag. copy gives the new instance its own copy of the array, and copyAndAdd
 * builds its array through StockArrayUtil.copyAndAdd.
 */
package com.nortevio.chart.stock.index;

import com.nortevio.chart.stock.util.StockArrayUtil;

import java.util.Arrays;

public class StockIndexLineData {
    // 指标名称
    public String name;

    // 指标值
    public float[] data;

    // 颜色
    public int color;

    // 是否是柱状图
    public boolean barLine;

    /**
     * Used only by copy and copyAndAdd, which set every field themselves.
     */
    private StockIndexLineData() {
    }

    public StockIndexLineData(String name, float[] data, int color) {
        this.name = name;
        this.data = data;
        this.color = color;
    }

    public StockIndexLineData(String name, float[] data, int color, boolean barLine) {
        this.name = name;
        this.data = data;
        this.color = color;
        this.barLine = barLine;
    }

    /**
     * Appends by allocating an array sized for both parts, so data must already be non-null; e.g.
     * 3 stored values plus 2 new ones give 5 values, with the new ones at indexes 3 and 4. Null or
     * empty input leaves data untouched.
     */
    public void addLatest(float[] newValues) {
        if (newValues == null || newValues.length == 0) {
            return;
        }
        float[] newData = new float[this.data.length + newValues.length];
        System.arraycopy(this.data, 0, newData, 0, this.data.length);
        System.arraycopy(newValues, 0, newData, this.data.length, newValues.length);
        this.data = newData;
    }

    public StockIndexLineData copyAndAdd(float value) {
        StockIndexLineData ret = new StockIndexLineData();
        ret.name = this.name;
        ret.color = this.color;
        ret.barLine = this.barLine;
        ret.data = StockArrayUtil.copyAndAdd(this.data, value);
        return ret;
    }

    public void setBarLine(boolean barLine) {
        this.barLine = barLine;
    }

    public StockIndexLineData copy() {
        StockIndexLineData ret = new StockIndexLineData();
        ret.name = this.name;
        ret.color = this.color;
        ret.barLine = this.barLine;
        ret.data = Arrays.copyOf(this.data, this.data.length);
        return ret;
    }
}
