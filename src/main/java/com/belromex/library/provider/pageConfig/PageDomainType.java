/*
 * Enumerates the web pages that have configured URLs, each carrying a string tag in a public,
 * non-final field. Tags mix underscores and camel case, for example "articleUrl" and "Weekly", so
 * any match against them must use the exact spelling.
 */
package com.belromex.library.provider.pageConfig;

public enum PageDomainType {

    PRIVACY("privacy"), DISCLAIMER("disclaimer"), USER_SERVICE_AGREEMENT("user_service_agreement"),
    CTXS("ctxs"), MASTER_CICLE("master_cicle"), ARTICLE_URL("articleUrl"),ARTICLE_URL_OLD("articleUrlOld"),
    RESET_PASSWORD("reset_password"), HOME_TZKT("home_tzkt"), ALIKE_KLINE("alike_kLine"),NEW_LIVE_PAGE("new_live"),CLOUD_CHART("cloud_chart")
    ,DIAGNOSE_STOCK("diagnose_stock"),WEEKLY("Weekly"),TOPIC_DETAILS("topicdetails"),BIND_PHONE("bindPhone");

    public String type;

     PageDomainType(String type) {
        this.type = type;
    }
}
