/*
 * Static helpers for config values, SharedPreferences caches, version comparison, channel lookup
 * and widening a view's touch area. Most config getters share one lazily loaded GlobalSetting read
 * from "globalSetting.json" through LocalConfigHelper. Each getter returns a hard-coded default
 * while that load yields null. Because a null result is not kept, every later call tries the load
 * again. Cached lists are stored as Gson JSON and read back as null when absent. Per-user keys
 * append the current username, and the WeChat id is held in a static field that saveWxId clears.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import com.nortevio.data.Bid;
import com.nortevio.data.DxActivity;
import com.nortevio.data.NewsExpress;
import com.nortevio.data.TwentyFourHourData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.BuildConfig;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.config.LocalConfigHelper;
import com.dx168.efsmobile.config.entity.GlobalSetting;
import com.dx168.efsmobile.home.entity.ArticleTagIds;
import com.dx168.efsmobile.home.entity.QuoteConfigItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisalio.gbs.quote.QuoteDomainConfig;
import com.prisalio.gbs.quote.model.QuoteDomain;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Util {
    private static final String KEY_APP_VERSION = "key_app_version";
    /**
     * Stays null until a load succeeds. The code here never resets it, so once set it is reused
     * for the rest of the process.
     */
    private static GlobalSetting globalSetting;

    public static String getDefaultWxId(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        // Once a config is loaded, its field is returned as it is, even if null. Only a missing
        // config falls back to the default_wx_id string resource.
        return globalSetting == null ? context.getResources().getString(R.string.default_wx_id) : globalSetting.efs_default_wxid;
    }

    public static String getWarningTitle(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        return globalSetting == null ? "12项预警指标 加微信一键开通" : globalSetting.efs_title_warning;
    }

    public static int getSplashCountdown(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        // 5 is used only when no config could be loaded.
        return globalSetting == null ? 5 : globalSetting.efs_countdown;
    }

    public static String getCloudTitle(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        return globalSetting == null ? "看云图抓龙头 加微信一键领取" : globalSetting.efs_title_cloud;
    }

    public static String getAiTitle(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        return globalSetting == null ? "AI诊股功能 加微信一键开通" : globalSetting.efs_title_ai;
    }

    public static String getAssistTitle(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        return globalSetting == null ? "加助理微信 领强势金股" : globalSetting.efs_title_assist;
    }

    public static String getAskTitle(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        return globalSetting == null ? "加助理微信 咨询你的疑问" : globalSetting.efs_title_ask;
    }

    public static String getAlikeTitle(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        return globalSetting == null ? "预测个股走势 加微信一键开通" : globalSetting.efs_title_alike;
    }

    public static boolean isShowChat(Context context) {
        // Ignores both the context and the config and returns true on every call.
        return true;
    }

    public static boolean isUseOpenSdk(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        // Without a loaded config the SDK path is chosen.
        return globalSetting == null ? true : globalSetting.isEfs_openAccount_useSDK();
    }

    public static int getSplashJumpTextSize(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        return globalSetting == null ? 16 : globalSetting.efs_splashJump_textSize;
    }

    public static int getSplashJumpTextType(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        return globalSetting == null ? 0 : globalSetting.efs_splashJump_type;
    }

    /**
     * Returns nothing. It fills QuoteDomainConfig's server lists from the config, but only when at
     * least one of them is still null.
     */
    public static void getQuoteConfigList(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        // After one feed both lists are non-null, so later calls skip this block unless something
        // sets a list back to null.
        if (QuoteDomainConfig.onlineDomainProduct == null || QuoteDomainConfig.onlineDomainTest == null) {
            if (globalSetting != null) {
                feedQuoteDomains(globalSetting.efs_quote_server);
            }
        }
    }

    /**
     * Always replaces both QuoteDomainConfig lists with new ArrayLists. A null tradeList, or a
     * null or empty server list, gives an empty list, never null. Example: server_test = [a, b]
     * and server = null give onlineDomainTest [a, b] and onlineDomainProduct [].
     */
    public static void feedQuoteDomains(QuoteConfigItem tradeList) {
        List<QuoteDomain> testMap = new ArrayList<>();
        List<QuoteDomain> productMap = new ArrayList<>();

        if (tradeList != null) {
            List<QuoteDomain> server_test = tradeList.getServer_test();
            List<QuoteDomain> server_product = tradeList.getServer();
            if (server_test != null && !server_test.isEmpty()) {
                testMap.addAll(tradeList.getServer_test());
            }
            if (server_product != null && !server_product.isEmpty()) {
                productMap.addAll(tradeList.getServer());
            }
        }
        QuoteDomainConfig.onlineDomainProduct = productMap;
        QuoteDomainConfig.onlineDomainTest = testMap;
    }

    public static void setAppVersion(Context context, String appVersion) {
        SharedPreferenceUtil.saveString(context, KEY_APP_VERSION, appVersion);
    }

    public static String getAppVersion(Context context) {
        // A version that was never stored reads as "0". On first run compareIsNewVersion therefore
        // treats a build version such as "1.0.0" as newer, since 0 < 1.
        return SharedPreferenceUtil.getString(context, KEY_APP_VERSION, "0");
    }

    /**
     * True when BuildConfig.VERSION_NAME is higher than the version last saved by setAppVersion.
     * It keeps returning true until setAppVersion stores the new name.
     */
    public static boolean compareIsNewVersion(Context context) {
        String oldVersion = getAppVersion(context);
        String newVersion = BuildConfig.VERSION_NAME;
        return compareVersionName(oldVersion, newVersion);
    }

    public static Bid getLastBid(Context context) {
        // The key is per user through getKey, so each username has its own cached bid. A missing
        // or empty entry returns null.
        String bidContent = SharedPreferenceUtil.getSharedPreference(context).getString(getKey(context, "cache_last_bid"), "");
        if (TextUtils.isEmpty(bidContent)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(bidContent, Bid.class);
    }

    public static void saveLastBid(Context context, Bid bid) {
        // The per-user close counter is reset to 0 before the new bid JSON is stored.
        SharedPreferenceUtil.saveLong(context, getKey(context, "cache_last_bid_close_times"), 0);
        String key = getKey(context, "cache_last_bid");
        Gson gson = new Gson();
        SharedPreferenceUtil.saveString(context, key, gson.toJson(bid));
    }

    private static String getKey(Context context, String key) {
        // Example: "cache_last_bid" for user "abc" becomes "cache_last_bid_abc". UserHelper must
        // return non-null user info, or getUsername throws.
        return key + "_" + UserHelper.getInstance(context).getUserInfo().getUsername();
    }

    public static long getLastLoadDynamicListTime(Context context) {
        // 0 means saveDynamicList has never run.
        return SharedPreferenceUtil.getSharedPreference(context).getLong("cache_dynamic_list_last_load_times", 0);
    }

    public static void saveDynamicList(Context context, List<String> products) {
        SharedPreferenceUtil.saveLong(context, "cache_dynamic_list_last_load_times", System.currentTimeMillis());
        Gson gson = new Gson();
        SharedPreferenceUtil.saveString(context, "cache_dynamic_list", gson.toJson(products));
    }

    public static void saveHomeNewsExpress(Context context, List<NewsExpress> newsExpresses, ArticleTagIds tag) {
        try {
            // Each tag gets its own key in the separate "sp_cache_home_newsexpress" file, which
            // the 7x24 cache also uses. With a null tag, getName throws inside the try; the
            // exception is only printed and nothing is saved.
            String cache_home_newsexpress = "cache_home_newsexpress" + tag.getName();
            Gson gson = new Gson();
            SharedPreferenceUtil.saveString(context, "sp_cache_home_newsexpress", cache_home_newsexpress, gson.toJson(newsExpresses));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveNews7x24(Context context, List<TwentyFourHourData> newsExpresses) {
        try {
            Gson gson = new Gson();
            SharedPreferenceUtil.saveString(context, "sp_cache_home_newsexpress", "cache_7_24", gson.toJson(newsExpresses));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveCustomAdvertising(Context context, List<Integer> advertisingCount) {
        try {
            Gson gson = new Gson();
            SharedPreferenceUtil.saveString(context, "key_custom_advertising", gson.toJson(advertisingCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveCloseTodaySelectDate(Context context, long todaySelectDay) {
        try {
            SharedPreferenceUtil.saveLong(context, "key_close_today_select_data", todaySelectDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveCustomListFirstContains10Items(Context context, boolean isShown) {
        try {
            SharedPreferenceUtil.saveBoolean(context, "key_custom_list_first_contains_10_items", isShown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<TwentyFourHourData> getNews7x24(Context context) {
        // Reads the same named file and "cache_7_24" key that saveNews7x24 writes. It returns
        // null, not an empty list, when nothing is cached.
        String cache7x24 = SharedPreferenceUtil.getSharedPreference(context, "sp_cache_home_newsexpress").getString("cache_7_24", "");
        if (TextUtils.isEmpty(cache7x24)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TwentyFourHourData>>() {
        }.getType();
        return gson.fromJson(cache7x24, type);
    }

    public static List<NewsExpress> getHomeNewsExpress(Context context, ArticleTagIds tag) {
        // The key must match saveHomeNewsExpress's "cache_home_newsexpress" + tag name. There is
        // no try here, so a null tag or malformed JSON throws to the caller.
        String newsExpressJson = SharedPreferenceUtil.getSharedPreference(context, "sp_cache_home_newsexpress").getString("cache_home_newsexpress" + tag.getName(), "");
        if (TextUtils.isEmpty(newsExpressJson)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<NewsExpress>>() {
        }.getType();
        return gson.fromJson(newsExpressJson, type);
    }

    public static List<Integer> getCustomAdvertising(Context context) {
        String count = SharedPreferenceUtil.getSharedPreference(context).getString("key_custom_advertising", "");
        if (TextUtils.isEmpty(count)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        return gson.fromJson(count, type);
    }

    public static boolean getCustomListFirstContains10Items(Context context) {
        return SharedPreferenceUtil.getSharedPreference(context).getBoolean("key_custom_list_first_contains_10_items", false);
    }

    public static void savePublishedActivities(Context context, List<DxActivity> products) {
        Gson gson = new Gson();
        SharedPreferenceUtil.saveString(context, "cache_published_activities", gson.toJson(products));
    }

    public static List<DxActivity> getPublishedActivities(Context context) {
        String jsonProducts = SharedPreferenceUtil.getSharedPreference(context).getString("cache_published_activities", "");
        if (TextUtils.isEmpty(jsonProducts)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DxActivity>>() {
        }.getType();
        return gson.fromJson(jsonProducts, type);
    }

    /**
     * 比较两个版本的大小
     *
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     * @return 旧版本等于或者大于新版本，返回false;旧版本小于新版本，返回true;
     */
    public static boolean compareVersionName(String oldVersion, String newVersion) {
        // trim runs before split so outer spaces never reach Integer.valueOf. A null argument
        // throws at this point.
        oldVersion = oldVersion.trim();
        newVersion = newVersion.trim();
        // 分割字符串，遇到.分割
        String subOldVersion[] = oldVersion.split("\\.");
        String subNewVersion[] = newVersion.split("\\.");
        // 取长度较小者，遍历对比
        for (int i = 0, min = Math.min(subOldVersion.length, subNewVersion.length); i < min; i++) {
            int oldVersionInt = Integer.valueOf(subOldVersion[i]);
            int newVersionInt = Integer.valueOf(subNewVersion[i]);
            if (oldVersionInt < newVersionInt) {
                return true;
            } else if (oldVersionInt > newVersionInt) {
                return false;
            }
        }
        // Every shared segment is equal at this point, so the longer version counts as newer. For
        // example, "1.2" against "1.2.0" returns true even though the extra segment is zero. Equal
        // lengths mean the same version and give false.
        if (subOldVersion.length == subNewVersion.length) {
            return false;
        } else {
            if (subOldVersion.length < subNewVersion.length) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static String getUmengChannel(Context context) {
        return Channel.getInstance(context).getChannelId();
    }

    public static int getSid(Context context) {
        return Channel.getInstance(context).getSid();
    }

    public static int getReferer(Context context) {
        return Channel.getInstance(context).getReffer();
    }

    public static String getADTrackingChannel(Context context) {
        // Uses the same channel id as getUmengChannel.
        return getUmengChannel(context);
    }

    /**
     * An empty value means the id has not been read yet. saveWxId sets it to "" so the next
     * getWxID reads the preference again.
     */
    public static String wxId;

    public static void saveWxId(Context context, String wx_id) {
        SharedPreferenceUtil.saveString(context, "key_wx_id", wx_id);
        wxId = "";
    }

    public static String getWxID(Context context) {
        if (TextUtils.isEmpty(wxId)) {
            // The default argument is evaluated on every cache miss, so this can load
            // globalSetting even when "key_wx_id" is already stored.
            wxId = SharedPreferenceUtil.getSharedPreference(context).getString("key_wx_id", getDefaultWxId(context));
        }
        return wxId;
    }

    /**
     * Widens the view's tappable area by the given pixels on each side by installing a
     * TouchDelegate on its direct parent. The view must already have a parent, because getParent()
     * is used before posting. The work is posted so it runs after layout, when getHitRect returns
     * real bounds. Example: a hit rect of (10,10,50,50) with 20 on every side becomes
     * (-10,-10,70,70). A parent holds one TouchDelegate, so for two children of the same parent
     * only the later call takes effect.
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // Forces the view enabled, which overrides any earlier setEnabled(false).
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static void saveCustomTabClicked(Context context, boolean isClick) {
        try {
            SharedPreferenceUtil.saveBoolean(context, "key_custom_tab_clicked_46", isClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getCustomTabClicked(Context context) {
        return SharedPreferenceUtil.getSharedPreference(context).getBoolean("key_custom_tab_clicked_46", false);
    }

    /**
     * Order-sensitive equality: elements are compared pairwise in iteration order with equals, so
     * [1, 2] against [2, 1] is false. Two null arguments are equal through the identity check. A
     * null element in collection1 throws NullPointerException when it is reached.
     */
    public static <T> boolean collectionEquals(Collection<T> collection1, Collection<T> collection2) {
        if (collection1 == collection2) {
            return true;
        }
        if (collection1 == null || collection2 == null || collection1.size() != collection2.size()) {
            return false;
        }
        // Sizes are already equal here, so an empty first collection means both are empty.
        if (collection1.isEmpty()) {
            return true;
        }
        Iterator<T> it1 = collection1.iterator();
        Iterator<T> it2 = collection2.iterator();
        while (it1.hasNext() && it2.hasNext()) {
            if (!it1.next().equals(it2.next())) {
                return false;
            }
        }
        return true;
    }

    public static String getPrivacyContent(Context context) {
        if (globalSetting == null) {
            globalSetting = LocalConfigHelper.getLocalConfigInfo(context, new TypeToken<GlobalSetting>() {
            }, "globalSetting.json");
        }
        // Unlike the other getters, this also falls back to the built-in text when the loaded
        // policy is null or empty.
        return globalSetting != null && !TextUtils.isEmpty(globalSetting.efs_privacy_policy) ? globalSetting.efs_privacy_policy : "尊敬的用户，我们深知个人信息对您的重要性，并会尽全力保护您的个人信息安全可靠。我们致力于维持您对我们的信任，恪守以下原则，保护您的个人信息：权责一致原则、目的明确原则、选择同意原则、最少够用原则、确保安全原则、主体参与原则、公开透明原则等。我们承诺将按业界成熟的安全标准，采取相应的安全保护措施来保护您的个人信息。";
    }
}
