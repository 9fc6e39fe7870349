/*
 * Stand-in for the IM SDK's chat manager: with no IM server, a message sent while signed in is kept
 * in its conversation and reported sent; signed out, it is reported failed. The report comes on the
 * main thread after sendMessage returns, as the real send finishes later. Nothing arrives from others.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    /** Error code given when sending while signed out. */
    private static final int USER_NOT_LOGIN = 201;

    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager() {
    }

    public void sendMessage(EMMessage message) {
        boolean sent = EMClient.getInstance().isLoggedInBefore();
        if (sent) {
            getConversation(message.getTo()).add(message);
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (sent) {
                    callback.onSuccess();
                } else {
                    callback.onError(USER_NOT_LOGIN, "not logged in");
                }
            });
        }
    }

    /** The conversation with this user, empty when nothing has been sent to them. */
    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }
}
