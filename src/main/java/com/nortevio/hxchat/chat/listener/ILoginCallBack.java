/*
 * ChatHelper.login forwards the SDK's outcome here, error code and text included.
 */
package com.nortevio.hxchat.chat.listener;

/**
 * How a chat login went.
 */
public interface ILoginCallBack {
    void onSuccess();

    void onError(int code, String message);
}
