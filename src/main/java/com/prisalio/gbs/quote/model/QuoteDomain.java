/*
 * One quote server address. toString gives host:port, and equality is left as identity.
 */
package com.prisalio.gbs.quote.model;

/**
 * 行情服务器地址, read by Gson from globalSetting.json (efs_quote_server.server / server_test),
 * e.g. {"host":"127.0.0.1","port":9100}.
 */
public class QuoteDomain {
    public String host;
    public int port;

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
