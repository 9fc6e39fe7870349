/*
 * Each push-service event arrives as its own call, carrying the Context it came in on. An
 * implementation can therefore handle the client id, online state, pass-through payloads and
 * notification taps separately, with no shared state kept by this interface.
 */
package com.obnoria.push;

import android.content.Context;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives what the push service hands GetuiIntentService.
 */
public interface GtCallback {
    void onReceiveServicePid(Context context, int pid);

    void onReceiveMessageData(Context context, GTTransmitMessage msg);

    void onReceiveClientId(Context context, String clientid);

    void onReceiveOnlineState(Context context, boolean online);

    void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
