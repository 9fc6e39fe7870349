/*
 * Robolectric tests of the watch-list tab. Each test gets the tab through customTab(), which logs
 * out, starts the app and switches to the tab. It then pushes quotes through AppHost.quotes(),
 * writes or reads the account's cloud list through ApiFactory's custom-share API, and matches the
 * strings AppHost.texts gives, whose parts are separated by newlines. The static main is set by
 * customTab, used by the tab-switch clicks and closed after each test. Tests that need an account
 * list call cloudList before customTab and log in afterwards, because both of those helpers end
 * logged out.
 */
package com.dx168.efsmobile.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;


import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.quote.activity.EditCustomeSharesActivity;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.warning.WarningSettingActivity;
import com.dx168.efsmobile.webview.SpecialBarWebViewActivity;
import com.nortevio.data.CloudCustomBean;
import com.nortevio.tools.UserHelper;
import com.obnoria.hzfinance.R;
import com.nortevio.chart.stock.view.AvgStockChartView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch list (自选 tab): live prices, sorting, adding and removing, the account's cloud list,
 * today's picks and the tab's menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class WatchListJobsTest {
    /**
     * Set by customTab and cleared after each test. longPressDeletesAStockAndPinsAnother also uses
     * it to click MainActivity's tab bar.
     */
    private static MainActivity main;

    /**
     * The event bus and the start-up dialog queue outlive a test: the user closes the dialogs still
     * showing, and the test's MainActivity leaves the bus as Android destroys an activity, so that
     * neither answers the next test.
     */
    @After
    public void closeMain() throws Exception {
        AppHost.close(main);
        // Clearing the field keeps the closed activity from being held by this static into the
        // next test.
        main = null;
    }


    @Test
    public void watchListShowsLivePricesAndSortsByChange() throws Exception {
        Application app = loggedOut();
        // Shares written to the device database while nobody is logged in are what the tab lists
        // when it starts.
        DBManager.getInstance(app).saveCustomeShare(600000, "600000", "浦发银行", "cn", "SH", 2);
        DBManager.getInstance(app).saveCustomeShare(601398, "601398", "工商银行", "cn", "SH", 2);
        View tab = customTab();
        feed("600000", "浦发银行", 10.35, 10.0);
        // The pushes give +3.50% for (10.35 − 10.0) / 10.0 and −1.00% for (5.94 − 6.0) / 6.0.
        feed("601398", "工商银行", 5.94, 6.0);
        // Both prices must be on screen before the order is read, because each push arrives on its
        // own.
        AppHost.pump(() -> AppHost.texts(tab).contains("5.94") && AppHost.texts(tab).contains("10.35"));
        String screen = AppHost.texts(tab);
        // The first rendering lists the −1.00% row above the +3.50% row, each as name, code, price
        // and change.
        assertTrue(screen, screen.contains("工商银行\n601398\n5.94\n-1.00%\n浦发银行\n600000\n10.35\n+3.50%"));

        // Clicking the change header reorders the rows, putting the +3.50% stock first.
        AppHost.click(tab.findViewById(R.id.tv_profit_range));
        AppHost.idle();
        screen = AppHost.texts(tab);
        assertTrue(screen, screen.indexOf("浦发银行") < screen.indexOf("工商银行"));
    }

    @Test
    public void expandedRowShowsItsChartAiDiagnosisAndComment() throws Exception {
        // The code is stored with its exchange prefix, as search hands it over.
        DBManager.getInstance(loggedOut()).saveCustomeShare(600000, "sh600000", "浦发银行", "cn", "SH", 2);
        View tab = customTab();
        ExpandableListView list = tab.findViewById(R.id.lv_quote_list);
        AppHost.pump(() -> list.getChildCount() > 0);
        // Clicking group 0 expands the first row, which then loads that stock's news, diagnosis
        // and comment.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.pump(() -> AppHost.texts(tab).contains("银行板块午后走强"));
        String screen = AppHost.texts(tab);
        assertTrue(screen, list.isGroupExpanded(0) && screen.contains("短期趋势向上，关注量能") && screen.contains("银行板块午后走强，可持股观察"));
        assertTrue(tab.findViewById(R.id.miniAvgChartView).isShown());
        // the row keeps the code as search gives it (market cn, the code with its exchange): the chart still draws the day's six minute bars
        AvgStockChartView chart = tab.findViewById(R.id.miniAvgChartView).findViewById(R.id.time_sharing_chart_view);
        AppHost.pump(() -> chart.getData() != null);
        // The first line of the minute chart must have six points.
        assertEquals(6, chart.getData().getStockLines().get(0).getPoints().size());
    }

    @Test
    public void indexHeaderShowsTheIndexAndOpensTheIndexCharts() throws Exception {
        View tab = customTab();
        // 3312.5 against 3300 gives 12.5 / 3300 ≈ 0.38%, shown as +0.38% next to 3312.50.
        feed("sh000001", "上证指数", 3312.5, 3300.0);
        AppHost.pump(() -> AppHost.texts(tab).contains("3312.50"));
        assertTrue(AppHost.texts(tab), AppHost.texts(tab).contains("上证指数\n3312.50\n+0.38%"));

        AppHost.click(tab.findViewById(R.id.ll_pop));
        AppHost.idle();
        // Clicking ll_pop opens the index picker, the newest popup window of the application
        // shadow.
        PopupWindow charts = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(charts.isShowing());
        String titles = AppHost.texts(charts.getContentView());
        // The picker lists the three indexes in this order.
        assertTrue(titles, titles.contains("上证指数\n深证成指\n创业板指"));

        // the index pushed before its page is picked shows as soon as the page subscribes again
        feed("sz399001", "深证成指", 10460.0, 10500.0);
        AppHost.idle();
        // 10460 against 10500 is −40 / 10500 ≈ −0.38%, a price pushed before the index is picked.
        AppHost.tap(AppHost.find(charts.getContentView(), "深证成指"));
        AppHost.pump(() -> AppHost.texts(tab).contains("深证成指\n10460.00"));
        assertTrue(AppHost.texts(tab), AppHost.texts(tab).contains("深证成指\n10460.00\n-0.38%"));
    }

    @Test
    public void indexChartPickedAgainKeepsShowingPushes() throws Exception {
        View tab = customTab();
        AppHost.click(tab.findViewById(R.id.ll_pop));
        AppHost.idle();
        View charts = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        // The high is pushed while the picker is open, and the picker must show it.
        pushIndexHigh(3320.0);
        AppHost.waitFor(charts, "3320.00");

        AppHost.tap(AppHost.find(charts, "深证成指"));
        AppHost.idle();
        // Picking another index and then the first one again makes the page subscribe anew.
        AppHost.tap(AppHost.find(charts, "上证指数"));
        AppHost.idle();
        // A push after the second pick must still reach the picker.
        pushIndexHigh(3345.0);
        AppHost.waitFor(charts, "3345.00");
    }

    @Test
    public void stockAddedFromSearchJoinsTheListAndTheAccount() throws Exception {
        String phone = "13800040004";
        View tab = customTab();
        // The login comes after customTab, because customTab logs out.
        AppHost.login(phone);
        // The add button starts SearchActivity, which the test builds from that intent.
        AppHost.click(tab.findViewById(R.id.rl_custome_shares_add));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("浦发");
        // The add icon appears only once search results for the typed text are shown.
        AppHost.pump(() -> search.findViewById(R.id.iv_add) != null && search.findViewById(R.id.iv_add).isShown());
        AppHost.click(search.findViewById(R.id.iv_add));
        AppHost.pump(() -> AppHost.texts(tab).contains("浦发银行"));

        assertTrue(AppHost.texts(tab), AppHost.texts(tab).contains("浦发银行\n600000"));
        // The cloud list is written asynchronously, so the test waits until it holds the added
        // code. It must then hold only that code.
        AppHost.pump(() -> cloudCodes(phone).contains("sh600000"));
        assertEquals("[sh600000]", cloudCodes(phone).toString());
    }

    @Test
    public void longPressDeletesAStockAndPinsAnother() throws Exception {
        String phone = "13800040005";
        // Three stocks are added to the account, in this order, before the tab starts.
        cloudList(phone, "600000", "浦发银行", "601398", "工商银行", "000858", "五粮液");
        View tab = customTab();
        AppHost.login(phone);
        // (?s) lets .* cross newlines. The pattern requires the rows in reverse add order: the
        // last one added comes first.
        String list = "(?s).*五粮液\n000858\n.*\n工商银行\n601398\n.*\n浦发银行\n.*";
        AppHost.pump(() -> AppHost.texts(tab).matches(list));
        assertTrue(AppHost.texts(tab), AppHost.texts(tab).matches(list));

        // Row 1 is 工商银行. Its popup's delete asks for confirmation, which the dialog's right button
        // gives.
        AppHost.click(longPress(tab, 1).findViewById(R.id.tv_pop_delete));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right));
        AppHost.pump(() -> !cloudCodes(phone).contains("601398"));
        assertTrue(AppHost.texts(tab), !AppHost.texts(tab).contains("工商银行"));
        // The account keeps the other two in their add order.
        assertEquals("[600000, 000858]", cloudCodes(phone).toString());

        // After the delete, row 1 is 浦发银行. Pinning moves it above 五粮液, both on screen and as the
        // first row of the local database.
        AppHost.click(longPress(tab, 1).findViewById(R.id.tv_pop_top));
        assertTrue(AppHost.texts(tab), AppHost.texts(tab).indexOf("浦发银行") < AppHost.texts(tab).indexOf("五粮液"));
        assertEquals("600000", DBManager.getInstance(AppHost.app()).queryCustomShares().get(0).id);
        // the pinned stock's price still comes in after the tab is left and shown again
        AppHost.click(main.findViewById(R.id.tv_index));
        AppHost.idle();
        AppHost.click(main.findViewById(R.id.tv_custom));
        AppHost.idle();
        // A push after switching tabs must still reach the pinned row.
        feed("600000", "浦发银行", 10.88, 10.0);
        AppHost.pump(() -> AppHost.texts(tab).contains("10.88"));
        assertTrue(AppHost.texts(tab), AppHost.texts(tab).contains("浦发银行\n600000\n10.88"));
    }

    @Test
    public void stocksDeletedOnTheEditPageLeaveTheAccount() throws Exception {
        String phone = "13800040015";
        cloudList(phone, "600000", "浦发银行", "601398", "工商银行");
        View tab = customTab();
        AppHost.login(phone);
        AppHost.pump(() -> AppHost.texts(tab).contains("浦发银行"));
        // The popup's edit entry opens EditCustomeSharesActivity, built from the started intent.
        AppHost.click(longPress(tab, 0).findViewById(R.id.tv_pop_edit));
        Activity edit = Robolectric.buildActivity(EditCustomeSharesActivity.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup().get();
        // Tapping a row marks it for deletion, and deletion also needs the dialog's confirmation.
        AppHost.tap(AppHost.find(edit, "工商银行"));
        AppHost.click(edit.findViewById(R.id.text_self_edit_del));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right));
        // Going back leaves the edit page, after which the account must hold only the remaining
        // stock.
        edit.onBackPressed();
        AppHost.pump(() -> cloudCodes(phone).size() == 1);
        assertEquals("[600000]", cloudCodes(phone).toString());
    }

    @Test
    public void loginBringsTheAccountListInPlaceOfTheDeviceList() throws Exception {
        String phone = "13800040006";
        cloudList(phone, "600000", "浦发银行");
        // The device list, written while logged out, shows 工商银行 until the login.
        DBManager.getInstance(loggedOut()).saveCustomeShare(601398, "601398", "工商银行", "cn", "SH", 2);
        View tab = customTab();
        AppHost.pump(() -> AppHost.texts(tab).contains("工商银行"));
        AppHost.login(phone);
        AppHost.pump(() -> AppHost.texts(tab).contains("浦发银行"));
        // After login the account's list replaces the device list rather than merging with it.
        assertTrue(AppHost.texts(tab), AppHost.texts(tab).contains("浦发银行\n600000") && !AppHost.texts(tab).contains("工商银行"));
    }

    @Test
    public void weeklyReportOpensForALoggedInUser() throws Exception {
        View tab = customTab();
        AppHost.login("13800040007");
        AppHost.click(tab.findViewById(R.id.zhoubao));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(SpecialBarWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("/financial_weekly/") && next.getStringExtra("url").contains("noneStock=1"));
        // Opening the report hides the red dot on its entry.
        assertEquals(View.GONE, tab.findViewById(R.id.iv_red).getVisibility());
    }

    @Test
    public void todaysPicksOnTheSearchPageAddToTheWatchList() throws Exception {
        View tab = customTab();
        AppHost.click(tab.findViewById(R.id.rl_custome_shares_add));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup().get();
        // The search page shows today's picks, with name, change and reason.
        AppHost.pump(() -> AppHost.texts(search).contains("电池需求回暖"));
        String screen = AppHost.texts(search);
        assertTrue(screen, screen.contains("宁德时代") && screen.contains("+4.40%") && screen.contains("银行板块走强"));

        // Adding the picks from search puts 宁德时代 on the watch list.
        AppHost.click(search.findViewById(R.id.iv_add_custom));
        AppHost.pump(() -> AppHost.texts(tab).contains("宁德时代"));
        assertTrue(AppHost.texts(tab), AppHost.texts(tab).contains("宁德时代\n300750"));
        // the search knows the picked stock as the one on the list
        ((EditText) search.findViewById(R.id.et_search)).setText("宁德");
        AppHost.idle();
        View found = search.findViewById(R.id.stock_fragment);
        AppHost.waitFor(found, "宁德时代");
        // Searching afterwards marks the stock as 已添加, because search checks the same list.
        assertTrue(AppHost.texts(found), AppHost.texts(found).contains("宁德时代\n300750\n已添加"));
    }

    @Test
    public void todaysPicksOnAnEmptyWatchListAddToIt() throws Exception {
        View tab = customTab();
        View empty = tab.findViewById(R.id.empty_layout);
        // With an empty list, the empty layout offers today's picks and its own add button.
        AppHost.waitFor(empty, "宁德时代");
        AppHost.click(empty.findViewById(R.id.iv_add_custom));
        AppHost.pump(() -> AppHost.texts(tab).contains("宁德时代\n300750"));
        assertTrue(AppHost.texts(tab), AppHost.texts(tab).contains("宁德时代\n300750"));
    }

    @Test
    public void closingThePicksOnAnEmptyWatchListHidesThem() throws Exception {
        View empty = customTab().findViewById(R.id.empty_layout);
        AppHost.waitFor(empty, "宁德时代");
        // The close button hides the picks list inside the empty layout.
        AppHost.click(empty.findViewById(R.id.iv_close));
        assertFalse(empty.findViewById(R.id.rc_select_list).isShown());
    }

    @Test
    public void moreMenuOpensMyWarnings() throws Exception {
        View tab = customTab();
        AppHost.login("13800040009");
        AppHost.click(tab.findViewById(R.id.iv_more));
        ListView menu = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listView);
        // Item 1 of the "more" menu must be 我的预警. Clicking it with a null view and id 1 starts
        // WarningSettingActivity with key_index 1.
        assertEquals("我的预警", menu.getAdapter().getItem(1));
        menu.performItemClick(null, 1, 1);
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WarningSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("key_index", 0));
    }

    /** The account's cloud list holding these stocks (codes and names, added in turn), as another device left it. */
    private static void cloudList(String phone, String... codesAndNames) throws Exception {
        // The account is logged in while its list is written, and logged out again at the end so
        // customTab starts from a logged-out app.
        AppHost.login(phone);
        // The arguments are read in pairs. An odd count makes the last code's name lookup throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < codesAndNames.length; i += 2) {
            // Codes starting with "6" go to SH and all others to SZ, so 000858 is SZ. Blocking on
            // each add keeps the server's order the same as the argument order.
            ApiFactory.getCustomShareApi().addCustom(phone, codesAndNames[i], codesAndNames[i + 1], codesAndNames[i].startsWith("6") ? "SH" : "SZ", "cn", "131").toBlocking().first();
        }
        loggedOut();
    }

    /** The app with nobody logged in on it (the user kept by an earlier test's login is dropped). */
    private static Application loggedOut() throws Exception {
        Application app = AppHost.app();
        UserHelper.getInstance(app).logout();
        return app;
    }

    /** Long-presses the watch list's row at a position; gives the edit popup's content. */
    private static View longPress(View tab, int position) throws Exception {
        ListView list = tab.findViewById(R.id.lv_quote_list);
        // The long-click listener is called directly, with the position as both position and id,
        // on the row view at that position.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        // Idling lets the popup show before the newest popup window is read.
        AppHost.idle();
        return shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
    }

    /** The codes of the account's cloud list, as the app asks for them. */
    private static List<String> cloudCodes(String phone) {
        List<String> codes = new ArrayList<>();
        // The query blocks until the server answers, and the codes keep the order it returns.
        for (CloudCustomBean bean : ApiFactory.getCustomShareApi().queryCustom(phone, "131").toBlocking().first().data) {
            codes.add(bean.getStockCode());
        }
        return codes;
    }

    /** A push for 上证指数 whose day high is the given price. */
    private static void pushIndexHigh(double high) throws Exception {
        // LastPrice stays at 3310.0, so between two pushes only the day high changes, and that
        // high is the value the tests wait for.
        AppHost.quotes().feed("cn", "sh000001", "{\"SecurityCode\":\"sh000001\",\"SecurityName\":\"上证指数\",\"UpdTime\":"
                + System.currentTimeMillis() / 1000 + ",\"LastPrice\":3310.0,\"PreClosePrice\":3300.0,\"HighPrice\":" + high + ",\"LowPrice\":3290.0}");
    }

    private static void feed(String code, String name, double price, double preClose) throws Exception {
        // The JSON is built by string concatenation, so a double prints in Java's form: 10.0 gives
        // "10.0". UpdTime is the current time in seconds.
        AppHost.quotes().feed("cn", code, "{\"SecurityCode\":\"" + code + "\",\"SecurityName\":\"" + name + "\",\"UpdTime\":"
                + System.currentTimeMillis() / 1000 + ",\"LastPrice\":" + price + ",\"PreClosePrice\":" + preClose + "}");
    }

    /**
     * The watch-list tab of MainActivity as the app's start leaves it, its quote socket on the quote
     * server of the config the start fetched.
     */
    private static View customTab() throws Exception {
        loggedOut();
        // The start needs a logged-out app, so a user from an earlier test cannot pick which list
        // the tab loads.
        main = AppHost.start();
        AppHost.click(main.findViewById(R.id.tv_custom));
        AppHost.idle();
        // The tab is found by its fragment tag. If no fragment has that tag, the getView() call
        // throws a NullPointerException.
        return main.getSupportFragmentManager().findFragmentByTag("CustomQuoteNavigatorFrament").getView();
    }
}
