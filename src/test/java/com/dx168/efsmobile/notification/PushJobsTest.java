/*
 * Robolectric tests that hand JSON payloads to GetuiIntentService.onReceiveMessageData, wrapped in
 * GTTransmitMessage, and check what the app does next. With MainActivity in front, a push starts
 * NotificationDialogActivity. In the background, it posts a system notification whose content
 * intent opens the page for the message type. Started activities are read off the application
 * shadow in start order, and each getNextStartedActivity consumes one. The push and tap helpers
 * return the activity that a push or a notification tap starts. startedActivitiesOfThisTestOnly
 * resets the static foreground count in LifecycleCallBacks, which all tests in the process share.
 */
package com.dx168.efsmobile.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.application.DxService;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.SplashActivity;
import com.dx168.efsmobile.home.HomeFragment;
import com.dx168.efsmobile.live.LiveWebViewActivity;
import com.dx168.efsmobile.me.ConfigActivity;
import com.dx168.efsmobile.me.MessageActivity;
import com.dx168.efsmobile.me.detail.MessageDetailActivity;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.nortevio.base.base.AtyEmpty;
import com.nortevio.notification.NotificationMessage;
import com.nortevio.tools.LifecycleCallBacks;
import com.nortevio.tools.SharedPreferenceUtil;
import com.obnoria.hzfinance.R;
import com.obnoria.push.GetuiIntentService;
import com.obnoria.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * The jobs of notifications and push: the push SDK's service is handed a
 * message as the SDK would hand it one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushJobsTest {

    @Test
    public void pushInFrontShowsItsDialogAndConfirmOpensTheStock() throws Exception {
        // launchMain leaves MainActivity started, so the push counts as arriving in front and
        // becomes a dialog rather than a notification.
        MainActivity main = AppHost.launchMain();
        // Type 2 carries the stock in its json object; the dialog must show the name with the code
        // in full-width brackets, built from instName and instCode.
        new GetuiIntentService().onReceiveMessageData(main, new GTTransmitMessage(("{\"type\":2,\"createTime\":1,"
                + "\"content\":\"股价涨到10.30元\",\"json\":{\"market\":\"sh\",\"instCode\":\"600000\",\"instName\":\"浦发银行\"}}")
                .getBytes(StandardCharsets.UTF_8)));
        // The dialog screen is only started here, not created; the test builds it from this intent
        // next.
        Intent shown = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(NotificationDialogActivity.class.getName(), shown.getComponent().getClassName());

        // setup runs the activity through create, start and resume, which shows the dialog that
        // ShadowDialog.getLatestDialog then returns.
        Robolectric.buildActivity(NotificationDialogActivity.class, shown).setup();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String texts = AppHost.texts(dialog);
        assertTrue(texts, texts.contains("个股预警") && texts.contains("浦发银行（600000）") && texts.contains("去看看"));
        // Confirm starts AtyEmpty with the payload's instCode as STOCK_CODE inside the
        // KEY_FRAG_ARG bundle.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent stock = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(AtyEmpty.class.getName(), stock.getComponent().getClassName());
        assertEquals("600000", stock.getBundleExtra("KEY_FRAG_ARG").getString("STOCK_CODE"));
    }

    @Test
    public void pushInBackgroundPostsANotificationWhoseTapOpensItsPage() throws Exception {
        Application app = AppHost.app();
        // The reset must come before MainActivity is built: its start takes the count from 0 to 1
        // and its stop back to 0, so the push is judged to arrive in the background. Without the
        // reset, activities left started by earlier tests keep the count above zero and the push
        // would show as a dialog.
        startedActivitiesOfThisTestOnly();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().pause().stop();
        new GetuiIntentService().onReceiveMessageData(app, new GTTransmitMessage(
                "{\"type\":11,\"createTime\":2,\"content\":\"系统维护通知\",\"url\":\"http://127.0.0.1/notice.html\"}"
                        .getBytes(StandardCharsets.UTF_8)));
        // get(0) relies on this push being the only notification posted in this test.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Type 11 is titled as a system notice, and the payload content becomes the notification
        // text.
        assertEquals("系统通知", shadowOf(posted).getContentTitle());
        assertEquals("系统维护通知", shadowOf(posted).getContentText());

        // Sending the pending intent only queues its work; idle runs it so that the started page
        // can be read.
        posted.contentIntent.send();
        AppHost.idle();
        // The payload url is handed on unchanged as the "url" extra.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice.html", page.getStringExtra("url"));
    }

    @Test
    public void pushesArrivingTogetherShowOneAfterTheOther() throws Exception {
        MainActivity main = AppHost.launchMain();
        // Each push while in front starts the dialog screen again; the two intents are kept so
        // both can reach one dialog activity.
        Intent first = push(main, "{\"type\":11,\"createTime\":3,\"content\":\"第一条\"}");
        Intent second = push(main, "{\"type\":11,\"createTime\":4,\"content\":\"第二条\"}");
        // The second intent is delivered to the already created dialog activity through newIntent,
        // so it must be queued behind the first message rather than replacing it.
        NotificationDialogActivity dialogs = Robolectric.buildActivity(NotificationDialogActivity.class, first).setup().newIntent(second).get();
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("第一条"));
        // Cancelling the first dialog lets the queued message show; idle runs the work posted by
        // the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        AppHost.idle();
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("第二条"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        AppHost.idle();
        // Once the last queued dialog is cancelled, the activity finishes itself.
        assertTrue(dialogs.isFinishing());
    }

    @Test
    public void pushClientIdIsBoundToTheSignedInUserAndFreedOnSignOut() throws Exception {
        AppHost.launchMain();
        // Login registers the push client id with the backend asynchronously; idle lets that
        // request complete before the token is read.
        AppHost.login("13800010002");
        AppHost.idle();
        assertEquals(PushManager.getInstance().getClientid(AppHost.app()), AppHost.backend().deviceTokenOf("13800010002"));
        // Logout must clear the token stored for that user, so deviceTokenOf returns null
        // afterwards.
        ConfigActivity.logout(AppHost.app());
        AppHost.idle();
        assertNull(AppHost.backend().deviceTokenOf("13800010002"));
    }

    @Test
    public void tappedNotificationOpensTheTargetOfItsType() throws Exception {
        MainActivity main = AppHost.launchMain();
        Application app = main.getApplication();
        // Type 11 opens WebViewActivity, type 1 opens SignInActivity, and type 6 opens
        // LiveWebViewActivity with the roomNo placed in its url.
        assertEquals(WebViewActivity.class.getName(), tap(app, "{\"type\":11,\"createTime\":1,\"url\":\"http://127.0.0.1/notice.html\"}")
                .getComponent().getClassName());
        assertEquals(SignInActivity.class.getName(), tap(app, "{\"type\":1,\"createTime\":1}").getComponent().getClassName());
        Intent live = tap(app, "{\"type\":6,\"createTime\":1,\"roomNo\":\"R001\"}");
        assertEquals(LiveWebViewActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getStringExtra("url").contains("roomNo=R001"));
        // Clears earlier services so that getNextStartedService returns the one started by the
        // type 4 tap.
        shadowOf(app).clearStartedServices();
        tap(app, "{\"type\":4,\"createTime\":1,\"content\":\"要闻\",\"contentId\":1}");
        // Type 4 goes through DxService rather than starting a page itself; the service is built
        // from its intent and given one start command, and it then starts ArticleWebViewActivity.
        DxService service = Robolectric.buildService(DxService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        assertEquals(ArticleWebViewActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationOpeningTheAppRunsTheSplashToMainAndTheTarget() throws Exception {
        Application app = AppHost.app();
        // The "privacy" preference is saved before the splash is built, so it is already in place
        // when the splash reads its state.
        SharedPreferenceUtil.saveBoolean(app, "privacy", true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The message travels under the simple class name of NotificationMessage, the same key the
        // tap helper uses; the extra flag marks this launch as coming from a notification.
        launch.putExtra(NotificationMessage.class.getSimpleName(),
                NotificationMessage.fromGetuiMessage("{\"type\":11,\"createTime\":1,\"url\":\"http://127.0.0.1/notice.html\"}"));
        launch.putExtra(SplashActivity.KEY_IS_NOTIFICATION_NAVIGATION, true);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The splash moves on asynchronously, so the test pumps until some activity has been
        // started.
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice.html", target.getStringExtra("url"));
        // The target page is started before MainActivity; both getNextStartedActivity calls depend
        // on this order.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageCentreListsTheMessagesAndReadingThemClearsTheRedDot() throws Exception {
        // Logging in before launch lets the home screen load this user's message state, whose
        // unread messages show the red dot.
        AppHost.login("13800010005");
        MainActivity main = AppHost.launchMain();
        // tv_index switches MainActivity to the home tab so that HomeFragment has a view to
        // inspect.
        main.findViewById(R.id.tv_index).performClick();
        AppHost.idle();
        View home = homeView(main);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_reddot).getVisibility());

        home.findViewById(R.id.rl_message_center).performClick();
        Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        // Rows load asynchronously; the test waits until the last expected category, 策略点评, has
        // appeared.
        AppHost.pump(() -> AppHost.texts(centre).contains("策略点评"));
        String rows = AppHost.texts(centre);
        assertTrue(rows, rows.contains("签到提醒") && rows.contains("欢迎\n"));
        RecyclerView list = centre.findViewById(R.id.rc_list);
        // Each visible row opens MessageDetailActivity and marks its message read; once all have
        // been opened, the home view kept from before must hide the red dot.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            assertEquals(MessageDetailActivity.class.getName(),
                    shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(View.GONE, home.findViewById(R.id.iv_reddot).getVisibility());

        // Opens the 策略点评 row by its text and then waits for its detail body to load.
        AppHost.tap(AppHost.find(list, "策略点评"));
        Intent category = shadowOf(main.getApplication()).getNextStartedActivity();
        AppHost.waitFor(Robolectric.buildActivity(MessageDetailActivity.class, category).setup().get(), "回踩不破可继续持有");
    }

    /**
     * A push handed to the push SDK's service while the app is in front: the dialog screen it
     * starts.
     */
    private static Intent push(MainActivity main, String payload) {
        // Hands the payload to the push service as in the tests above and returns the next
        // activity started, which is the dialog screen when the app is in front.
        new GetuiIntentService().onReceiveMessageData(main, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    /**
     * The tap on a system notification: its content intent is a broadcast to NotificationReceiver
     * carrying the message.
     */
    private static Intent tap(Application app, String payload) {
        // Calls NotificationReceiver.onReceive directly with the same extra a notification would
        // carry, so no pending intent or system notification is needed.
        Intent click = new Intent(app, NotificationReceiver.class);
        click.putExtra(NotificationMessage.class.getSimpleName(), NotificationMessage.fromGetuiMessage(payload));
        new NotificationReceiver().onReceive(app, click);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Whether the app is in front is counted over the process's started activities; the tests
     * share one process and leave theirs started, so the count starts again here.
     */
    private static void startedActivitiesOfThisTestOnly() throws Exception {
        // startedCount is a static field, so the reflective set uses a null receiver; renaming the
        // field breaks this helper with NoSuchFieldException.
        Field count = LifecycleCallBacks.class.getDeclaredField("startedCount");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    /**
     * Returns null when no HomeFragment is attached, for example before the home tab has been
     * shown.
     */
    private static View homeView(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return fragment.getView();
            }
        }
        return null;
    }
}
