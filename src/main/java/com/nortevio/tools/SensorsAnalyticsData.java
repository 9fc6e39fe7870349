/*
 * Reports user actions and page timings to the SensorsDataAPI singleton through static helpers.
 * Most event helpers build a fresh JSONObject and put the caller's values under fixed keys. They
 * then call track with a fixed or caller-chosen event name, and print and swallow any exception so
 * an analytics failure never reaches the caller. Page helpers pair trackTimerBegin in
 * sensorsPageScreenStart with trackTimerEnd calls that use the same event name. Two helpers
 * register super properties, which the SDK adds to later events, and the login helpers refresh the
 * login ones from UserHelper after sending their own event. The two track overloads at the end
 * check their inputs instead of catching exceptions.
 */
package com.nortevio.tools;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SensorsAnalyticsData {
    /*我的开户*/
    public static void sensorsMineOpenAccount(Context context, String openAccount) {
        // Records an "open" event with an empty property object; sensorsHomeOpenAccount and
        // sensorsOpenAccount send the same event name and the same empty payload.
        try {
            JSONObject properties = new JSONObject();
            SensorsDataAPI.sharedInstance(context).track("open", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*首页开户*/
    public static void sensorsHomeOpenAccount(Context context, String openAccount) {
        // Same event name and empty payload as sensorsMineOpenAccount.
        try {
            JSONObject properties = new JSONObject();
            SensorsDataAPI.sharedInstance(context).track("open", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*交易账户登录*/
    public static void sensorsTradeLogin(Context context, String tradeAccount,String login) {
        // The event name is whatever the caller passes as login, not a constant; the trade account
        // goes under the key "account".
        try {
            JSONObject properties = new JSONObject();
            properties.put("account", tradeAccount);
            // Any exception from track is caught below and only printed, so the caller gets no
            // signal that the event was not recorded.
            SensorsDataAPI.sharedInstance(context).track(login, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*通用埋点*/
    public static void sensorsCommonClick(Context context, String key) {
        // Generic event: the caller picks the name through key, and the event carries only the
        // super properties registered so far, with no properties of its own.
        try {
            JSONObject properties = new JSONObject();
            SensorsDataAPI.sharedInstance(context).track(key, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加自选与删除自选
     */
    public static void sensorsAddDeleteQuote(Context context, String productId, boolean isAdd, String key) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("product_id", productId);
            // isAdd is stored as a JSON boolean, so one event name can record both adding and
            // removing a favourite, and the analysis side splits them by this flag.
            properties.put("isAdd", isAdd);
            SensorsDataAPI.sharedInstance(context).track(key, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*分享APP*/
    public static void sensorsShare(Context context,String userType, String share, String pageName, String shareTitle, String shareUrl) {
        try {
            // Always sent as "share_app". On Android, JSONObject.put with a null value removes the
            // key instead of storing null, so a null title or URL leaves that field out of the
            // event.
            JSONObject properties = new JSONObject();
            properties.put("share", share);
            properties.put("page_name", pageName);
            properties.put("share_title", shareTitle);
            properties.put("share_url", shareUrl);
            SensorsDataAPI.sharedInstance(context).track("share_app", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录按钮点击
     */
    public static void sensorsTrackLogin(Context context, String userType, String loginType) {
        // Sends the login event first and only then rebuilds the login super properties from
        // UserHelper. The event itself therefore carries the super properties registered before
        // this call, not the refreshed ones.
        try {
            JSONObject properties = new JSONObject();
            properties.put("login_type", loginType);
            SensorsDataAPI.sharedInstance(context).track("login", properties);
            // getUserInfo() is dereferenced several times here. If it returns null, the
            // NullPointerException lands in the catch below after the login event has already been
            // sent, and no login super properties are registered.
            String wechatNickname = UserHelper.getInstance(context).getUserInfo().getWechatNickname();
            String unionid = UserHelper.getInstance(context).getUserInfo().getUnionid();
            //防止空指针
            if (wechatNickname == null) {
                // Replacing null with "" keeps the nickname and unionid keys in the registered
                // properties, because a null put would remove them.
                wechatNickname = "";
            }
            if (unionid == null) {
                unionid = "";
            }
            // The status label is chosen from isLogin(). Username and phone get no null check, so
            // a null value there leaves that key out of the registered object.
            sensorsSupperPropertiesLogin(context,
                    userType,
                    UserHelper.getInstance(context).isLogin() ? "已登录" : "未登录",
                    UserHelper.getInstance(context).getUserInfo().getUsername(),
                    UserHelper.getInstance(context).getUserInfo().getPhone(),
                    wechatNickname,
                    unionid);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登录按钮点击返回
     */
    public static void sensorsTrackLoginCallBack(Context context,String userType, String loginType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("login_type", loginType);
            // Mirrors sensorsTrackLogin with the event name "login_callback"; the same order of
            // calls and the same null handling apply.
            SensorsDataAPI.sharedInstance(context).track("login_callback", properties);
            String wechatNickname = UserHelper.getInstance(context).getUserInfo().getWechatNickname();
            String unionid = UserHelper.getInstance(context).getUserInfo().getUnionid();
            //防止空指针
            if (wechatNickname == null) {
                wechatNickname = "";
            }
            if (unionid == null) {
                unionid = "";
            }
            sensorsSupperPropertiesLogin(context,
                    userType,
                    UserHelper.getInstance(context).isLogin() ? "已登录" : "未登录",
                    UserHelper.getInstance(context).getUserInfo().getUsername(),
                    UserHelper.getInstance(context).getUserInfo().getPhone(),
                    wechatNickname,
                    unionid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开户
     */
    public static void sensorsOpenAccount(Context context, String openAccount) {
        try {
            JSONObject properties = new JSONObject();
            // Third helper that sends "open" with no properties, identical in output to the two
            // above.
            SensorsDataAPI.sharedInstance(context).track("open", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开户结果回调
     */
    public static void sensorsOpenAccountCallBack(Context context, boolean isSuccess, String phoneNumber, int accountType,String open) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("user_phone", phoneNumber);
            // isSuccess goes in as a JSON boolean and accountType as a number, so both can be
            // filtered without parsing strings; open is stored under open_account.
            properties.put("is_success", isSuccess);
            properties.put("account_type", accountType);
            properties.put("open_account", open);
            SensorsDataAPI.sharedInstance(context).track("open_account_callback", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开户登录
     */
    public static void sensorsOpenAccountLogin(Context context, String phoneNumber, int accountType) {
        try {
            JSONObject properties = new JSONObject();
            // Same phone and account-type pair as the callback event, sent under
            // "open_account_login".
            properties.put("user_phone", phoneNumber);
            properties.put("account_type", accountType);
            SensorsDataAPI.sharedInstance(context).track("open_account_login", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开户-上传用户信息
     */
    public static void openAccountUploadUserInfo(Context context, String userInfo, int accountType) {
        try {
            JSONObject properties = new JSONObject();
            // userInfo is stored as a single string value, not parsed into nested JSON, so any
            // structure inside it reaches the analytics side as text.
            properties.put("user_info", userInfo);
            properties.put("account_type", accountType);
            SensorsDataAPI.sharedInstance(context).track("open_account_user_info", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动App
     */
    public static void sensorsAppStart(Context context,String userType,  boolean isFirst, String channelId) {
        try {
            JSONObject properties = new JSONObject();
            // is_first_start is a boolean set by the caller. This class does not track whether the
            // app started before.
            properties.put("is_first_start", isFirst);
            properties.put("channel_id", channelId);
            SensorsDataAPI.sharedInstance(context).track("activate_app", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 交易-选择交易对象
     */
    public static void sensorsTradeSelectOrder(Context context, String product_name, String product_id) {
        try {
            JSONObject properties = new JSONObject();
            // Records which product was picked before an order is placed; both fields are strings
            // as given.
            properties.put("product_name", product_name);
            properties.put("product_id", product_id);
            SensorsDataAPI.sharedInstance(context).track("select_order", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 交易-买入
     */
    public static void sensorsCreatePurchaseOrder(Context context, String product_name, String product_id, String trade_price, String trade_num) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("product_name", product_name);
            properties.put("product_id", product_id);
            // Price and quantity stay strings, so a price of "3500.0" arrives as text, not as a
            // number.
            properties.put("trade_price", trade_price);
            properties.put("trade_num", trade_num);
            SensorsDataAPI.sharedInstance(context).track("trade_purchase", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 交易-卖出
     */
    public static void sensorsCreateSellOrder(Context context, String product_name, String product_id, String trade_price, String trade_num) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("product_name", product_name);
            properties.put("product_id", product_id);
            // Same four fields as the purchase event; only the event name "trade_sell" differs.
            properties.put("trade_price", trade_price);
            properties.put("trade_num", trade_num);
            SensorsDataAPI.sharedInstance(context).track("trade_sell", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 交易-撤单
     */
    public static void sensorsCancelOrder(Context context, String exchange_id, String order_sys_id) {
        try {
            JSONObject properties = new JSONObject();
            // Identifies the cancelled order by exchange and order-system id rather than by
            // product.
            properties.put("exchange_id", exchange_id);
            properties.put("order_sys_id", order_sys_id);
            SensorsDataAPI.sharedInstance(context).track("trade_cancel", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 交易-开仓平仓
     */
    public static void sensorsCloseOrder(Context context, String product_name, String product_id, String direction, String num) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("product_name", product_name);
            properties.put("product_id", product_id);
            // Direction and num are free strings. This payload shape is shared with
            // sensorsStopLoss and sensorsStopProfit, and only the event name differs.
            properties.put("direction", direction);
            properties.put("num", num);
            SensorsDataAPI.sharedInstance(context).track("close_order", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 交易-止损
     */
    public static void sensorsStopLoss(Context context, String product_name, String product_id, String direction, String num) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("product_name", product_name);
            properties.put("product_id", product_id);
            // Same payload as sensorsCloseOrder, sent as "stop_loss".
            properties.put("direction", direction);
            properties.put("num", num);
            SensorsDataAPI.sharedInstance(context).track("stop_loss", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 交易-止盈
     */
    public static void sensorsStopProfit(Context context, String product_name, String product_id, String direction, String num) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("product_name", product_name);
            properties.put("product_id", product_id);
            // Same payload as sensorsCloseOrder, sent as "stop_profit".
            properties.put("direction", direction);
            properties.put("num", num);
            SensorsDataAPI.sharedInstance(context).track("stop_profit", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 交易-出金
     */
    public static void sensorsTransferOut(Context context, String bank_account, String account_id, String money) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("bank_account", bank_account);
            properties.put("account_id", account_id);
            // The amount is kept as the caller's string, so formatting such as "1,000.00" reaches
            // the analytics side unchanged.
            properties.put("money", money);
            SensorsDataAPI.sharedInstance(context).track("transfer_out_confirm", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 交易-入金
     */
    public static void sensorsTransferIn(Context context, String bank_account, String account_id, String money) {
        try {
            JSONObject properties = new JSONObject();
            // Same three fields as sensorsTransferOut, sent as "transfer_in_confirm".
            properties.put("bank_account", bank_account);
            properties.put("account_id", account_id);
            properties.put("money", money);
            SensorsDataAPI.sharedInstance(context).track("transfer_in_confirm", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 弹窗交易点击
     */
    public static void sensorsHJJTClick(Context context, String quote_id, String key) {
        try {
            JSONObject properties = new JSONObject();
            // quote_id is always attached, while the event name comes from key, so several popup
            // events can share this helper.
            properties.put("quote_id", quote_id);
            SensorsDataAPI.sharedInstance(context).track(key, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    ///////////////////////////////////////////////--------------埋点--------------////////////////////////////////////////////////////////
    public static void sensorsPageScreenStart(Context context, String activityName) {
        try {
            // Starts a timer keyed by activityName, measured in seconds. It is closed by a
            // trackTimerEnd call with the same name, either from sensorsPageScreenEnd or from one
            // of the fixed-name page helpers below.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerBegin(activityName, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录埋点
     */
    public static void sensorsLoginPageScreen(Context context ) {
        try {
            JSONObject properties = new JSONObject();
            // Ends the "page_login" timer. The name must match the one given to
            // sensorsPageScreenStart for the elapsed time to be measured.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_login", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 忘记密码埋点
     */
    public static void sensorsForgetPageScreen(Context context) {
        try {
            JSONObject properties = new JSONObject();
            // The timer is looked up by name, so the start call has to use this exact string,
            // character for character.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_foerget_password", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 首页埋点
     */
    public static void sensorsHomePageScreen(Context context) {
        try {
            JSONObject properties = new JSONObject();
            // Ends the "page_home" timer with no extra properties.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_home", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 首页行情埋点
     */
    public static void sensorsQuotePageScreen(Context context) {
        try {
            JSONObject properties = new JSONObject();
            // Ends the "page_quote" timer.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_quote", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页交易埋点
     */
    public static void sensorsTradePageScreen(Context context) {
        try {
            JSONObject properties = new JSONObject();
            // Ends the "page_trade" timer.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_trade", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页直播埋点
     */
    public static void sensorsLivePageScreen(Context context) {
        try {
            JSONObject properties = new JSONObject();
            // Ends the "page_live" timer.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_live", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页我的埋点
     */
    public static void sensorsMinePageScreen(Context context) {
        try {
            JSONObject properties = new JSONObject();
            // Ends the "page_mine" timer.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_mine", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 资讯详情埋点
     */
    public static void sensorsWebPageScreen(Context context, String title, String url) {
        try {
            JSONObject properties = new JSONObject();
            // Title and url are attached when the timer ends, not when it starts, so they describe
            // the page at the moment it closes.
            properties.put("title", title);
            properties.put("url", url);
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_news_detail", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页行情-图表详情埋点
     */
    public static void sensorsQuoteDetailPageScreen(Context context) {
        try {
            JSONObject properties = new JSONObject();
            // Ends the "page_chart_detail" timer.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_chart_detail", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在线客服埋点
     */
    public static void sensorsChatPageScreen(Context context) {
        try {
            JSONObject properties = new JSONObject();
            // Ends the "page_im" timer.
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd("page_im", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic counterpart to sensorsPageScreenStart: it ends the timer named activityName and
     * attaches no properties.
     */
    public static void sensorsPageScreenEnd(Context context, String activityName) {
        try {
            JSONObject properties = new JSONObject();
            SensorsDataAPI.sharedInstance(context)
                    .trackTimerEnd(activityName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////-------------------////////////////////////////////////////////////////////////


    //登录方式
    public enum LoginType {

        /**
         * Each constant holds the label returned by getType(). The tracking methods take plain
         * strings, so a LoginType must be turned into a string before it is passed in.
         */
        QUICK_LOGIN("账号快捷登录"), WECHAT("微信登录"), QQ("QQ");

        /**
         * Set once by the constructor and never reassigned.
         */
        private String type;

        LoginType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum UserType {

        /**
         * Each constant's label is what getType() returns; callers pass such strings as userType.
         */
        VISITOR("游客"), REGISTRAR("注册"), OPEN_ACCOUNT("开户"), ACTIVATION("激活");

        private String type;

        UserType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * @param userType         激活状态，注册，开户
     * @param tradeAccount     账户id
     * @param channel          渠道
     * @param handleImei       是否上报设备IMEI
     */
    public static void sensorsSupperProperties(Context context, String userType, int tradeAccountType, String tradeAccount, String reffer, String channel, boolean handleImei, int channelId) {
        try {
            JSONObject properties = new JSONObject();
            // Registers properties that the SDK attaches to every later event. org and biz are
            // constants, and app is read from the app_name string resource.
            properties.put("org", "示例机构");
            properties.put("biz", "期货");
            properties.put("app", context.getResources().getString(R.string.app_name));
            properties.put("user_type", userType);
            properties.put("trade_account_type", tradeAccountType);
            properties.put("trade_account", tradeAccount);
            properties.put("reffer", reffer);
            // The device id is added only when handleImei is true; otherwise this object has no
            // ysUserId key.
            if (handleImei) {
                properties.put("ysUserId", TelephoneUtil.getIMEI(context));
            }
            // The integer channelId goes under "channel" and the channel string under
            // "channelName", so the keys do not follow the parameter names.
            properties.put("channel", channelId);
            properties.put("channelName", channel);

            // Registering adds these keys to the super properties. When both this method and
            // sensorsSupperPropertiesLogin run, the later call's user_type value takes effect.
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录后的公共属性：用户类型，登录状态，用户名，手机号，昵称，unionid
     */
    public static void sensorsSupperPropertiesLogin(Context context, String userType, String userStatus, String userName, String phone, String wechatNickname, String unionid) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("user_type", userType);
            properties.put("user_status", userStatus);
            properties.put("userName", userName);
            // The phone number is stored under the key "iphone", and queries on the analytics side
            // must use that key.
            properties.put("iphone", phone);
            properties.put("nickname", wechatNickname);
            properties.put("unionid", unionid);
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以下自定义方法为避免未初始化导致app崩溃
     */

    public static void track(Context context, String eventName) {
        // Skips the event when eventName is null or empty, or when sharedInstance returns null.
        // There is no try/catch here, so an exception thrown by track reaches the caller.
        if (!TextUtils.isEmpty(eventName) && SensorsDataAPI.sharedInstance(context) != null) {
            SensorsDataAPI.sharedInstance(context).track(eventName);
        }
    }

    public static void track(Context context, String eventName, JSONObject properties) {
        // Same check as the one-argument overload; properties is passed through as given.
        if (!TextUtils.isEmpty(eventName) && SensorsDataAPI.sharedInstance(context) != null) {
            SensorsDataAPI.sharedInstance(context).track(eventName, properties);
        }
    }
}
