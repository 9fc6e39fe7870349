/*
 * Request bodies for quote and information endpoints. Each body is a subclass that inherits toJson
 * and is turned into JSON by the Gson from GsonUtil. Callers set the public fields and then call
 * toJson. SerializedName maps the Java fields onto the server's capitalised keys, sometimes under
 * a different name. Field initializers supply defaults such as Ver 0, Start 0 and Lmt 20, and
 * these are sent unless the caller overwrites them.
 */
package com.nortevio.data.javabean;

import com.nortevio.data.GsonUtil;
import com.nortevio.data.Jsonable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Base Parameter of the request you launched
 *
 */
@NBSInstrumented
public class Parameter implements Jsonable {

    @Override
    public String toJson() {
        Gson gson = GsonUtil.getGson();
        // Gson takes the fields from the runtime class of this, so a call on any subclass
        // serializes that subclass's fields. A Gson instance goes to NBSGsonInstrumentation.toJson
        // together with this object.
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson((Gson) gson, this);
    }

    /**
     * 批量查询资金流向参数
     */
    public static class RFCountParameter extends Parameter {
        @SerializedName("RFType")
        public long rfType;//资金流向分段数  1代表3档,2代表5档
    }

    /**
     * 上证指数， 深证指数相关的参数
     */
    public static class StockInPlateRangeParameter extends Parameter {

        /**
         * No default here, so the plate goes out as 0 unless the caller sets it.
         * StockPlateRangeParameter, by contrast, starts from 1000001.
         */
        @SerializedName("PlateEi")
        public int PlateEi;

        @SerializedName("RankType")
        public int RankType;

        @SerializedName("Ver")
        public int Ver = 0;

        @SerializedName("Start")
        public int Start = 0;

        @SerializedName("Lmt")
        public int Lmt = 20;
    }

    public static class StockPlateRangeParameter extends Parameter {
        @SerializedName("PlateType")
        public int PlateType;

        @SerializedName("RankType")
        public int RankType;

        @SerializedName("Ver")
        public int Ver = 0;

        @SerializedName("Start")
        public int Start = 0;

        @SerializedName("Lmt")
        public int Lmt = 20;

        /**
         * The Java name PlateEi goes out under the key "PlateRankEi". It is 1000001 unless the
         * caller changes it.
         */
        @SerializedName("PlateRankEi")
        public int PlateEi = 1000001;
    }


    public static class StockRankParameter extends Parameter {//行情榜

        /**
         * "Ver": 0, //榜单版本号:0表示最新的榜单数据，其他某个版本号表示历史的排行数据
         * "RankType": -1, //-1涨跌幅降序 1:涨跌幅升序 2：换手率降序 3:换手率升序 4:成交额降序 5:成交额升序
         * "MarketId": 0, //-1港订，0：沪A深A 1：沪B 2：深B
         * "Start": 0, //是分页查询的起始位置
         * "Lmt": 20, //查询行数，最大100
         * "allAEi":1101
         */
        @SerializedName("Ver")
        public int Ver = 0;

        @SerializedName("RankType")
        public int RankType;

        @SerializedName("MarketId")
        public int MarketId = 0;

        /**
         * Start and Lmt have no initializers, so both are sent as 0 unless set. The 0 and 20 in
         * the note above are only sample values.
         */
        @SerializedName("Start")
        public int Start;

        @SerializedName("Lmt")
        public int Lmt;

        @SerializedName("allAEi")
        public int allAEi;

    }

    public static class AllStockRankParameter extends Parameter { //行情榜

        /**
         * "RankType": -1, //-1涨跌幅降序 1:涨跌幅升序 2：换手率降序 3:换手率升序 4:成交额降序 5:成交额升序
         * "Start": 0, //是分页查询的起始位置
         * "Lmt": 20, //查询行数，最大100
         * "allAEi":1101
         */
        @SerializedName("RankType")
        public int RankType;

        @SerializedName("Start")
        public int Start;

        @SerializedName("Lmt")
        public int Lmt;

        /**
         * Starts at 1101, the value in the note above. AllStockHandOffRankParameter has the same
         * shape and differs only in its default of 1000002.
         */
        @SerializedName("allAEi")
        public int allAEi = 1101;
    }


    public static class AllStockHandOffRankParameter extends Parameter { //换手率榜

        /**
         * "RankType": -1, //-1涨跌幅降序 1:涨跌幅升序 2：换手率降序 3:换手率升序 4:成交额降序 5:成交额升序
         * "Start": 0, //是分页查询的起始位置
         * "Lmt": 20, //查询行数，最大100
         * "allAEi":1000002
         */
        @SerializedName("RankType")
        public int RankType;

        @SerializedName("Start")
        public int Start;

        @SerializedName("Lmt")
        public int Lmt;

        @SerializedName("allAEi")
        public int allAEi = 1000002;
    }


    public static class SnapDataParameter extends Parameter {

        /**
         * Sent as a JSON number. SnapDataRequestBody sends its "Ei" as a string.
         */
        @SerializedName("Ei")
        public int Ei;

        /**
         * "ER_PreClPri",//昨收
         * "ER_LsPri",//最新价
         */
        @SerializedName("Sort")
        public String Sort;

        @SerializedName("QryTm")
        public long QryTm;

        @SerializedName("Lmt")
        public int Lmt;
    }

    /**
     * 获取单个产品昨收 当前收 当前时间
     */
    public static class SnapDataRequestBody extends Parameter {

        @SerializedName("QryTm")
        public long QryTm;

        /**
         * The Java name InstCode goes out under the key "Ei" as a string value.
         */
        @SerializedName("Ei")
        public String InstCode;//带*的为必填, 产品的eiCode

        @SerializedName("Lmt")
        public int Lmt;

        @SerializedName("Sort")
        public String Sort;//  "ER_BaCltc01" -- 买一人
        // "ER_BaClbc01" -- 买一量
        // "ER_SlCltc01" -- 卖一人
        // "ER_SlClbc01" -- 卖一量
    }

    public static class SubPushSnapRequestBody extends Parameter {

        /**
         * A single string holds whatever the subscribe call expects. UnSubPushSnapRequestBody
         * mirrors it under "UnSubAry".
         */
        @SerializedName("SubAry")
        public String SubAry; //ei
    }

    public static class UnSubPushSnapRequestBody extends Parameter {

        @SerializedName("UnSubAry")
        public String UnSubAry;//ei

    }

    /**
     * 获取股吧信息
     */
    public static class StockNewsRequestBody extends Parameter {

        /**
         * This body has no SerializedName, so its keys are the Java field names as GsonUtil's Gson
         * derives them. Every value, limit and backward included, is sent as a string.
         */
        public String appId;

        public String serverId;

        public String userType;

        //表中ekstock中的字段secuCode_sk + sh
        public String stock;

        public String marketType;
        //	一级标签，多个数据用逗号隔开
        public String columnIds;
        //	二级标签，多个数据用逗号隔开
        public String tagIds;
        //	文章id
        public String lastId;
        //	1，刷新。2.加载更多
        public String backward;
        //	页码
        public String limit;

    }


    public static class StockInfoRequestBody extends Parameter {

        @SerializedName("Ei")
        public String InstCode;//带*的为必填, 产品的eiCode

        /**
         * PageIndex and Num are not annotated, so their Java names become the keys.
         */
        public int PageIndex;
        public int Num;
    }


    /**
     * 历史数据的request body--（固定时间段）
     */
    public static class HistoryDataRequestBody extends Parameter {
        @SerializedName("Ei")
        public String InstCode;//带*的为必填, 产品的eiCode

        @SerializedName("QryEndTm")
        public long QryEndTm;

        @SerializedName("Period")
        public long Period;

        @SerializedName("QryTm")
        public long QryTm;

        @SerializedName("Lmt")
        public int Lmt;

        @SerializedName("Sort")
        public String Sort;
    }

    /**
     * 历史数据的request body--（固定时间段）
     */
    public static class HistoryDataRequestReBody extends Parameter {
        @SerializedName("Ei")
        public String InstCode;//带*的为必填, 产品的eiCode

        /**
         * The only field this body adds to the set in HistoryDataRequestBody.
         */
        @SerializedName("QryType")
        public int QryType;

        @SerializedName("QryEndTm")
        public long QryEndTm;

        @SerializedName("Period")
        public long Period;

        @SerializedName("QryTm")
        public long QryTm;

        @SerializedName("Lmt")
        public int Lmt;

        @SerializedName("Sort")
        public String Sort;
    }


    public static class TradeDetailDataRequestBody extends Parameter {
        @SerializedName("Ei")
        public String InstCode;//带*的为必填, 产品的eiCode
    }

    /**
     * 历史数据的request body--（最近5天）
     */
    public static class HistoryNDayDataRequestBody extends Parameter {

        @SerializedName("Ei")
        public String InstCode;//带*的为必填, 产品的eiCode

        /**
         * An int count of days, sent next to the string "Ei".
         */
        @SerializedName("DayNum")
        public int DayNum;
    }


    /**
     * 历史数据的request body--（指定某一天）
     */
    public static class HistoryTheDayDataRequestBody extends Parameter {

        @SerializedName("Ei")
        public String InstCode;//带*的为必填, 产品的eiCode

        /**
         * The day to query, passed as an int.
         */
        @SerializedName("QryDay")
        public int QryDay;
    }

    /**
     * 请求当天的 分时数据
     */
    public static class TodayDataRequestBody extends Parameter {
        @SerializedName("Ei")
        public String InstCode;//带*的为必填, 产品的eiCode

        @SerializedName("QryTm")
        public long QryTm;

        @SerializedName("Lmt")
        public int Lmt;

        @SerializedName("Sort")
        public String Sort;

        @SerializedName("Period")
        public long Period;
    }


    public static class CustomAnnouncementRequestBody extends Parameter {

        /**
         * The key comes from this field name, spelling included, unless GsonUtil's Gson renames
         * fields.
         */
        public String secorityCodes; //股票id

        public int Num;      //条数

        public int pageIndex;

    }

    /**
     * 获取A股/指数/板块 评价
     */
    public static class StockAiRequestBody extends Parameter {

        /**
         * Gson writes this as a JSON array of strings, so several codes travel in one request.
         */
        public String[] securityCodes;

    }

    /**
     * 获取股票基本信息
     */
    public static class StockBaseInfoRequestBody extends Parameter {

        public String market;
        public String securityCode;

    }


    /*
     * 自选资讯(板块),HandOff,Finance(财务);
     * */
    public static class PlateFinanceRequestParameter extends Parameter {
        @SerializedName("Ver")
        public int Ver = 0; //	版本号:上次请求的版本号，首次请求传0
        @SerializedName("PlateType")
        public int PlateType;
        @SerializedName("RankType")
        public int RankType = 0; // 上涨降序
        /**
         * LeftLmt and RightLmt both start at 3 and are sent with every request unless changed.
         */
        @SerializedName("LeftLmt")
        public int LeftLmt = 3;
        @SerializedName("RightLmt")
        public int RightLmt = 3;
        @SerializedName("Start")
        public int Start = 0; //	是分页查询的起始位置(如果是查询所有此字段不必传）
        @SerializedName("Lmt")
        public int Lmt = 20; //	查询行数，最大100（如果是查询所有此字段不必传）传成0或-1，告诉服务器，不做分页，所有数据
        /**
         * Sent as "PlateRankEi", like the same field in StockPlateRangeParameter.
         */
        @SerializedName("PlateRankEi")
        public int PlateEi = 1000001; //板块ei,1000002沪深A股,1000001深圳,1000000上证
        @SerializedName("RankKind")
        public int RankKind = 0; //-1:所有总市值升序，1:所有总市值降序，0:不用排序
    }
}
