/*
 * Runs the daily check-in screen. On creation it submits today's check-in and starts separate
 * RxJava requests for the top room, the first hotspot item, the page banners and a company-chat
 * status; each result is delivered on the main thread and fills a field or a view. On every resume
 * it reloads the mission list and splits it into newcomer and daily tasks for two TaskAdapter
 * lists. Tapping an unfinished task goes through handleTask, which opens a screen, starts a share,
 * posts a bus event or opens system settings. The activity stays registered on the event bus from
 * onCreate to onDestroy, so balance updates and task-finished events reach it, and its bound views
 * are only valid between ButterKnife bind and unbind.
 */
package com.obnoria.signin;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.data.CTXSUserInfo;
import com.nortevio.data.CoinStoreBean;
import com.nortevio.data.CommonResult;
import com.nortevio.data.HotSpotBean;
import com.nortevio.data.MissionBean;
import com.nortevio.data.Result;
import com.nortevio.data.RoomTeacherInfo;
import com.nortevio.data.SignBean;
import com.nortevio.data.SignTaskEvent;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.MainEvent;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.HomeEvent;
import com.dx168.efsmobile.home.manager.FullyLinearLayoutManager;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.me.MessageActivity;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.share.ShareProxy;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.dx168.efsmobile.widgets.ActivityBannerView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.otto.Subscribe;
import com.obnoria.hzfinance.R;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 连胜天数-连续签到的天数
 */

@NBSInstrumented
public class SignInActivity extends BaseActivity {
    /**
     * Intent extra key. If the extra is false, a check-in response with signStatus 0 still
     * refreshes user info but shows no dialog.
     */
    public static final String ShowSignInDialog = "showSignInDialog";
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.sign_tip)
    TextView signTip;
    @BindView(R.id.sign_num)
    TextView signNum;
    @BindView(R.id.sign_in)
    SignInDayView signInDayView;
    @BindView(R.id.title_share)
    TextView titleShare;
    @BindView(R.id.day_task)
    RecyclerView dayTask;
    @BindView(R.id.fl_parent)
    RelativeLayout flParent;
    @BindView(R.id.new_task)
    RecyclerView newTask;
    @BindView(R.id.coin_num)
    TextView coinNum;
    @BindView(R.id.activity_banner_view)
    ActivityBannerView activityBannerView;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.sv_home)
    NestedScrollView svHome;
    @BindView(R.id.signin_folies_btn)
    TextView signinFoliesBtn;
    @BindView(R.id.cardView)
    CardView cardView;
    private TaskAdapter newTaskAdapter;
    /**
     * Newcomer tasks (type 1). getData clears this list and refills it on each successful load, so
     * repeated loads never duplicate entries.
     */
    private List <MissionBean> newTasks = new ArrayList <>();
    private String roomNo;
    /**
     * Daily tasks (type 2), rebuilt the same way as newTasks on each successful load.
     */
    private List <MissionBean> dayTasks = new ArrayList <>();
    private TaskAdapter dayaskAdapter;
    private Unbinder unbinder;
    /**
     * Stays 0 until getHotSpot delivers an item. The discussion task reads it only when tapped, so
     * a tap before the response builds a URL with id 0.
     */
    private int hotSpotId;
    private String coinUrl;
    /**
     * Defaults to true, both when there is no intent and when the extra is absent.
     */
    private boolean showSignInDialog = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        BusProvider.getInstance().register(this);
        unbinder = ButterKnife.bind(this);
        setStatusBarColor(Color.TRANSPARENT, true);
        Intent intent = getIntent();
        if (intent != null) {
            // Read before sign() runs, because the sign response checks this flag.
            showSignInDialog = intent.getBooleanExtra(ShowSignInDialog, true);
        }
        initView();
        // The check-in is submitted once per creation, not on resume. The loaders after it run in
        // parallel, and their responses may arrive in any order.
        sign();
        getTopTeacher();
        getHotSpot();
        loadPublishedActivities();
        handleFoliesView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        GlobalRequest.queryCTXSUserInfo(this);
        // Reloaded on every resume so tasks finished on other screens show their new status here.
        getData();
        SensorsAnalyticsData.sensorsPageScreenStart(this, "punch_page");
        if (activityBannerView != null) {
            // Banner rotation starts here and is stopped again in onPause.
            activityBannerView.start();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * 请求签到
     */
    private void sign() {
        // Submits the check-in for the current user name. Subscribing on io and observing on the
        // main thread lets onNext touch views directly.
        ApiFactory.getMissionApi().sign(UserHelper.getInstance(this).getUserInfo().getCtxsUserName())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer <Result <SignBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Result <SignBean> signBean) {
                        // Views are nulled by unbind in onDestroy; a late response is dropped.
                        if (signBean != null && signNum != null) {
                            // Code "0" is treated as success. Any other code shows the server's
                            // msg instead.
                            if ("0".equals(signBean.code)) {
                                signNum.setText(signBean.data.signNumber + "");
                                signInDayView.refreshData(signBean.data.signList);
                                // Only when signStatus is 0 is the coin balance re-queried and,
                                // unless the intent disabled it, the reward dialog shown with
                                // signScore.
                                if (signBean.data.signStatus == 0) {
                                    GlobalRequest.queryCTXSUserInfo(SignInActivity.this);
                                    if (showSignInDialog) {
                                        NavigateUtil.showSignInDialog(SignInActivity.this, "签到页", signBean.data.signScore);
                                    }
                                }
                            } else {
                                ToastUtil.getInstance().showToast(signBean.msg);
                            }
                        }
                    }
                });


    }

    private void initView() {
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The banner height follows the screen width. For example, width 1080 gives 0.521 × 1080 =
        // 562.68, which the int cast truncates to 562 px.
        int height = (int) (0.521 * width);
        // This cast requires the banner's parent in activity_sign_in to be a LinearLayout; any
        // other parent type throws ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) activityBannerView.getLayoutParams();
        linearParams.height = height;
        activityBannerView.setLayoutParams(linearParams);
        activityBannerView.setFromTag(SignInActivity.class.getSimpleName());

        CTXSUserInfo userInfo = UserHelper.getInstance(this).getCTXSUserInfo();
        // Uses cached user info, so the balance appears at once and is corrected later by
        // CTXSUserUpdateEvent. With no cached info, the default string is shown.
        coinNum.setText(userInfo == null ? getString(R.string.me_count_default) : userInfo.integrnl + "");
        //新手任务
        newTaskAdapter = new TaskAdapter(this);
        newTask.setAdapter(newTaskAdapter);
        //每日任务
        dayaskAdapter = new TaskAdapter(this);
        dayTask.setAdapter(dayaskAdapter);
        //设置与布局一致
        setRecycleViewLayout(newTask);
        setRecycleViewLayout(dayTask);
        // Both adapters send their taps to handleTask, so one switch decides the action for
        // newcomer and daily tasks alike.
        newTaskAdapter.setOnClickMyTextView(new TaskAdapter.onClickMyTextView() {
            @Override
            public void myTextViewClick(MissionBean bean) {
                handleTask(bean);
            }
        });
        dayaskAdapter.setOnClickMyTextView(new TaskAdapter.onClickMyTextView() {
            @Override
            public void myTextViewClick(MissionBean bean) {
                handleTask(bean);
            }

        });
    }

    private void handleTask(MissionBean bean) {
        if (bean == null) {
            return;
        }
        // Status 1 marks a finished task, so taps on it are ignored.
        if (1 == (bean.status)) {//已完成任务
            return;
        }
        // Maps the server taskId to a TaskEnum constant. getData already drops ids with no
        // mapping, so listed tasks have one.
        switch (TaskEnum.getFromType(bean.taskId)) {
            case TaskDailyViewMessage:
                SensorsAnalyticsData.track(this, "punch_task_notice");
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case TaskDailyDiscussLeaveWord:
                SensorsAnalyticsData.track(this, "punch_task_tgfs");
                String url = "";
                try {
                    // If building the URL throws, the exception is only logged and the web page
                    // still opens with the empty url.
                    url = UrlUtil.buildCTXSUrl(new HashMap <String, String>() {{
                        put("appName", AppUtil.getAppApplicationId(SignInActivity.this));
                        put("type", "read");
                        put("id", "" + hotSpotId);
                    }}, "detailContent");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(WebViewActivity.buildIntent(SignInActivity.this, url, ""));
                break;
            case TaskDailyShareContent:
                share24Tran();
                break;
            case TaskFirstAddSelfInst:
                // Asks the main screen to switch to its custom tab, then finishes this activity so
                // that tab becomes visible.
                BusProvider.getInstance().post(new MainEvent.NavigateEvent(MainActivity.NavigateType.CUSTOM));
                finish();
                break;
            case TaskFirstApplyInvestCamp:
                // Unlike the custom-tab case, this only posts the event and keeps the sign-in page
                // open.
                BusProvider.getInstance().post(new HomeEvent.HomeSchoolEvent());
                break;
            case TaskFirstSystemInform:
                SensorsAnalyticsData.sensorsCommonClick(this, "sign_task_Syspush");
                jumpToAppDetailsSetting();
                // Below API 19 the task is reported finished without any check. From API 19 on, it
                // is reported only if notifications are already enabled at tap time, because the
                // settings screen has just been launched and the user has not yet returned from
                // it.
                if (Build.VERSION.SDK_INT >= 19) {
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                    boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
                    if (areNotificationsEnabled) {
                        BusProvider.getInstance().post(new SignTaskEvent.FinishTask(SignTaskEvent.TaskFirstSystemInform, ""));
                    }
                } else {
                    BusProvider.getInstance().post(new SignTaskEvent.FinishTask(SignTaskEvent.TaskFirstSystemInform, ""));
                }
                break;
        }


    }

    private void jumpToAppDetailsSetting() {
        Intent intent = new Intent();
        // The package: URI built from getPackageName() opens the system details page for this app
        // itself.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void share24Tran() {
        // The click is always tracked, even when nothing is shared because stockSchoolItem is
        // null.
        SensorsAnalyticsData.track(this, "punch_task_share");

        if (DxApplication.stockSchoolItem != null) {
            String url = UrlUtil.buildStockSchoolUrl(this, DxApplication.stockSchoolItem);

            // Marks the shared course link with share=true and os=android before it is passed to
            // ShareProxy.
            url = UrlUtil.appendQueryParameters(url, new HashMap <String, String>() {{
                put("share", "true");
                put("os", "android");
            }});
            ShareProxy.share(this,
                    DxApplication.stockSchoolItem.courseTitle,
                    DxApplication.stockSchoolItem.onewordDesc,
                    DxApplication.stockSchoolItem.listPic,
                    url, null,
                    false
            );
        }
    }

    private void setRecycleViewLayout(RecyclerView recycleViewLayout) {
        LinearLayoutManager listLayoutManager = new FullyLinearLayoutManager(this);
        listLayoutManager.setSmoothScrollbarEnabled(true);
        listLayoutManager.setAutoMeasureEnabled(false);
        recycleViewLayout.setLayoutManager(listLayoutManager);
        // Nested scrolling is off and the layout manager is fixed, so the enclosing
        // NestedScrollView does all the scrolling for both task lists.
        recycleViewLayout.setNestedScrollingEnabled(false);
        recycleViewLayout.setHasFixedSize(true);
        recycleViewLayout.setFocusable(false);
    }

    private void getData() {
        ApiFactory.getMissionApi().getMissionList(UserHelper.getInstance(this).getUserInfo().getCtxsUserName())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer <Result <List <MissionBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Result <List <MissionBean>> result) {
                        // Sign status is re-queried for every delivered response, even one that
                        // the null checks below discard.
                        GlobalRequest.querySignStatus(SignInActivity.this);
                        if (result == null) {
                            return;
                        }
                        // A null or empty response returns early and leaves the previous lists and
                        // adapters as they were. onError does the same.
                        if (result.datas == null) {
                            return;
                        }
                        if ("0".equals(result.code)) {
                            newTasks.clear();
                            dayTasks.clear();
                            for (int i = 0; i < result.datas.size(); i++) {
                                // Task ids that TaskEnum does not know are dropped from both
                                // lists.
                                if (TaskEnum.getFromType(result.datas.get(i).taskId) == null) {
                                    continue;
                                }
                                if (result.datas.get(i) != null && (1) == (result.datas.get(i).type)) {//新手任务

                                    /** 已有自选股时跳过未完成的添加自选任务**/
                                    switch (TaskEnum.getFromType(result.datas.get(i).taskId)) {
                                        case TaskFirstAddSelfInst:
                                            // An unfinished add-custom-stock task is hidden once
                                            // the local database holds any custom share. For
                                            // example, status 0 with one saved share is skipped,
                                            // while status 1 is still listed.
                                            if (result.datas.get(i).status == 0 && !DBManager.getInstance(SignInActivity.this).queryCustomShares().isEmpty()) {
                                                continue;
                                            }
                                            break;
                                    }
                                    newTasks.add(result.datas.get(i));
                                }
                                // Only types 1 and 2 are kept. Entries with any other type appear
                                // in neither list.
                                if (result.datas.get(i) != null && (2) == (result.datas.get(i).type)) {//每日任务
                                    dayTasks.add(result.datas.get(i));
                                }

                            }
                            refreshNewTaskData();
                            refreshDayTaskData();
                        } else {
                            ToastUtil.getInstance().showToast(result.msg);
                        }
                    }
                });
    }


    private boolean checkNotificationClose() {
        boolean isClosed = true;
        if (Build.VERSION.SDK_INT >= 19) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
            isClosed = !areNotificationsEnabled;
        }
        return isClosed;//只有android4.4以上才可以判断推送是否打开
    }

    private void getTopTeacher() {
        // retry(5) resubscribes after an error up to five times, so the request is tried at most
        // six times before onError, which ignores the failure.
        ApiFactory.getHomeColumnLiveApi().getTopRoomTeacher(Server.HZCJ.serverId)
                .retry(5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer <RoomTeacherInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RoomTeacherInfo roomTeacherInfo) {
                        if (roomTeacherInfo == null) {
                            return;
                        }
                        // Stores the room number of the top room; the response's data field is
                        // read without a null check.
                        roomNo = roomTeacherInfo.data.roomNo;
                    }
                });
    }

    /**
     * 获取热点
     */
    private void getHotSpot() {
        int hotSpot = 16;
        // Only the first item of the result is used, and only its id is kept.
        ApiFactory.getAnswerApi().queryHotspot(hotSpot, 1, 1)
                .retry(5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer <HotSpotBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }


                    @Override
                    public void onNext(HotSpotBean hotSpotBean) {
                        if (hotSpotBean == null) {
                            return;
                        }
                        if (hotSpotBean.getData() == null) {
                            return;
                        }
                        if (hotSpotBean.getData().isEmpty()) {
                            return;
                        }
                        hotSpotId = hotSpotBean.getData().get(0).getId();
                    }
                });
    }

    /**
     * Runs only when the store entry is tapped, so each tap sends a new request and, on success,
     * opens the store page again.
     */
    private void getCoinStore() {
        String username = UserHelper.getInstance(this).getUserInfo().getCtxsUserName();
        ApiFactory.getAnswerApi().queryCoinStore(username)
                .retry(5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer <CommonResult <CoinStoreBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }


                    @Override
                    public void onNext(CommonResult <CoinStoreBean> coinStoreBeanCommonResult) {
                        if (coinStoreBeanCommonResult == null) {
                            return;
                        }
                        if (coinStoreBeanCommonResult.data == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(coinStoreBeanCommonResult.data.url)) {
                            return;
                        }
                        coinUrl = coinStoreBeanCommonResult.data.url;
                        if (!TextUtils.isEmpty(coinUrl)) {
                            // Opened with add_public_params set to false, so the web view is told
                            // not to add its common parameters to the store URL.
                            Intent webView = WebViewActivity.buildIntent(SignInActivity.this, coinUrl, "", null);
                            webView.putExtra("add_public_params", false);
                            startActivity(webView);
                        }

                    }
                });
    }

    /**
     * 获取签到页banner数据
     */
    private void loadPublishedActivities() {
        // Errors are ignored after the retries, and the banner keeps the visibility set in its
        // layout.
        ApiFactory.getAdBannerApi().getActivityBanners(Server.VARIANT.serverId, "sign_in_banner")
                .retry(5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result == null) {
                        return;
                    }
                    if (result.data == null) {
                        return;
                    }
                    if (result.data.size() == 0) {
                        return;
                    }
                    // The banner is shown only when at least one item came back.
                    activityBannerView.setVisibility(View.VISIBLE);
                    activityBannerView.setData(result.data);
                }, throwable -> {
                });
    }

    private void refreshNewTaskData() {
        newTaskAdapter.refreshData(newTasks);
    }

    private void refreshDayTaskData() {
        dayaskAdapter.refreshData(dayTasks);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views. Unregistering afterwards stops bus events from reaching
        // this destroyed activity.
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * One handler serves all six clickable ids and branches on the clicked view's id.
     */
    @OnClick({R.id.title_back, R.id.title_share, R.id.sign_tip, R.id.coin_num, R.id.tv_coin_store, R.id.signin_folies_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_share:
                share24Tran();
                break;
            case R.id.sign_tip:
                String url2 = "";
                try {
                    // The rules page takes no extra parameters. If building the URL fails, the
                    // page opens with the empty url.
                    url2 = UrlUtil.buildCTXSUrl(new HashMap <String, String>() {{
                    }}, "rules");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(WebViewActivity.buildIntent(SignInActivity.this, url2, ""));
                break;
            case R.id.coin_num:
                SensorsAnalyticsData.track(this, "punch_coin");
                String url = "";
                try {
                    url = UrlUtil.buildCTXSUrl(new HashMap <String, String>() {{
                    }}, "coinDetail");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(WebViewActivity.buildIntent(SignInActivity.this, url, ""));
                break;
            case R.id.tv_coin_store:
                SensorsAnalyticsData.track(this, "punch_banner_mall");
                // The store URL is fetched on demand rather than stored earlier, and the page
                // opens from the response callback.
                getCoinStore();
                break;
            case R.id.signin_folies_btn:
                /**积分大于兑换的积分*/
                CTXSUserInfo userInfo = UserHelper.getInstance(this).getCTXSUserInfo();
                if (userInfo != null) {
                    // Refreshes the balance from the cached user info before checking the 200-coin
                    // threshold.
                    coinNum.setText(userInfo == null ? getString(R.string.me_count_default) : userInfo.integrnl + "");
                    if (userInfo != null && userInfo.integrnl >= 200) {
                        // At 200 coins or more, the mini program opens at its login page with the
                        // user's phone, toPath=share and platform=android as query parameters.
                        WechatHelper.getInstance().lunchMiniProgram(this, "YOUR_MINI_PROGRAM_ID", UrlUtil.appendQueryParameters("pages/login/login", new HashMap <String, String>() {
                            {
                                put("phone", UserHelper.getInstance(SignInActivity.this).getUserInfo().getPhone());
                                put("toPath", "share");
                                put("platform", "android");
                            }
                        }));
                    } else {
                        // Shows how many coins are missing. For example, a balance of 150 gives
                        // 200 − 150 = 50 in the message.
                        ToastUtil.getInstance().showToast("还差" + (200 - userInfo.integrnl) + "牛币才能领取哦~");
                    }
                }
                break;
        }
    }

    private void handleFoliesView() {
        // Any successful callback hides the card, whatever the Boolean value is. An error leaves
        // the card as the layout set it.
        GlobalRequest.queryCompanyWechatStatus(this,
                new Action1 <Boolean>() {
                    @Override
                    public void call(Boolean isExpire) {
                        cardView.setVisibility(View.GONE);
                    }
                },
                new Action1 <Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Subscribe
    public void onCTXSUserUpdatekEvent(MeEvent.CTXSUserUpdateEvent event) {
        CTXSUserInfo userInfo = UserHelper.getInstance(this).getCTXSUserInfo();
        coinNum.setText(userInfo == null ? getString(R.string.me_count_default) : userInfo.integrnl + "");
    }

    @Subscribe
    public void onCTXSUserUpdatekEvent(MeEvent.TaskFinsihEvent event) {
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-view tracking started in onResume, and stops the banner so it does not
        // rotate while the page is paused.
        SensorsAnalyticsData.sensorsPageScreenEnd(this, "punch_page");
        if (activityBannerView != null) {
            activityBannerView.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the tracing agent before default handling, and the return
        // value is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart hooks wrap the super call, so the trace measures only the framework's
        // restart work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The application state monitor is told about start and stop before the super calls, so it
        // can track whether the app is in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
