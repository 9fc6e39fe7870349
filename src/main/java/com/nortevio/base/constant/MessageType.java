package com.nortevio.base.constant;

/**
 * ordinal() follows declaration order, so inserting a type in the middle shifts the ordinal of
 * every later type.
 */
public enum MessageType {
    TYPE_NEWS,//资讯
    TYPE_POINT,//点评
    TYPE_ANNOUNCEMENT,//公告
    TYPE_FUNDS,//资金流向

    TYPE_F10,//基本面
    TYPE_F10_DIVIDEND_DISTRIBUTION,//分红送股
    TYPE_F10_MAIN_BUSINESS_COMPOSITION,//主营构成
    TYPE_F10_STOCKER_STOCK,//股东股本
    TYPE_F10_TEN_STOCKER,//前十大股东

    AVG_EXT_INDEX_TRADE_GRADE,//交易点评
    AVG_EXT_INDEX_TRADE_DETAIL,//交易明细
    TYPE_STOCK_BASE_INFO,// 股票基本信息
    TYPE_QUOTE_PK_CHART,// 对比类图表
    TYPE_QUOTE_PK_OTHER,// 对比类其他信息
    TYPE_STOCK_AI,//AI多空看点
    TYPE_VIDEO_LIVE_BANNER,//视频直播banner


    TYPE_VIDEO_LIVE_PROGRAM,//视频直播节目单

    TYPE_VIDEO_LIVE_CHAT,//视频直播聊天

    TYPE_FAMOUS_TEACHER,//管理的名家产品
    TYPE_FAMOUS_TEACHER_A,//操作建议历史信息
    TYPE_FAMOUS_TEACHER_B,//老师说历史信息
    TYPE_TODAY_FOCUS_RECOMMEND,//资讯-今日关注组合布局
    TYPE_TODAY_FOCUS,//资讯-今日关注

    TYPE_HISTORY_FOCUS,//资讯-历史关注
    TYPE_FOCUS_AD//资讯-焦点广告


}
