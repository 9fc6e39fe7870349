/*
 * Keeps the signed-in user's data in one process-wide instance backed by a private
 * SharedPreferences file named after the class. The user, CTXS user, WeChat and Csr objects are
 * written as strings under keys taken from their class names and read back with Gson. Each parsed
 * result is cached in a field until the matching save or logout drops it. Course, sign-in and
 * dialog flags live only in memory and are reset by logout. init, or the deprecated
 * getInstance(Context), must run before any read or write, since only they fill sharedPreferences
 * and editor.
 */
package com.nortevio.tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nortevio.data.CTXSUserInfo;
import com.nortevio.data.Csr;
import com.nortevio.data.HomeStockPoolInfo;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.yg.Weixin;
import com.google.gson.Gson;

/**
 * 用户信息相关工具类
 */
public class UserHelper {
    public static String TOKEN = "token";

    /**
     * Keys are fully qualified class names, so moving or renaming one of these classes changes its
     * key and leaves data saved under the old key unread.
     */
    private static final String KEY_CSR = Csr.class.getName();
    private static final String KEY_WX = Weixin.class.getName();
    private static final String KEY_USER = UserInfo.class.getName();
    private static final String KEY_CTXS_USER = CTXSUserInfo.class.getName();

    private static UserHelper instance;

    /**
     * Set only by init or getInstance(Context); one editor is kept and reused, so each put and
     * doTransaction commits whatever is staged on it.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Caches of parsed preference values; null means the next getter parses the stored string
     * again.
     */
    private Csr csr;
    private Weixin weixin;
    private UserInfo userInfo;
    private CTXSUserInfo ctxsUserInfo;


    public static String sendPhone = "";

    private UserHelper() {
    }

    private String wxScene = "";
    private boolean getFlashNum = false;

    private HomeStockPoolInfo preLoadStockPool;

    public void setPreLoadStockPool(HomeStockPoolInfo preLoadStockPool) {
        this.preLoadStockPool = preLoadStockPool;
    }

    public HomeStockPoolInfo getPreLoadStockPool() {
        return preLoadStockPool;
    }

    public boolean isGetFlashNum() {
        return getFlashNum;
    }

    public void setGetFlashNum(boolean getFlashNum) {
        this.getFlashNum = getFlashNum;
    }

    public String getWxScene() {
        return wxScene;
    }

    public void setWxScene(String wxScene) {
        this.wxScene = wxScene;
    }

    private StockSchoolBean.StockSchoolItem stockSchoolItem;

    public void setStockSchoolItem(StockSchoolBean.StockSchoolItem item) {
        this.stockSchoolItem = item;
    }

    public StockSchoolBean.StockSchoolItem getStockSchoolItem() {
        return this.stockSchoolItem;
    }

    /**
     * Creates the instance lazily but attaches no preferences; calling getString or getUserInfo
     * before init throws NullPointerException on the null sharedPreferences.
     */
    public static UserHelper getInstance() {
        if (instance == null) {
            synchronized (UserHelper.class) {
                if (instance == null) {
                    instance = new UserHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the same file name as getInstance(Context), so both start-up paths share the stored
     * data.
     */
    public void init(Application context) {
        sharedPreferences = context.getSharedPreferences(UserHelper.class.getName(), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Deprecated
    public static UserHelper getInstance(Context context) {
        // When an instance already exists the context is ignored, so this attaches no preferences
        // to an instance made by getInstance() without init.
        if (instance == null) {
            instance = new UserHelper();
            instance.sharedPreferences = context.getApplicationContext().getSharedPreferences(UserHelper.class.getName(), Context.MODE_PRIVATE);
            instance.editor = instance.sharedPreferences.edit();
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * commit writes synchronously on the calling thread; its boolean result is ignored here and in
     * the other put methods.
     */
    public void putString(String key, String data) {
        editor.putString(key, data);
        editor.commit();
    }

    public void putInt(String key, int data) {
        editor.putInt(key, data);
        editor.commit();
    }

    public void putBoolean(String key, boolean data) {
        editor.putBoolean(key, data);
        editor.commit();
    }

    public void saveUserInfo(final UserInfo userInfo) {
        doTransaction(new Runnable() {
            @Override
            public void run() {
                // A null user writes nothing, yet the cache is still cleared below, so the
                // previously stored user is parsed again on the next read.
                if (userInfo != null) {
                    // The stored text comes from toString while getUserInfo parses it with Gson,
                    // so UserInfo.toString has to yield JSON that Gson maps back to UserInfo.
                    editor.putString(KEY_USER, userInfo.toString());
                }
            }
        });
        this.userInfo = null;
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            String userJson = sharedPreferences.getString(KEY_USER, "");
            // With nothing stored a fresh empty UserInfo is returned without being cached, so this
            // never returns null and each such call builds a new object.
            if (TextUtils.isEmpty(userJson)) {
                return new UserInfo();
            }
            userInfo = new Gson().fromJson(userJson, UserInfo.class);
        }
        return userInfo;
    }

    public void saveCTXSUserInfo(final CTXSUserInfo ctxsUserInfo) {
        doTransaction(new Runnable() {
            @Override
            public void run() {
                if (ctxsUserInfo != null) {
                    // This save serialises with Gson itself, matching the Gson parse in
                    // getCTXSUserInfo.
                    editor.putString(KEY_CTXS_USER, new Gson().toJson(ctxsUserInfo));
                }
            }
        });
        this.ctxsUserInfo = null;
    }

    public CTXSUserInfo getCTXSUserInfo() {
        if (ctxsUserInfo == null) {
            String userJson = sharedPreferences.getString(KEY_CTXS_USER, "");
            // Returns null when nothing is stored, unlike getUserInfo, getWeixin and getCsr, so
            // callers have to check for null.
            if (TextUtils.isEmpty(userJson)) {
                return ctxsUserInfo;
            }
            ctxsUserInfo = new Gson().fromJson(userJson, CTXSUserInfo.class);
        }
        return ctxsUserInfo;
    }

    public void saveWeixin(final Weixin weixin) {
        doTransaction(new Runnable() {
            @Override
            public void run() {
                // weixin has to be non-null: calling toString on null throws NullPointerException
                // before commit runs.
                editor.putString(KEY_WX, weixin.toString());
            }
        });
        this.weixin = null;

    }

    /**
     * Checks the unionid on the stored user, not the separately saved Weixin record.
     */
    public boolean hasWeiXin() {
        UserInfo userInfo = getUserInfo();
        return !TextUtils.isEmpty(userInfo.getUnionid());
    }

    public Weixin getWeixin() {
        if (weixin == null) {
            String wxJson = sharedPreferences.getString(KEY_WX, "");
            if (TextUtils.isEmpty(wxJson)) {
                return new Weixin();
            } else {
                weixin = new Gson().fromJson(wxJson, Weixin.class);
            }
        }
        return weixin;
    }

    public void saveCsr(final Csr csr) {
        doTransaction(new Runnable() {
            @Override
            public void run() {
                // Same rule as saveWeixin: csr has to be non-null, and its toString has to yield
                // JSON that getCsr can parse.
                editor.putString(KEY_CSR, csr.toString());
            }
        });
        this.csr = null;
    }

    public Csr getCsr() {
        if (csr == null) {
            String csrJson = sharedPreferences.getString(KEY_CSR, "");
            if (TextUtils.isEmpty(csrJson)) {
                return new Csr();
            }
            csr = new Gson().fromJson(csrJson, Csr.class);
        }
        return csr;
    }

    /**
     * The runnable stages edits on the shared editor on the calling thread, and the single commit
     * here writes them together.
     */
    public void doTransaction(Runnable runnable) {
        runnable.run();
        editor.commit();
    }

    public void clearData() {
        // Removes every key in this preferences file, including those written through the put
        // methods, but leaves cached objects and in-memory flags as they are, so getters keep
        // returning cached values until a save or logout.
        editor.clear();
        editor.commit();
    }

    public void logout() {
        doTransaction(new Runnable() {
            @Override
            public void run() {
                // All five keys go in one commit; other keys written through the put methods stay.
                editor.remove(TOKEN);
                editor.remove(KEY_CSR);
                editor.remove(KEY_WX);
                editor.remove(KEY_USER);
                editor.remove(KEY_CTXS_USER);
            }
        });
        // With the caches cleared, getUserInfo, getWeixin and getCsr fall back to empty objects;
        // wxScene, getFlashNum, preLoadStockPool and isJoinTraining are not reset.
        csr = null;
        weixin = null;
        userInfo = null;
        ctxsUserInfo = null;
        hasBoughtCourse = false;
        lackHomework = 0;
        userStudyStatus = TYPE_NO_BUY;
        hasSignIn = false;
        stockSchoolItem = null;
        showFloatDialog = false;
    }

    public boolean isLogin() {
        // The token is read from the saved UserInfo, not from the TOKEN preference key; an empty
        // or missing token means logged out.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * When nothing is stored this caches the empty UserInfo that getUserInfo returns, until the
     * next save or logout clears it.
     */
    protected UserInfo.TradeTypeBean getTradeAccounts() {
        if (userInfo == null) {
            userInfo = getUserInfo();
        }
        return userInfo.getTradeTypeAccount();
    }

    public String getToken() {
        UserInfo userInfo = getUserInfo();
        String token = userInfo.getToken();
        if (TextUtils.isEmpty(token)) {
            // A null token becomes an empty string, so callers can use the result without a null
            // check.
            token = "";
        }
        return token;
    }

    public boolean hasPhone() {
        UserInfo userInfo = getUserInfo();
        String phone = userInfo.getPhone();
        // A whitespace-only phone counts as none: for " " trim gives "" and the result is false.
        return phone != null && !TextUtils.isEmpty(phone.trim());
    }

    public boolean isActiveUser() {
        UserInfo userInfo = getUserInfo();
        // Example: userType 2 gives false, while 3 or higher gives true.
        return userInfo.getUserType() >= 3;
    }

    public String getHeadImgUrl() {
        UserInfo userInfo = getUserInfo();
        String headImage = userInfo.getHeadImage();
        String wx = userInfo.getWechatHeadImg();
        // The own head image wins; otherwise the WeChat image is returned, even if it is also
        // empty or null.
        if (!TextUtils.isEmpty(headImage)) {
            return headImage;
        } else {
            return wx;
        }
    }

    public String getNickName() {
        UserInfo userInfo = getUserInfo();
        String nickname = userInfo.getNickname();
        String wxNick = userInfo.getWechatNickname();
        // Same fallback as getHeadImgUrl: own nickname first, else the WeChat nickname, which may
        // be null.
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else {
            return wxNick;
        }
    }

    // 当前停课状态
    public static final int TYPE_REDAY_PLACE = 777;     // 待预约
    /**
     * These four values are meant for userStudyStatus; setUserStudyStatus stores any int without
     * checking it against them.
     */
    public static final int TYPE_REDAY_START = 778;     // 待开学
    public static final int TYPE_STUDYING = 779;        // 已开学
    public static final int TYPE_NO_BUY = 780;          // 未购课

    /**
     * These flags are held only in memory, are never saved to preferences and start from these
     * defaults in each new process; logout resets all of them except isJoinTraining.
     */
    private boolean hasBoughtCourse;                // 是否购课
    private boolean isJoinTraining;                 //是否参加了实战训练
    private int userStudyStatus = TYPE_NO_BUY;      // 用户停课记录
    private int lackHomework;                       // 缺作业数量
    private boolean hasSignIn;                      // 当天是否签到
    private boolean showFloatDialog;

    public boolean hasBoughtCourse() {
        return hasBoughtCourse;
    }

    public void setBoughtCourse(boolean hasBoughtCourse) {
        this.hasBoughtCourse = hasBoughtCourse;
    }

    public void setUserStudyStatus(int status) {
        this.userStudyStatus = status;
    }

    public int getUserStudyStatus() {
        return userStudyStatus;
    }

    public int getLackHomework() {
        return lackHomework;
    }

    public void setLackHomework(int lackHomework) {
        this.lackHomework = lackHomework;
    }

    public boolean hasSignIn() {
        return hasSignIn;
    }

    public void setSignInStatus(boolean hasSignIn) {
        this.hasSignIn = hasSignIn;
    }

    public boolean isJoinTraining() {
        return isJoinTraining;
    }

    public void setJoinTraining(boolean isJoin) {
        isJoinTraining = isJoin;
    }

    /**
     * Passing null throws NullPointerException when the Boolean is unboxed into the primitive
     * field.
     */
    public void setShowFloatDialog(Boolean showFloatDialog) {
        this.showFloatDialog = showFloatDialog;
    }

    /**
     * The primitive field is boxed on return, so the result is never null.
     */
    public Boolean shouldShowFloatDialog() {
        return showFloatDialog;
    }
}
