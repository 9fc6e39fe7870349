/*
 * Helpers shared by the app's Robolectric tests. They start one local back-end server and one
 * quote server on first use, and bring the app up either directly at MainActivity or through the
 * splash, privacy and ad flow. They reset process-wide statics by reflection so each test sees a
 * new process, deliver WeChat callbacks, and find, read and tap views by their text. Most steps
 * end by sleeping briefly in real time while advancing the main looper, so that background HTTP
 * and socket work can answer and the main thread can run what it posts.
 */
package com.dx168.efsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.application.LaunchActivityHandler;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.MainDialogManger;
import com.dx168.efsmobile.application.SplashActiveActivity;
import com.dx168.efsmobile.application.SplashActivity;
import com.dx168.efsmobile.me.LoginActivity;
import com.dx168.efsmobile.utils.DatabaseContentProvider;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.PrivacyDialog;
import com.nortevio.data.CommonResult;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.tools.SharedPreferenceUtil;
import com.obnoria.backend.BackendServer;
import com.obnoria.hzfinance.R;
import com.prisalio.gbs.quote.QuoteDomainConfig;
import com.prisalio.quoteserver.QuoteServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the back-end and quote push replacements, started once and never stopped
 * (the app's API clients keep the address they were made with), and the app as it stands after its
 * first start, with the steps a user takes.
 */
public final class AppHost {
    /**
     * backend and quotes are made together on the first call to backend() and never replaced.
     */
    private static BackendServer backend;
    private static QuoteServer quotes;

    private AppHost() {
    }

    /**
     * Synchronized so concurrent first calls start only one pair of servers.
     */
    public static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            // The quote server is made first, because the back end is given its port.
            quotes = new QuoteServer(0);
            // The seed file path is relative to the test working directory; the back end is also
            // told the quote server's host and port.
            backend = new BackendServer(0, new FileReader("stubs/com/obnoria/backend/seed.json"), "127.0.0.1", quotes.getPort());
            backend.start();
            // The property is set after start(), when the port chosen from 0 is known.
            System.setProperty("hzfinance.server", "http://127.0.0.1:" + backend.getPort() + "/");
            // Cleared so API objects are made afresh with this address.
            ApiFactory.clear();
        }
        return backend;
    }

    public static synchronized QuoteServer quotes() throws Exception {
        // backend() starts both servers, so quotes is never null after this call.
        backend();
        return quotes;
    }

    /**
     * The app as Android starts it: its content providers made, its permissions granted.
     */
    public static Application app() throws Exception {
        backend();
        Application app = RuntimeEnvironment.getApplication();
        // The provider is registered under the authority com.obnoria.hzfinance.db.
        Robolectric.setupContentProvider(DatabaseContentProvider.class, "com.obnoria.hzfinance.db");
        // These two permissions are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /**
     * MainActivity as the splash screen opens it once the privacy statement was accepted.
     */
    public static MainActivity launchMain() throws Exception {
        Application app = app();
        // The "privacy" preference is set to true before MainActivity is built.
        SharedPreferenceUtil.saveBoolean(app, "privacy", true);
        // setup() runs create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idle();
        return main;
    }

    /**
     * The app as the user starts it from the launcher on a fresh install, in a new process: the splash
     * screen (permissions, the config it fetches, the privacy statement accepted) opens MainActivity
     * past the start ad.
     */
    public static MainActivity start() throws Exception {
        Application app = app();
        // a new process has not yet read the global settings or been given the quote servers
        Field settings = Util.class.getDeclaredField("globalSetting");
        settings.setAccessible(true);
        settings.set(null, null);
        // With both lists null, QuoteDomainConfig.getDomains() is empty until the splash flow
        // assigns them again.
        QuoteDomainConfig.onlineDomainProduct = null;
        QuoteDomainConfig.onlineDomainTest = null;
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Waits until a PrivacyDialog is the latest dialog and is showing.
        pump(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // peek leaves the intent in place, and getNextStartedActivity below takes it.
        pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = skipStartAd(shadowOf(app).getNextStartedActivity());
        // The skipped ad must lead to MainActivity, or the start fails here.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /**
     * The screen the start goes on to from the start ad (the splash screen opens it once the back
     * end's ad image has loaded), skipped as the user may. The ad screen finishes, and Android pauses
     * and destroys it, which stops its countdown.
     */
    public static Intent skipStartAd(Intent ad) throws Exception {
        // The first screen the splash starts must be the ad screen.
        assertEquals(SplashActiveActivity.class.getName(), ad.getComponent().getClassName());
        ActivityController<SplashActiveActivity> shown = Robolectric.buildActivity(SplashActiveActivity.class, ad).setup();
        idle();
        // Taps the tv_jump view on the ad screen.
        shown.get().findViewById(R.id.tv_jump).performClick();
        // The ad activity is driven through pause, stop and destroy.
        shown.pause().stop().destroy();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Logs a phone in with the SMS code the back end issued, and keeps the user as the app's login
     * screens do.
     */
    public static UserInfo login(String phone) throws Exception {
        BackendServer server = backend();
        // The back end issues a code for this phone; first() blocks until the reply comes.
        ApiFactory.getSmsServerApi().sendSmsCaptcha("1", "", phone, "", "").toBlocking().first();
        CommonResult<UserInfo> result = ApiFactory.getUserCenterApi()
                .register(phone, server.smsCodeOf(phone), "", 131, "", "", "", "", "4.9.1", "").toBlocking().first();
        // The returned user is saved through the same static the login screen uses.
        LoginActivity.loginSuccess(RuntimeEnvironment.getApplication(), result.data);
        idle();
        return result.data;
    }

    /**
     * WeChat answering the app: it starts the app's entry activity with the answer, through the
     * message channel of WeChat's SDK, as the package com.tencent.mm.
     */
    public static <T extends Activity> T wechatAnswers(Class<T> entry, BaseResp answer) throws Exception {
        Bundle bundle = new Bundle();
        // The answer is written into the bundle in the SDK's own key format.
        answer.toBundle(bundle);
        return fromWechat(entry, bundle);
    }

    /** WeChat handing the app a request, the way it hands in the user's answer to a subscribe message. */
    public static <T extends Activity> T wechatAsks(Class<T> entry, BaseReq request) throws Exception {
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        return fromWechat(entry, bundle);
    }

    private static <T extends Activity> T fromWechat(Class<T> entry, Bundle bundle) throws Exception {
        Application app = app();
        // The token entry marks the bundle as a message coming through the SDK channel.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The overridden package name makes the sender appear as com.tencent.mm.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Under Robolectric the start is only recorded, so the activity is built here from that
        // recorded intent.
        T activity = Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    /**
     * Lets background requests answer and the main thread run what they post, until done or ten
     * seconds of real time.
     */
    public static void pump(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, each sleeping 50 ms and advancing the main looper by 100 ms: about 5
        // s of sleep and 10 s of looper time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // The sleep gives background threads real time to answer.
            Thread.sleep(50);
            // Runs main-thread tasks due within the next 100 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Half a second of real time for the background requests, and the main thread's work.
     */
    public static void idle() throws InterruptedException {
        // A fixed 10 rounds: 500 ms of sleep and 1 s of looper time, with no early exit.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The start-up popups queue lives as long as the process; the tests share one, so a popup an
     * earlier test left open would hold it. A new process starts with an empty queue.
     */
    public static void newProcessPopupQueue() throws Exception {
        // The static instance field is set to null by reflection.
        Field instance = MainDialogManger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * What a new process holds: no seat's ad loaded and an empty popup queue. Both live as long as
     * the process, which the tests share.
     */
    public static void newProcess() throws Exception {
        newProcessPopupQueue();
        // The map is cleared in place; the static field itself keeps the same map.
        Field seats = LaunchActivityHandler.class.getDeclaredField("handlerMap");
        seats.setAccessible(true);
        ((Map<?, ?>) seats.get(null)).clear();
    }

    /**
     * WechatHelper hooks the entry activities of the application it was first asked with, as a
     * process has one; under test each test has its own, so the one an earlier test left is dropped.
     */
    public static void forgetEarlierTestsWechatHelper() throws Exception {
        // The static instance field is set to null by reflection.
        Field instance = WechatHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Closes what a test leaves open, as the user and Android would: the dialogs still showing
     * (closing one may show the next queued one, and popups still loading are let come first), and
     * the activity, which leaves the event bus as it is destroyed.
     */
    public static void close(Activity activity) throws InterruptedException {
        idle();
        // Five passes, because dismissing one dialog may show the next queued one.
        for (int i = 0; i < 5; i++) {
            // A copy, so dialogs shown during dismissal do not change the list being walked.
            for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // Runs what the dismissal posts, such as showing the next popup, before the
                    // next dialog is handled.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        if (activity != null) {
            // The lifecycle calls go straight through Instrumentation; no ActivityController is
            // needed.
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
    }

    /**
     * The start-up popup of this type once the queue shows it; the popups shown before it are closed
     * as the user closes them.
     */
    public static <T extends Dialog> T popup(Class<T> type) throws InterruptedException {
        // Each round of pump calls showing(), which dismisses every other showing dialog, so
        // earlier popups are closed along the way.
        pump(() -> showing(type) != null);
        T found = showing(type);
        assertNotNull(type.getSimpleName() + " not shown", found);
        return found;
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // If several dialogs of the type are showing, the last in the list wins.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing() && type.isInstance(dialog)) {
                found = type.cast(dialog);
            } else if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        return found;
    }

    /**
     * A tap, and the main thread's work it posts. ButterKnife's click listeners take one tap a frame
     * through a static flag, which a test that ended right after a tap leaves off: it is set on.
     */
    public static void click(View view) throws Exception {
        // The private static flag is found by class name and set through reflection.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        // Runs what the tap posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view showing this text: the click goes to it or the nearest view around it that takes it. */
    public static boolean click(View view, String text) {
        // Whole-text match, unlike find(), which matches on contains.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs the parents until a performClick returns true, which needs a click listener.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.performClick()) {
                    return true;
                }
            }
            return false;
        }
        if (view instanceof ViewGroup) {
            // Depth-first; the first matching view whose click is taken ends the search.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger on this view: the click goes to it or the nearest clickable view around it. */
    public static void tap(View view) {
        // Climbs the parents until it finds a clickable view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The web page the intent starts (WebViewActivity or a screen built on it), set up, with what it started on the way forgotten. */
    public static WebViewActivity openPage(Intent intent) throws Exception {
        // The screen class is the component class named in the intent.
        @SuppressWarnings("unchecked")
        Class<? extends WebViewActivity> screen = (Class<? extends WebViewActivity>) Class.forName(intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        // Forgets the activities the page started, so later checks see only what follows.
        shadowOf(app()).clearNextStartedActivities();
        return page;
    }

    /** Waits for the back end's answer to show this text under the view. */
    public static TextView waitFor(View view, String text) throws InterruptedException {
        // Polls for up to 100 rounds, then fails if the text is still not shown.
        pump(() -> find(view, text) != null);
        TextView found = find(view, text);
        assertNotNull(text + " not shown", found);
        return found;
    }

    public static TextView waitFor(Activity activity, String text) throws InterruptedException {
        return waitFor(activity.getWindow().getDecorView(), text);
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The first shown text view, other than a field being typed in, whose text holds this text. */
    public static TextView find(View view, String text) {
        // Only this view's own visibility is checked; an invisible or gone view hides its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Fields the user types in are skipped, so typed text never counts as a match.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the visible text views under a view, one per line.
     */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder texts) {
        // Subtrees that are not visible add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
