/*
 * Builds the account page: on view creation it binds views, registers on the event bus, fills the
 * header from UserHelper's login state, starts a background fetch of a stock-school item and
 * registers a banner callback with DataCenter. Bus events later re-run parts of that header fill.
 * Taps on header areas or menu rows route to other screens, most of them through a
 * VerifyInterceptor chain given a phone-binding and a login validator before the action lambda is
 * passed to start. The rows shown and the rows onItemClick indexes both come from
 * MenuItem.getValues. onDestroyView undoes the subscription, the callback, the bindings and the
 * bus registration.
 */
package com.dx168.efsmobile.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.nortevio.data.CTXSUserInfo;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.data.banner.AdBanner;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.quote.activity.CustomAndQuoteActivity;
import com.dx168.efsmobile.utils.BannerType;
import com.dx168.efsmobile.utils.DataCenter;
import com.dx168.efsmobile.utils.Variant;
import com.dx168.efsmobile.utils.validator.BindPhoneValidator;
import com.dx168.efsmobile.utils.validator.LoginValidator;
import com.dx168.efsmobile.warning.WarningSettingActivity;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.AdBannerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;
import com.obnoria.signin.SignInActivity;
import com.belromex.library.provider.ApiFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class MeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Map keys shared by buildMenuItems and the SimpleAdapter from-array; both sides must use the
     * same keys for a row's icon and label to reach their views.
     */
    public static final String KEY_NAME = "key_name";
    public static final String KEY_ICON = "key_icon";
    public NBSTraceUnit _nbs_trace;
    private Unbinder unbinder;
    /**
     * Last stock-school item returned by querySchoolList; it stays null until a response with code
     * 1 and non-null data arrives, and jumpToMarketPage treats null as a cue to fetch again.
     */
    private StockSchoolBean.StockSchoolItem schoolInfo;
    /**
     * Handle of the latest school-list request, kept so onDestroyView can unsubscribe it.
     */
    private Subscription schoolSub;

    /**
     * Menu entries, each carrying a display label and an icon resource; only the entries returned
     * by getValues appear on screen, in that order.
     */
    enum MenuItem {
        WARNING("我的预警", R.drawable.ic_menu_warning),
        COURSE("我的课程", R.drawable.ic_menu_course),
        SETTING("设置", R.drawable.ic_menu_setting),
        QUESTIONS("我的提问", R.drawable.ic_menu_questions),
        CHAT("联系助教", R.drawable.ic_menu_chat),
        CUSTOM("我的自选", R.drawable.ic_menu_custom),
        MESSAGE("消息中心", R.drawable.ic_menu_message);

        public String name;
        public int iconRes;

        MenuItem(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }

        /**
         * Picks the rows by Variant.needHideBottomTab: four rows (warning, custom, message,
         * setting) when it returns true, otherwise three (warning, course, setting). A new list is
         * built on every call, and onItemClick relies on it having the same order that
         * buildMenuItems used.
         */
        public static List<MenuItem> getValues() {
            if (Variant.needHideBottomTab()) {
                return new ArrayList<MenuItem>() {{
                    add(WARNING);
                    add(CUSTOM);
                    add(MESSAGE);
                    add(SETTING);
                }};
            }
            return new ArrayList<MenuItem>() {{
                add(WARNING);
                add(COURSE);
                add(SETTING);
            }};
        }
    }

    @BindView(R.id.iv_avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    /**
     * Nullable marks views the layout may lack; binding then leaves the field null instead of
     * failing, which is why every use of these fields below checks for null.
     */
    @Nullable
    @BindView(R.id.tv_student_number)
    TextView tvStudentNumber;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @Nullable
    @BindView(R.id.iv_sign_in)
    ImageView ivSignIn;
    @Nullable
    @BindView(R.id.tv_coins)
    TextView tvCoins;
    @Nullable
    @BindView(R.id.tv_home_work)
    TextView tvHomeWork;
    @BindView(R.id.iv_items)
    ListView lvItems;
    @BindView(R.id.ad_banner)
    AdBannerView adBanner;
    /**
     * Kept so onDestroyView can remove exactly this callback from DataCenter; it is set back to
     * null once removed.
     */
    private DataCenter.BannerCallBack bannerCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing hooks bracket the super call so the tracing agent can time the fragment's
        // creation.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dx168.efsmobile.me.MeFragment", container);
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding has to come before bus registration and initView, since event handlers and
        // initView use the bound fields; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // From here until onDestroyView unregisters, the @Subscribe methods below receive bus
        // events.
        BusProvider.getInstance().register(this);
        initView();
        // The header is filled from the current login state first, then the school fetch and the
        // banner callback start.
        refreshOnLoginChanged();
        querySchoolList();
        queryBanner();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.me.MeFragment");
        return view;
    }

    private void initView() {
        SimpleAdapter adapter = new SimpleAdapter(
                activity,
                buildMenuItems(),
                R.layout.item_me_menu,
                new String[]{KEY_ICON, KEY_NAME},
                new int[]{R.id.iv_me_menu, R.id.tv_me_menu});
        // The adapter gets one map per row from buildMenuItems; item clicks come back to
        // onItemClick on this fragment.
        lvItems.setDivider(null);
        lvItems.setAdapter(adapter);
        lvItems.setOnItemClickListener(this);

        // A fixed aspect ratio and a source tag are handed to the banner view, which interprets
        // both.
        adBanner.setRatio(0.25506073f);
        adBanner.setFromTag("mypage_bannerdj");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.me.MeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.me.MeFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.dx168.efsmobile.me.MeFragment");
        super.onResume();
        // Rotation starts only while the fragment is attached and not hidden; adBanner is checked
        // because it is null once the bindings have been cleared.
        if (isAdded() && !isHidden() && adBanner != null) {
            adBanner.start();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.me.MeFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Stopped on every pause regardless of visibility, so a later resume can restart it.
        if (adBanner != null) {
            adBanner.stop();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleanup order: the request and the banner callback are dropped first, then unbind nulls
        // the view fields, then the bus is unregistered so no further event reaches the handlers.
        if (schoolSub != null) {
            schoolSub.unsubscribe();
        }
        if (bannerCallback != null) {
            DataCenter.getInstance().removeBannerCallback(bannerCallback);
            bannerCallback = null;
        }
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Logged in: avatar, nickname, sign-in icon and homework count are filled, then student number
     * and coins through feedCTXSUserInfo. Logged out: each of these is reset to its default.
     * Optional views are null-checked because the layout may not contain them.
     */
    private void refreshOnLoginChanged() {
        if (UserHelper.getInstance(activity).isLogin()) {
            String imgUrl = UserHelper.getInstance().getHeadImgUrl();
            // An empty URL skips Glide and shows the default avatar directly; a failed load also
            // falls back to it through error().
            if (!TextUtils.isEmpty(imgUrl)) {
                GlideApp.with(activity).load(imgUrl).error(R.drawable.ic_me_default_avatar).into(avatar);
            } else {
                avatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_me_default_avatar));
            }

            tvNickName.setText(UserHelper.getInstance().getNickName());
            if (tvStudentNumber != null) {
                tvStudentNumber.setVisibility(View.VISIBLE);
            }
            tvNickName.setVisibility(View.VISIBLE);

            tvLogin.setVisibility(View.GONE);
            if (ivSignIn != null) {
                ivSignIn.setImageResource(UserHelper.getInstance(activity).hasSignIn() ? R.drawable.ic_me_signed : R.drawable.ic_me_sign_in);
            }
            if (tvHomeWork != null) {
                // Appending "" turns the count into text; an int passed straight to setText would
                // be read as a string resource id. A count of 3 shows as "3".
                tvHomeWork.setText(UserHelper.getInstance(activity).getLackHomework() + "");
            }
            feedCTXSUserInfo();
        } else {
            // Logged-out reset; coins are reset here, whereas the logged-in branch sets coins only
            // through feedCTXSUserInfo.
            avatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_me_default_avatar));
            tvNickName.setText("");
            tvNickName.setVisibility(View.GONE);
            if (tvStudentNumber != null) tvStudentNumber.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            if (ivSignIn != null) {
                ivSignIn.setImageResource(R.drawable.ic_me_sign_in);
            }
            if (tvHomeWork != null) {
                tvHomeWork.setText(R.string.me_count_default);
            }
            if (tvCoins != null) {
                tvCoins.setText(R.string.me_count_default);
            }
        }
    }

    private void queryBanner() {
        // DataCenter hands call() the banners for the type returned by getType; BannerType.Me
        // selects this page's banners.
        bannerCallback = new DataCenter.BannerCallBack() {
            @Override
            public BannerType getType() {
                return BannerType.Me;
            }

            @Override
            public void call(List<AdBanner> banners) {
                // A null or empty list hides the whole banner view; any non-empty list shows it
                // and passes the data on.
                if (banners == null || banners.size() == 0) {
                    adBanner.setVisibility(View.GONE);
                } else {
                    adBanner.setVisibility(View.VISIBLE);
                    adBanner.setData(banners);
                }
            }
        };
        DataCenter.getInstance().addBannerCallback(bannerCallback);
    }

    private void querySchoolList() {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Only a result with code 1 and non-null data replaces schoolInfo; any other result or an
        // error leaves the previous value, and the supplied error handler keeps RxJava from
        // treating the error as unhandled.
        schoolSub = ApiFactory.getAnswerApi()
                .getStockSchoolList(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.code == 1 && result.data != null) {
                        schoolInfo = result.data;
                    }
                }, throwable -> {
                });
    }

    /**
     * Reads the current sign state from UserHelper rather than from the event, and changes only
     * the sign-in icon.
     */
    @Subscribe
    public void onSignStatusEvent(MeEvent.SignStatusUpdateEvent event) {
        if (ivSignIn != null) {
            ivSignIn.setImageResource(UserHelper.getInstance(activity).hasSignIn() ? R.drawable.ic_me_signed : R.drawable.ic_me_sign_in);
        }
    }

    /**
     * Re-runs the whole header fill, so a login or logout switches every field at once.
     */
    @Subscribe
    public void onLoginResultEvent(MeEvent.LoginEvent event) {
        refreshOnLoginChanged();
    }

    @Subscribe
    public void onLackHomeworkEvent(MeEvent.LackHomeworkEvent event) {
        // The count is only updated while logged in; when logged out the default text set by
        // refreshOnLoginChanged stays.
        if (UserHelper.getInstance(activity).isLogin() && tvHomeWork != null) {
            tvHomeWork.setText(UserHelper.getInstance(activity).getLackHomework() + "");
        }
    }

    @Subscribe
    public void onCTXSUserUpdatekEvent(MeEvent.CTXSUserUpdateEvent event) {
        feedCTXSUserInfo();
    }

    /**
     * Fills student number and coins from the info stored in UserHelper; with no info both show
     * the default count string, otherwise the student number gets a label prefix and the coin
     * value is shown as text. Called from the logged-in header fill and on the update event.
     */
    protected void feedCTXSUserInfo() {
        CTXSUserInfo ctxsUserInfo = UserHelper.getInstance(activity).getCTXSUserInfo();
        if (tvStudentNumber != null) {
            tvStudentNumber.setText((ctxsUserInfo == null) ? getString(R.string.me_count_default) : ("学号：" + ctxsUserInfo.studentNo));
        }
        if (tvCoins != null) {
            tvCoins.setText((ctxsUserInfo == null) ? getString(R.string.me_count_default) : ("" + ctxsUserInfo.integrnl));
        }
    }

    /**
     * Optional lets binding skip any listed id missing from the layout; every listed id shares
     * this handler, which dispatches on the view id.
     */
    @OnClick({R.id.rl_account, R.id.iv_sign_in, R.id.ll_coins, R.id.ll_home_work})
    @Optional
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_in:
                SensorsAnalyticsData.sensorsCommonClick(activity, "my_punch");
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> startActivity(new Intent(activity, SignInActivity.class)));
                break;
            case R.id.ll_coins:
                SensorsAnalyticsData.sensorsCommonClick(activity, "my_coin");
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> startActivity(WebViewActivity.buildIntent(
                                activity,
                                UrlUtil.buildCTXSUrl(
                                        new HashMap<String, String>() {{
                                        }}, "rankList")
                        )));
                break;
            case R.id.ll_home_work:
                SensorsAnalyticsData.sensorsCommonClick(activity, "my_undoh");
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> {
                            // After validation, users who have bought a course go to the homework
                            // function; everyone else goes through jumpToMarketPage.
                            if (UserHelper.getInstance(activity).hasBoughtCourse()) {
                                SensorsAnalyticsData.sensorsCommonClick(activity, "home_my_task");
                                NavigateUtil.jumpToFunction(activity, "CTXS_WORK", "我的_我的作业");
                            } else {
                                jumpToMarketPage();
                            }
                        });
                break;
            case R.id.rl_account:
                // Logged out opens the WeChat-login screen; logged in with a phone opens the
                // editor; logged in without a phone does nothing.
                if (!UserHelper.getInstance().isLogin()) {
                    DxApplication.sensorsPutPushEmptyData(activity, "Mine_login");
                    DxApplication.sensorsPutData(activity, "Register", "from", "我的页_立即登录");
                    SensorsAnalyticsData.sensorsCommonClick(activity, "my_name");
                    startActivity(new Intent(activity, WxLoginActivity.class));
                } else if (UserHelper.getInstance().hasPhone()) {
                    SensorsAnalyticsData.sensorsCommonClick(activity, "my_pic");
                    startActivity(new Intent(activity, EditActivity.class));
                }
                break;
        }
    }

    /**
     * Uses the cached schoolInfo if present; otherwise it only starts a new fetch, so nothing
     * opens on this tap and a later tap finds the cached item.
     */
    private void jumpToMarketPage() {
        if (schoolInfo != null) {
            NavigateUtil.jumpToStockSchool(activity, schoolInfo);
        } else {
            querySchoolList();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The position is mapped through a fresh getValues call in the same order buildMenuItems
        // used; for example, position 1 is CUSTOM when needHideBottomTab returns true and COURSE
        // otherwise.
        List<MenuItem> items = MenuItem.getValues();
        MenuItem item = items.get(position);
        // Every item getValues can return has a case here.
        switch (item) {
            case WARNING:
                SensorsAnalyticsData.track(activity, "my_warning");
                SensorsAnalyticsData.sensorsCommonClick(activity, "home_my_warning");
                DxApplication.sensorsPutData(activity, "Register", "from", "我的_我的预警");
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> startActivity(new Intent(activity, WarningSettingActivity.class) {{
                            putExtra("key_index", 1);
                        }}));
                break;
            case COURSE:
                SensorsAnalyticsData.sensorsCommonClick(activity, "my_course");
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> {
                            if (UserHelper.getInstance(activity).hasBoughtCourse()) {
                                NavigateUtil.jumpToFunction(activity, "CTXS_COURSE", "我的_我的课程");
                            } else {
                                jumpToMarketPage();
                            }
                        });
                break;
            case SETTING:
                SensorsAnalyticsData.track(activity, "my_set");
                startActivity(new Intent(activity, ConfigActivity.class));
                break;
            case MESSAGE:
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> startActivity(new Intent(activity, MessageActivity.class)));
                break;
            case CUSTOM:
                startActivity(new Intent(getActivity(), CustomAndQuoteActivity.class));
                break;
        }
        // The exit hook runs after whichever case ran, pairing with the enter hook above.
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * One map per visible MenuItem in getValues order, holding the icon resource under KEY_ICON
     * and the label under KEY_NAME for SimpleAdapter to place in item_me_menu.
     */
    private List<Map<String, Object>> buildMenuItems() {
        return new ArrayList<Map<String, Object>>() {{
            for (MenuItem item : MenuItem.getValues()) {
                add(new HashMap<String, Object>() {{
                    put(KEY_ICON, item.iconRes);
                    put(KEY_NAME, item.name);
                }});
            }
        }};
    }
}
