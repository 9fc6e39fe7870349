/*
 * Robolectric tests that drive MainActivity's news tab the way a user would and check what each
 * action starts. Each test gets the main screen through AppHost, waits for seeded text to appear,
 * then taps views or list rows. It takes the resulting intent with next() and, when the opened
 * page matters, builds that page with open() to carry on there. The application shadow's
 * started-activity queue is shared by all steps of a test, so each next() takes one intent in the
 * order the app started them. popupOf, pullUp and findWeb reach things a text lookup cannot:
 * dialogs, drag gestures and web views.
 */
package com.dx168.efsmobile.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.SplashActivity;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.AdvertisementDialog;
import com.nortevio.tools.SharedPreferenceUtil;
import com.obnoria.hzfinance.R;

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * The news tab (MainActivity's default tab) and what it opens, against the back-end replacement's
 * seed: the focus feed, its ads, today's focus, flash reports, major events, columns, hot topics and
 * the article page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsJobsTest {

    @Test
    public void focusFeedPagesOnAndOpensTheArticle() throws Exception {
        MainActivity main = AppHost.launchMain();
        // The first page ends at the tenth issue, so finding no eleventh issue shows that the next
        // page has not been loaded yet.
        AppHost.waitFor(main, "深度研报第10期");
        assertNotNull(AppHost.find(main, "银行板块午后走强"));
        assertNull(AppHost.find(main, "深度研报第11期"));

        // The drag past the footer asks for the next page. Both the twelfth and the eleventh issue
        // appearing shows that the page was appended to the feed.
        pullUp(main.findViewById(R.id.swipe_refresh_layout));
        AppHost.waitFor(main, "深度研报第12期");
        assertNotNull(AppHost.find(main, "深度研报第11期"));

        // The lookup is scoped to the feed's recycler, so the same title elsewhere on the tab is
        // not the one tapped.
        AppHost.tap(AppHost.find(main.findViewById(R.id.rc_instrest), "白酒龙头估值分析"));
        assertArticle(next(), "id=2");
    }

    @Test
    public void infoAdsShowInTheFeedAndABookTapCountsAReader() throws Exception {
        MainActivity main = AppHost.launchMain();
        View feed = main.findViewById(R.id.rc_instrest);
        AppHost.waitFor(feed, "每日财经听书");
        assertNotNull(AppHost.find(feed, "三分钟看懂K线"));
        assertNotNull(AppHost.find(feed, "#银行股还能涨吗"));
        AdapterView<?> books = feed.findViewById(R.id.lv_books);
        // waitFor returns the view holding the text. Its parent is the book row, which also holds
        // the reader count.
        View book = (View) AppHost.waitFor(books, "聪明的投资者").getParent();
        // The count is the label with its suffix stripped: "128人同时在读" gives 128. Any other text in
        // the label makes parseInt throw.
        int readers = Integer.parseInt(((TextView) book.findViewById(R.id.tv_read_num)).getText().toString().replace("人同时在读", ""));

        // Position 0 and id 0 tell the list's listener that the first book was clicked.
        books.performItemClick(book, 0, 0);
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/book1.html"));
        // The tap must raise the shown count by exactly one, e.g. 128 becomes "129人同时在读".
        AppHost.waitFor(books, (readers + 1) + "人同时在读");
    }

    @Test
    public void feedVideoStoppedByTheUserStaysStoppedWhenTheAppComesBack() throws Exception {
        SharedPreferenceUtil.saveBoolean(AppHost.app(), "privacy", true);
        // The activity is built here rather than through AppHost.launchMain, so the test keeps its
        // controller and can drive pause and resume itself.
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class, new Intent(AppHost.app(), MainActivity.class)).setup();
        View feed = shown.get().findViewById(R.id.rc_instrest);
        AppHost.waitFor(feed, "三分钟看懂K线");
        View video = feed.findViewById(R.id.player_view);
        // The first click on the player starts playback.
        video.performClick();
        assertTrue(VideoPlayerManager.getInstance().getVideoPlayer().isPlaying());
        // the app goes to the background while the video plays, and comes back
        shown.pause().resume();
        AppHost.idle();
        // A video that was playing when the app left must still be playing after it returns.
        assertTrue(VideoPlayerManager.getInstance().getVideoPlayer().isPlaying());

        // The second click stops it, and the next background round trip must not restart what the
        // user stopped.
        video.performClick();
        shown.pause().resume();
        AppHost.idle();
        assertFalse(VideoPlayerManager.getInstance().getVideoPlayer().isPlaying());
        // The test built this activity itself, so it also runs the rest of its lifecycle.
        shown.pause().stop().destroy();
    }

    @Test
    public void todayFocusShowsTheDayAndHistoryPicksAnother() throws Exception {
        MainActivity main = AppHost.launchMain();
        View card = main.findViewById(R.id.fl_today_focus);
        AppHost.waitFor(card, "银行板块午后走强");
        card.findViewById(R.id.tv_more).performClick();
        Intent today = next();
        assertEquals(TodayFocusActivity.class.getName(), today.getComponent().getClassName());

        Activity focus = open(today);
        AppHost.waitFor(focus, "银行板块午后走强");
        // The other day's article is absent until a date is picked in the history.
        assertNull(AppHost.find(focus, "股市学堂：看懂K线"));
        focus.findViewById(R.id.iv_right_more).performClick();
        Activity history = open(next());
        assertNotNull(AppHost.waitFor(history, "2025-12-12"));
        // Picking a date goes back to the same focus page rather than starting a new one. That
        // page must then show the picked day, and the history page must be finishing.
        AppHost.tap(AppHost.waitFor(history, "2025-12-11"));
        AppHost.waitFor(focus, "股市学堂：看懂K线");
        assertTrue(history.isFinishing());
    }

    @Test
    public void flashReportsListAndOpenTheReport() throws Exception {
        MainActivity main = AppHost.launchMain();
        View card = main.findViewById(R.id.fl_stock_emergency);
        AppHost.waitFor(card, "新能源产业链跟踪");
        card.findViewById(R.id.tv_more).performClick();
        // The card's "more" link opens the flash-report list, built here so one of its rows can be
        // tapped.
        Activity reports = open(next());
        AppHost.tap(AppHost.waitFor(reports, "白酒龙头估值分析"));
        assertArticle(next(), "id=2");
    }

    @Test
    public void majorEventsListAndOpenTheEvent() throws Exception {
        MainActivity main = AppHost.launchMain();
        View card = main.findViewById(R.id.fl_major_event);
        AppHost.waitFor(card, "快讯：两市成交额放大");
        card.findViewById(R.id.tv_more).performClick();
        // The event list is opened from the card, and its row must lead to article 4.
        Activity events = open(next());
        AppHost.tap(AppHost.waitFor(events, "快讯：两市成交额放大"));
        assertArticle(next(), "id=4");
    }

    @Test
    public void columnShowsItsOwnArticles() throws Exception {
        MainActivity main = AppHost.launchMain();
        AdapterView<?> columns = main.findViewById(R.id.gv_columns);
        // The first cell of the column grid is clicked at position 0.
        columns.performItemClick(columns.getChildAt(0), 0, 0);
        Activity column = open(next());
        AppHost.waitFor(column, "新能源产业链跟踪");
        // Only articles of the chosen column may appear, so an article from elsewhere in the feed
        // must be absent.
        assertNotNull(AppHost.find(column, "银行板块午后走强"));
        assertNull(AppHost.find(column, "白酒龙头估值分析"));
    }

    @Test
    public void hotTopicOpensItsPageAndIsTracked() throws Exception {
        MainActivity main = AppHost.launchMain();
        // Switching to the hot tab fills the pager vp_info, where the topic row is looked for.
        main.findViewById(R.id.info_tab_hot).performClick();
        View page = main.findViewById(R.id.vp_info);
        AppHost.tap(AppHost.waitFor(page, "新能源的下一站"));
        Intent topic = next();
        assertEquals(ArticleWebViewActivity.class.getName(), topic.getComponent().getClassName());
        assertTrue(topic.getStringExtra("url").contains("resourceId=2"));
        // Opening the topic must also record resource 2 in DBManager as tracked.
        assertTrue(DBManager.getInstance(main).hasTracked(2));
    }

    @Test
    public void articlePageLoadsTheArticleForTheUser() throws Exception {
        AppHost.launchMain();
        // Logging in after the main screen is up puts a user in place whose phone the article URL
        // must carry.
        AppHost.login("13800030801");
        Intent intent = ArticleWebViewActivity.buildIntent(RuntimeEnvironment.getApplication(), 3, 1);
        Activity article = open(intent);
        // The WebView is searched for from the decor view, because the page's layout id for it is
        // not used here.
        WebView web = findWeb(article.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is the failure message, so a failed run shows what was actually loaded.
        assertTrue(url, url.contains("id=3") && url.contains("phoneNum=13800030801"));
    }

    @Test
    public void newsTabShowsItsAdPopupAfterTheStart() throws Exception {
        Application app = AppHost.app();
        // A new process followed by the launcher intent on SplashActivity reproduces a cold start
        // up to MainActivity.
        AppHost.newProcess();
        SharedPreferenceUtil.saveBoolean(app, "privacy", true);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Waiting for the splash to start something first ensures next() has an intent to take.
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) open(AppHost.skipStartAd(next()));
        // Earlier tests can leave popups from their own screens, so the wait asks for one owned by
        // this MainActivity.
        AppHost.pump(() -> popupOf(main) != null);
        Dialog popup = popupOf(main);
        assertNotNull(popup);

        // Tapping the popup's image opens the ad's page.
        popup.findViewById(R.id.iv_page).performClick();
        assertTrue(next().getStringExtra("url").contains("/b4.html"));
    }

    // ---------------------------------------------------------------- the user's steps

    /** The ad popup shown over this screen; one that earlier tests' screens left in the queue is closed. */
    private static Dialog popupOf(Activity activity) {
        // ShadowDialog keeps every dialog shown in the process, so ones that are now hidden or of
        // other kinds are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AdvertisementDialog && dialog.isShowing()) {
                Context owner = dialog.getContext();
                // A dialog's context can wrap the activity in one or more ContextWrappers.
                // Unwrapping stops at the first Activity, or at a context that is not a wrapper.
                while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                    owner = ((ContextWrapper) owner).getBaseContext();
                }
                // Owners are compared by identity, so a popup from another instance of the same
                // activity class does not match.
                if (owner == activity) {
                    return dialog;
                }
                // A popup owned by another screen is dismissed, so later calls no longer see it.
                // The method returns null when no popup belongs to this activity.
                dialog.dismiss();
            }
        }
        return null;
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // intent started after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The intent names the class only as a string, so the unchecked cast is suppressed. A name
        // that fails to load throws ClassNotFoundException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned activity has already drawn its
        // first state.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Letting queued work run means the caller sees the page after its first loads.
        AppHost.idle();
        return activity;
    }

    private static void assertArticle(Intent intent, String query) {
        assertEquals(ArticleWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The URL doubles as the failure message. An intent without a "url" extra throws a
        // NullPointerException instead of failing the assertion.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").contains(query));
    }

    /** Scrolls the list to its end and drags up past the footer, as a finger does. */
    private static void pullUp(View refresh) {
        // The refresh layout's first child is the scrolling list whose end is scrolled to.
        View scroll = ((ViewGroup) refresh).getChildAt(0);
        // Scrolling by the full height of the list's content moves it to the bottom, so the drag
        // starts at the footer.
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // The drag starts at 80 percent of the layout's height. At xhdpi a 640dp screen is 1280 px
        // tall, which gives y = 1024.
        float y = refresh.getHeight() * 0.8f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are ten moves, 10 ms and 60 px apart, so the finger travels 600 px upward over 100
        // ms before lifting at 200 ms.
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    private static WebView findWeb(View view) {
        // The search is depth-first in child order and returns the first WebView it finds, or null
        // when the tree has none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
