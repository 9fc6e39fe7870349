/*
 * Turns a parsed Navigation request into app actions: each Navigation.type value picks one branch
 * that starts an activity or fragment, runs a login or phone-binding check first, shows a dialog,
 * posts an event on the BusProvider bus, copies text to the clipboard, opens a mini program, or
 * talks back to the hosting WebViewActivity. The single entry point is the static navigate method,
 * which reads type, url, title, desc, imgUrl, link, track, the JSONObject data and the typed param
 * object from the Navigation. The phone-binding success branch calls tokenLogin, which logs in
 * again with the stored token and reports the outcome through MeEvent.BindPhoneEvent. No state is
 * kept between calls.
 */
package com.dx168.efsmobile.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.Market;
import com.nortevio.data.AppPaymentOrderInfo;
import com.nortevio.data.CampInfo;
import com.nortevio.data.CloudChartInPlateNavigagte;
import com.nortevio.data.CloudChartStockNavigagte;
import com.nortevio.data.H5ABTest;
import com.nortevio.data.H5CustomBean;
import com.nortevio.data.H5StockPool;
import com.nortevio.data.H5TaskBean;
import com.nortevio.data.H5Verify;
import com.nortevio.data.MiniProgramNavigagte;
import com.nortevio.data.RoomTeacher;
import com.nortevio.data.ShareNavigagte;
import com.nortevio.data.SignTaskEvent;
import com.nortevio.data.StockNavigagte;
import com.nortevio.data.TeacherViewHeight;
import com.nortevio.data.TradeStrategyInfo;
import com.nortevio.data.WechatJumpBean;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.information.H5Article;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.CommonResult;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.FileUtils;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.MainEvent;
import com.dx168.efsmobile.application.TrueBaseActivity;
import com.dx168.efsmobile.chat.ChatHelper;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.checkUpdate.UpdateManager;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;
import com.dx168.efsmobile.me.AskQuestionActivity;
import com.dx168.efsmobile.me.ConfigActivity;
import com.dx168.efsmobile.me.LoginActivity;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.share.ShareProxy;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.trade.dialog.ProgressDialog;
import com.dx168.efsmobile.utils.AppConfigKeys;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.MD5Util;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.utils.validator.BindPhoneValidator;
import com.dx168.efsmobile.utils.validator.CsrValidator;
import com.dx168.efsmobile.utils.validator.LoginValidator;
import com.dx168.efsmobile.utils.validator.WechatLoginValidator;
import com.dx168.efsmobile.webview.model.Share;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.dx168.efsmobile.widgets.CustomDialog;
import com.dx168.efsmobile.widgets.StockpoolDialog;
import com.google.gson.internal.LinkedTreeMap;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnoria.signin.SignInActivity;
import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static-only dispatcher with no fields; every call depends only on the Navigation and the Context
 * passed in, so the Context's concrete class decides which activity-specific branches have any
 * effect.
 */
@NBSInstrumented
public class Navigator {

    /**
     * Treats its argument as JSON text and returns its "title" value; a parse failure or a missing
     * key is printed and leaves the empty default as the result.
     */
    private static String getTitle(String url) {
        String title = "";
        try {
            JSONObject data = NBSJSONObjectInstrumentation.init(url);
            title = data.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Dispatches on navigation.type. Many branches cast navigation.param to the bean that type
     * carries, or to a Gson LinkedTreeMap when the payload is a loose map, so the caller must pair
     * each type with the matching param class. The context is used as an Activity wherever an
     * instanceof check passes, and otherwise only to start intents, read resources and show UI.
     */
    public static void navigate(Navigation navigation, Context context) {
        try {
            Log.d("NavigatorTest", "navigate: type = " + navigation.type );
            // Every branch runs inside this try, so a failed cast, a missing JSON key or a null
            // param is printed and the method returns without doing anything else for that
            // request.
            switch (navigation.type) {

                //*** App内部跳转道聊天页面
                case Chat:
                case GO_CHAT: {
                    // The analytics "from" value for the Register event depends on whether the
                    // home tab banner key was recorded earlier: if it was, a click is logged and
                    // the home-banner label is stored, otherwise the article-banner label is
                    // stored.
                    if (DxApplication.containSensorsKey("home_tab_Banner")) {
                        SensorsAnalyticsData.sensorsCommonClick(context, "home_tab_Banner_Register");
                        DxApplication.sensorsPutData(context, "Register", "from", "首页_banner");
                    } else {
                        DxApplication.sensorsPutData(context, "Register", "from", "文章_banner");
                    }
                    // Bind-phone, login and CSR validators are added in this order, and the chat
                    // launch is passed as the start callback, so the chat screen is opened through
                    // ChatHelper and not directly from this branch.
                    VerifyInterceptor.create()
                            .addValidator(BindPhoneValidator.create(context))
                            .addValidator(LoginValidator.create(context))
                            .addValidator(CsrValidator.create(context))
                            .start(() -> ChatHelper.getInstance(context).goChat());
                }
                break;
                case H5Verify: {
                    // Minus one is passed when the request has no H5Verify payload; otherwise the
                    // verify type from the page is forwarded.
                    int type = -1;
                    if (navigation.param != null) {
                        H5Verify h5verify = (H5Verify) navigation.param;
                        type = h5verify.verifyType;
                    }
                    // The first matching source wins: home banner, then the two AI stock test
                    // keys, then the "文章_banner" track. When none match, no Register source is
                    // stored in this branch.
                    if (DxApplication.containSensorsKey("home_tab_Banner")) {
                        SensorsAnalyticsData.sensorsCommonClick(context, "home_tab_Banner_Register");
                        DxApplication.sensorsPutData(context, "Register", "from", "首页_banner");
                    } else if (DxApplication.containSensorsKey("Mine_AiTest")) {
                        DxApplication.sensorsPutData(context, "Register", "from", "我的_AI诊股");
                    } else if (DxApplication.containSensorsKey("AIStock_AiTest")) {
                        DxApplication.sensorsPutData(context, "Register", "from", "智选股_AI诊股");
                    } else if ("文章_banner".equals(navigation.track)) {
                        DxApplication.sensorsPutData(context, "Register", "from", "文章_banner");
                    }

                    // NavigateUtil receives the verify type and the page's track string and makes
                    // the decision; its boolean result is not used here.
                    NavigateUtil.isVerifyInterupt(context, type, navigation.track);
                }
                break;
                case WxDialog:
                    NavigateUtil.showWechatDialog(context, navigation.track);
                    break;
                case HJJT: {//交易分析,需要先判断权限

                    // Only posts an event that carries the context; the permission check for this
                    // page is handled by whoever subscribes to HJJTApplyPermissionEvent.
                    BusProvider.getInstance().post(new Event.HJJTApplyPermissionEvent(context));
                }
                break;
                case BindPhoneSuccess: {
                    // Reached after the page reports that phone binding succeeded; tokenLogin
                    // refreshes the session and reports the outcome on the bus.
                    tokenLogin(context);
                }
                break;

                case Quote: {
                    // The quote id comes from navigation.data; JSONObject.getString throws when
                    // the key is absent, and the outer catch then stops the branch. The market is
                    // always the literal "cn" here.
                    NavHelper.launchFrag(context, StockDetailFrag.class.getName(),
                            NavHelper.obtainArg("详情", "STOCK_MARKET", "cn", "STOCK_CODE", navigation.data.getString("quoteId")));
                }
                break;
                case Login:
                case GO_LOGIN: {
                    SensorsAnalyticsData.sensorsCommonClick(context, "h5_login");
                    // Same bind-phone then login chain as the chat branch, but start gets no
                    // callback, so nothing further is opened from this branch.
                    VerifyInterceptor.create()
                            .addValidator(BindPhoneValidator.create(context))
                            .addValidator(LoginValidator.create(context))
                            .start();
                }
                break;
                case BindPhone: {
                    VerifyInterceptor.create()
                            .addValidator(BindPhoneValidator.create(context))
                            .addValidator(LoginValidator.create(context))
                            .start();
                }
                break;
                case Live: {
                    // The MASTER_CICLE page template is filled by String.format with the current
                    // username; getUserInfo must return a user or the call fails into the outer
                    // catch.
                    context.startActivity(WebViewActivity.buildIntent(context, String.format(PageDomain.get(PageDomainType.MASTER_CICLE), UserHelper.getInstance(context).getUserInfo().getUsername()), "直播大厅", null));
                }
                break;

                case Transfer: {
                }
                break;
                case JumpToHome: {
                    // Does not start anything itself; MainActivity, through its bus subscription,
                    // switches to the home tab.
                    BusProvider.getInstance().post(new MainEvent.NavigateEvent(MainActivity.NavigateType.HOME));
                }
                break;
                case UpdateAPP: {
                    // Constructing UpdateManager with true is the whole action; the object is not
                    // kept.
                    new UpdateManager(context, true);
                }
                break;
                case JumpWeb: {
                    // An empty or null url shows a toast and returns at once, so no
                    // WebViewActivity is opened with a blank address.
                    if (TextUtils.isEmpty(navigation.url)) {
                        Toast.makeText(context, "跳转失败，链接为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    context.startActivity(WebViewActivity.buildIntent(context, navigation.url));
                }
                break;
                case SHARE:
                    // The generic share sends navigation.url, while the two WeChat variants below
                    // send navigation.link and name the target channel.
                    ShareProxy.share(context, navigation.title, navigation.desc, navigation.imgUrl, navigation.url);
                    break;
                case ShareWX:
                    ShareProxy.share(context, navigation.title, navigation.desc, navigation.imgUrl, navigation.link, ShareProxy.WECHAT);
                    break;
                case ShareWXMoment:
                    ShareProxy.share(context, navigation.title, navigation.desc, navigation.imgUrl, navigation.link, ShareProxy.WECHATMOMENTS);
                    break;
                case BuildShare: {
                    // Only a WebViewActivity can take share data. Without a param the Navigation's
                    // own title, desc, link and imgUrl are used; with a ShareNavigagte param its
                    // fields are used instead.
                    if (context instanceof WebViewActivity) {
                        Share share = null;
                        if (navigation.param == null) {
                            share = new Share(navigation.title, navigation.desc, navigation.link, navigation.imgUrl);
                        } else {
                            ShareNavigagte sn = (ShareNavigagte) navigation.param;
                            share = new Share(sn.title, sn.desc, sn.link, sn.imgUrl);
                        }
                        ((WebViewActivity) context).feedShareData(share);
                    }
                }
                break;
                case CLOUD_CHART_IN_PLATE: {
                    if (context instanceof BaseActivity) {
                        String track = "";
                        // The track is read from the launching intent's "intent_track" extra, and
                        // stays empty when the context is not a BaseActivity with an intent.
                        Intent intent = ((BaseActivity) context).getIntent();
                        if (intent != null) {
                            track = intent.getStringExtra("intent_track");
                        }
                        // The cloud chart opens only when NavigateUtil reports no verification
                        // interruption.
                        if (!NavigateUtil.isVerifyInterupt(context, -1, track)) {
                            // PlateEi is stringified by concatenation and PlateName is added
                            // as-is; for example plateEi 42 and plateName "X" give the CLOUD_CHART
                            // url with PlateEi=42 and PlateName=X appended by UrlUtil, and the
                            // plate name also becomes the page title.
                            context.startActivity(WebViewActivity.buildIntent(context, UrlUtil.appendQueryParameters(PageDomain.get(PageDomainType.CLOUD_CHART), new HashMap<String, String>() {
                                {
                                    put("PlateEi", "" + ((CloudChartInPlateNavigagte) navigation.param).plateEi);
                                    put("PlateName", ((CloudChartInPlateNavigagte) navigation.param).plateName);
                                }
                            }), ((CloudChartInPlateNavigagte) navigation.param).plateName));
                        }
                    }
                }
                break;
                case CLOUD_CHART_STOCK_DETAIL: {
                    NavHelper.launchFrag(context, StockDetailFrag.class.getName(),
                            NavHelper.obtainArg("详情", "STOCK_MARKET", "cn", "STOCK_CODE", ((CloudChartStockNavigagte) navigation.param).stockId, "STOCK_NAME", ((CloudChartStockNavigagte) navigation.param).stockName));
                }
                break;
                case TradeStrategy: {
                    // The TradeStrategyInfo object itself is posted as the bus event; a null param
                    // posts nothing.
                    if (navigation.param != null) {
                        TradeStrategyInfo strategyInfo = ((TradeStrategyInfo) navigation.param);
                        BusProvider.getInstance().post(strategyInfo);
                    }
                    break;
                }

                case JumpToDownloadApp: {
                    try {
                        // Builds a plain VIEW intent for navigation.url so the system picks a
                        // handler, usually a browser or app store. Its own try catches a null url
                        // or a missing handler, so those failures are printed here rather than in
                        // the outer catch.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(navigation.url);
                        intent.setData(content_url);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case APPREGISTER:
                case RESET_PWD_SUCCESS: {
                    // The session is cleared before the login validator runs, so the login flow
                    // starts from a logged-out state after registration or a password reset.
                    ConfigActivity.logout(context);
                    LoginValidator.create(context).doValidate();
                }
                break;
                //*** 完成任务
                case TASK_CALLBACK: {
                    try {
                        // The cast sits in its own try; a null bean posts nothing, otherwise the
                        // task id and sign are forwarded as a FinishTask event.
                        H5TaskBean h5TaskBean = (H5TaskBean) navigation.param;
                        if (h5TaskBean != null) {
                            BusProvider.getInstance().post(new SignTaskEvent.FinishTask(h5TaskBean.taskId, h5TaskBean.taskSign));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                //*** 签到
                case SIGN_IN: {
                    // The sign-in screen opens only through the callback given to start, after the
                    // bind-phone and login validators have been added.
                    VerifyInterceptor.create()
                            .addValidator(BindPhoneValidator.create(context))
                            .addValidator(LoginValidator.create(context))
                            .start(() -> {
                                context.startActivity(new Intent(context, SignInActivity.class));
                            });
                }
                break;
                //*** 跳转提问页面
                case ASK_QUESTION: {
                    SensorsAnalyticsData.sensorsCommonClick(context, "zb_ask_page");
                    VerifyInterceptor.create()
                            .addValidator(BindPhoneValidator.create(context))
                            .addValidator(LoginValidator.create(context))
                            .start(() -> {
                                // The RoomTeacher is read inside the callback, so it is the param
                                // at the time the validators finish; it may be null and is still
                                // put in the intent extra.
                                RoomTeacher roomTeacher = (RoomTeacher) navigation.param;
                                Intent toQuestion = new Intent(context, AskQuestionActivity.class);
                                toQuestion.putExtra("intent_room_teacher", roomTeacher);
                                context.startActivity(toQuestion);
                            });
                }
                break;
                case MINI_PROGRAM_HZYD: {
                    // A null MiniProgramNavigagte shows a parameter-error toast and returns before
                    // WechatHelper is called.
                    MiniProgramNavigagte mpn = (MiniProgramNavigagte) navigation.param;
                    if (mpn == null) {
                        Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The mini program id is fixed for this type; only the page path comes from
                    // the request.
                    WechatHelper.getInstance().lunchMiniProgram(context, "YOUR_HZYD_MINI_PROGRAM_ID", mpn.appUrl);
                }
                break;
                case LAUNCH_MINI_PROGRAM: {
                    if (navigation.param == null) {
                        Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Unlike the branch above, both the app id and the path come from the request.
                    MiniProgramNavigagte mpn = (MiniProgramNavigagte) navigation.param;
                    WechatHelper.getInstance().lunchMiniProgram(context, mpn.appId, mpn.appUrl);
                    // With goBack set, the hosting WebViewActivity also handles a back step after
                    // the mini program is launched.
                    if (mpn.goBack) {
                        if (context instanceof WebViewActivity) {
                            ((WebViewActivity) context).handleBack();
                        }
                    }
                }
                break;
                //*** 跳转文章内嵌页面
                case JUMP_ARTICLE: {
                    // The id, source type and position from H5Article are passed through
                    // unchanged; a null param ends in the outer catch.
                    H5Article articleData = (H5Article) navigation.param;
                    context.startActivity(ArticleWebViewActivity.buildIntent(context, articleData.id, articleData.sourceType, articleData.position));
                }
                break;
                //*** 跳转原生行情
                case STOCK_DETAIL: {
                    StockNavigagte sn = (StockNavigagte) navigation.param;
                    // Nothing happens unless a stock code is present. The market is fixed to
                    // Market.MARKET_CN.
                    if (sn != null && !TextUtils.isEmpty(sn.stockCode)) {
                        NavHelper.launchFrag(context, StockDetailFrag.class.getName(),
                                NavHelper.obtainArg("详情", "STOCK_MARKET", Market.MARKET_CN, "STOCK_CODE", sn.stockCode));
                        // The current page URL is handed to the WebViewActivity as its reload URL
                        // after the native detail screen is launched.
                        if (context instanceof WebViewActivity) {
                            ((WebViewActivity) context).setReloadUrl(sn.currentUrl);
                        }
                    }
                }
                break;
                case RESERVATION_SUCCESS: {
                    // The dialog text is formatted with the app_name resource so the settings hint
                    // names this application.
                    NavigateUtil.checkNotificationPermission(context, "预约成功", String.format("如您想要打开老师直播提醒，请在【设置】中找到应用程序%s并开启", context.getResources().getString(R.string.app_name)), true);
                }
                break;
                case TEACHER_VIEW_HEIGHT: {
                    TeacherViewHeight teacherViewHeight = (TeacherViewHeight) navigation.param;
                    // Posts the TeacherViewHeight bean as-is, so a null param is posted as null.
                    BusProvider.getInstance().post(teacherViewHeight);
                }
                break;
                case TO_WECHAT: {
                    // The contact id from resources is placed on the clipboard before WeChat is
                    // opened, so it is already there when WeChat comes up.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", context.getResources().getString(R.string.contact_wx_id));
                    cm.setPrimaryClip(mClipData);
                    NavigateUtil.jumpToWechat(context);
                }
                break;
                case TO_WECHAT_NEW: {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Same as TO_WECHAT, but the copied id comes from the WechatJumpBean param.
                    ClipData mClipData = ClipData.newPlainText("Label", ((WechatJumpBean) navigation.param).wechatId);
                    cm.setPrimaryClip(mClipData);
                    NavigateUtil.jumpToWechat(context);
                }
                break;
                case LIVE_TAB: {
                    // Closes the current screen when it is a BaseActivity; any other context is
                    // left alone.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).finish();
                    }
                }
                break;
                case JOIN_CLASS: {
                    CampInfo campInfo = (CampInfo) navigation.param;
                    // The path carries the user's phone plus the camp fields; for campId 12 and
                    // campType 1 it becomes
                    // "pages/login/login?phone=<phone>&toPath=class&campId=12&campType=1".
                    String path = "pages/login/login?phone="+UserHelper.getInstance(context).getUserInfo().getPhone()+"&toPath=class&campId=" + campInfo.campId + "&campType=" + campInfo.campType;
                    WechatHelper.getInstance().lunchMiniProgram(context,"YOUR_JOIN_CLASS_MINI_PROGRAM_ID",path);
                }
                break;
                case ADD_CUSTOM:case ADD_LOCAL_CUSTOM: {
                    // Both types run the same code: the stock is stored locally, then an event
                    // carrying the same fields is posted.
                    H5CustomBean cloudCustomBean = (H5CustomBean) navigation.param;
                    if (cloudCustomBean != null) {
                        // The arguments are an inner id of 0, the code, name, market type, stock
                        // type and 2 decimal digits; these same values are copied into the
                        // CustomeQuote below, so the event matches what was saved.
                        DBManager.getInstance(context).saveCustomeShare(0, cloudCustomBean.getSecurityCode(), cloudCustomBean.getSecurityName(), cloudCustomBean.getMarketType(), cloudCustomBean.getStockType(), 2);
                        CustomeQuote customeQuote = new CustomeQuote();
                        customeQuote.innerId = 0;
                        customeQuote.id = cloudCustomBean.getSecurityCode();
                        customeQuote.quoteName = cloudCustomBean.getSecurityName();
                        customeQuote.marketType = cloudCustomBean.getMarketType();
                        customeQuote.marketId = cloudCustomBean.getStockType();
                        customeQuote.decimalDigits = 2;
                        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(true,customeQuote));
                    }
                }
                break;
                case H5_STOCK_POOL:{
                        // Opens the live page on its stock pool tab with the room and stock code;
                        // a null param does nothing.
                        H5StockPool h5StockPool = (H5StockPool) navigation.param;
                        if(h5StockPool != null){
                            context.startActivity(LiveWebViewActivity.buildStockPoolIntent(context,h5StockPool.roomNo,h5StockPool.stockCode, HomeTabIndex.STOCK_POOL));
                        }
                }
                break;
                case WECHAT_PAY: {
                    // A missing order shows a toast. Otherwise WechatHelper starts the payment and
                    // reports back through the callback.
                    AppPaymentOrderInfo orderInfo = (AppPaymentOrderInfo) navigation.param;
                    if (orderInfo == null) {
                        ToastUtil.getInstance().showToast("参数异常，请稍后再试");
                    } else {
                        WechatHelper.getInstance().pay(orderInfo, new WechatHelper.WechatPayCallback() {
                            @Override
                            public void onSuccess() {
                                ((WebViewActivity) context).onWeChatPaySuccess(orderInfo);
                                GlobalRequest.queryPurchaseStatus(context);
                                GlobalRequest.queryStockSchoolStatus(context);
                                GlobalRequest.queryShowFloatDialog(context);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
                break;
                case GO_BACK: {
                    // Back handling is left to the WebViewActivity; other contexts ignore the
                    // request.
                    if (context instanceof WebViewActivity) {
                        ((WebViewActivity) context).handleBack();
                    }
                }
                break;
                case CHANGE_STATUSBAR_COLOR: {
                    if (context instanceof WebViewActivity) {

                        // isLightStatusBar is unboxed straight from the Gson map, so a missing key
                        // throws and ends in the outer catch. A light bar gets white with dark
                        // icons; otherwise the dark blue color is used with the second flag true.
                        boolean isLightStatusBar = (boolean) ((LinkedTreeMap) navigation.param).get("isLightStatusBar");

                        ((BaseActivity)context).setStatusBarColor(isLightStatusBar ? Color.WHITE
                                : context.getResources().getColor(R.color.hz_dark_blue_color), !isLightStatusBar);

                        // ArticleWebViewActivity keeps its title bar; every other WebViewActivity
                        // hides it.
                        if (!(context instanceof ArticleWebViewActivity)){
                            ((WebViewActivity) context).hideTitle();
                        }

                    }
                }
                break;
                case STOCK_POOL:{
                    // The cancel listener switches a LiveWebViewActivity back to its live tab, so
                    // dismissing the stock pool dialog returns there.
                    StockpoolDialog stockPoolDialog =new StockpoolDialog(context, R.style.AppDialogTheme);
                    stockPoolDialog.setOnCancelListener(dialogInterface -> {
                        if(context instanceof LiveWebViewActivity){
                            ((LiveWebViewActivity)context).switchToLiveTab();
                        }
                    });
                    stockPoolDialog.show();
                }
                break;
                case LIVE_ENTER:{
                    // The value is checked for null before the boolean cast so that a map without
                    // "enterLive" skips the update instead of throwing.
                    LinkedTreeMap param = (LinkedTreeMap) navigation.param;
                    if(param!=null){
                        Object enterLive = param.get("enterLive");
                        if( enterLive != null && context instanceof TrueBaseActivity){
                            boolean isEnterLive = (boolean) param.get("enterLive");
                            ((TrueBaseActivity)context).setIsShowFloat(isEnterLive);
                        }
                    }
                }
                break;
                case LIVE_RESOURCES: {
                    // The two resource types differ only in the CustomDialog type constant.
                    CustomDialog customDialog = new CustomDialog(context, R.style.AppDialogTheme,CustomDialog.TYPE_LIVE);
                    customDialog.show();
                }
                break;
                case ARTICLE_RESOURCES: {
                    CustomDialog customDialog = new CustomDialog(context, R.style.AppDialogTheme,CustomDialog.TYPE_ARTICLE);
                    customDialog.show();
                }
                break;
                case FINISH_WEB:
                  // Closes the hosting WebViewActivity; other contexts are untouched.
                  if (context instanceof WebViewActivity){
                      ((WebViewActivity) context).finish();
                  }
                  break;
                case H5_ABTEST:
                    if (navigation.param != null){
                        String addSensorKey = "";
                        H5ABTest h5ABTest = ((H5ABTest)navigation.param);
                        // Maps the scene number to an analytics key; any scene not listed keeps
                        // the empty default.
                        switch (h5ABTest.scene){
                            case 7:
                                addSensorKey = "addwc_hyf_ljlq";
                                break;
                            case 15:
                                addSensorKey = "article_yclzf";
                                break;
                            case 18:
                                addSensorKey = "Apage_backyes_check";
                                break;
                            case 19:
                                addSensorKey = "Apage_backno_check";
                                break;
                            case 20:
                                addSensorKey = "Apage_zg_resultbanner";
                                break;
                        }
                        // The lambda needs an effectively final variable, so the key chosen in the
                        // switch is copied here before the lambda captures it.
                        String finalAddSensorKey = addSensorKey;
                        VerifyInterceptor.create()
                                .addValidator(WechatLoginValidator.create(context,finalAddSensorKey,h5ABTest.scene))
                                .start(() -> {
                                      AppConfigKeys.dealAOrB(context, finalAddSensorKey, finalAddSensorKey, h5ABTest.scene, "");
                                });
                    }else {
                        ToastUtil.getInstance().showToast("参数错误");
                    }
                    break;
                case DOWNLOAD_IMG:
                    // The params map must be present; a null map throws on get and ends in the
                    // outer catch. An empty imageUrl does nothing.
                    LinkedTreeMap params = (LinkedTreeMap)navigation.param;
                    String imageUrl = (String)params.get("imageUrl");
                    if (!TextUtils.isEmpty(imageUrl)){
                        Context appContext = context.getApplicationContext();
                        // The application context is used because the download finishes
                        // asynchronously, after this method returns and possibly after the
                        // activity is gone.
                        GlideApp.with(appContext).asFile()
                                .load(imageUrl).into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                File externalMediaDir = AppUtil.getExternalMediaDir(appContext);
                                String imageDir = externalMediaDir!=null
                                        ? externalMediaDir.getPath()
                                        : (AppUtil.getSystemFilePath(appContext) + "/yintech/images");

                                // The file name is the MD5 of the image URL plus ".png", so the
                                // same URL always maps to the same path and a second download is
                                // not copied again.
                                String imagePath =   imageDir + "/" + MD5Util.getMD5Str(imageUrl)+".png";
                                try {

                                    // The downloaded cache file is copied only when the target
                                    // does not exist yet. The extension is read from the path,
                                    // here "png", and the MIME type looked up from it before
                                    // MediaScannerConnection indexes the new file so media apps
                                    // can list it.
                                    if (!new File(imagePath).exists()){
                                        FileUtils.copyFile(resource.getAbsolutePath(),imagePath );
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(imagePath);
                                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                        MediaScannerConnection.scanFile(appContext, new String[] { imagePath},
                                                new String[] { mimeType }, null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
                case SchemeJump:
                    // Only URLs that UrlUtil accepts as scheme URLs go to NavigateUtil; anything
                    // else shows a toast that includes the raw map.
                    LinkedTreeMap treeMap = (LinkedTreeMap)navigation.param;
                    if (treeMap != null && UrlUtil.isSchemeUrl((String) treeMap.get("url"))){
                        NavigateUtil.handleSchemeJump(context, (String) treeMap.get("url"));
                    } else {
                        ToastUtil.getInstance().showToast("无法识别的跳转：" + treeMap);
                    }
                    break;
                case PRIVACY:
                    // The three legal pages share one pattern: the configured page URL gets the
                    // server id appended by UrlUtil before it is opened.
                    context.startActivity(WebViewActivity.buildIntent(context, UrlUtil.appendServerId(PageDomain.get(PageDomainType.PRIVACY))));
                    break;
                case DISCLAIMER:
                    context.startActivity(WebViewActivity.buildIntent(context, UrlUtil.appendServerId(PageDomain.get(PageDomainType.DISCLAIMER))));
                    break;
                case USER_SERVICE_AGREEMENT:
                    context.startActivity(WebViewActivity.buildIntent(context, UrlUtil.appendServerId(PageDomain.get(PageDomainType.USER_SERVICE_AGREEMENT))));
                    break;
                default:
                    // Any type without its own case falls here. The "url" value from data is a
                    // format string filled with the current username and opened as the live hall
                    // page.
                    try {
                        //*** 跳转直播内嵌h5
                        String url = navigation.data.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            context.startActivity(WebViewActivity.buildIntent(context, String.format(url, UserHelper.getInstance(context).getUserInfo().getUsername()), "直播大厅", true, false));
                        }
                    } catch (JSONException e) {
                        // When "url" is missing, JSONException brings control here and "xsxt_url"
                        // is tried the same way. If that key is also missing, its exception
                        // reaches the outer catch.
                        String url = navigation.data.getString("xsxt_url");
                        if (!TextUtils.isEmpty(url)) {
                            context.startActivity(WebViewActivity.buildIntent(context, String.format(url, UserHelper.getInstance(context).getUserInfo().getUsername()), "直播大厅", true, false));
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in again with the stored token after phone binding and reports success or failure
     * through MeEvent.BindPhoneEvent and toasts.
     */
    private static void tokenLogin(Context context) {
        // The progress dialog is shown before the token is checked and is dismissed only in
        // onError or onNext.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("绑定手机中...");
        dialog.show();
        String token = UserHelper.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            int serverId = Server.VARIANT.serverId;
            String sid = "" + Util.getSid(context);
            String referer = "" + Util.getReferer(context);
            String appVersion = "4.9.1";
            // The request runs on the io scheduler and its results are delivered on the main
            // thread, so the dialog, the toasts and the finish call below run on the UI thread.
            ApiFactory.getUserCenterApi()
                    .tokenLogin(token, serverId, referer, sid, appVersion)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommonResult<UserInfo>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network failure dismisses the dialog, shows a retry toast and
                            // reports failure with BindPhoneEvent(false).
                            dialog.dismiss();
                            ToastUtil.getInstance().showToast("绑定失败，请稍候再试");
                            BusProvider.getInstance().post(new MeEvent.BindPhoneEvent(false));
                        }

                        @Override
                        public void onNext(CommonResult<UserInfo> result) {
                            dialog.dismiss();
                            // Success needs both the success flag and a non-null data payload.
                            // LoginActivity stores the user, the bound state is posted, and the
                            // CSR permission config is queried again with no callback.
                            if (result.isSuccess() && result.data != null) {
                                LoginActivity.loginSuccess(context, result.data);
                                BusProvider.getInstance().post(new MeEvent.BindPhoneEvent(true));
                                ToastUtil.getInstance().showToast("绑定成功");

                                //刷新csr权限配置
                                CsrValidator.create(context).queryCsrConfig(null);
                                // After a successful login a BaseActivity host is closed; other
                                // contexts stay open.
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).finish();
                                }
                            } else {
                                // A reply that is not successful, or has no data, reports failure
                                // and shows the server message in the toast.
                                BusProvider.getInstance().post(new MeEvent.BindPhoneEvent(false));
                                ToastUtil.getInstance().showToast("绑定失败：" + result.msg);
                            }
                        }
                    });
        }
    }

}
