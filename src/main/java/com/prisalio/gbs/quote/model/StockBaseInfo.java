package com.prisalio.gbs.quote.model;

/**
 * 股票固定的数据
 */

public class StockBaseInfo {

    /**
     * The trading day stays a yyyyMMdd string here, whereas StockQuote parses its Date into a
     * DateTime.
     */
    public String tradingDay;           //交易日, 比如 20151012
    public String exchangeId;           //交易所
    public String securityName;         //名称
    public String securityType;         //产品类型
    public double pe;//市盈率

    public int decimalNum;              //小数位数

    public String tradeTimes;           //交易时间段
    public String tradeTimeTs;          //交易时间段时间戳
}
