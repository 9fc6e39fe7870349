/*
 * Returns a new array one element longer, with newValue at the end, and leaves the source array
 * unchanged.
 */
package com.nortevio.chart.stock.util;

public class StockArrayUtil {
    public static float[] copyAndAdd(float[] srcArray, float newValue) {
        float [] distArray = new float[srcArray.length+1];
        System.arraycopy(srcArray, 0, distArray, 0, srcArray.length);
        distArray[distArray.length-1] = newValue;
        return distArray;
    }
}
