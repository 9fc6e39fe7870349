/*
 * Holds two fixed tables that map each page kind to the web page URL it opens, one for production
 * hosts and one for test hosts, and getDomain hands back one of them by the debug flag. Both
 * tables currently hold an entry for every PageDomainType constant, so a lookup in either never
 * returns null. A new constant needs an entry in each table, or the debug or release lookup will
 * yield null. The tables are built once at class load through anonymous HashMap subclasses and are
 * shared by every caller.
 */
package com.belromex.library.provider.pageConfig;

import java.util.HashMap;
import java.util.Map;

public class DXDomainConfig {

    /**
     * Release URLs; final fixes only the reference, and the map contents can still be changed with
     * put.
     */
    public static final Map<PageDomainType, String> PRODUCT = new HashMap<PageDomainType, String>() {
        {

            put(PageDomainType.PRIVACY, "http://jsapp.alpha.example/jsapp/app/privacyprotoco/index.html");
            put(PageDomainType.USER_SERVICE_AGREEMENT, "http://jsapp.alpha.example/jsapp/app/userservice/index.html");
            put(PageDomainType.DISCLAIMER, "http://jsapp.alpha.example/jsapp/app/disclaimer/index.html");
            // Unlike most entries, this one points to a directory ending in a slash rather than an
            // index.html file.
            put(PageDomainType.MASTER_CICLE, "https://jsapp.alpha.example/jsapp/app/finance_master_circle/");
            put(PageDomainType.HOME_TZKT, "https://jsapp.alpha.example/jsapp/app/finance_videoroom/index.html");
            put(PageDomainType.ARTICLE_URL, "https://jsapp.alpha.example/jsapp/app/hzcjcontent/index.html");
            put(PageDomainType.ARTICLE_URL_OLD, "https://jsapp.alpha.example/jsapp/app/financecontent/index.html");
            put(PageDomainType.RESET_PASSWORD, "https://jsapp.alpha.example/jsapp/app/finance_forgotpass/index.html");
            put(PageDomainType.ALIKE_KLINE, "http://jsapp.alpha.example/jsapp/business/simkln/mystk.htm");
            put(PageDomainType.NEW_LIVE_PAGE, "http://jsapp.beta.example/jsapp/hzstockzhibo/index.html");
            put(PageDomainType.CLOUD_CHART, "http://jsapp.alpha.example/jsapp/business/cloud-chart/cloud-chart.html");
            // This URL ends in a fragment marker, so any text appended to it becomes part of the
            // fragment rather than the path or query.
            put(PageDomainType.DIAGNOSE_STOCK, "http://jsapp.alpha.example/jsapp/intelligent_diagnose/#/");
            put(PageDomainType.CTXS, "https://jsapp.delta.example/jsapp/wechat/onionSchool/index.html");
            put(PageDomainType.BIND_PHONE, "http://jsapp.alpha.example/jsapp/app/finance_bindphone/index.html");
            put(PageDomainType.WEEKLY, "https://jsapp.alpha.example/jsapp/app/financial_weekly/index.html");
            put(PageDomainType.TOPIC_DETAILS, "https://jsapp.alpha.example/jsapp/app/topicdetails/index.html");
        }
    };

    /**
     * Test URLs, keyed the same as PRODUCT; each host carries a test- prefix in front of the
     * production host name.
     */
    public static final Map<PageDomainType, String> TEST = new HashMap<PageDomainType, String>() {
        {
            put(PageDomainType.PRIVACY, "http://test-jsapp.alpha.example/jsapp/app/privacyprotoco/index.html");
            put(PageDomainType.USER_SERVICE_AGREEMENT, "http://test-jsapp.alpha.example/jsapp/app/userservice/index.html");
            put(PageDomainType.DISCLAIMER, "http://test-jsapp.alpha.example/jsapp/app/disclaimer/index.html");
            put(PageDomainType.MASTER_CICLE, "https://test-jsapp.alpha.example/jsapp/app/finance_master_circle/");
            put(PageDomainType.HOME_TZKT, "https://test-jsapp.alpha.example/jsapp/app/finance_videoroom/index.html");
            put(PageDomainType.ARTICLE_URL, "https://test-jsapp.alpha.example/jsapp/app/hzcjcontent/index.html");
            put(PageDomainType.ARTICLE_URL_OLD, "https://test-jsapp.alpha.example/jsapp/app/financecontent/index.html");
            put(PageDomainType.RESET_PASSWORD, " https://test-jsapp.alpha.example/jsapp/app/finance_forgotpass/index.html");
            put(PageDomainType.ALIKE_KLINE, "http://test-jsapp.alpha.example/jsapp/business/simkln/mystk.htm");
            put(PageDomainType.NEW_LIVE_PAGE, "http://test-jsapp.beta.example/jsapp/hzstockzhibo/index.html");
            put(PageDomainType.CLOUD_CHART, "http://test-jsapp.alpha.example/jsapp/business/cloud-chart/cloud-chart.html");
            put(PageDomainType.DIAGNOSE_STOCK, "http://test-jsapp.alpha.example/jsapp/intelligent_diagnose/#/");
            put(PageDomainType.CTXS, "https://test-jsapp.delta.example/jsapp/wechat/onionSchool/index.html");
            put(PageDomainType.BIND_PHONE, "http://test-jsapp.alpha.example/jsapp/app/finance_bindphone/index.html");
            put(PageDomainType.WEEKLY, "https://test-jsapp.alpha.example/jsapp/app/financial_weekly/index.html");
            put(PageDomainType.TOPIC_DETAILS, "https://test-jsapp.alpha.example/jsapp/app/topicdetails/index.html");
        }
    };

    /**
     * Package-private, so only classes in this package can choose a table. True selects TEST and
     * false selects PRODUCT, and the returned map is the shared table itself rather than a copy.
     */
    static Map<PageDomainType, String> getDomain(boolean isDebug) {
        return isDebug ? TEST: PRODUCT;
    }
}
