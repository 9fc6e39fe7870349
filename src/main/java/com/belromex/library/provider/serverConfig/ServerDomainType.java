/*
 * Enumerates the backend service kinds that have configured base URLs, each carrying a string tag
 * stored in a public, non-final field. Tags do not always follow the constant name:
 * STOCK_BASE_INFO carries "service_base_info", TWENTY_FOUR_HOUR carries "7X24" and SHARES_PROJECT
 * uses a hyphen. Code matching on tags must use the exact strings shown here.
 */
package com.belromex.library.provider.serverConfig;

    public enum ServerDomainType {
        QH_USER_CENTER("qhUserCenter"), EASECHAT("chat"), MOBILESERVICE("mobileService"), TRADE_PLAN("trade_plan"),
        ACTIVITY("activity"), YGJRY("ygJry"), CONFIG("config"), HOME_COLUMN_LIVE("home_column_live"),HOME_CARDS("home_cards"),
        SEARCH("search"),GO_SMS_SERVER("go_sms_server"),WX_DISPATCH("wx_dispatch"),
        CHART_DETAIL_CN("chart_detail_cn"),CHART_DETAIL_HK("chart_detail_hk"),CHART_DETAIL_US("chart_detail_us"),
        STOCK_NEWS("stock_news"),STOCK_INFO("stock_info"),STOCK_BASE_INFO("service_base_info"),STOCK_AI("stock_ai"),
        FAMOUS_TEACHER_OPTIONAL("famous_teacher_optional"),AI("ai"),WARNING("warning"),HOME_STAR("home_star"),
        QUOTE_PK("quote_pk"),WXLOGIN("wxLogin"),SHARES_PROJECT("shares-project"),HUIZHUO_FOCUS("huizhuo_focus"),MISSION("mission"),
        ANSWER("answer"),RESOURCE_POP("resource_pop"),VIDEO_LIVE("video_live"),COMPANY_WECHAT("company_wechat"),
        WECHAT_SUBSCRIBE("wechat_subscribe"),AD_BANNER("ad_banner"),TWENTY_FOUR_HOUR("7X24"),INFORMATION("information");

        public String type;

        ServerDomainType(String type) {
            this.type = type;
        }
    }
