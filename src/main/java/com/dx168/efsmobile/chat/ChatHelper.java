/*
 * Wraps two chat actions behind an app-wide singleton: goChat starts ChatActivity, and logout
 * drops the message listener and then signs EMClient out. The instance keeps only the application
 * context, so the Activity passed to the first getInstance is not held.
 */
package com.dx168.efsmobile.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nortevio.hxchat.ui.ChatActivity;

/**
 * The app's side of the adviser chat: opens the chat screen and signs the chat client out. The
 * chat client is EMClient; signing in is com.nortevio.hxchat.chat.ChatHelper's.
 */
public class ChatHelper {
    private static ChatHelper instance;
    private final Context context;

    private ChatHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two threads calling first cannot make two instances; only the first
     * caller's context is used, and later ones are ignored.
     */
    public static synchronized ChatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChatHelper(context);
        }
        return instance;
    }

    /**
     * Opens the chat with the adviser UserHelper holds; CsrValidator has fetched it and signed the
     * chat client in before this runs.
     */
    public void goChat() {
        Intent intent = new Intent(context, ChatActivity.class);
        // Needed because the start comes from the application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Signs the chat client out, so the next user signs in with their own chat account. The
     * outcome is not waited for.
     */
    public void logout() {
        // The listener is removed first, so it does not outlive the session it belonged to.
        com.nortevio.hxchat.chat.ChatHelper.INSTANCE.removeMessageListener();
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
