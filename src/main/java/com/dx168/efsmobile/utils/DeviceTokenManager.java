/*
 * Sends one upload that pairs the push client id with the device id, IMEI, current sign-in token,
 * app id, server variant and app version, fire and forget on the io scheduler. The token is read
 * at call time, so a call after sign-in or sign-out carries the new state.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belromex.library.provider.ApiFactory;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.TelephoneUtil;
import com.nortevio.tools.UserHelper;

import rx.schedulers.Schedulers;

/**
 * Tells the push back end which user the device's push client id belongs to. Called at start, on
 * sign-in and on sign-out (then with an empty token), and when the push client gets its id.
 */
public class DeviceTokenManager {

    /**
     * Nothing is sent while the push client has no id yet. A failed upload is dropped; the next
     * call sends again.
     */
    public static void saveDeviceToken(Context context, String clientId) {
        // An empty or null id returns before any request is built.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        // The HZGP variant reports the first app id; every other variant reports the second.
        String appId = Variant.get() == Variant.HZGP ? "com.kh.stock1" : "com.obnoria.hzfinance";
        // There is no observeOn because the result is never used. Both handlers are empty, so a
        // failure is ignored instead of reaching RxJava's missing-error-handler crash.
        ApiFactory.getYgJryApi()
                .saveDeviceToken(clientId,
                        TelephoneUtil.getEncodedDeviceId(context),
                        UserHelper.getInstance(context).getToken(),
                        TelephoneUtil.getIMEI(context),
                        appId,
                        Server.VARIANT.serverId,
                        AppUtil.getAppVersion(context))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, throwable -> {
                });
    }
}
