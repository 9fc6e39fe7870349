/*
 * Stand-in for the IM SDK's chat manager: with no IM server, a message sent while signed in is kept
 * in its conversation and reported sent; signed out, it is reported failed. The report comes on the
 * main thread after sendMessage returns, as the real send finishes later. Nothing arrives by itself:
 * a test hands in a message from another user through receiveTextMessage, as the IM server would.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EMChatManager {
    /** Error code given when sending while signed out. */
    private static final int USER_NOT_LOGIN = 201;

    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final Set<EMMessageListener> messageListeners = new CopyOnWriteArraySet<>();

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
        // An empty conversation is created and kept when none exists, unlike the SDK, whose
        // getConversation(username) gives null then.
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Not the SDK's: a text message from that user to the signed-in one arrives, as the IM server
     * would deliver it; it is kept in their conversation and handed to each message listener.
     */
    public void receiveTextMessage(String from, String content) {
        EMMessage message = new EMMessage(from, EMClient.getInstance().getCurrentUser(), new EMTextMessageBody(content));
        getConversation(from).add(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }
}
