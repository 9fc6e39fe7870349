/*
 * Stores chart settings in two private SharedPreferences files. The general file holds string
 * arrays, strings, booleans and per-tab fetch markers. The index-setting file holds int arrays as
 * JSON. updateLastFetchTime and hasFetchedToday branch on the line type and share the key built by
 * getKey. For the avg line the marker is the last trade date, which must equal the caller's trade
 * date. For every other line type the marker is a wall-clock time that stays fresh for two days.
 * Every write uses commit(), so it is written synchronously before the method returns.
 */
package com.nortevio.chart.stock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

public class StockPreferencesUtil {
    public static final String SELECT_ID = "select_id";
    public static final String KLINE_SORT = "kline_sort_";
    public static final String KEY_SHOW_GUIDE = "key_show_guide";
    private static final String SEPARATOR = "##";
    private static final String NAME_OF_PREFERENCE = "chart_module";
    private static final String KEY_TAB_LAST_FETCH_TIME = "last_fetch_time_tab_";
    private static final String INDEX_SETTING_PREFERENCE = "index_setting";
    private static final String INDEX_SETTING_KEY_PATTERN = "%s:%s:%s";
    /**
     * Number of days a non-avg fetch counts as fresh, used by hasFetchedTodayForKline.
     */
    private static final int KLINE_DATA_CACHE_DATES = 2;

    /**
     * Appends the separator after every element, so {"a","b"} is stored as "a##b##". A null or
     * empty array writes nothing and keeps the old value. Elements must not contain "##", or they
     * come back split.
     */
    public static void saveStringArray(Context context, String key, String[] strings) {
        StringBuffer sb = new StringBuffer();
        SharedPreferences setting = getSharedPreferences(context);
        if (strings != null && strings.length > 0) {
            for (String s : strings) {
                sb.append(s).append(SEPARATOR);
            }
            SharedPreferences.Editor et = setting.edit();
            et.putString(key, sb.toString());
            et.commit();
        }
    }

    /**
     * String.split drops trailing empty strings, so "a##b##" reads back as {"a","b"}. A missing
     * key reads as "", which splits to a one-element array holding "" rather than an empty array.
     */
    public static String[] getStringArray(Context context, String key) {
        String str = getSharedPreferences(context).getString(key, "");
        return str.split(SEPARATOR);
    }

    public static void saveString(Context context, String key, String s) {
        SharedPreferences.Editor et = getSharedPreferences(context).edit();
        et.putString(key, s);
        et.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean b) {
        SharedPreferences.Editor et = getSharedPreferences(context).edit();
        et.putBoolean(key, b);
        et.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultVal) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(key, defaultVal);
    }

    public static void updateLastFetchTime(Context context, String categoryId, StockLineType lineType, StockQuoteDataList dataList) {
        if (lineType == StockLineType.avg) {
            updateLastFetchTimeForAvg(context, categoryId, lineType, dataList);
        } else {
            updateLastFetchTimeForKline(context, categoryId, lineType);
        }
    }

    /**
     * Joins the prefix, the category id and lineType.value with no separator between them, so the
     * same key is used to both write and read a marker.
     */
    public static String getKey(String categoryId, StockLineType lineType) {
        return KEY_TAB_LAST_FETCH_TIME + categoryId + lineType.value;
    }

    public static boolean hasFetchedToday(Context context, String categoryId, StockLineType lineType, String tradeDate) {
        if (lineType == StockLineType.avg) {
            return hasFetchedTodayForAvg(context, categoryId, lineType, tradeDate);
        } else {
            return hasFetchedTodayForKline(context, categoryId, lineType);
        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME_OF_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void updateLastFetchTimeForKline(Context context, String categoryId, StockLineType lineType) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        sharedPreferences.edit().putLong(getKey(categoryId, lineType), DateTime.now().getMillis()).commit();
    }

    /**
     * A missing key reads as 0, the epoch, so the check returns false. Otherwise the data stays
     * fresh while the last fetch time plus two days is still after now.
     */
    public static boolean hasFetchedTodayForKline(Context context, String categoryId, StockLineType lineType) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        long timestamp = sharedPreferences.getLong(getKey(categoryId, lineType), 0);
        DateTime lastDateTime = new DateTime(timestamp);
        DateTime now = DateTime.now();
        return lastDateTime.plusDays(KLINE_DATA_CACHE_DATES).isAfter(now);
    }

    /**
     * Stores nothing for a null or empty list, so the previous marker stays. The trade date of the
     * last element is written in yyyyMMdd form, so callers of hasFetchedTodayForAvg must pass the
     * date in the same eight-digit form.
     */
    public static void updateLastFetchTimeForAvg(Context context, String categoryId, StockLineType lineType, StockQuoteDataList dataList) {
        if (!StockChartHelper.listEmpty(dataList)) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.edit().putString(getKey(categoryId, lineType), dataList.getLastData().tradeDate.toString("yyyyMMdd")).commit();
        }
    }

    /**
     * An absent or empty marker gives false. Otherwise the stored string must equal tradeDate
     * exactly.
     */
    public static boolean hasFetchedTodayForAvg(Context context, String categoryId, StockLineType lineType, String tradeDate) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String dateTime = sharedPreferences.getString(getKey(categoryId, lineType), "");
        return !TextUtils.isEmpty(dateTime) && dateTime.equals(tradeDate);
    }

    private static SharedPreferences getIndexSettingPreferences(Context context) {
        return context.getSharedPreferences(INDEX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
    }
    /**
     * Gson writes the array as a JSON array, for example {5,10,20} becomes "[5,10,20]", under a
     * key scoped by category, line type and index name.
     */
    public static void setIndexSetting(Context context, String categoryId, StockLineType lineType, String indexName, int[] values) {
        SharedPreferences sharedPreferences = getIndexSettingPreferences(context);
        String key = getIndexSettingKey(categoryId, lineType, indexName);
        sharedPreferences.edit().putString(key, new Gson().toJson(values)).commit();
    }

    /**
     * Returns null when nothing was ever stored for this key. Otherwise it parses the JSON back
     * into an int array through a TypeToken.
     */
    @Nullable
    public static int[] getIndexSetting(Context context, String categoryId, StockLineType lineType, String indexName) {
        int[] result = null;
        SharedPreferences sharedPreferences = getIndexSettingPreferences(context);
        String key = getIndexSettingKey(categoryId, lineType, indexName);
        String values = sharedPreferences.getString(key, null);
        if (values != null) {
            Gson gson = new Gson();
            result = gson.fromJson(values, new TypeToken<int[]>(){}.getType());
        }
        return result;
    }

    /**
     * Builds the key as "categoryId:lineValue:indexName", colon-joined through the pattern above.
     */
    private static String getIndexSettingKey(String categoryId, StockLineType lineType, String indexName) {
        return String.format(INDEX_SETTING_KEY_PATTERN, categoryId,lineType.value, indexName);
    }
}
