/*
 * Each method reads the signed-in user from UserHelper at call time, sends one request on the io
 * scheduler and handles the answer on the main thread, so stores, bus posts and dialogs happen
 * there. What counts as success differs per API: isSuccess, isSucces or code 1. Every subscription
 * has an error handler, so failures never reach RxJava's default crash, and only
 * queryCompanyWechatStatus passes them on. Nothing cancels a request, so an answer can arrive
 * after the calling screen is gone.
 */
package com.dx168.efsmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.dx168.efsmobile.widgets.CustomDialog;
import com.nortevio.data.company.SubscribeStatus;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.UserHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Requests several screens need, fired and forgotten: each result goes into UserHelper or
 * DataCenter and is announced on the bus. A failed request changes nothing.
 */
public class GlobalRequest {
    /**
     * The company WeChat account whose followers queryCompanyWechatStatus asks about.
     */
    private static final String COMPANY_WECHAT_CORP_ID = "YOUR_COMPANY_WECHAT_CORP_ID";

    /**
     * The user is looked up again on every call, so each request carries whoever is signed in at
     * that moment.
     */
    private static UserInfo user(Context context) {
        return UserHelper.getInstance(context).getUserInfo();
    }

    /**
     * The banners of one ad seat, handed to DataCenter, which passes them to the views that wait
     * for that seat.
     */
    public static void queryAdBanners(BannerType type) {
        ApiFactory.getAdBannerApi()
                .queryBanners(Server.VARIANT.serverId, type.getKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.isSuccess()) {
                        // A successful answer without data hands null to DataCenter rather than
                        // being dropped.
                        DataCenter.getInstance().saveAdBanners(type, result.data == null ? null : result.data.ad);
                    }
                }, throwable -> {
                });
    }

    /**
     * The stock school account (student number, coins): stored, then MeEvent.CTXSUserUpdateEvent.
     */
    public static void queryCTXSUserInfo(Context context) {
        ApiFactory.getAnswerApi()
                .queryCTXSUserInfo(user(context).getCtxsUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.isSuccess() && result.data != null) {
                        UserHelper.getInstance(context).saveCTXSUserInfo(result.data);
                        BusProvider.getInstance().post(new MeEvent.CTXSUserUpdateEvent());
                    }
                }, throwable -> {
                });
    }

    /**
     * Whether the user's phone follows the company WeChat account; onResult is called only when it
     * does. A failed answer goes to onError.
     */
    public static void queryCompanyWechatStatus(Context context, Action1<Boolean> onResult, Action1<Throwable> onError) {
        ApiFactory.getCompanyWechatApi()
                .verifyStatus(user(context).getPhone(), COMPANY_WECHAT_CORP_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result == null || !result.isSuccess()) {
                        // A failed or missing answer is reported as an IllegalStateException
                        // carrying the server message, or "" when there is no answer. Network
                        // errors reach onError directly as the subscribe's error handler.
                        onError.call(new IllegalStateException(result == null ? "" : result.message));
                        return;
                    }
                    boolean subscribed = false;
                    if (result.data != null) {
                        for (SubscribeStatus status : result.data) {
                            // One subscribed entry is enough. With a null or empty list, or none
                            // subscribed, neither callback runs.
                            subscribed |= status != null && status.isSubscribed();
                        }
                    }
                    if (subscribed) {
                        onResult.call(true);
                    }
                }, onError);
    }

    public static void queryJoinTraining(Context context) {
        ApiFactory.getResourcePopApi()
                .queryJoinTraining(user(context).getUsername(), user(context).getCtxsUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.isSucces() && result.data != null) {
                        // The value is only stored; no event is posted, so readers see it on their
                        // next read of UserHelper.
                        UserHelper.getInstance(context).setJoinTraining(result.data);
                    }
                }, throwable -> {
                });
    }

    /**
     * The number of homework items not done: stored, then MeEvent.LackHomeworkEvent.
     */
    public static void queryLackHomework(Context context) {
        ApiFactory.getAnswerApi()
                .getLackHomework(user(context).getCtxsUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.code == 1) {
                        // Code 1 alone decides here; data is stored and posted as it came.
                        UserHelper.getInstance(context).setLackHomework(result.data);
                        BusProvider.getInstance().post(new MeEvent.LackHomeworkEvent(result.data));
                    }
                }, throwable -> {
                });
    }

    /**
     * Whether the user has bought the course (data 1): stored, then MeEvent.PurchaseStatusEvent.
     */
    public static void queryPurchaseStatus(Context context) {
        ApiFactory.getAnswerApi()
                .queryPurchaseStatus(user(context).getCtxsUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.code == 1) {
                        // Any value other than 1, e.g. 0, counts as not bought.
                        boolean purchased = result.data == 1;
                        UserHelper.getInstance(context).setBoughtCourse(purchased);
                        BusProvider.getInstance().post(new MeEvent.PurchaseStatusEvent(purchased));
                    }
                }, throwable -> {
                });
    }

    /**
     * Asks whether the add-WeChat popup of a place is due ("3" after asking a question, "4" after
     * adding a stock to the watch list) and shows it when the server says so.
     */
    public static void queryResourcePop(Context context, String type) {
        ApiFactory.getResourcePopApi()
                .queryResourcePop(user(context).getUsername(), type, user(context).getCtxsUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.isSucces() && result.data != null && result.data.pop) {
                        // "3" gives the ask dialog; every other type, "4" included, gives the
                        // custom one.
                        int dialogType = "3".equals(type) ? CustomDialog.TYPE_ASK : CustomDialog.TYPE_CUSTOM;
                        // A finishing activity can no longer host a new window, so the popup is
                        // dropped; a non-activity context passes the check.
                        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                            new CustomDialog(context, R.style.AppDialogTheme, dialogType).show();
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * Whether the floating add-WeChat button may show; TrueBaseActivity reads it.
     */
    public static void queryShowFloatDialog(Context context) {
        ApiFactory.getResourcePopApi()
                .queryShowFloatDialog(user(context).getUsername(), user(context).getCtxsUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.isSucces() && result.data != null) {
                        // The value is only stored and no event follows; it is used the next time
                        // UserHelper is read.
                        UserHelper.getInstance(context).setShowFloatDialog(result.data);
                    }
                }, throwable -> {
                });
    }

    /**
     * Whether the user has signed in today: stored, then MeEvent.SignStatusUpdateEvent.
     */
    public static void querySignStatus(Context context) {
        ApiFactory.getMissionApi()
                .querySignStatus(user(context).getCtxsUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.isSuccess() && result.data != null) {
                        // Status 1 means signed in; any other value means not.
                        UserHelper.getInstance(context).setSignInStatus(result.data.status == 1);
                        BusProvider.getInstance().post(new MeEvent.SignStatusUpdateEvent());
                    }
                }, throwable -> {
                });
    }

    /**
     * The user's stock school camp and its purchase state: stored, then
     * Event.QueryStockSchoolStatusEvent.
     */
    public static void queryStockSchoolStatus(Context context) {
        ApiFactory.getAnswerApi()
                .getStockSchoolList(user(context).getCtxsUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.code == 1 && result.data != null) {
                        UserHelper.getInstance(context).setStockSchoolItem(result.data);
                        // The same data is stored and carried by the event, so listeners need not
                        // read UserHelper.
                        BusProvider.getInstance().post(new Event.QueryStockSchoolStatusEvent(result.data));
                    }
                }, throwable -> {
                });
    }

    /**
     * Whether a question the user asked in a live room waits for an answer (code 1) or has one
     * (code 2); either makes MainActivity show its prompt through MeEvent.AnswerResultEvent.
     */
    public static void queryUserAnswerResult(Context context) {
        String roomToken = user(context).getRoomToken();
        // Without a room token there is nothing to ask, so no request is sent.
        if (TextUtils.isEmpty(roomToken)) {
            return;
        }
        ApiFactory.getHomeColumnLiveApi()
                .getAnswerResult(roomToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        // The event is posted for every answer; any other code, e.g. 0, posts show
                        // false together with that code.
                        boolean show = result.code == 1 || result.code == 2;
                        BusProvider.getInstance().post(new MeEvent.AnswerResultEvent(show, result.code));
                    }
                }, throwable -> {
                });
    }

    /**
     * Subscribes the WeChat user who just allowed it (openId) to the push messages of a scene.
     */
    public static void wechatSubscribeApi(Activity activity, String openId, String scene) {
        // There is no observeOn because the result is not used; the empty handlers only keep
        // errors from crashing.
        ApiFactory.getWechatSubscribeApi()
                .subscribePush(openId, Util.getUmengChannel(activity), WechatHelper.WX_SUBSCRIBE_TEMPLATEID,
                        scene, user(activity).getUsername())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, throwable -> {
                });
    }
}
