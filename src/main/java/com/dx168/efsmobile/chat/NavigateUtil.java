/*
 * Static helpers that open dialogs, toasts, activities, web pages and external apps from any
 * Context. Most methods build an Intent or dialog, show or start it at once, and return the shown
 * object so callers can dismiss or cancel it. jumpToFunction and showVerifyDialog choose a
 * destination from a string code or a track label. Some paths go through a VerifyInterceptor chain
 * with bind-phone and login validators. The two custom toasts share getField to reach Toast
 * internals by reflection and change the window animation and flags.
 */
package com.dx168.efsmobile.chat;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.data.StockSchoolBean;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.TelephoneUtil;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.aiassistant.AlikeKlineActivity;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.MainEvent;
import com.dx168.efsmobile.choice.HotStockGoldActivity;
import com.dx168.efsmobile.choice.MainForceHoldActivity;
import com.dx168.efsmobile.choice.TradeHotStockActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.quote.activity.CloudPlateChartActivity;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.validator.BindPhoneValidator;
import com.dx168.efsmobile.utils.validator.LoginValidator;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.LoginDialog;
import com.dx168.efsmobile.widgets.WechatDialog;
import com.dx168.efsmobile.widgets.WechatFAQDialog;
import com.dx168.efsmobile.widgets.dialog.FuturesBaseDialog;
import com.obnoria.signin.FoliesDialog;
import com.obnoria.signin.SignInDialog;
import com.obnoria.signin.TaskRegisterDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Holds only static methods; the constructor throws, so any attempt to instantiate fails at
 * runtime.
 */
public class NavigateUtil {
    public NavigateUtil() {
        throw new RuntimeException("no instance");
    }

    public static Dialog showWechatFAQDialog(Context context) {
        WechatFAQDialog dialog = new WechatFAQDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * The analytics event is recorded only for a non-empty track, with the track sent as the
     * channel parameter; the dialog is shown either way.
     */
    public static Dialog showWechatDialog(Context context, String track) {
        WechatDialog wxDialog = new WechatDialog(context, track);
        wxDialog.show();
        if (!TextUtils.isEmpty(track)) {
            SensorsAnalyticsData.track(context, "AIWeixin_Alert", new JsonObjBuilder().withParam("wx_channel", track).build());
        }
        return wxDialog;
    }

    public static Dialog showLoginDialog(Context context, String track) {
        LoginDialog loginDialog = new LoginDialog(context, track);
        loginDialog.show();
        return loginDialog;
    }

    /**
     * Maps a function code to a destination; type must be non-null because a Java switch on a null
     * String throws NullPointerException. An unknown code leaves intent null, so nothing is
     * started.
     */
    public static void jumpToFunction(Context context, String type, String track) {
        Intent intent = null;
        switch (type) {
            case "xckx":
                // The double-brace block is an anonymous Intent subclass whose initializer adds
                // the track extra right after construction.
                intent = new Intent(context, AlikeKlineActivity.class) {{
                    putExtra("intent_track", track);
                }};
                break;
            case "aizg":
                String url = WebViewActivity.buildAiSearchUrl();
                intent = WebViewActivity.buildIntent(context, url);
                break;
            case "dpyt":
                intent = new Intent(context, CloudPlateChartActivity.class);
                intent.putExtra("intent_track", track);
                break;
            case "dx1j1":
                intent = new Intent(context, HotStockGoldActivity.class);
                intent.putExtra("intent_track", track);
                break;
            // This case and the next open the same activity and differ only in typeTag, 2 here and
            // 3 there.
            case "hydl":
                intent = new Intent(context, TradeHotStockActivity.class);
                intent.putExtra("typeTag", 2);
                break;
            case "jzcl":
                intent = new Intent(context, TradeHotStockActivity.class);
                intent.putExtra("typeTag", 3);
                break;
            case "ZLZC":
                intent = new Intent(context, MainForceHoldActivity.class);
                break;
            case "CTXS_COURSE"://我的课程
                // The empty anonymous HashMap passes no extra query parameters; only the page key
                // passed with it differs between the three cases that use it.
                intent = WebViewActivity.buildIntent(context, UrlUtil.buildCTXSUrl(new HashMap<String, String>() {
                }, "myCourse"));
                break;
            case "CTXS_WORK"://做功课
                intent = WebViewActivity.buildIntent(context, UrlUtil.buildCTXSUrl(new HashMap<String, String>() {
                }, "myTask"));
                break;
            case "CTXS_HOME"://打开首页
                // The launch is passed as the interceptor callback instead of being assigned to
                // intent, so the common startActivity at the end is skipped for this case.
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(context)).addValidator(LoginValidator.create(context)).start(() -> {
                    context.startActivity(WebViewActivity.buildIntent(context, UrlUtil.buildCTXSUrl(new HashMap<String, String>() {
                    }, "home")));
                });
                break;
        }
        // Shared launch for every case that built an intent directly.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 来源为云图、预警、相似、诊股、选股、客服时弹出微信弹窗，
     * 否则弹出登录弹窗或启动绑定手机/登录校验
     */
    public static Dialog showVerifyDialog(Context context, int verifyType, String track, boolean isFromVerifyActivity) {
        Dialog dialog = null;
        // The keyword check runs first, so a track containing any of the six keywords shows the
        // dialog even when isFromVerifyActivity is true; an empty or null track skips it.
        if (!TextUtils.isEmpty(track) && (track.contains("云图") || track.contains("预警") || track.contains("相似") || track.contains("诊股") || track.contains("选股") || track.contains("客服"))) {
            dialog = showWechatDialog(context, track);
        } else if (isFromVerifyActivity) {
            dialog = showLoginDialog(context, track);
        } else {
            // In this branch no dialog is created and the method returns null, so callers must
            // handle a null result.
            VerifyInterceptor.create().addValidator(BindPhoneValidator.create(context)).addValidator(LoginValidator.create(context)).start();
        }
        return dialog;
    }

    /**
     * Ignores verifyType and track and defers to the single-argument overload.
     */
    public static boolean isVerifyInterupt(Context context, int verifyType, String track) {
        return isVerifyInterupt(context);
    }

    /**
     * 是否被校验拦截，目前始终不拦截
     */
    public static boolean isVerifyInterupt(Context context) {
        return false;
    }

    /**
     * 跳转到微信
     */
    public static void jumpToWechat(Context context) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context; only
            // ActivityNotFoundException is caught, which covers a device without the target
            // package.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
        }
    }


    public static Dialog showTaskRigisterDialog(Context context, String track) {
        TaskRegisterDialog wxDialog = new TaskRegisterDialog(context, track);
        wxDialog.show();
        if (!TextUtils.isEmpty(track)) {
        }
        return wxDialog;
    }

    public static Dialog showSignInDialog(Context context, String track, int coinNum) {
        SignInDialog wxDialog = new SignInDialog(context, track, coinNum);
        wxDialog.show();
        if (!TextUtils.isEmpty(track)) {
        }
        return wxDialog;
    }

    /**
     * Builds a long toast from a custom layout rather than a Dialog, so it shows above the current
     * screen without an owning activity; the toast is returned so callers can cancel it.
     */
    public static Toast showTaskLiveDialog(Context context, String track) {
        final Toast toast = new Toast(context);
        // Anchored at the bottom centre and raised 200 pixels from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.setDuration(Toast.LENGTH_LONG);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_live, null);
        View content = view.findViewById(R.id.content);
        // Alpha 204 out of 255 makes the content background about 80 percent opaque.
        content.getBackground().setAlpha(204);
        TextView button = (TextView) view.findViewById(R.id.button);
        ImageView closeView = (ImageView) view.findViewById(R.id.tv_close);
        toast.setView(view);
        toast.show();
        //自定义toast动画
        try {
            // Reads the toast's internal mTN object and then its mParams layout params to swap in
            // the ClickToast animation and window flags; if either field is absent, getField
            // throws, the exception is printed, and the toast keeps its default look.
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = R.style.ClickToast;
                    // Assigning replaces all existing flags with exactly these two, so the window
                    // keeps the screen on and does not take focus.
                    params.flags = (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toast != null) {
                    toast.cancel();
                }
                SensorsAnalyticsData.sensorsCommonClick(context, "punch_task_close");
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings an existing MainActivity to the front, closing the activities
                // above it, and the bus event that follows asks it to switch to the LIVE section.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);
                BusProvider.getInstance().post(new MainEvent.NavigateEvent(MainActivity.NavigateType.LIVE));
                SensorsAnalyticsData.sensorsCommonClick(context, "punch_task_qkk");
            }
        });
        return toast;
    }

    /**
     * Returns null without showing anything when num is 0, so callers must null-check the result;
     * negative values still show a toast.
     */
    public static Toast showGetCoinToast(Context context, String track, int num) {
        Toast toast = null;
        if (num == 0) {
            return null;
        } else {
            // Requests fresh user info before showing the toast.
            GlobalRequest.queryCTXSUserInfo(context);
            toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
            toast.setDuration(Toast.LENGTH_SHORT);
            View view = LayoutInflater.from(context).inflate(R.layout.toast_get_coin, null);
            TextView button = (TextView) view.findViewById(R.id.button);
            button.getBackground().setAlpha(204);

            TextView title = (TextView) view.findViewById(R.id.button);
            // For num = 5 the text becomes "+5" followed by the coin suffix.
            title.setText("+" + num + "牛币");
            toast.setView(view);
            toast.show();
        }
        //自定义toast动画
        try {
            // Same reflective window tweak as in showTaskLiveDialog; reaching here means toast is
            // non-null because the zero case already returned.
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = R.style.ClickToast;
                    params.flags = (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

    /**
     * getDeclaredField only finds fields declared on the object's exact runtime class, not
     * inherited ones, and throws NoSuchFieldException instead of returning null when the name is
     * absent.
     */
    private static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(fieldName);
        Object o = null;
        if (field != null) {
            // setAccessible is needed because the fields read this way are private.
            field.setAccessible(true);
            o = field.get(object);
        }
        return o;
    }

    /**
     * 检查并开启通知权限
     *
     * @param context
     */
    public static void checkNotificationPermission(Context context, String title, String content, boolean showToast) {
        // Below API 19 the enabled state is not queried, so the dialog always appears and its left
        // button covers both the already-on and the not-now choice.
        if (Build.VERSION.SDK_INT < 19) {
            new FuturesBaseDialog.Builder(context)
                    .setTitle(title)
                    .setContent(content)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setLeftButton("已开启/暂不开启", (dialog, v) -> {
                        dialog.dismiss();
                    })
                    .setRightButton("前往开启", (dialog, v) -> {
                        jumpToAppDetailsSetting(context);
                        dialog.dismiss();
                    })
                    .create()
                    .show(((AppCompatActivity) context).getSupportFragmentManager(), "PermissionDialog");
        } else {
            // The dialog appears only when notifications are off; when they are on, the title is
            // shown as a plain toast instead.
            boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            if (!enabled) {
                new FuturesBaseDialog.Builder(context)
                        .setTitle(title)
                        .setContent(content)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setLeftButton("暂不开启", (dialog, v) -> {
                            dialog.dismiss();
                        })
                        .setRightButton("前往开启", (dialog, v) -> {
                            jumpToAppDetailsSetting(context);
                            dialog.dismiss();
                        })
                        .create()
                        .show(((AppCompatActivity) context).getSupportFragmentManager(), "PermissionDialog");
            } else {
                ToastUtil.getInstance().showToast(title);
            }
        }
    }

    /**
     * 跳转到应用详情页
     */
    private static void jumpToAppDetailsSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI from this app's own package name, which selects the settings page
        // for this app.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static Dialog showFoliesDialog(Context context, String track, int coinNum) {
        FoliesDialog wxDialog = new FoliesDialog(context, track, coinNum);
        wxDialog.show();
        if (!TextUtils.isEmpty(track)) {
        }
        return wxDialog;
    }

    public static void jumpToBindPhone(Context context) {
        // Records the analytics event before building the page URL.
        SensorsAnalyticsData.track(context, "my_set_phonebind");
        // The double-brace map carries unionid, brokerCode and the encoded device id as query
        // parameters for the bind-phone page.
        String url = UrlUtil.buildBindPhoneUrl(new HashMap<String, String>() {{
            put("unionid", UserHelper.getInstance().getWeixin().getUnionid());
            put("brokerCode", UserHelper.getInstance().getUserInfo().getBrokerCode());
            put("deviceNumber", TelephoneUtil.getEncodedDeviceId(context));
        }});
        context.startActivity(WebViewActivity.buildIntent(context, url));
    }

    public static void jumpToStockSchool(Context context, StockSchoolBean.StockSchoolItem schoolItem) {
        context.startActivity(WebViewActivity.buildStockSchoolIntent(context,schoolItem));
    }

    /**
     * Opens any URI string with ACTION_VIEW; NEW_TASK allows a non-activity Context.
     */
    public static void handleSchemeJump(Context context, String scheme) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast("跳转失败，请更新至最新版本", Toast.LENGTH_LONG);
            e.printStackTrace();
        }
    }
}
