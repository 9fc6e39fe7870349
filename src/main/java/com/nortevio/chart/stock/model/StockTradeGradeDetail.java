/*
 * Serializable trade record built either from a grade with price and amount, or from a time with
 * price, amount, NP and WP. Both constructors round the amount to hundreds.
 */
package com.nortevio.chart.stock.model;

import java.io.Serializable;

import org.joda.time.DateTime;

public class StockTradeGradeDetail implements Serializable{
    public String tradeGrade; // 成交档次 1.5-2.0万
    public DateTime tradeTime; // 成交时间
    public long tradeAmount;  // 成交量
    public double tradePrice;  // 成交价格
    public double NP;
    public double WP;

    public StockTradeGradeDetail(String tradeGrade, double tradePrice, long tradeAmount) {
        this.tradeGrade = tradeGrade;
        this.tradePrice = tradePrice;
        // Rounds half up to the nearest 100: 149 gives 1 and 150 gives 2.
        this.tradeAmount = (tradeAmount + 50) / 100;
    }

    public StockTradeGradeDetail(DateTime tradeTime, double tradePrice, long tradeAmount, double NP, double WP) {
        this.tradeTime = tradeTime;
        this.tradePrice = tradePrice;
        this.tradeAmount = (tradeAmount + 50) / 100;
        this.NP = NP;
        this.WP = WP;
    }
}
