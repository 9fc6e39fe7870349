/*
 * Holds two fixed tables that map each backend service kind to the base URL its requests go to,
 * one for production and one for development testing, with getDomain choosing between them by the
 * debug flag. Both tables currently hold an entry for all 36 ServerDomainType constants, so a
 * lookup never returns null today. Adding a constant without adding it to both tables would make
 * one build's lookup return null. Several kinds share one host, so changing a host means updating
 * every entry that uses it.
 */
package com.belromex.library.provider.serverConfig;

import java.util.HashMap;
import java.util.Map;

public class DXDomainConfig {

    /**
     * Neither table is final, so the field can be reassigned; getDomain reads it on each call and
     * returns whichever map the field holds at that moment.
     */
    public static Map<ServerDomainType, String> PRODUCT = new HashMap<ServerDomainType, String>() {
        {
            put(ServerDomainType.QH_USER_CENTER, "https://user.alpha.example/");

            // This base carries a path segment ending in a slash, so relative endpoint paths
            // resolve beneath it. Without the trailing slash, they would replace the last segment
            // instead.
            put(ServerDomainType.CONFIG, "https://main.gamma.example/cgi-bin/");

            put(ServerDomainType.EASECHAT, "http://tzgw.beta.example/");

            // Host-only bases like this one have no trailing slash; with no path, URL resolution
            // treats them the same as a bare slash.
            put(ServerDomainType.MOBILESERVICE, "https://mc.alpha.example");

            put(ServerDomainType.TRADE_PLAN, "http://v.epsilon.example/");

            put(ServerDomainType.YGJRY, "https://device.beta.example/");

            put(ServerDomainType.ACTIVITY, "https://mc.alpha.example");

            put(ServerDomainType.ANSWER, "https://answer.alpha.example/");

            put(ServerDomainType.HOME_COLUMN_LIVE, "https://minilive.alpha.example/");

            put(ServerDomainType.SEARCH, "https://quoteall.alpha.example/");

            put(ServerDomainType.GO_SMS_SERVER, "https://sms.alpha.example/");

            put(ServerDomainType.HOME_CARDS, "https://mc.alpha.example/");

            // Along with WX_DISPATCH, this entry is identical in both tables, so switching the
            // debug flag leaves it unchanged.
            put(ServerDomainType.WXLOGIN, "https://api.weixin.qq.com/");

            put(ServerDomainType.AI, "http://siasys.zeta.example/");

            put(ServerDomainType.CHART_DETAIL_CN, "https://stockhq.zeta.example/");

            put(ServerDomainType.CHART_DETAIL_HK, "https://quotehk.alpha.example/");

            put(ServerDomainType.CHART_DETAIL_US, "https://quoteus.alpha.example/");

            put(ServerDomainType.STOCK_NEWS, "https://mc.alpha.example/");

            put(ServerDomainType.STOCK_INFO, "https://stockhq.zeta.example/");

            put(ServerDomainType.STOCK_BASE_INFO, "https://quoteall.alpha.example/");

            put(ServerDomainType.QUOTE_PK, "https://stockhq.zeta.example/");

            put(ServerDomainType.STOCK_AI, "https://share-project.alpha.example/");

            put(ServerDomainType.FAMOUS_TEACHER_OPTIONAL, "https://share-project.alpha.example/");

            put(ServerDomainType.VIDEO_LIVE, "http://minilive.alpha.example/");

            put(ServerDomainType.WX_DISPATCH, "https://data-platform.beta.example/");

            put(ServerDomainType.HUIZHUO_FOCUS, "https://focus.alpha.example/");

            put(ServerDomainType.HOME_STAR, "https://spread.alpha.example/");

            put(ServerDomainType.SHARES_PROJECT, "http://share-project.alpha.example/");

            put(ServerDomainType.WARNING, "https://quoteall.alpha.example/");

            put(ServerDomainType.MISSION, "https://usertask.alpha.example/");

            put(ServerDomainType.COMPANY_WECHAT, "http://corp.beta.example/");

            put(ServerDomainType.WECHAT_SUBSCRIBE, "http://information-article.alpha.example/");

            put(ServerDomainType.RESOURCE_POP, "http://statistical-data.alpha.example/");

            put(ServerDomainType.AD_BANNER, "https://seo-information.alpha.example/");

            put(ServerDomainType.TWENTY_FOUR_HOUR, "https://seo-information.alpha.example/");

            put(ServerDomainType.INFORMATION, "http://new-information.alpha.example/");
        }
    };

    /**
     * Development and test bases, keyed the same as PRODUCT, with most hosts given a test- prefix
     * or a test. subdomain.
     */
    public static Map<ServerDomainType, String> DEVELOPTEST = new HashMap<ServerDomainType, String>() {
        {
            put(ServerDomainType.QH_USER_CENTER, "https://test-user.alpha.example/");

            put(ServerDomainType.EASECHAT, "http://test-tzgw.beta.example/");

            put(ServerDomainType.MOBILESERVICE, "http://test-mc.alpha.example");

            put(ServerDomainType.ANSWER, "https://test-answer.alpha.example/");

            put(ServerDomainType.HUIZHUO_FOCUS, "https://test-focus.alpha.example/");

            put(ServerDomainType.TRADE_PLAN, "http://test.v.epsilon.example/");

            put(ServerDomainType.YGJRY, "https://test-device.beta.example/");

            put(ServerDomainType.ACTIVITY, "http://test-mc.alpha.example");

            put(ServerDomainType.CONFIG, "http://pctest.gamma.example/cgi-bin/");

            put(ServerDomainType.HOME_COLUMN_LIVE, "http://test-minilive.alpha.example/");

            // Some test bases point at a bare IP host and port instead of a named host, and
            // several service kinds share one of these servers.
            put(ServerDomainType.SEARCH, "http://192.168.19.192:8140/");

            put(ServerDomainType.GO_SMS_SERVER, "https://test-sms.alpha.example/");

            put(ServerDomainType.HOME_CARDS, "http://test-mc.alpha.example/");

            put(ServerDomainType.WXLOGIN, "https://api.weixin.qq.com/");

            put(ServerDomainType.AI, "http://192.168.19.193:13900/");

            put(ServerDomainType.CHART_DETAIL_CN, "http://192.168.19.192:18000/");

            put(ServerDomainType.CHART_DETAIL_HK, "http://192.168.19.192:16000/");

            put(ServerDomainType.CHART_DETAIL_US, "http://192.168.19.192:17000/");

            put(ServerDomainType.STOCK_NEWS, "http://test-mc.alpha.example/");

            put(ServerDomainType.STOCK_INFO, "http://192.168.19.192:18000/");

            put(ServerDomainType.STOCK_BASE_INFO, "http://192.168.19.192:8140/");

            put(ServerDomainType.QUOTE_PK, "http://192.168.19.192:18000/");

            // Only in the test table does this base carry an extra path segment, so relative
            // endpoint paths resolve one level deeper here than against the production host root.
            put(ServerDomainType.STOCK_AI, "http://192.168.3.153:8084/shares-project/");

            put(ServerDomainType.FAMOUS_TEACHER_OPTIONAL, "http://test-share-project.alpha.example");

            put(ServerDomainType.VIDEO_LIVE, "http://test-minilive.alpha.example/");

            put(ServerDomainType.WX_DISPATCH, "https://data-platform.beta.example/");

            put(ServerDomainType.WARNING, "http://192.168.19.193:17900");

            put(ServerDomainType.SHARES_PROJECT, "http://test-share-project.alpha.example/");

            put(ServerDomainType.HOME_STAR, "http://test-spread.alpha.example/");

            put(ServerDomainType.MISSION, "http://192.168.19.192:8085/");

            put(ServerDomainType.COMPANY_WECHAT, "http://test-corp.beta.example/");

            put(ServerDomainType.WECHAT_SUBSCRIBE, "http://test-information-article.alpha.example/");

            put(ServerDomainType.RESOURCE_POP, "http://test-statistical-data.alpha.example/");

            put(ServerDomainType.AD_BANNER, "https://test-seo-information.alpha.example/");

            // Here the scheme is http while the production entry uses https; several other test
            // entries differ from production in the same way.
            put(ServerDomainType.TWENTY_FOUR_HOUR, "http://test-seo-information.alpha.example/");

            put(ServerDomainType.INFORMATION, "http://test-new-information.alpha.example/");
        }
    };

    /**
     * Package-private selector: true returns DEVELOPTEST and false returns PRODUCT, and the caller
     * receives the shared map itself rather than a copy.
     */
    static Map<ServerDomainType, String> getDomain(boolean isDebug) {
        return isDebug ? DEVELOPTEST : PRODUCT;
    }
}
