/*
 * Groups payload-only nested classes under one holder. Each class stores the values passed to its
 * constructor in fields. Some classes carry no data at all, so their type alone is the signal.
 * Nothing here sends, receives or changes these values after construction. Readers take the public
 * fields directly, except for the Context, which is only reachable through a getter.
 */
package com.dx168.efsmobile.quote;

import android.content.Context;

import com.nortevio.data.HomeStockPoolInfo;
import com.nortevio.data.NewsExpress;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.data.customequote.CustomeQuote;

public class Event {

    public static class CustomEditEvent {
    }

    public static class SearchTabChangeEvent {
        public int searchType;

        public SearchTabChangeEvent(int searchType) {
            this.searchType = searchType;
        }
    }

    public static class SearchEmptyEvent {

    }

    /**
     * 搜索弹窗发送事件
     * searchKey:搜索词条
     * searchType:当前tab
     */
    public static class SearchEvent {
        /**
         * The empty-string default never survives construction, because the only constructor
         * overwrites it with whatever is passed, including null.
         */
        public String searchKey = "";
        public int searchType;

        public SearchEvent(String searchKey, int searchType) {
            this.searchKey = searchKey;
            this.searchType = searchType;
        }
    }


    public static class AiSearchEvent {

        public String stockName = "";
        public String stockCode = "";
        public String market = "";
        public AiSearchEvent(String stockName,String stockCode,String market) {
            this.stockName = stockName;
            this.stockCode = stockCode;
            this.market = market;
        }
    }

    public static class HJJTApplyPermissionEvent {
        /**
         * Held privately and handed out by getContext. The event keeps a strong reference to this
         * Context for as long as the event object lives.
         */
        private Context context;

        public HJJTApplyPermissionEvent(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }

    /**
     * 自选列表的品种已经发生变化
     */
    public static class CustomCategoriesChangeEvent {
        /**
         * Which constructor was used decides which fields mean anything. The (boolean, quote) form
         * leaves type at 0. The (int) form leaves checked false and mCustomeQuote null. The
         * no-argument form leaves all three at their defaults.
         */
        public boolean checked;
        public int type;
        public CustomeQuote mCustomeQuote;

        public CustomCategoriesChangeEvent(boolean checked, CustomeQuote quote) {
            this.checked = checked;
            this.mCustomeQuote = quote;
        }

        public CustomCategoriesChangeEvent(int type) {
            this.type = type;
        }

        public CustomCategoriesChangeEvent() {

        }
    }

    public static class HistoryFocusListClickEvent {
        public String date;

        public HistoryFocusListClickEvent(String date) {
            this.date = date;
        }
    }


    public static class CloseTodaySelectEvent {
    }

    public static class HomeBannerStockSubscribeEvent {
        public boolean isStop = false;

        public HomeBannerStockSubscribeEvent(boolean isStop) {
            this.isStop = isStop;
        }
    }

    public static class HomeBannerChangeEvent {
        public NewsExpress data;
        /**
         * Position that travels with data; no check ties it to any list size.
         */
        public int index;

        public HomeBannerChangeEvent(NewsExpress data, int index) {
            this.data = data;
            this.index = index;
        }
    }

    public static class HomeStockChangeEvent {
        public HomeStockPoolInfo.DataBean data;
        public int index;


        public HomeStockChangeEvent(HomeStockPoolInfo.DataBean data, int index) {
            this.data = data;
            this.index = index;
        }
    }

    public static class QueryStockSchoolStatusEvent {
        public StockSchoolBean.StockSchoolItem data;

        public QueryStockSchoolStatusEvent(StockSchoolBean.StockSchoolItem data) {
            this.data = data;
        }
    }
}
