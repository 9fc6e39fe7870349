/*
 * Holds the app-config key codes, a lazily created shared AppConfigResult, and the dealAOrB
 * overloads. Each overload reads ABTest's general result and takes one of two paths. Under B it
 * logs a SensorsAnalytics event with keyB and path "Applets", then opens a WeChat mini program.
 * Otherwise it logs keyA with path "Notice" and launches a WeChat subscribe-message request. The
 * scene number is sent to the tracker as a string.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;

import com.nortevio.data.AppConfigResult;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.wechat.WechatHelper;

public class AppConfigKeys {
    public static final String KEY_HOMEWORK_TYPE = "10000";
    public static final String KEY_SPLASH_ACTIVE = "30000";
    public static final String KEY_HOMEPAGE_AB = "40000";
    private static AppConfigResult instance = null;

    /**
     * Joins the three keys with dots, giving "10000.30000.40000".
     */
    public static String getKeysString() {
        return KEY_HOMEWORK_TYPE + "." + KEY_SPLASH_ACTIVE + "." + KEY_HOMEPAGE_AB;
    }

    /**
     * Synchronized, so concurrent first calls create a single AppConfigResult.
     */
    public static synchronized AppConfigResult getInstance() {
        if (instance == null) {
            instance = new AppConfigResult();
        }

        return instance;
    }

    //ab判断，b打开小程序，a打开微信订阅消息
    public static void dealAOrB(Context context, int scene, String keyA, String keyB) {
        if (ABTest.isB(context)) {
            SensorsAnalyticsData.track(context, keyB, new JsonObjBuilder().withParam("scenes", scene + "").withParam("path", "Applets").build());
            WechatHelper.getInstance().lunchHZXGBMiniProgram(context, scene, "");
        } else {
            SensorsAnalyticsData.track(context, keyA, new JsonObjBuilder().withParam("scenes", scene + "").withParam("path", "Notice").build());
            WechatHelper.getInstance().launchWechatBySubscribeMessage(scene);
        }
    }

    //ab判断，b打开小程序，a打开微信订阅消息
    public static void dealAOrB(Context context, String keyA, String keyB, ABEnum scene) {
        dealAOrB(context, keyA, keyB, scene.getScene(), scene.getMiniKey());
    }

    //ab判断，b打开小程序，a打开微信订阅消息
    public static void dealAOrB(Context context, String keyA, String keyB, int scene, String miniKey) {
        if (ABTest.isB(context)) {
            SensorsAnalyticsData.track(context, keyB, new JsonObjBuilder().withParam("scenes", scene + "").withParam("path", "Applets").build());
            WechatHelper.getInstance().lunchHZXGBMiniProgram(context, scene, miniKey);
        } else {
            SensorsAnalyticsData.track(context, keyA, new JsonObjBuilder().withParam("scenes", scene + "").withParam("path", "Notice").build());
            WechatHelper.getInstance().launchWechatBySubscribeMessage(scene);
        }
    }

    //ab判断，b打开小程序，a打开微信订阅消息
    public static void dealAOrB(Context context, String keyA, String keyB, int scene, String miniKey, String position) {
        if (ABTest.isB(context)) {
            SensorsAnalyticsData.track(context, keyB, new JsonObjBuilder().withParam("position", position).withParam("scenes", scene + "").withParam("path", "Applets").build());
            WechatHelper.getInstance().lunchHZXGBMiniProgram(context, scene, miniKey);
        } else {
            SensorsAnalyticsData.track(context, keyA, new JsonObjBuilder().withParam("position", position).withParam("scenes", scene + "").withParam("path", "Notice").build());
            WechatHelper.getInstance().launchWechatBySubscribeMessage(scene);
        }
    }
}
