package com.belromex.library.provider.serverConfig;

/**
 * App update service of the CONFIG domain; the app calls none of it yet.
 */
public interface UpdateApi {
}
