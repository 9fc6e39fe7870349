/*
 * Carries a handler's answer string back to the page's waiting callback.
 */
package com.obnoria.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
