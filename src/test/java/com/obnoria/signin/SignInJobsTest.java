/*
 * Exercises the sign-in screen the way a user reaches it. Each test launches MainActivity through
 * AppHost, logs in a phone number, opens the Me drawer from Home and taps its sign-in icon, then
 * builds SignInActivity from the intent that tap started. Screens fill in asynchronously, so each
 * check first waits with AppHost.pump on a condition and then asserts that same condition; a
 * condition that never comes true fails as a plain assertion. Coin balances are read back from the
 * back end in coins(). Every test uses a different phone so that balances from one test never mix
 * with another's.
 */
package com.obnoria.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.home.HomeFragment;
import com.dx168.efsmobile.me.MessageActivity;
import com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament;
import com.dx168.efsmobile.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Sign-in, coin tasks and coins, from the Me drawer's sign-in icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInJobsTest {
    /**
     * Kept in a field so that the watch-list test can inspect the MainActivity that openSignIn
     * launched.
     */
    private MainActivity main;

    @Test
    public void dailySignInShowsStreakAndCoins() throws Exception {
        SignInActivity signIn = openSignIn("13800060101");
        // Waits until the latest dialog is the SignInDialog; the streak and coin views are
        // asserted only after it appears.
        AppHost.pump(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("+5"));
        assertEquals("1", ((TextView) signIn.findViewById(R.id.sign_num)).getText().toString());
        // 5 coins is the same +5 the dialog showed, with nothing else earned on this phone yet.
        assertEquals(5, coins("13800060101"));
    }

    @Test
    public void coinTaskOpenNotificationsEarnsCoins() throws Exception {
        SignInActivity signIn = openSignIn("13800060102");
        AppHost.pump(() -> AppHost.texts(signIn).contains("打开系统通知"));
        clickTask(signIn, R.id.new_task, "打开系统通知");
        Application app = AppHost.app();
        // Each toast's own view is searched for the coin text; toasts with no view are skipped, so
        // a plain-text toast cannot match.
        BooleanSupplier coinToast = () -> shadowOf(app).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && AppHost.texts(t.getView()).contains("+10牛币"));
        AppHost.pump(coinToast);

        assertTrue(coinToast.getAsBoolean());
        // 15 = the 5 from signing in when the screen opened + the 10 from this task.
        assertEquals(15, coins("13800060102"));
        AppHost.pump(() -> AppHost.texts(signIn).contains("已完成"));
        assertTrue(AppHost.texts(signIn).contains("已完成"));
    }

    @Test
    public void coinTaskViewMessagesOpensTheMessageCenter() throws Exception {
        SignInActivity signIn = openSignIn("13800060103");
        AppHost.pump(() -> AppHost.texts(signIn).contains("查看【消息中心】推送"));
        // Cleared so that getNextStartedActivity returns the intent from the task tap and not one
        // left over from opening the screen.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        clickTask(signIn, R.id.day_task, "查看【消息中心】推送");
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        AppHost.pump(() -> AppHost.texts(messages).contains("签到成功"));

        assertTrue(AppHost.texts(messages), AppHost.texts(messages).contains("签到成功"));
        // The credit for this task arrives asynchronously, so the balance is polled until it
        // reaches 10 before it is asserted.
        AppHost.pump(() -> coins("13800060103") == 10);
        assertEquals(10, coins("13800060103"));
    }

    @Test
    public void coinTaskFirstWatchStockGoesToTheWatchListTab() throws Exception {
        SignInActivity signIn = openSignIn("13800060106");
        AppHost.pump(() -> AppHost.texts(signIn).contains("首次添加自选股"));
        clickTask(signIn, R.id.new_task, "首次添加自选股");
        // Tapping this task must finish the sign-in screen and leave MainActivity showing the
        // watch-list fragment.
        AppHost.idle();

        assertTrue(signIn.isFinishing());
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CustomQuoteNavigatorFrament && f.isVisible()));
    }

    @Test
    public void giftIsRefusedBelowTwoHundredCoins() throws Exception {
        SignInActivity signIn = openSignIn("13800060104");
        // Waits until the balance shows the 5 coins from signing in, so that the gift tap is
        // judged against that balance.
        AppHost.pump(() -> "5".equals(((TextView) signIn.findViewById(R.id.coin_num)).getText().toString()));
        // the company WeChat's follow state came (the user does not follow it): its card stays
        AppHost.idle();
        assertTrue(signIn.findViewById(R.id.signin_folies_btn).isShown());
        click(signIn, R.id.signin_folies_btn);

        // The toast names the shortfall: 200 needed minus the 5 held is 195.
        assertEquals("还差195牛币才能领取哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coinMallOpensWithTheUsersCoins() throws Exception {
        SignInActivity signIn = openSignIn("13800060105");
        AppHost.pump(() -> signIn.findViewById(R.id.activity_banner_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.activity_banner_view).getVisibility());
        // the company WeChat's follow state came (the user follows it): its card goes
        AppHost.pump(() -> signIn.findViewById(R.id.cardView).getVisibility() == View.GONE);
        assertEquals(View.GONE, signIn.findViewById(R.id.cardView).getVisibility());
        Application app = AppHost.app();
        // Cleared so that the activity peeked below can only come from the coin store tap.
        shadowOf(app).clearNextStartedActivities();
        click(signIn, R.id.tv_coin_store);
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent mall = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), mall.getComponent().getClassName());
        // The mall URL carries the phone as uid and the current 5 coins as credits.
        assertEquals("http://127.0.0.1/mall.html?uid=13800060105&credits=5", mall.getStringExtra("url"));
    }

    private static int coins(String phone) {
        // Reads the balance from the integrnl field of the back end's user info, blocking on the
        // first reply.
        return ApiFactory.getAnswerApi().queryCTXSUserInfo(phone).toBlocking().first().data.integrnl;
    }

    /** Logs in, opens the Me drawer from Home and taps its sign-in icon. */
    private SignInActivity openSignIn(String phone) throws Exception {
        main = AppHost.launchMain();
        AppHost.login(phone);
        // tv_index is tapped first so that Home is showing, because HomeFragment holds the avatar
        // that opens the Me drawer.
        click(main.getWindow().getDecorView(), R.id.tv_index);
        AppHost.idle();
        // Every HomeFragment found gets the avatar tap; the loop does not stop after the first.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                click(f.getView(), R.id.iv_avatar);
            }
        }
        AppHost.idle();
        // Cleared so that the next started activity is the one the sign-in icon opens.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        click(main.getSupportFragmentManager().findFragmentById(R.id.fl_me_container).getView(), R.id.iv_sign_in);
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(SignInActivity.class, next).setup().get();
    }

    /** Taps "去完成" on the task row with this name. */
    private static void clickTask(SignInActivity signIn, int list, String name) {
        RecyclerView tasks = signIn.findViewById(list);
        // Only rows that are laid out are searched, because getChildCount counts attached child
        // views and not adapter items, so the task must be on screen to be found.
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_task_name)).getText().toString())) {
                click(row, R.id.tv_task_status);
                return;
            }
        }
        // The message lists the texts that were found, so a renamed or missing task is easy to
        // see.
        throw new AssertionError("no task " + name + " in " + AppHost.texts(tasks));
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Every click drains the main looper, so work the click posts has run before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(SignInActivity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }
}
