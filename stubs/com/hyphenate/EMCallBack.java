/*
 * Stand-in for the IM SDK's callback of an operation (login, logout, sending a message).
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
