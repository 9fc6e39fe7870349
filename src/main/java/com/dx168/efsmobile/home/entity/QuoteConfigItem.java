/*
 * Read-only holder of the two server lists; either getter returns null when its list was never
 * set.
 */
package com.dx168.efsmobile.home.entity;

import com.prisalio.gbs.quote.model.QuoteDomain;

import java.util.List;

/**
 * efs_quote_server of the global setting: the quote push servers of the product and of the test
 * environment.
 */
public class QuoteConfigItem {
    private List<QuoteDomain> server;
    private List<QuoteDomain> server_test;

    public List<QuoteDomain> getServer() {
        return server;
    }

    public List<QuoteDomain> getServer_test() {
        return server_test;
    }
}
