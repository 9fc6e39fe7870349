/*
 * Stores and reads two A/B results, a general one and a home-page one, as lower-cased strings in
 * shared preferences. The two have different defaults when nothing is stored: the general result
 * reads as "a" and the home result reads as "b".
 */
package com.dx168.efsmobile.utils;

import android.content.Context;

import com.nortevio.tools.SharedPreferenceUtil;

/**
 * AB测试 结果存储使用
 */
public class ABTest {

    //缓存结果key
    private static final String KEY_SAVE_AB_RESULT = "key_saved_abResult";
    private static final String KEY_HOMEPAGE_SAVE_AB_RESULT = "key_saved_homePage_abResult";

    private static final String AB_A = "a";
    private static final String AB_B = "b";

    //缓存结果
    public static void setAOrB(Context context, String ab) {
        // The value is lower-cased before saving, so "B" is stored as "b" and matches AB_B in isB.
        SharedPreferenceUtil.saveString(context, KEY_SAVE_AB_RESULT, ab.toLowerCase());
    }

    public static void setHomeAOrB(Context context, String ab) {
        SharedPreferenceUtil.saveString(context, KEY_HOMEPAGE_SAVE_AB_RESULT, ab.toLowerCase());
    }


    //获取结果
    public static String getAOrB(Context context) {
        return SharedPreferenceUtil.getString(context, KEY_SAVE_AB_RESULT, AB_A);
    }

    public static String getHomeAOrB(Context context) {
        // The default is B here, unlike getAOrB, so isHomeA is false until "a" is saved.
        return SharedPreferenceUtil.getString(context, KEY_HOMEPAGE_SAVE_AB_RESULT, AB_B);
    }

    //是否是A
    public static boolean isA(Context context) {
        return getAOrB(context).equals(AB_A);
    }

    public static boolean isHomeA(Context context) {
        return getHomeAOrB(context).equals(AB_A);
    }

    /**
     * isA and isB are not opposites: a stored value such as "c" makes both false.
     */
    public static boolean isB(Context context) {
        return getAOrB(context).equals(AB_B);
    }
}
