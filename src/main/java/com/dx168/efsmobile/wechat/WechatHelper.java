/*
 * Wraps the WeChat open SDK in a lazily created, process-wide singleton. It holds the application
 * context and an IWXAPI registered under APP_ID, which payments and generic mini-program launches
 * use. Login, subscribe messages and the HZXGB mini-program instead build a fresh IWXAPI under
 * APP_ID_SUBSCRIBE on each call. Responses return through an activity lifecycle listener installed
 * when the singleton is first built: each new WechatHandlerActivity has its intent parsed. Login
 * codes are then posted on the event bus, and subscribe-message openIds go to
 * GlobalRequest.wechatSubscribeApi.
 */
package com.dx168.efsmobile.wechat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.nortevio.data.AppPaymentOrderInfo;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.TelephoneUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.webview.UrlUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * The static instance keeps only the application context, which the constructor assigns.
 */
@SuppressLint("StaticFieldLeak")
public class WechatHelper {
    private final String APP_ID = "YOUR_WECHAT_APP_ID";
    private final String APP_ID_SUBSCRIBE = "YOUR_WECHAT_SUBSCRIBE_APP_ID";
    private final String PARTNER_ID = "YOUR_PARTNER_ID";
    public static final String APP_SERCET = "YOUR_APP_SECRET";
    public static final String MINI_PROGRAM_HZXGB_ID = "YOUR_HZXGB_MINI_PROGRAM_ID";
    public static final String APP_ID_HZXGB = "YOUR_WECHAT_SUBSCRIBE_APP_ID";
    public static final String MINI_PROGRAM_HZXGB_PATH = "pages/imgPage/imgPage";
    public static final String MINI_CHANNEL_ID = "app1004";
    public static final String WX_SUBSCRIBE_TEMPLATEID = "YOUR_SUBSCRIBE_TEMPLATE_ID";
    public static final String WX_MINI_HZKD_PATH = "pages/login/login";
    public static final String WX_MINI_HZKD_DETAIL_PATH = "pages/login/login?articleid=";
    public static final String WX_MINI_HZKD_PROG_ID = "YOUR_HZKD_MINI_PROGRAM_ID";
    public static final String WX_MINI_HZXS_PROG_ID = "YOUR_HZXS_MINI_PROGRAM_ID";
    public static final String WX_MINI_HZYD_PROG_ID = "YOUR_HZYD_MINI_PROGRAM_ID";

    /**
     * Each pay call overwrites it, so only the latest payment's callback is kept; nothing here
     * clears it, and other code reads it through getWechatPayCallback.
     */
    private WechatPayCallback wechatPayCallback;


    public interface WechatPayCallback {
        void onSuccess();

        void onError();

        void onCancel();
    }

    private static WechatHelper instance;
    private Context context;
    private IWXAPI api;

    /**
     * Double-checked creation; initLifecycleCallback runs only in the branch that builds the
     * instance, so the lifecycle listener is registered once per process.
     */
    public static WechatHelper getInstance() {
        if (instance == null) {
            synchronized (WechatHelper.class) {
                if (instance == null) {
                    instance = new WechatHelper();
                    instance.initLifecycleCallback();
                }
            }
        }
        return instance;
    }

    private WechatHelper() {
        context = DxApplication.getApplication();
        // The true argument asks the SDK to check the app signature before sending requests.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // The state string comes back in the response; the code from this request is posted as a
        // WxLoginEvent in handleWechatResp.
        req.scope = "snsapi_userinfo";
        req.state = "hzcj_wx_login";

        IWXAPI api;
        // Uses the subscribe app id, matching the IWXAPI that handleWechatResp builds to read the
        // reply.
        api = WXAPIFactory.createWXAPI(DxApplication.getApplication(), APP_ID_SUBSCRIBE, true);
        api.registerApp(APP_ID_SUBSCRIBE);
        api.sendReq(req);
    }

    public void pay(AppPaymentOrderInfo orderInfo, WechatPayCallback wechatPayCallback) {
        this.wechatPayCallback = wechatPayCallback;

        // Every field except the fixed ones is copied from server-prepared order data; paySign is
        // the order's signature, so these values must be sent exactly as received.
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.packageValue = "Sign=WXPay";
        req.prepayId = orderInfo.prepay_id;
        req.nonceStr = orderInfo.nonceStr;
        req.timeStamp = orderInfo.timeStamp;
        req.sign = orderInfo.paySign;
        api.sendReq(req);
    }

    public IWXAPI getIWXAPI() {
        return api;
    }

    public WechatPayCallback getWechatPayCallback() {
        return wechatPayCallback;
    }

    /**
     * 微信小程序
     *
     * @param context
     * @param miniProgramId 小程序的原始id
     * @param path          小程序的路径，可带参数
     */
    public void lunchMiniProgram(Context context, String miniProgramId, String path) {
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = miniProgramId; // 填小程序原始id
        launchMiniProgramReq.path = path;   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        launchMiniProgramReq.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        // Sends through the singleton's APP_ID api; the context parameter is not used here,
        // whereas lunchHZXGBMiniProgram creates its api from the caller's context under
        // APP_ID_SUBSCRIBE.
        api.sendReq(launchMiniProgramReq);
    }


    public void lunchHZXGBMiniProgram(Context context, int wechatFrom, String key) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID_SUBSCRIBE, true);
        api.registerApp(APP_ID_SUBSCRIBE);

        boolean isDebug = false;
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = WechatHelper.MINI_PROGRAM_HZXGB_ID; // 填小程序原始id
        launchMiniProgramReq.path = buildMiniPath(context, "add_wechat_countAd", wechatFrom, key);   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // isDebug is a local constant false, so type 0 is always sent.
        launchMiniProgramReq.miniprogramType = isDebug ? 2 : 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(launchMiniProgramReq);
    }

    /**
     * 通过微信订阅消息获取用户的微信openid
     *
     * @param scene 场景值
     */
    public void launchWechatBySubscribeMessage(int scene) {
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = scene;
        // The scene is saved before the request goes out because handleWechatResp reads it back
        // through getWxScene, not from the response.
        UserHelper.getInstance(DxApplication.getApplication()).setWxScene(scene + "");//存储当前场景，用户授权完成后回调使用
        req.templateID = WX_SUBSCRIBE_TEMPLATEID;

        IWXAPI api;
        api = WXAPIFactory.createWXAPI(DxApplication.getApplication(), APP_ID_SUBSCRIBE, true);
        api.registerApp(APP_ID_SUBSCRIBE);
        api.sendReq(req);
    }

    public static String buildMiniPath(Context context, final String channelTitle, final int scene, final String key) {
        // The anonymous HashMap subclass fills itself in an instance initializer, so the parameter
        // order follows HashMap iteration, not the order of the put calls.
        return UrlUtil.appendQueryParameters(MINI_PROGRAM_HZXGB_PATH, new HashMap<String, String>() {
            {
                // Concatenating with an empty string turns values into text and turns null into
                // "null"; for example, scene 5 becomes "5". ysUserId, nickname and key are put as
                // returned and may be null.
                put("sid", "" + Util.getSid(context));
                put("reffer", "" + Util.getReferer(context));
                put("scene", "" + scene);// 字符串变量传入
                put("serverId", "" + Server.VARIANT.serverId);
                put("ysUserId", TelephoneUtil.getIMEI(context));// 渠道用户唯一ID，传用户的IMEI
                put("nickname", UserHelper.getInstance().getUserInfo().getWechatNickname());// 渠道用户昵称
                put("key", key);
                put("channelId", MINI_CHANNEL_ID);//渠道ID
            }
        });
    }

    private void handleWechatResp(final Activity activity) {
        // Built from the activity just to parse the intent WeChat used to start it; it is not
        // kept.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID_SUBSCRIBE, true);
        api.handleIntent(activity.getIntent(), new IWXAPIEventHandler() {
            private static final String TAG = "IWXAPIEventHandler";

            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                Log.d(TAG, "here come to resp method successful...." + baseResp.errCode + "xx" + baseResp.getType());
                // 18: 订阅消息
                if (baseResp.getType() == 18) {
                    // Failures and empty openIds are dropped; only a success carrying an openId
                    // reaches the server call, together with the stored scene.
                    if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && !TextUtils.isEmpty(baseResp.openId)) {
                        GlobalRequest.wechatSubscribeApi(activity, baseResp.openId, UserHelper.getInstance().getWxScene());
                    }
                }
                // 1: 授权登录
                if (baseResp.getType() == 1) {
                    // Only ERR_OK posts an event. Cancel and denial are only logged, so
                    // WxLoginEvent subscribers never hear of them, and other error codes match no
                    // case.
                    switch (baseResp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            Log.i(TAG, "err_ok: ");
                            // The cast relies on type-1 responses being SendAuth.Resp; the code
                            // goes on the bus for whatever subscriber exchanges it.
                            BusProvider.getInstance().post(new MeEvent.WxLoginEvent(((SendAuth.Resp) baseResp).code));
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            Log.i(TAG, "err_user_cancel: ");
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            Log.i(TAG, "err_auth_denied: ");
                            break;
                    }
                }
            }
        });
    }

    private void initLifecycleCallback() {
        DxApplication.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only WechatHandlerActivity instances are handled, and only at creation; every
                // other lifecycle callback is empty.
                if (activity instanceof WechatHandlerActivity) {
                    handleWechatResp(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
