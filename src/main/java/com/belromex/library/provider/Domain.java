/*
 * Picks the base URL for a server domain type from one of two maps, chosen by a process-wide debug
 * flag. It then passes that URL through onServer, which PageDomain and RetrofitFactory also call,
 * so every URL follows the hzfinance.server override.
 */
package com.belromex.library.provider;

import com.belromex.library.provider.serverConfig.DXDomainConfig;
import com.belromex.library.provider.serverConfig.ServerDomainType;

/**
 * Which base URL each server domain gets: the DEVELOPTEST map in debug, the PRODUCT map otherwise.
 * When the system property hzfinance.server is set (e.g. http://127.0.0.1:8080/), every API and
 * H5 page URL keeps its own path but goes to that scheme, host and port instead.
 */
public class Domain {
    /**
     * Static and false until DxApplication.onCreate sets it from the saved server choice.
     */
    private static boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static String get(ServerDomainType type) {
        return onServer((isDebug ? DXDomainConfig.DEVELOPTEST : DXDomainConfig.PRODUCT).get(type));
    }

    static String onServer(String url) {
        String server = System.getProperty("hzfinance.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        String origin = server.replaceFirst("^([a-zA-Z]+://[^/]+).*$", "$1");
        return url.replaceFirst("^\\s*[a-zA-Z]+://[^/]+", origin);
    }
}
