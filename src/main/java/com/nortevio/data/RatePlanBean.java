package com.nortevio.data;

public class RatePlanBean {

    /**
     * dayRate : 0.5
     * hzHuandred : 98.0
     * tradinday : 20180103
     */

    public double dayRate; //短期策略日盈利率
    /**
     * Both rates are doubles, and tradinday is text that defaults to empty.
     */
    public double hzHuandred; //策略平台资金量百分比
    public String tradinday = ""; //交易日
}
