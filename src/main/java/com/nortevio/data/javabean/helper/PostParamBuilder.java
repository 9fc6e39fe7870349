/*
 * Static factory methods that each create one nested request type of Parameter, copy the arguments
 * into its public fields and return it. No method checks or changes its arguments, and the methods
 * share no state, so each call returns a new object that the caller owns. Several methods are
 * declared to return Parameter, so a caller must cast the result to reach its fields. Others
 * return the concrete request type.
 */
package com.nortevio.data.javabean.helper;

import com.nortevio.data.javabean.Parameter;

public class PostParamBuilder {

    /**
     * rfType:1方正查询方式，2邮资金查询方式
     */
    public static Parameter buildRFCountParameter(long rfType) {
        // rfType is stored as passed. The documented values are not enforced, so any long is
        // accepted.
        Parameter.RFCountParameter parameter = new Parameter.RFCountParameter();
        parameter.rfType = rfType;
        return parameter;
    }

    /**
     * 获取板块排名 排名类型
     * 3 热门板块(model) 0热门板块　3地域板块　4概念板块　5行业板块　
     * 15 行业板块行情 { 100行业力度相对排行/ 101行业涨幅排行/ 102行业涨速排行

     */
    public static Parameter buildPlateRankParameter(int plateType, int start, int limit) {
        // This overload never assigns RankType, so the field keeps whatever default
        // StockPlateRangeParameter declares. Use the four-argument overload when the rank type
        // matters.
        Parameter.StockPlateRangeParameter parameter = new Parameter.StockPlateRangeParameter();
        parameter.PlateType = plateType;
        parameter.Start = start;
        parameter.Lmt = limit;
        return parameter;
    }

    public static Parameter buildPlateRankParameter(int plateType, int rankType, int start, int limit) {
        Parameter.StockPlateRangeParameter parameter = new Parameter.StockPlateRangeParameter();
        parameter.PlateType = plateType;
        parameter.RankType = rankType;
        parameter.Start = start;
        parameter.Lmt = limit;
        return parameter;
    }

    /**
     * 　获取行业板块行情
     */
    public static Parameter buildInPlateRankParameter(int plateEi, int rankType, int start, int limit) {
        // This shares the ranking fields with the plate ranking builders but targets
        // StockInPlateRangeParameter, whose key is PlateEi rather than PlateType.
        Parameter.StockInPlateRangeParameter parameter = new Parameter.StockInPlateRangeParameter();
        parameter.PlateEi = plateEi;
        parameter.RankType = rankType;
        parameter.Start = start;
        parameter.Lmt = limit;
        return parameter;
    }

    /**
     * 获取个股排行
     * <p/>
     * 12375	获取个股列表排行
     * 排名类型 rankType
     * 1热门个股(model) 2人气排行　3涨幅排行　4力度排行　5涨速排行
     * 6两市涨幅 7两市涨速
     * 8沪市涨幅 9沪市涨速 10深市涨幅 11深市涨速
     * 12 涨停个股(model) 13涨速排行100
     */
    public static Parameter buildStockRankParameter(int allAEi, int rankType, int start, int limit) {
        // MarketId is not set here. Only the five-argument overload below fills it.
        Parameter.StockRankParameter parameter = new Parameter.StockRankParameter();
        parameter.allAEi = allAEi;
        parameter.RankType = rankType;
        parameter.Start = start;
        parameter.Lmt = limit;

        return parameter;
    }

    public static Parameter buildStockRankParameter(int allAEi, int rankType, int start, int limit, int marketId) {
        Parameter.StockRankParameter parameter = new Parameter.StockRankParameter();
        parameter.allAEi = allAEi;
        parameter.RankType = rankType;
        parameter.Start = start;
        parameter.Lmt = limit;
        parameter.MarketId = marketId;
        return parameter;
    }

    /**
     * 请求当天分时图走势数据
     *  request://InstCode=SH600351,Period=500,Lmt=240,Sort=0,AlignFill=0#
     */
    public static Parameter buildTodayDataRequestBody(String instCode, long period, int lmt, long qryTm, String sort) {
        // Sort is a String here, so the server-side values described for the history request (0 or
        // 1) must be passed as text. QryTm is copied as given with no unit conversion.
        Parameter.TodayDataRequestBody parameter = new Parameter.TodayDataRequestBody();
        parameter.InstCode = instCode;
        parameter.Lmt = lmt;
        parameter.QryTm = qryTm;
        parameter.Sort = sort;
        parameter.Period = period;
        return parameter;
    }

    /**
     * 请求分笔数据
     * 请求字段 说明
     * InstCode 合约号代
     * request://InstCode=s_SH000001需加 前缀instCode=SH000001
     */
    public static Parameter.TradeDetailDataRequestBody buildTradeDetailDataRequestBody(String instCode) {
        Parameter.TradeDetailDataRequestBody parameter = new Parameter.TradeDetailDataRequestBody();
        // instCode is stored unchanged, so any prefix the request needs must already be part of
        // the argument.
        parameter.InstCode = instCode;

        return parameter;
    }

    /**
     * 请求历史数据
     * 请求字段 说明
     * InstCode 合约号代码
     * Period 周期，单位毫秒
     * Lmt 取出的记录条数
     * Sort 0:表示按时间正序，1:按时间反序
     * QryTm 查询时间，毫秒
     * QryEndTm 查询结束时间
     * request://InstCode=s_SH000001,Period=86400000,Lmt=10,Sort=0,AlignFill=0#
     */
    public static Parameter buildHistoryDataRequestBody(String instCode, long period, int lmt,
                                                        long qryTm, long qryEndTm, String sort) {
        // qryTm and qryEndTm are copied as given, with no check that the end comes after the
        // start.
        Parameter.HistoryDataRequestBody parameter = new Parameter.HistoryDataRequestBody();
        parameter.InstCode = instCode;
        parameter.Period = period;
        parameter.Lmt = lmt;
        parameter.QryTm = qryTm;
        parameter.QryEndTm = qryEndTm;
        parameter.Sort = sort;

        return parameter;
    }

    /**
     * 请求历史n天数据
     * 请求字段 说明
     * InstCode 合约号代码
     * DayNum 查询天数
     * request://InstCode=SH601888,DayNum=30#
     */
    public static Parameter buildHistoryNDayDataRequestBody(String instCode, int dayNum) {
        // dayNum is stored without range checks. A zero or negative count reaches the request
        // unchanged.
        Parameter.HistoryNDayDataRequestBody parameter = new Parameter.HistoryNDayDataRequestBody();
        parameter.InstCode = instCode;
        parameter.DayNum = dayNum;

        return parameter;
    }

    /**
     * 首页获取新闻接口
     */
    public static Parameter.StockNewsRequestBody buildStockNewsRequestBody(int ServerId,String marketType, String stockCode,String tagId) {
        Parameter.StockNewsRequestBody parameter = new Parameter.StockNewsRequestBody();
        parameter.marketType = marketType;
        parameter.stock = stockCode;
        // ServerId is turned into text, for example 3 becomes "3", because every field of this
        // request body is a String.
        parameter.serverId = String.valueOf(ServerId);
        // appId, limit, backward, lastId and columnIds are fixed constants, so each news request
        // sends the same values for them. Only market, stock, server id and tag ids vary between
        // calls.
        parameter.appId = "";
        parameter.limit = "20";
        parameter.backward = "1";
        parameter.lastId = "";// referencePoint
        parameter.tagIds = tagId;
        parameter.columnIds = "130";

        return parameter;
    }

    /**
     * pageIndex and num are copied without checks, so the paging base and size are decided by the
     * caller and the server.
     */
    public static Parameter.StockInfoRequestBody buildStockInfoRequestBody(String instCode, int pageIndex, int num) {
        Parameter.StockInfoRequestBody parameter = new Parameter.StockInfoRequestBody();
        parameter.InstCode = instCode;
        parameter.PageIndex = pageIndex;
        parameter.Num = num;
        return parameter;
    }

    /**
     * market and securityCode are copied as given, with no prefix added, unlike the combined
     * InstCode form used elsewhere.
     */
    public static Parameter.StockBaseInfoRequestBody buildStockBaseInfoRequestBody(String market, String securityCode) {
        Parameter.StockBaseInfoRequestBody parameter = new Parameter.StockBaseInfoRequestBody();
        parameter.market = market;
        parameter.securityCode = securityCode;
        return parameter;
    }
}
