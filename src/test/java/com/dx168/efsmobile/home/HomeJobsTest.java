/*
 * Robolectric tests of the home tab's jobs: each opens MainActivity, from AppHost or through the
 * splash, selects the home tab, clicks an entry and checks the recorded started intent, the texts
 * of the target activity built by hand, toasts, the local watch-list database or the dialogs
 * shown. A @Before hook re-enables ButterKnife clicks through reflection, and small helpers read a
 * private field, find a shown dialog by its text, find the visible HomeFragment and walk the
 * launcher path through the privacy dialog. Asynchronous loads are awaited with AppHost.pump on
 * the condition each assertion needs, and many asserts pass the shown text as the failure message
 * so a mismatch prints what was on screen. Tests that need a signed-in user or a preference set it
 * at their start.
 */
package com.dx168.efsmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.application.DxService;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.SplashActivity;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.choice.HotStockGoldActivity;
import com.dx168.efsmobile.choice.MainForceHoldActivity;
import com.dx168.efsmobile.choice.TradeHotStockActivity;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;
import com.dx168.efsmobile.me.ConfigActivity;
import com.dx168.efsmobile.me.LoginActivity;
import com.dx168.efsmobile.me.MessageActivity;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.utils.ABTest;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.BorderTextView;
import com.dx168.efsmobile.widgets.PrivacyDialog;
import com.nortevio.base.base.AtyEmpty;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.obnoria.hzfinance.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The jobs of the home tab, each reached from MainActivity's bottom tab as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    /**
     * ButterKnife takes one click a frame: a click re-enables clicks on the next main-thread turn,
     * which a test that ends right after its click never gives.
     */
    @Before
    public void clicksEnabled() throws Exception {
        // enabled is a static field of the listener class, so setBoolean takes null for the
        // instance; doing this before each test keeps a click that ended the previous test from
        // blocking the first click of this one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Reads a field reflectively for the condition and equality checks below, turning the checked
     * IllegalAccessException into an AssertionError so callers need not catch it.
     */
    private static Object get(Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A dialog of the class on screen whose texts hold the given text.
     */
    private static Dialog shown(Class<? extends Dialog> type, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // An empty text matches any shown dialog of the type; dialogs shown earlier but since
            // dismissed are passed over by the isShowing check, and the first match in shown order
            // is returned.
            if (type.isInstance(dialog) && dialog.isShowing() && AppHost.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        // null when nothing matches, which callers either await with pump or assert against.
        return null;
    }

    /**
     * Clicks the home bottom tab, settles the main thread, then returns the first visible
     * HomeFragment; the AssertionError fails the test at once when the tab shows none.
     */
    private static HomeFragment openHome(FragmentActivity main) throws Exception {
        main.findViewById(R.id.tv_index).performClick();
        AppHost.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.isVisible()) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("home tab not shown");
    }

    /**
     * The launcher through the privacy dialog to MainActivity, with what the splash preloads.
     */
    private static MainActivity startFromLauncher(Application app) throws Exception {
        // Expects the privacy statement not yet accepted: the PrivacyDialog must appear before the
        // start goes on, and its confirm view lets the splash start its next activity.
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        AppHost.pump(() -> shown(PrivacyDialog.class, "") != null);
        shown(PrivacyDialog.class, "").findViewById(R.id.tv_confirm).performClick();
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        // MainActivity is built with whatever intent the splash started next, so what that intent
        // carries reaches the home screen.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * The application queues DxService at startup, so it is created from its recorded intent and
     * destroyed in finally even when an assertion fails; the dashboard banner is then expected on
     * the home tab.
     */
    @Test
    public void dashboardBannerOpensTheActivityPage() throws Exception {
        Application app = AppHost.app();
        // the service the application starts, run as Android runs it
        ServiceController<DxService> service = Robolectric.buildService(DxService.class, shadowOf(app).getNextStartedService()).create();
        try {
            HomeFragment home = openHome(AppHost.launchMain());
            View banner = home.getView().findViewById(R.id.activity_banner_view);
            // The banner is clicked only after it turns visible.
            AppHost.pump(() -> banner.getVisibility() == View.VISIBLE);
            banner.findViewById(R.id.iv_image).performClick();
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // startsWith lets further query parameters follow the page address; the title extra
            // must carry the banner's title.
            assertTrue(web.getStringExtra(WebViewActivity.INTENT_URL).startsWith("http://127.0.0.1/b1.html"));
            assertEquals("新手福利", web.getStringExtra(WebViewActivity.INTENT_TITLE));
        } finally {
            service.destroy();
        }
    }

    /**
     * Goes through the splash so the stock pools it preloads are what the home pager shows; the
     * pool card's top row then opens the live room.
     */
    @Test
    public void teacherStockPoolsPreloadedAtSplashOpenTheLiveRoom() throws Exception {
        Application app = AppHost.app();
        HomeFragment home = openHome(startFromLauncher(app));

        View pools = home.getView().findViewById(R.id.vp);
        String shown = AppHost.texts(pools);
        assertTrue(shown, shown.contains("王老师") && shown.contains("价值投资") && shown.contains("查看全部2只股票 >"));
        assertTrue(shown, shown.contains("浦发银行") && shown.contains("宁德时代"));
        pools.findViewById(R.id.ll_top).performClick();
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveWebViewActivity.class.getName(), live.getComponent().getClassName());
        String url = live.getStringExtra(WebViewActivity.INTENT_URL);
        // The address must carry the pool's room and the stock-pool tab index, so the live page
        // opens on that tab.
        assertTrue(url, url.contains("roomNo=R001") && url.contains("homeTabIndex=" + HomeTabIndex.STOCK_POOL.value));
    }

    @Test
    public void aHomeWithNoSplashPreloadLoadsThePoolsItself() throws Exception {
        // the splash's preload, if an earlier start left one, was shown by its Home screen
        UserHelper.getInstance(AppHost.app()).setPreLoadStockPool(null);
        // With the preload cleared the home tab has to fetch the pools itself; waitFor gives the
        // pager until the teacher's name shows.
        HomeFragment home = openHome(AppHost.launchMain());
        View pools = home.getView().findViewById(R.id.vp);
        AppHost.waitFor(pools, "王老师");
        assertTrue(AppHost.texts(pools), AppHost.texts(pools).contains("浦发银行"));
    }

    /**
     * The hot-stock entry opens HotStockGoldActivity, built here from the recorded intent with
     * choreographer frames paused.
     */
    @Test
    public void hotStockGoldShowsAiPicksAndTheirRateAgainstTheIndex() throws Exception {
        Application app = AppHost.app();
        HomeFragment home = openHome(AppHost.launchMain());
        home.getView().findViewById(R.id.tv_hotGold).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HotStockGoldActivity.class.getName(), next.getComponent().getClassName());
        // its waves repeat forever: frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        HotStockGoldActivity gold = Robolectric.buildActivity(HotStockGoldActivity.class, next).setup().get();
        TextView price = gold.findViewById(R.id.tv_price_one);
        TextView name = gold.findViewById(R.id.tv_name_one);
        // The first name shows "--" until the list arrives, so the texts are read only after it
        // changes.
        AppHost.pump(() -> !"--".contentEquals(name.getText()));
        // the three A shares that rose most, first 宁德时代 (200.0 -> 208.8)
        String shown = AppHost.texts(gold);
        // +4.40% is (208.8 - 200.0) / 200.0 = 0.044, shown with two decimals and a plus sign;
        // 208.8 is the price shown on the first card.
        assertTrue(shown, shown.contains("宁德时代\n300750") && shown.contains("+4.40%") && shown.contains("浦发银行") && shown.contains("五粮液"));
        assertEquals("208.8", price.getText().toString());
        // rate chart: the picks against the index since the first day bar
        assertTrue(shown, shown.contains("+1.00%\n-4.57%"));
    }

    /**
     * Same entry, but with no quote pushed yet the first card must still show the list's price and
     * work: it opens StockDetailFrag inside AtyEmpty, and its add button stores the stock in the
     * local database.
     */
    @Test
    public void aPickNotYetQuotedOpensItsDetailAndAddsToTheWatchList() throws Exception {
        Application app = AppHost.app();
        HomeFragment home = openHome(AppHost.launchMain());
        home.getView().findViewById(R.id.tv_hotGold).performClick();
        ShadowChoreographer.setPaused(true);
        HotStockGoldActivity gold = Robolectric.buildActivity(HotStockGoldActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = gold.findViewById(R.id.tv_name_one);
        AppHost.pump(() -> "宁德时代".contentEquals(name.getText()));
        // no quote push yet: the list's raw price
        assertEquals("208.8", ((TextView) gold.findViewById(R.id.tv_price_one)).getText().toString());
        gold.findViewById(R.id.ll_stock_one).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertNotNull("the card opened nothing", detail);
        assertEquals(StockDetailFrag.class.getName(), detail.getStringExtra(AtyEmpty.KEY_FRAG_NAME));
        // The detail argument joins the market prefix and the code: "sz" plus "300750".
        assertEquals("sz300750", detail.getBundleExtra(AtyEmpty.KEY_FRAG_ARG).getString("STOCK_CODE"));
        gold.findViewById(R.id.btn_add_custom_one).performClick();
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        // The local lookup takes the same prefixed code with market "cn" and exchange "SZ".
        assertTrue(DBManager.getInstance(app).haveCustomeShare("sz300750", "cn", "SZ"));
    }

    /**
     * Needs a signed-in user; the main-force list is awaited until the RecyclerView has a row,
     * then the first row's watch-list icon adds 工商银行 as "sh601398".
     */
    @Test
    public void mainForceHoldingsListsPicksAndAddsToTheWatchList() throws Exception {
        Application app = AppHost.app();
        MainActivity main = AppHost.launchMain();
        AppHost.login("13800020401");
        openHome(main).getView().findViewById(R.id.tv_mainForce).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainForceHoldActivity.class.getName(), next.getComponent().getClassName());
        MainForceHoldActivity hold = Robolectric.buildActivity(MainForceHoldActivity.class, next).setup().get();
        RecyclerView list = hold.findViewById(R.id.rc_stocks);
        AppHost.pump(() -> list.getChildCount() > 0);
        // ranked as the back end's RankType 4 says: change rising, 工商银行 (6.00 -> 5.94) first
        String shown = AppHost.texts(list);
        // -1.00% is (5.94 - 6.00) / 6.00 = -0.01; the text must start with this whole row and then
        // the next name, so the order is checked as well as the content.
        assertTrue(shown, shown.startsWith("工商银行\n601398\n5.94\n-1.00%\n贵州茅台"));
        list.getChildAt(0).findViewById(R.id.iv_custom).performClick();
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DBManager.getInstance(app).haveCustomeShare("sh601398", "cn", "SH"));
    }

    /**
     * A signed-in user takes the free coins; the countdown must then show, and a second tap before
     * the next round must be refused with a toast.
     */
    @Test
    public void collectFreeCoinsThenWaitForTheNextRound() throws Exception {
        MainActivity main = AppHost.launchMain();
        AppHost.login("13800020801");
        HomeFragment home = openHome(main);
        View coin = home.getView().findViewById(R.id.iv_getCoin);
        TextView countdown = home.getView().findViewById(R.id.tv_getCoin);
        coin.performClick();
        // Once visible, the countdown must match an "HH:mm:ss" text whose hours are 0 or 1, the
        // shape DateUtil.getCoinCountdownStr gives from 3600 seconds up, for example 3725 as
        // "01:02:05".
        AppHost.pump(() -> countdown.getVisibility() == View.VISIBLE);
        // the back end's next round is an hour away
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("0?[01]:[0-5]\\d:[0-5]\\d"));
        coin.performClick();
        assertEquals("还未到领取时间哦~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The teacher-analysis card lists each article under its teacher and tag; its first article
     * opens ArticleWebViewActivity and 全部 opens the tag list filtered by the MSJP tag.
     */
    @Test
    public void teacherAnalysisListOpensTheArticleAndTheTagList() throws Exception {
        Application app = AppHost.app();
        HomeFragment home = openHome(AppHost.launchMain());
        AppHost.pump(() -> home.getView().findViewById(R.id.cl_root) != null);
        // findViewById returns the first cl_root inside the card, the first article, whose address
        // must carry id=1.
        View card = home.getView().findViewById(R.id.rl_fragment_content);
        String shown = AppHost.texts(card);
        assertTrue(shown, shown.contains("名师解盘\n全部\n王老师\n价值投资\n银行板块午后走强") && shown.contains("李老师\n趋势交易\n白酒龙头估值分析"));
        card.findViewById(R.id.cl_root).performClick();
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("url"), article.getStringExtra("url").contains("id=1"));
        // Gives ButterKnife its main-thread turn, so the 全部 click that follows is not swallowed.
        AppHost.idle();
        card.findViewById(R.id.tv_all).performClick();
        String all = shadowOf(app).getNextStartedActivity().getStringExtra("url");
        assertTrue(all, all.contains("#/tag/list") && all.contains("tagId=" + ArticleWebViewActivity.ArticleTag.MSJP.tagId));
    }

    /**
     * Saves yesterday as the last reading day with a count of 1, so today's reads make the second
     * day of a run; the third day is then made by moving the saved date back a day again.
     */
    @Test
    public void teacherArticlesReadOnThreeDaysInARowOpenWithThePushOffer() throws Exception {
        Application app = AppHost.app();
        long day = 24 * 3600 * 1000L;
        // day is 24 * 3600 * 1000 = 86400000 ms, so this saves the same clock time yesterday.
        SharedPreferenceUtil.saveString(app, "key_pushSaveDate", DateUtil.millis2String(System.currentTimeMillis() - day));
        SharedPreferenceUtil.saveInt(app, "key_pushSaveDateCount", 1);
        HomeFragment home = openHome(AppHost.launchMain());
        AppHost.pump(() -> home.getView().findViewById(R.id.cl_root) != null);
        View article = home.getView().findViewById(R.id.rl_fragment_content).findViewById(R.id.cl_root);
        // read twice on the second day
        for (int i = 0; i < 2; i++) {
            article.performClick();
            AppHost.idle();
            // The true default makes a missing extra fail as well: neither second-day read may
            // offer the push dialog.
            assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("show_dialog_flag", true));
        }
        // a day later
        SharedPreferenceUtil.saveString(app, "key_pushSaveDate", DateUtil.millis2String(System.currentTimeMillis() - day));
        article.performClick();
        // The false default means the third-day read must carry the flag, set to true.
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("show_dialog_flag", false));
    }

    /**
     * As a visitor, search opens SearchActivity on the multiple-results tab while the message bell
     * sends to LoginActivity; after signing in, the same bell opens MessageActivity.
     */
    @Test
    public void searchAndMessageShortcutsTheBellAsksForLoginFirst() throws Exception {
        Application app = AppHost.app();
        MainActivity main = AppHost.launchMain();
        // a visitor: whoever an earlier test logged in logs out as the settings screen does
        ConfigActivity.logout(app);
        HomeFragment home = openHome(main);
        home.getView().findViewById(R.id.ll_home_search).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The -1 default makes a missing tab_index fail.
        assertEquals(SearchTypeEnum.Multiple.getIndex(), search.getIntExtra("tab_index", -1));
        // Lets ButterKnife re-enable clicks before the bell is tapped.
        AppHost.idle();

        home.getView().findViewById(R.id.rl_message_center).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppHost.login("13800021301");
        home.getView().findViewById(R.id.rl_message_center).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The mall address must be built from the signed-in user's id and credits, and
     * add_public_params must be present and false, since its true default makes a missing extra
     * fail.
     */
    @Test
    public void coinMallOpensTheUsersMallPageWithoutPublicParams() throws Exception {
        Application app = AppHost.app();
        MainActivity main = AppHost.launchMain();
        AppHost.login("13800020901");
        openHome(main).getView().findViewById(R.id.fl_warning).performClick();
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent mall = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("http://127.0.0.1/mall.html?uid=13800020901&credits=0", mall.getStringExtra(WebViewActivity.INTENT_URL));
        assertFalse(mall.getBooleanExtra("add_public_params", true));
    }

    /**
     * Signs in after the home tab is open, so the school card refreshes for a camp student three
     * homework tasks behind; the card and the homework button each open a web page for that user,
     * and a prompt to join the class group follows.
     */
    @Test
    public void stockSchoolCardShowsTheCampStateAndOpensCourseAndHomework() throws Exception {
        Application app = AppHost.app();
        View home = openHome(AppHost.launchMain()).getView();
        AppHost.login("13800021001");
        TextView state = home.findViewById(R.id.tv_schoolState_one);
        // The condition guards against a null state view before reading its text.
        AppHost.pump(() -> state != null && "3次作业未做".contentEquals(state.getText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_schoolState_one).getVisibility());
        String card = AppHost.texts(home.findViewById(R.id.ll_home_stockSchool));
        assertTrue(card, card.contains("投资训练营") && card.contains("28天投资训练营") && card.contains("已有10人参加学习"));
        // more than two lessons behind: the homework bar
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_homework).getVisibility());

        home.findViewById(R.id.ll_home_stockSchool).performClick();
        String course = shadowOf(app).getNextStartedActivity().getStringExtra(WebViewActivity.INTENT_URL);
        assertTrue(course, course.contains("campId=339") && course.contains("userName=13800021001"));
        home.findViewById(R.id.btn_homework).performClick();
        String homework = shadowOf(app).getNextStartedActivity().getStringExtra(WebViewActivity.INTENT_URL);
        assertTrue(homework, homework.contains("#/myTask") && homework.contains("userName=13800021001"));
        // a class formed: the prompt to join its group
        AppHost.pump(() -> shown(Dialog.class, "班级微信群开通了") != null);
        assertNotNull(shown(Dialog.class, "班级微信群开通了"));
        // the next tests start as visitors: this camp student logs out
        ConfigActivity.logout(app);
    }

    /**
     * Forces home group "a" through ABTest; the AI-analysis block must then be visible, its
     * bordered counter must draw the back end's research count, and its click must open the AI
     * search address.
     */
    @Test
    public void homeGroupAShowsTheAiResearchCountAndOpensAiDiagnosis() throws Exception {
        Application app = AppHost.app();
        // the group an earlier start's app config put this device in
        ABTest.setHomeAOrB(app, "a");
        View home = openHome(AppHost.launchMain()).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_analyze).getVisibility());
        // the counter draws its text cell by cell: the back end's count under research
        String researched = String.valueOf(ApiFactory.getCustomShareApi().getAnalyzeNum().toBlocking().first().data);
        // The expected count is fetched through the same API the app uses, blocking for its first
        // value, and compared as text with the counter's private text field.
        Field drawn = BorderTextView.class.getDeclaredField("text");
        drawn.setAccessible(true);
        View count = home.findViewById(R.id.border_num);
        // The counter is checked only once its field matches, which pump awaits; get() reads the
        // field without checked exceptions.
        AppHost.pump(() -> researched.equals(get(drawn, count)));
        assertEquals(researched, get(drawn, count));
        home.findViewById(R.id.ll_analyze).performClick();
        Intent ai = shadowOf(app).getNextStartedActivity();
        // Compared with the address WebViewActivity builds itself, so the test does not fix its
        // form.
        assertEquals(WebViewActivity.buildAiSearchUrl(), ai.getStringExtra(WebViewActivity.INTENT_URL));
    }

    /**
     * No group is set here; the test expects the rookie banner shown and the AI block gone, and
     * the banner must open RookiePrivilegeActivity, whose article list is awaited before its texts
     * are read.
     */
    @Test
    public void homeGroupBRookieBannerOpensTheRookieZone() throws Exception {
        Application app = AppHost.app();
        View home = openHome(AppHost.launchMain()).getView();
        View banner = home.findViewById(R.id.novice_banner_view);
        // Both visibility and the image child are awaited, since the click below needs iv_image to
        // exist.
        AppHost.pump(() -> banner.getVisibility() == View.VISIBLE && banner.findViewById(R.id.iv_image) != null);
        assertEquals(View.GONE, home.findViewById(R.id.fl_analyze).getVisibility());
        banner.findViewById(R.id.iv_image).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RookiePrivilegeActivity.class.getName(), next.getComponent().getClassName());
        RookiePrivilegeActivity rookie = Robolectric.buildActivity(RookiePrivilegeActivity.class, next).setup().get();
        RecyclerView articles = rookie.findViewById(R.id.rv_list);
        // The rookie page's texts are read only once its article list has rows.
        AppHost.pump(() -> articles.getChildCount() > 0);
        String shown = AppHost.texts(rookie);
        // the camp card and the articles tagged "2"
        assertTrue(shown, shown.contains("投资训练营") && shown.contains("白酒龙头估值分析") && shown.contains("股市学堂：看懂K线"));
    }

    /**
     * Drives the "jzcl" function through NavigateUtil from a launched MainActivity, then builds
     * TradeHotStockActivity from the recorded intent with choreographer frames paused.
     */
    @Test
    public void earningsGoldListsAiPicksWithTheStrategyReturn() throws Exception {
        Application app = AppHost.app();
        // the intent NavigateUtil builds for "jzcl" (no screen of the app calls it: see the report)
        NavigateUtil.jumpToFunction(AppHost.launchMain(), "jzcl", "首页");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TradeHotStockActivity.class.getName(), next.getComponent().getClassName());
        ShadowChoreographer.setPaused(true);
        TradeHotStockActivity trade = Robolectric.buildActivity(TradeHotStockActivity.class, next).setup().get();
        TextView first = trade.findViewById(R.id.tv_stockName_one);
        AppHost.pump(() -> "宁德时代".contentEquals(first.getText()));
        // +3.34% is (4.40 + 3.50 + 2.13) / 3 = 10.03 / 3 ≈ 3.343, rounded to two decimals with a
        // plus sign.
        String shown = AppHost.texts(trade);
        // the three picks and their mean rate (4.40%, 3.50%, 2.13%)
        assertTrue(shown, shown.contains("财报掘金") && shown.contains("+3.34%") && shown.contains("浦发银行") && shown.contains("五粮液"));
    }

    /**
     * Awaits the audio banner and its image, then checks that the book section is visible and the
     * image has a click listener; where that click leads is not checked.
     */
    @Test
    public void audioBooksSectionShowsTheBackEndsAudioBanner() throws Exception {
        View home = openHome(AppHost.launchMain()).getView();
        AppHost.pump(() -> home.findViewById(R.id.audio_banner_view) != null
                && home.findViewById(R.id.audio_banner_view).findViewById(R.id.iv_image) != null);
        View books = home.findViewById(R.id.ll_home_book);
        assertEquals(View.VISIBLE, books.getVisibility());
        assertTrue(books.findViewById(R.id.audio_banner_view).findViewById(R.id.iv_image).hasOnClickListeners());
    }
}
