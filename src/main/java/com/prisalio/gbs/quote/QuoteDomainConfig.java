/*
 * Holds two static lists of quote servers, one for product and one for test, which are assigned
 * from outside. getDomains joins them into a fresh list on each call. A list that was never set
 * counts as empty.
 */
package com.prisalio.gbs.quote;

import com.prisalio.gbs.quote.model.QuoteDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情服务器列表, fed by Util.feedQuoteDomains from globalSetting's efs_quote_server.
 */
public class QuoteDomainConfig {
    public static List<QuoteDomain> onlineDomainProduct;
    public static List<QuoteDomain> onlineDomainTest;

    /**
     * The product servers, then the test servers; empty until the lists are fed.
     */
    public static List<QuoteDomain> getDomains() {
        // A new list is built per call. For example, 2 product servers and 1 test server give
        // indices 0 and 1 for product and 2 for test, which QuoteProxy.readLoop wraps round with
        // modulo.
        List<QuoteDomain> domains = new ArrayList<>();
        if (onlineDomainProduct != null) {
            domains.addAll(onlineDomainProduct);
        }
        if (onlineDomainTest != null) {
            domains.addAll(onlineDomainTest);
        }
        return domains;
    }
}
