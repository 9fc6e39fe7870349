/*
 * Exercises the Me drawer, login, account binding and settings flows under Robolectric against the
 * test back end AppHost runs, reaching each from the main screen as a user would. A click posts
 * work to the main looper. next() then pops the pending intent, checks its class and builds that
 * activity, while AppHost.pump or idle waits for the back end's replies. Login state lives in the
 * UserHelper singleton and carries across tests. That is why launchMainLoggedOut logs out first
 * and the @After hook closes every screen still open.
 */
package com.dx168.efsmobile.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.Domain;
import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.SplashActivity;
import com.dx168.efsmobile.home.QuoteChangeActivity;
import com.dx168.efsmobile.home.HomeFragment;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.FirstLoginDialog;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.image.file.selector.ImageFileActivity;
import com.nortevio.tools.AppFileProvider;
import com.nortevio.tools.LifecycleCallBacks;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.obnoria.hzfinance.wxapi.WXEntryActivity;
import com.prisalio.quoteserver.QuoteServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Jobs of the Me drawer and the account, from MainActivity as the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeJobsTest {

    /**
     * The screens a test left open are closed, the newest first, as Android closes them, so that an
     * answer arriving late does not lay out a screen of an earlier test while the next one is set up.
     */
    @After
    public void closeScreens() throws Exception {
        // The stack is copied first, so the walk does not depend on the stack changing as screens
        // close, and reversed so the newest screen closes first.
        List<Activity> screens = new ArrayList<>(LifecycleCallBacks.getActivityStack());
        Collections.reverse(screens);
        for (Activity screen : screens) {
            // A screen already finishing is skipped so it is not closed twice.
            if (!screen.isFinishing()) {
                AppHost.close(screen);
            }
        }
    }

    @Test
    public void meDrawerShowsMenuProfileAndCoins() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.login("13800060013");
        // openDrawer returns the drawer fragment's view, so texts reads only the drawer. The
        // expected name ends in the phone's last four digits, 0013, and the student number is the
        // full phone.
        String texts = AppHost.texts(openDrawer(main));
        assertTrue(texts, texts.contains("我的预警") && texts.contains("我的课程") && texts.contains("设置"));
        assertTrue(texts, texts.contains("用户0013") && texts.contains("学号：13800060013"));
    }

    @Test
    public void smsLoginThroughLoginScreen() throws Exception {
        AppHost.newProcessPopupQueue();
        MainActivity main = launchMainLoggedOut();
        click(openDrawer(main), R.id.iv_sign_in);
        LoginActivity login = next(LoginActivity.class);

        String phone = "13800060001";
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        // Asks the back end for a code, and the test then reads the code sent to that phone from
        // AppHost.backend().
        click(login, R.id.tv_get_verify);
        AppHost.idle();
        ((EditText) login.findViewById(R.id.et_verify)).setText(AppHost.backend().smsCodeOf(phone));
        click(login, R.id.btn_confirm);
        // The first confirm, before the agreement box is ticked, is refused with a toast and logs
        // nobody in.
        assertEquals("请先阅读协议并勾选同意", ShadowToast.getTextOfLatestToast());
        click(login, R.id.cb_privacy);
        AppHost.idle();
        click(login, R.id.btn_confirm);
        AppHost.pump(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals(phone, UserHelper.getInstance(main).getUserInfo().getPhone());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // the phone's first login registers it, and the main screen's popups bring the new user's gift
        // its close button placed by the code on the picture's top-right corner: the layout's root is the one it reads
        FirstLoginDialog gift = AppHost.popup(FirstLoginDialog.class);
        View close = gift.findViewById(R.id.iv_close);
        View picture = gift.findViewById(R.id.iv_bg);
        // The close icon's layout params must be RelativeLayout ones, and its right and top edges
        // must match the picture's.
        assertTrue(close.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertEquals(picture.getRight(), close.getRight());
        assertEquals(picture.getTop(), close.getTop());
        // the picture is what the user taps, and no button that does nothing lies on it: a phone user binds WeChat first
        assertNull(AppHost.find(gift.getWindow().getDecorView(), "立即查看"));
        picture.performClick();
        AppHost.idle();
        assertFalse(gift.isShowing());
        // Tapping the picture dismisses the gift and starts WxBindActivity for this
        // phone-registered user.
        assertEquals(WxBindActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        AppHost.close(main);
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        launchMainLoggedOut();
        // LoginActivity is built directly, without the drawer, since only its own checks are under
        // test.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800060003");
        click(login, R.id.tv_get_verify);
        AppHost.idle();
        ((EditText) login.findViewById(R.id.et_verify)).setText("x" + AppHost.backend().smsCodeOf("13800060003"));
        click(login, R.id.cb_privacy);
        click(login, R.id.btn_confirm);
        // String.valueOf turns a missing toast text into the string "null", so the wait keeps
        // polling instead of throwing.
        AppHost.pump(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));

        assertEquals("登录失败：验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.getInstance(login).isLogin());
    }

    @Test
    public void passwordLogin() throws Exception {
        launchMainLoggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to password mode, and idle lets the switch finish before the
        // password field is filled.
        click(login, R.id.tv_pwd_login);
        AppHost.idle();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800060002");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass6002");
        click(login, R.id.cb_privacy);
        click(login, R.id.btn_confirm);
        AppHost.pump(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals("13800060002", UserHelper.getInstance(login).getUserInfo().getPhone());
    }

    @Test
    public void oneClickLoginFallsBackToLoginScreen() throws Exception {
        MainActivity main = launchMainLoggedOut();
        View drawer = openDrawer(main);
        // The flag is set only around the tap and reset in finally, because the UserHelper
        // instance outlives this test.
        UserHelper.getInstance().setGetFlashNum(true);
        try {
            click(drawer, R.id.iv_sign_in);
            AppHost.idle();
        } finally {
            UserHelper.getInstance().setGetFlashNum(false);
        }
        // The tap must end on LoginActivity; next fails if any other screen was started first.
        next(LoginActivity.class);
    }

    @Test
    public void wechatLoginAsksForTheAgreementThenLogsInWithWechatsAnswer() throws Exception {
        AppHost.forgetEarlierTestsWechatHelper();
        AppHost.newProcessPopupQueue();
        MainActivity main = launchMainLoggedOut();
        click(openDrawer(main), R.id.rl_account);
        WxLoginActivity wx = next(WxLoginActivity.class);
        // Tapping confirm before the box is ticked only shows the agreement toast, and the screen
        // stays open for signInWithWechat.
        click(wx, R.id.rl_loginConfirm);
        assertEquals("请先阅读协议并勾选同意", ShadowToast.getTextOfLatestToast());
        signInWithWechat(wx, "oWx0001");

        assertTrue(wx.isFinishing());
        assertTrue(UserHelper.getInstance(main).isLogin());
        assertEquals("微信股友", UserHelper.getInstance(main).getUserInfo().getWechatNickname());
        // the first WeChat sign-in made the account, and the main screen's popups brought the new user's gift
        BooleanSupplier gift = () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof FirstLoginDialog);
        AppHost.pump(gift);
        assertTrue(gift.getAsBoolean());
    }

    @Test
    public void aWechatUserBindsAPhoneOnTheBindPage() throws Exception {
        AppHost.forgetEarlierTestsWechatHelper();
        MainActivity main = launchMainLoggedOut();
        click(openDrawer(main), R.id.rl_account);
        signInWithWechat(next(WxLoginActivity.class), "oWx0004");
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        click(bind, R.id.tv_phone);
        // Tapping the phone row starts a web page, which openPage builds from that intent.
        WebViewActivity page = AppHost.openPage(shadowOf(AppHost.app()).getNextStartedActivity());
        // the page binds the phone typed in with the SMS code sent to it, then tells the app
        String phone = "13800060015";
        // The test does the page's work: it sends an SMS code to the phone, then binds the phone
        // with that code to the unionid read from the page URL's query.
        ApiFactory.getSmsServerApi().sendSmsCaptcha("1", "", phone, "", "").toBlocking().first();
        String unionid = Uri.parse(page.getIntent().getStringExtra("url")).getQueryParameter("unionid");
        ApiFactory.getUserCenterApi().bindPhone(unionid, phone, AppHost.backend().smsCodeOf(phone), "", "131", "", "", "", "").toBlocking().first();
        // Only the type 11 message tells the app about the binding, and pump waits until
        // UserHelper's user shows the new phone.
        page.getWebView().callHandler("ytx:navigate", "{\"type\":11}", "cb");
        AppHost.pump(() -> phone.equals(UserHelper.getInstance().getUserInfo().getPhone()));

        assertEquals(phone, UserHelper.getInstance().getUserInfo().getPhone());
        // The bind screen masks the middle of the number: 13800060015 shows as 138*****015.
        assertTrue(AppHost.texts(bind).contains("138*****015"));
    }

    @Test
    public void accountBindShowsPhoneAndBindsWechat() throws Exception {
        AppHost.forgetEarlierTestsWechatHelper();
        AppHost.launchMain();
        AppHost.login("13800060005");
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        click(config, R.id.account_bind);
        AccountBindActivity bind = next(AccountBindActivity.class);
        AppHost.idle();
        assertTrue(AppHost.texts(bind).contains("138*****005"));
        click(bind, R.id.tv_wechat);
        // WxBindActivity is started for a result, so its result is handed back by hand with
        // receiveResult after it finishes.
        ShadowActivity.IntentForResult opened = shadowOf(bind).getNextStartedActivityForResult();
        WxBindActivity wxBind = Robolectric.buildActivity(WxBindActivity.class, opened.intent).setup().get();
        SendAuth.Resp agreed = new SendAuth.Resp();
        agreed.code = AppHost.backend().wxCode("oWx0002");
        // wechatAnswers hands the Resp to WXEntryActivity as WeChat's reply; its code is the one
        // the back end issued for openid oWx0002.
        AppHost.wechatAnswers(WXEntryActivity.class, agreed);
        AppHost.pump(wxBind::isFinishing);
        // The WeChat screen is closed before its result code and intent are read and passed to the
        // bind screen.
        AppHost.close(wxBind);
        shadowOf(bind).receiveResult(opened.intent, shadowOf(wxBind).getResultCode(), shadowOf(wxBind).getResultIntent());

        // The WeChat nickname now shows on the bind screen, and the phone login is unchanged.
        assertTrue(AppHost.texts(bind).contains("价值投资者"));
        assertEquals("13800060005", UserHelper.getInstance(bind).getUserInfo().getPhone());
    }

    @Test
    public void staysLoggedInWithItsTokenAtTheNextStart() throws Exception {
        AppHost.launchMain();
        UserInfo user = AppHost.login("13800060006");
        // The nickname is changed on the back end with the token, not through the app, so only a
        // token login at the next start can bring it in.
        ApiFactory.getUserCenterApi().changeNickName(user.getToken(), "别处改的", 131).toBlocking().first();
        // Building SplashActivity plays a fresh start, and pump waits for the refreshed user.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.pump(() -> "别处改的".equals(UserHelper.getInstance().getUserInfo().getNickname()));

        assertEquals("别处改的", UserHelper.getInstance().getUserInfo().getNickname());
        assertTrue(UserHelper.getInstance().isLogin());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        MainActivity main = AppHost.launchMain();
        UserInfo user = AppHost.login("13800060007");
        openDrawer(main);
        ((ListView) main.findViewById(R.id.iv_items)).performItemClick(null, 2, 2);
        ConfigActivity config = next(ConfigActivity.class);
        click(config, R.id.btn_logout);
        AppHost.idle();

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.getInstance(main).isLogin());
        assertTrue(config.isFinishing());
        // The old token no longer logs in at the back end, so logout also ended the session on the
        // server.
        assertFalse(ApiFactory.getUserCenterApi().tokenLogin(user.getToken(), 131, "", "", "4.9.1").toBlocking().first().isSuccess());
    }

    @Test
    public void changeNicknameFromTheProfile() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.login("13800060008");
        click(openDrawer(main), R.id.rl_account);
        EditActivity edit = next(EditActivity.class);
        click(edit, R.id.rl_nickname);
        Intent nick = shadowOf(edit).getNextStartedActivity();
        ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class, nick).setup().get();
        ((EditText) change.findViewById(R.id.et_nickname)).setText("老股民");
        // The toolbar's right text action saves, and the screen finishes once the back end
        // accepts.
        click(change, R.id.common_toolbar_right_text_action);
        AppHost.pump(change::isFinishing);

        assertEquals("老股民", UserHelper.getInstance(main).getUserInfo().getNickname());
        // A fresh token login reads the nickname from the back end, so it was saved there and not
        // only in memory.
        UserInfo again = ApiFactory.getUserCenterApi().tokenLogin(UserHelper.getInstance().getToken(), 131, "", "", "4.9.1").toBlocking().first().data;
        assertEquals("老股民", again.getNickname());
    }

    @Test
    public void changeAvatarWithTheCamera() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.login("13800060018");
        click(openDrawer(main), R.id.rl_account);
        EditActivity edit = next(EditActivity.class);
        // Camera permission is granted up front so the avatar flow does not stop at a permission
        // request.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        click(edit, R.id.rl_avatar);
        AppHost.idle();
        // The avatar row opens a popup window rather than a dialog, and tv_takePic in it starts
        // ImageFileActivity for a result.
        click(shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), R.id.tv_takePic);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        ImageFileActivity picker = Robolectric.buildActivity(ImageFileActivity.class, pick.intent).setup().get();

        // The picker in turn starts the camera for a result, with an EXTRA_OUTPUT uri the photo
        // must be written to.
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        ProviderInfo files = new ProviderInfo();
        files.authority = "com.obnoria.hzfinance.app.fileprovider";
        files.grantUriPermissions = true;
        // The file provider is created under this authority so the EXTRA_OUTPUT uri can be opened
        // for writing.
        Robolectric.buildContentProvider(AppFileProvider.class).create(files);
        byte[] photo = "a photo".getBytes();
        // the camera writes the photo where it was asked to (the descriptor is left to the collector)
        new FileOutputStream(picker.getContentResolver().openFileDescriptor(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "w").getFileDescriptor()).write(photo);
        // The camera's OK result goes to the picker, then the picker's result goes to the edit
        // screen, in the order Android would deliver them.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.pump(() -> UserHelper.getInstance().getUserInfo().getHeadImage() != null);
        assertEquals("头像设置成功", ShadowToast.getTextOfLatestToast());

        String url = UserHelper.getInstance().getUserInfo().getHeadImage();
        // The saved head image URL is fetched, and it must hold exactly the bytes the camera
        // wrote.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void myCoursesWithoutACourseOpensTheTrainingCamp() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.login("13800060014");
        openDrawer(main);
        ((ListView) main.findViewById(R.id.iv_items)).performItemClick(null, 1, 1);

        Intent camp = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), camp.getComponent().getClassName());
        assertEquals("28天投资训练营", ((StockSchoolBean.StockSchoolItem) camp.getParcelableExtra(WebViewActivity.INTENT_SCHOOL_ITEM)).courseTitle);
    }

    @Test
    public void changePasswordOpensTheResetPage() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.login("13800060009");
        click(openDrawer(main), R.id.rl_account);
        EditActivity edit = next(EditActivity.class);
        click(edit, R.id.rl_reset_pwd);

        Intent web = shadowOf(edit).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("修改密码", web.getStringExtra("title"));
        // The reset page URL carries a sid query value.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("forgotpass/index.html?sid="));
    }

    @Test
    public void deleteMyAccount() throws Exception {
        MainActivity main = AppHost.launchMain();
        UserInfo user = AppHost.login("13800060010");
        click(openDrawer(main), R.id.rl_account);
        EditActivity edit = next(EditActivity.class);
        click(edit, R.id.rl_unsubscribe);
        // Confirming the dialog performs the deletion.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_confirm);
        AppHost.pump(() -> "账户注销成功！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("账户注销成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.getInstance(main).isLogin());
        // As after logout, the deleted account's token no longer logs in at the back end.
        assertFalse(ApiFactory.getUserCenterApi().tokenLogin(user.getToken(), 131, "", "", "4.9.1").toBlocking().first().isSuccess());
    }

    @Test
    public void clearCache() throws Exception {
        AppHost.launchMain();
        File cached = new File(AppHost.app().getCacheDir(), "img.jpg");
        // 2048 zero bytes make the cache non-empty, so the size shown must differ from 0K before
        // clearing.
        Files.write(cached.toPath(), new byte[2048]);
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        TextView size = config.findViewById(R.id.rl_clearCache).findViewById(R.id.me_item_right);
        assertFalse(size.getText().toString().equals("0K"));
        click(config, R.id.rl_clearCache);
        AppHost.pump(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the size label reads 0K and the file is gone.
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void quoteServerPickedInSettingsPushesTheNextQuote() throws Exception {
        // a second quote server the host runs, which the back end's config names
        QuoteServer picked = new QuoteServer(0);
        // The server's port from getPort is registered in the back end's config, so the settings
        // list can offer it.
        AppHost.backend().addTestQuoteServer("127.0.0.1", picked.getPort());
        MainActivity main = AppHost.start();
        main.openDrawerLayout();
        AppHost.idle();
        ((ListView) main.findViewById(R.id.iv_items)).performItemClick(null, 2, 2);
        ConfigActivity config = next(ConfigActivity.class);
        click(config, R.id.rl_change_quote);
        QuoteChangeActivity servers = next(QuoteChangeActivity.class);
        AppHost.idle();
        // The list row shows host:port, and tapping it picks that server.
        AppHost.tap(AppHost.find(servers, "127.0.0.1:" + picked.getPort()));
        // The pushed quote has UpdTime set to now in seconds, and waitFor expects its LastPrice
        // 11.11 to appear on the main screen.
        picked.feed("cn", "600000", "{\"SecurityCode\":\"600000\",\"SecurityName\":\"浦发银行\",\"UpdTime\":"
                + System.currentTimeMillis() / 1000 + ",\"LastPrice\":11.11,\"PreClosePrice\":10.0}");

        AppHost.waitFor(main, "11.11");
    }

    @Test
    public void switchingBackFromTheTestHostReturnsToProduction() throws Exception {
        AppHost.launchMain();
        AppHost.login("13800060021");
        try {
            // The first tap switches to the test host. A second ConfigActivity is built so it
            // reads the new state when its tap switches back.
            click(Robolectric.buildActivity(ConfigActivity.class).setup().get(), R.id.rl_changeHost);
            AppHost.idle();
            assertTrue(Domain.isDebug());
            ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
            click(config, R.id.rl_changeHost);
            AppHost.idle();

            assertFalse(Domain.isDebug());
            assertTrue(AppHost.texts(config), AppHost.texts(config).contains("当前环境：正式环境"));
            // The saved flag is read with a default of true, so false here means it was written as
            // false, not merely absent.
            assertFalse(SharedPreferenceUtil.getBoolean(config, "key_saveDebug", true));
        } finally {
            // Domain's flag is static, so the finally restores production and clears ApiFactory
            // for later tests even when a check fails.
            Domain.setIsDebug(false);
            ApiFactory.clear();
        }
    }

    @Test
    public void aboutShowsVersionAndAgreements() throws Exception {
        AppHost.launchMain();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        click(config, R.id.rl_about_us);
        AboutActivity about = next(AboutActivity.class);
        // The version shown, V4.9.1, is the same version string this file's token logins send.
        assertTrue(AppHost.texts(about).contains("V4.9.1"));
        click(about, R.id.rl_update);
        AppHost.pump(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        click(about, R.id.rl_privacy);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void askingATeacherIsRefusedBelowTwentyCoins() throws Exception {
        AppHost.launchMain();
        AppHost.login("13800060020");
        MyQuestionsActivity questions = Robolectric.buildActivity(MyQuestionsActivity.class).setup().get();
        AppHost.idle();
        click(questions, R.id.ll_ask);
        AppHost.idle();
        // No ask screen starts; a CoinInsufficientDialog fragment is added instead.
        assertNull(shadowOf(questions).getNextStartedActivity());
        assertTrue(questions.getSupportFragmentManager().findFragmentByTag("CoinInsufficientDialog") != null);
    }

    @Test
    public void unansweredTabAfterTheScreenIsRecreatedListsANewQuestion() throws Exception {
        AppHost.launchMain();
        UserInfo user = AppHost.login("13800070499");
        ActivityController<MyQuestionsActivity> screen = Robolectric.buildActivity(MyQuestionsActivity.class).setup();
        AppHost.idle();
        // The screen is recreated before the question exists, so the list that must show it
        // belongs to the rebuilt tabs.
        screen.recreate();
        AppHost.idle();
        Map<String, Object> question = new ArrayMap<>();
        question.put("token", user.getRoomToken());
        question.put("roomNo", "R001");
        question.put("teacherNo", "T001");
        question.put("question", "工商银行还能持有吗？");
        ApiFactory.getHomeColumnLiveApi().sendQuestion(question).toBlocking().first();

        MyQuestionsActivity questions = screen.get();
        // Tapping the unanswered tab shows its list, and waitFor waits for the new question in it.
        AppHost.tap(AppHost.find(questions, "未回答列表"));
        AppHost.waitFor(questions, "工商银行还能持有吗？");
    }

    /**
     * MainActivity with nobody logged in (the user kept in memory by an earlier test logs out). The
     * logout closes the screen it is given, so it is given the application: main stays open.
     */
    private static MainActivity launchMainLoggedOut() throws Exception {
        MainActivity main = AppHost.launchMain();
        // Only a logged-in user is logged out; otherwise main is returned as launched.
        if (UserHelper.getInstance(main).isLogin()) {
            ConfigActivity.logout(AppHost.app());
            AppHost.idle();
        }
        return main;
    }

    /** Ticks the agreement and signs in with WeChat, whose user of this openid agrees. */
    private static void signInWithWechat(WxLoginActivity wx, String openid) throws Exception {
        click(wx, R.id.cb_privacy);
        // idle lets the ticked box take effect before confirm is tapped.
        AppHost.idle();
        click(wx, R.id.rl_loginConfirm);
        SendAuth.Resp agreed = new SendAuth.Resp();
        // The code is one the test back end issued for this openid, so the sign-in logs in that
        // WeChat user.
        agreed.code = AppHost.backend().wxCode(openid);
        AppHost.wechatAnswers(WXEntryActivity.class, agreed);
        AppHost.pump(wx::isFinishing);
        AppHost.close(wx);
    }

    /** A tap, and the main thread's work it posts (ButterKnife takes no second tap before that). */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        // Searches the activity's whole window through its decor view.
        click(activity.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // Pops the oldest started intent, so tests must take intents in the order they were
        // started. With none pending, next is null and the class check throws.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View openDrawer(MainActivity main) throws Exception {
        // The index tab is selected first so its HomeFragment, whose avatar opens the drawer, is
        // among the fragments.
        click(main, R.id.tv_index);
        AppHost.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                click(f.getView(), R.id.iv_avatar);
            }
        }
        AppHost.idle();
        // The drawer's content is the fragment in fl_me_container, and its view is what callers
        // search.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_me_container).getView();
    }
}
