/*
 * Robolectric tests that drive the app from its launcher entry, scheme links and the main shell's
 * tabs, drawer and start-up popups, on a 360dp by 640dp xhdpi screen. Each test gets its
 * Application or a launched MainActivity from AppHost, sets the preferences, files or back-end
 * state it needs, then clicks views and checks the activities Robolectric records as started and
 * the dialogs, toasts and fragments shown. Asynchronous work is awaited through AppHost.pump with
 * the condition the next assertion relies on, or settled with AppHost.idle. Two private helpers
 * find the fragment filling the main content area and push frames through the view tree so the
 * drawer can slide.
 */
package com.dx168.efsmobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;
import com.dx168.efsmobile.AppHost;
import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.home.HomeFragment;
import com.dx168.efsmobile.me.AboutActivity;
import com.dx168.efsmobile.me.ConfigActivity;
import com.dx168.efsmobile.me.MeFragment;
import com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.AdvertisementDialog;
import com.dx168.efsmobile.widgets.BaseMessageDialog;
import com.dx168.efsmobile.widgets.PrivacyDialog;
import com.dx168.efsmobile.widgets.StockpoolDialog;
import com.nortevio.data.CloudCustomBean;
import com.nortevio.tools.SharedPreferenceUtil;
import com.obnoria.hzfinance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The jobs of the start and the main shell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

    /**
     * Starts from the launcher intent with the privacy flag not yet saved, so the PrivacyDialog
     * must come first; pressing its confirm view has to both store "privacy" as true and let the
     * splash start its next activity.
     */
    @Test
    public void acceptedPrivacyStatementIsKeptAndTheStartGoesOn() throws Exception {
        Application app = AppHost.app();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Dialogs appear after setup returns, so the latest dialog is read only once it is the
        // privacy one.
        AppHost.pump(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(privacy.getWindow().getDecorView()).contains("隐私政策与免责声明"));
        privacy.findViewById(R.id.tv_confirm).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // finds it.
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The false default makes a missing key fail the check just as a stored false would.
        assertTrue(SharedPreferenceUtil.getBoolean(app, "privacy", false));
        // on to the back end's start ad (see splashAdCountsDownOpensItsPageOrSkipsToMain)
        assertEquals(SplashActiveActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With privacy already accepted no dialog appears and the splash goes straight to
     * SplashActiveActivity, which is built here from the recorded intent because Robolectric
     * records started activities without launching them.
     */
    @Test
    public void splashAdCountsDownOpensItsPageOrSkipsToMain() throws Exception {
        Application app = AppHost.app();
        SharedPreferenceUtil.saveBoolean(app, "privacy", true);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // the launcher's splash shows the ad once its image (the back end's) has loaded
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActiveActivity.class.getName(), intent.getComponent().getClassName());
        SplashActiveActivity ad = Robolectric.buildActivity(SplashActiveActivity.class, intent).setup().get();
        AppHost.pump(() -> AppHost.texts(ad).startsWith("跳过 "));
        // The ad's whole text must be the skip label with a single digit of seconds, such as "跳过
        // 3s".
        assertTrue(AppHost.texts(ad).matches("跳过 \\ds\n"));

        // The ad image opens its page in WebViewActivity with the page address in the "url" extra;
        // the skip label then goes on to MainActivity and finishes the ad activity.
        ad.findViewById(R.id.iv_page).performClick();
        AppHost.idle();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/splash.html", page.getStringExtra("url"));
        ad.findViewById(R.id.tv_jump).performClick();
        AppHost.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    /**
     * Leaves config_version.config as a zero-length file and clears the cached global settings, so
     * the start cannot use either and must take the back end's config; the skip label's seconds
     * then show which config won.
     */
    @Test
    public void anUnreadableConfigVersionFileIsFetchedAgainAndTheAdCountsTheBackEndsSeconds() throws Exception {
        Application app = AppHost.app();
        SharedPreferenceUtil.saveBoolean(app, "privacy", true);
        // not this version's first run, which would remove the file; it was left empty
        Util.setAppVersion(app, "4.9.1");
        // openFileOutput creates the file and closing it at once writes nothing, leaving it empty.
        app.openFileOutput("config_version.config", Context.MODE_PRIVATE).close();
        // a new process has not yet read the global settings
        Field settings = Util.class.getDeclaredField("globalSetting");
        settings.setAccessible(true);
        settings.set(null, null);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        SplashActiveActivity ad = Robolectric.buildActivity(SplashActiveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.pump(() -> AppHost.texts(ad).startsWith("跳过 "));
        // the back end's config counts 3 seconds, the one shipped with the app 5
        String texts = AppHost.texts(ad);
        // The back end's 3 counting down shows 3, 2 or 1; the shipped 5 would show 5 or 4 and fail
        // the pattern. The text is passed as the message so a failure prints it.
        assertTrue(texts, texts.matches("跳过 [1-3]s\n"));
        AppHost.close(ad);
    }

    /**
     * A VIEW intent for the app's own scheme, restricted to the app's package by setPackage,
     * enters through the splash; after the start ad MainActivity must open on the watch-list tab
     * with that bottom tab selected.
     */
    @Test
    public void schemeLinkOpensTheWatchListTab() throws Exception {
        Application app = AppHost.app();
        SharedPreferenceUtil.saveBoolean(app, "privacy", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hzfinance://app/custom"));
        link.setPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        // past the start ad, on to the link's tab
        Intent next = AppHost.skipStartAd(shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.idle();
        assertTrue(shown(main) instanceof CustomQuoteNavigatorFrament);
        assertTrue(main.findViewById(R.id.tv_custom).isSelected());
    }

    /**
     * Two links are sent straight to MainActivity, one naming an outside page and one the app's
     * weekly page from PageDomain; each page address is percent-encoded with Uri.encode so it
     * arrives whole as the single data query value.
     */
    @Test
    public void pageLinkOpensTheAppsOwnPageButNoOtherSite() throws Exception {
        Application app = AppHost.app();
        SharedPreferenceUtil.saveBoolean(app, "privacy", true);
        String own = PageDomain.get(PageDomainType.WEEKLY);
        for (String page : new String[]{"https://pages.elsewhere.example/offer.html", own}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hzfinance://app/webtype?data=" + Uri.encode(page)));
            // Each MainActivity is closed before the next link is tried, leaving only the intents
            // it started behind.
            AppHost.close(Robolectric.buildActivity(MainActivity.class, link).setup().get());
        }
        List<String> opened = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this loop drains everything
        // both links started and keeps only WebViewActivity addresses; the one-element list check
        // then fails if the outside page opened, if the own page did not, or if it opened twice.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened.add(next.getStringExtra(WebViewActivity.INTENT_URL));
            }
        }
        assertEquals(Collections.singletonList(own), opened);
    }

    /**
     * Clicks each bottom tab of a launched MainActivity and checks which fragment fills the
     * content area and which tab is selected; the watch-list guide arrow is visible until that tab
     * is first opened and gone after.
     */
    @Test
    public void bottomTabsSwitchTheMainScreenAndTheWatchListArrowGoesOnceUsed() throws Exception {
        MainActivity main = AppHost.launchMain();
        main.findViewById(R.id.tv_quote).performClick();
        AppHost.idle();
        assertTrue(shown(main) instanceof QuoteNavigatorFrament);
        main.findViewById(R.id.tv_index).performClick();
        AppHost.idle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.tv_index).isSelected());
        assertFalse(main.findViewById(R.id.tv_quote).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_custom_guide).getVisibility());
        main.findViewById(R.id.tv_custom).performClick();
        AppHost.idle();
        assertTrue(shown(main) instanceof CustomQuoteNavigatorFrament);
        assertEquals(View.GONE, main.findViewById(R.id.iv_custom_guide).getVisibility());
    }

    /**
     * The avatar on the home tab must open the drawer at the start edge with MeFragment placed in
     * its container.
     */
    @Test
    public void homeAvatarOpensTheMeDrawer() throws Exception {
        MainActivity main = AppHost.launchMain();
        main.findViewById(R.id.tv_index).performClick();
        AppHost.idle();
        shown(main).getView().findViewById(R.id.iv_avatar).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        // The drawer moves only as frames are drawn, so without these passes isDrawerOpen would
        // stay false.
        drawFrames(main.getWindow().getDecorView());
        AppHost.idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_me_container) instanceof MeFragment);
    }

    /**
     * Sets up the reminder's return: the reminder switch on, its last closing two days back (2 *
     * 86400000 ms = 172800000 ms) and system notifications off, in a fresh popup queue.
     */
    @Test
    public void closedNotificationsReminderShowsTheMissedCommentsAndOpensSettings() throws Exception {
        Application app = AppHost.app();
        SharedPreferenceUtil.saveBoolean(app, "key_open_system_notify_dialog", true);
        SharedPreferenceUtil.saveLong(app, "key_close_system_notify_dialog_date", System.currentTimeMillis() - 2 * 86400000L);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppHost.newProcessPopupQueue();
        MainActivity main = AppHost.launchMain();
        // The reminder is a framework android.app.DialogFragment, so it is looked up by tag in
        // getFragmentManager rather than the support manager.
        AppHost.pump(() -> main.getFragmentManager().findFragmentByTag("NotifyDialog") != null);
        View dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag("NotifyDialog")).getDialog().getWindow().getDecorView();
        String texts = AppHost.texts(dialog);
        assertTrue(texts, texts.contains("您关闭了系统通知") && texts.contains("共错过了1条个股策略点评"));

        // The open button must send the user to this app's details page in system settings,
        // addressed by a "package:" URI.
        dialog.findViewById(R.id.btn_open).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /**
     * Logs out first so the watch list on the device is a visitor's, saves one stock to the local
     * database, then signs in; the offer dialog must count that one stock and its positive button
     * must upload it to the account.
     */
    @Test
    public void stocksWatchedOnTheDeviceAreOfferedToTheAccountOnSignIn() throws Exception {
        ConfigActivity.logout(AppHost.app());
        AppHost.newProcessPopupQueue();
        MainActivity main = AppHost.launchMain();
        DBManager.getInstance(main).saveCustomeShare(0, "600000", "浦发银行", "sh", "SSE", 2);
        AppHost.login("13800010007");
        AlertDialog offer = AppHost.popup(AlertDialog.class);
        assertTrue(AppHost.texts(offer.getWindow().getDecorView()).contains("您的设备当前有1只自选股"));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Reads the account's cloud list through the same API the app uses, blocking for the first
        // response, and expects the uploaded code in first place.
        List<CloudCustomBean> cloud = ApiFactory.getCustomShareApi().queryCustom("13800010007", "131").toBlocking().first().data;
        assertEquals("600000", cloud.get(0).getStockCode());
    }

    @Test
    public void updateCheckFromAboutSaysTheAppIsUpToDate() throws Exception {
        AppHost.app();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.rl_update).performClick();
        AppHost.idle();
        // The toast comes only after the check answers, so its text is awaited before being
        // asserted.
        AppHost.pump(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Raises the back end's release to 4.9.2 for a fresh process start; the update dialog must
     * show first with no AdvertisementDialog among the shown dialogs, and the ad dialog may follow
     * only once the update is put off.
     */
    @Test
    public void aNewVersionAtTheStartIsOfferedBeforeTheAdPopup() throws Exception {
        AppHost.backend().release("4.9.2");
        try {
            AppHost.newProcess();
            MainActivity main = AppHost.start();
            BaseMessageDialog update = AppHost.popup(BaseMessageDialog.class);
            AppHost.idle();
            assertTrue(AppHost.texts(update.getWindow().getDecorView()).contains("发现新版本 4.9.2"));
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AdvertisementDialog));

            AppHost.click(update.getWindow().getDecorView(), "以后再说");
            assertTrue(AppHost.popup(AdvertisementDialog.class).isShowing());
            AppHost.close(main);
        } finally {
            // Puts the release back to 4.9.1 even when an assertion fails, so later starts see the
            // release they had before.
            AppHost.backend().release("4.9.1");
        }
    }

    /**
     * A signed-in user on the watch-list tab sees the floating bubble; clicking it opens
     * StockpoolDialog, its btn shrinks it, and the shrunk state must survive leaving the tab and
     * coming back.
     */
    @Test
    public void floatingBubbleOnTheWatchListOpensTheInviteAndShrinks() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.login("13800010010");
        main.findViewById(R.id.tv_custom).performClick();
        AppHost.idle();
        View bubble = main.findViewById(R.id.rl_container);
        assertTrue(bubble.isShown());
        bubble.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof StockpoolDialog);
        ShadowDialog.getLatestDialog().dismiss();

        bubble.findViewById(R.id.btn).performClick();
        assertEquals(View.GONE, bubble.findViewById(R.id.btn).getVisibility());
        // shown again after another tab, it is still shrunk
        main.findViewById(R.id.tv_index).performClick();
        AppHost.idle();
        assertFalse(bubble.isShown());
        main.findViewById(R.id.tv_custom).performClick();
        AppHost.idle();
        // After coming back, the shrunk pose is held by an animation with fillAfter set, which
        // this check reads off the bubble.
        assertTrue(bubble.isShown() && bubble.getAnimation() != null && bubble.getAnimation().getFillAfter());
        // A click on the shrunk bubble expands it again and brings btn back.
        bubble.performClick();
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.btn).getVisibility());
        AppHost.close(main);
    }

    /**
     * The drawer slides as it is drawn (computeScroll); Robolectric draws nothing by itself.
     */
    private static void drawFrames(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so the decor view must already be
        // laid out; the bitmap only gives draw a target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty passes of a draw followed by 50 ms of main-looper time move the clock by one
        // second in all, room for the slide to run and settle.
        for (int i = 0; i < 20; i++) {
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Returns the visible fragment whose container is the main content area; if several match, the
     * last in the manager's list wins, and with none it returns null, which fails every instanceof
     * check.
     */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.rl_fragment_content) {
                shown = fragment;
            }
        }
        return shown;
    }
}
