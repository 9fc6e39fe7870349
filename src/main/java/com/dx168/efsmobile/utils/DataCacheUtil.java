/*
 * Declares cache constants and static write and read entry points. The three-argument write
 * forwards to the five-argument one with writeToFile true and TIME_FOREVER.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;

import com.nortevio.tools.FileUtils;

import java.io.File;
import java.util.HashMap;

public class DataCacheUtil {
    public static final String TAG = DataCacheUtil.class.getSimpleName();
    //缓存时间key
    private static String KEY_CACHE_TIME = "key_cache_time";
    //永不过期
    public final static long TIME_FOREVER = -1;
    private HashMap<String, Object> cacheMap = new HashMap<>();


    public static void write(Context context, String key, Object value) {
        write(context, key, value, true, TIME_FOREVER);
    }


    public static void write(Context context,
                             String key,
                             Object value,
                             boolean writeToFile,
                             long time) {
        // The cache file path is the disk cache directory plus the key, so the key must be usable
        // as a file name.
        String path = FileUtils.getDiskCacheDir(context) + File.separator + key;
    }

    public static void read(Context context,
                            String key) {
    }
}
