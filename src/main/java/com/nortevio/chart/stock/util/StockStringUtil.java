/*
 * Replaces every lowercase "m" in popup text with "分", so "5m" becomes "5分".
 */
package com.nortevio.chart.stock.util;

public class StockStringUtil {

    public static String formatPopupItemContent(String content){
        return content.replace("m","分");
    }
}
