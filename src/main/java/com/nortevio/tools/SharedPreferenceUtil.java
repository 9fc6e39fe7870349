/*
 * Every typed getter and saver goes to one fixed preferences file opened in private mode; only
 * getSharedPreference with a name and the four-argument saveString reach other files. Saves use
 * apply, so later reads see the value at once while the disk write happens in the background. A
 * value saved to a named file must be read through that same named file, not through the typed
 * getters.
 */
package com.nortevio.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file, and other named ones.
 */
public class SharedPreferenceUtil {
    private static final String DEFAULT_FILE = "hzfinance_preferences";

    public static SharedPreferences getSharedPreference(Context context) {
        return getSharedPreference(context, DEFAULT_FILE);
    }

    public static SharedPreferences getSharedPreference(Context context, String name) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * defValue is returned when the key is missing; a key stored under another type throws
     * ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreference(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSharedPreference(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSharedPreference(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSharedPreference(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSharedPreference(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        getSharedPreference(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPreference(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        getSharedPreference(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String fileName, String key, String value) {
        getSharedPreference(context, fileName).edit().putString(key, value).apply();
    }
}
