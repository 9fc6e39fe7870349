/*
 * Header data of a quote response mapped by Gson. The SerializedName keys bind JSON fields to id,
 * previous close, update time and trade dates. emptyIndex and nxtrade have no annotation, so Gson
 * matches them by their own field names.
 */
package com.nortevio.chart.stock.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class StockCategoryInfo {
    @SerializedName("Ei")
    public long id;

    public int emptyIndex;

    //前收盘
    @SerializedName("PreClPri")
    public float preclose;

    //更新时间
    @SerializedName("Klm")
    public long updatetime;

    @SerializedName("TrdDy")
    public DateTime tradeDate;//交易日

    @SerializedName("TrdDys")
    public String[] tradeDates;//交易日列表

    public String nxtrade;
}
