/*
 * Registered by name on BridgeWebView, which runs it on the main thread.
 */
package com.obnoria.jsbridge;

/**
 * Handles one named call from the page; the function sends the answer back to the page.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
