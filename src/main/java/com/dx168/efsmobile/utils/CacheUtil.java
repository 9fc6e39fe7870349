/*
 * Caches objects and lists as JSON strings, using Gson, in one shared-preferences file. It also
 * offers an RxJava wrapper that loads a list on the io scheduler and delivers it on the main
 * thread. Each method returns early when the context is null.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.tools.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CacheUtil {
    //文件名
    private static final String FILE_HOME_DATA_CACHE = "sp_cache_home_data";

    //TAG
    public static final String TAG = CacheUtil.class.getSimpleName();

    /**
     * Serialisation errors are caught and printed, so a failed save leaves any earlier value for
     * the key in place.
     */
    public static <T> void saveData(Context context, String key, T t) {
        if (context == null) {
            return;
        }
        try {
            String value = new Gson().toJson(t);
            SharedPreferenceUtil.saveString(context, FILE_HOME_DATA_CACHE, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the context is null or nothing is stored under the key. Otherwise Gson
     * parses the stored JSON into tClass.
     */
    public static <T> T getData(Context context, String key, Class<T> tClass) {
        T t = null;
        if (context == null) {
            return t;
        }

        String value = SharedPreferenceUtil.getSharedPreference(context, FILE_HOME_DATA_CACHE).getString(key, "");
        if (!TextUtils.isEmpty(value)) {
            t = new Gson().fromJson(value, tClass);
        }
        return t;
    }

    /**
     * The timing and the first element's class are logged for debugging. A null or empty list is
     * still saved, and the log shows size 0.
     */
    public static <T> void saveDatas(Context context, String key, List<T> tDatas) {
        if (context == null) {
            return;
        }

        try {
            long startTime = System.currentTimeMillis();

            String value = new Gson().toJson(tDatas);
            SharedPreferenceUtil.saveString(context, FILE_HOME_DATA_CACHE, key, value);
            if (tDatas != null && !tDatas.isEmpty()) {
                Log.d(TAG, "saveDatas - " + tDatas.get(0).getClass().getSimpleName()
                        + ": Size = " + tDatas.size() + ", TimeCost = " + (System.currentTimeMillis() - startTime));
            } else {
                Log.d(TAG, "saveDatas: Size = " + (tDatas == null ? 0 : tDatas.size()) + ", TimeCost = " + (System.currentTimeMillis() - startTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson cannot see T at runtime, so the JSON is first read as List<Object>, where each element
     * becomes a generic map. Each element is then written back to JSON and parsed as tClass.
     * Returns null when nothing is stored, when the parsed list is empty, or when any step throws.
     */
    public static <T> List<T> getDatas(Context context, String key, Class<T> tClass) {
        List<T> listT = null;
        if (context == null) {
            return listT;
        }

        try {
            long startTime = System.currentTimeMillis();
            String value = SharedPreferenceUtil.getSharedPreference(context, FILE_HOME_DATA_CACHE).getString(key, "");
            if (TextUtils.isEmpty(value)) {
                return listT;
            }

            Gson gson = new Gson();
            Type listType = new TypeToken<List<Object>>() {
            }.getType();
            List<Object> list = gson.fromJson(value, listType);

            if (list == null || list.isEmpty()) {
                return listT;
            }
            listT = new ArrayList<>();
            // 逐个元素转回目标类型
            for (Object object : list) {
                listT.add(new Gson().fromJson(new Gson().toJson(object), tClass));
            }

            Log.d(TAG, "getDatas - " + tClass.getSimpleName()
                    + ": Size = " + listT.size() + ", TimeCost = " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            e.printStackTrace();
            listT = null;
        }
        return listT;
    }

    /**
     * The subscription can be used to cancel delivery. When the context is null, it returns null
     * and the callback is never called. getDatas may pass null to the callback. Errors are only
     * logged.
     */
    public static <T> Subscription getDatasAsync(Context context, String key, Class<T> tClass, Action1<List<T>> callback) {
        if (context == null) {
            return null;
        }

        return Observable
                .just("")
                .subscribeOn(Schedulers.io())
                .map(r -> getDatas(context, key, tClass))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, throwable -> Log.e(TAG, "getDatasAsync: " + throwable.getMessage()));
    }

    /**
     * Callback for getDatasAsync: the loaded list (null when nothing is cached) goes to onGetLocateDatas.
     */
    public abstract static class OnGetDatas<T> implements Action1<List<T>> {
        @Override
        public void call(List<T> datas) {
            onGetLocateDatas(datas);
        }

        public abstract void onGetLocateDatas(List<T> datas);
    }
}
