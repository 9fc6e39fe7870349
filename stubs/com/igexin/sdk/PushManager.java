/*
 * Stand-in for the push SDK's manager: there is no push server to register with, so the client id
 * is one made on this install and kept in the app's preferences. Nothing is pushed to it.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
        // This never gives null, unlike the SDK, whose getClientid stays null until registration
        // finishes.
        String clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", clientId).apply();
        }
        return clientId;
    }
}
