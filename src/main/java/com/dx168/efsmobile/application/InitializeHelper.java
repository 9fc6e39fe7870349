/*
 * A lazily created singleton whose init runs its steps only on the first call, whichever screen
 * gets there first. getInstance and init are both synchronized, and the flag is set before the
 * steps, so a step that throws is not run again. The steps get the application context, so the
 * chat client does not keep the calling activity.
 */
package com.dx168.efsmobile.application;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.nortevio.tools.TelephoneUtil;
import com.nortevio.tools.UserHelper;
import com.nortevio.ytxaegis.chat.ChatConfig;
import com.prisalio.gbs.quote.QuoteProxy;

/**
 * The set-up that waits until the start-up permission request (phone state, storage) has been
 * answered, granted or not: the device id, the chat client (with ChatConfig's options) and the
 * one-click sign-in check. SplashActivity and MainActivity both call init; it runs once.
 */
public class InitializeHelper {
    private static InitializeHelper instance;
    private boolean initialized;

    public static synchronized InitializeHelper getInstance() {
        if (instance == null) {
            instance = new InitializeHelper();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Writes the one heartbeat field DxApplication left unset into the shared info it filled
        // at start-up.
        QuoteProxy.infoHeartBeat.deviceId = TelephoneUtil.getEncodedDeviceId(context.getApplicationContext());
        EMClient.getInstance().init(context.getApplicationContext(), ChatConfig.INSTANCE.getOption());
        preloadShanYan();
    }

    /**
     * Decides whether sign-in offers one-click login with the SIM's number (LoginValidator reads
     * it). That needs the number fetched in advance from the carrier, which the one-click SDK in
     * this build cannot do (its stand-in has no pre-fetch), so one-click login is marked
     * unavailable and sign-in goes to the regular login page.
     */
    public void preloadShanYan() {
        UserHelper.getInstance().setGetFlashNum(false);
    }
}
