/*
 * Robolectric tests that open a stock's detail page the way the app's lists do and check what it
 * shows or which screen it starts next. Each test gets a MainActivity from AppHost, launches
 * StockDetailFrag through NavHelper, and builds the recorded intent into an AtyEmpty. It then
 * waits in AppHost.pump until text or chart data appears, and asserts on runs of view texts
 * separated by newlines. Quote pushes come in through AppHost.quotes().feed; other data comes from
 * the back end's seed. The activities a test opens go into static fields so that the @After method
 * can close them, and the default time zones are switched for each test and restored afterwards.
 */
package com.dx168.efsmobile.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.aiassistant.AlikeKlineActivity;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.me.LoginActivity;
import com.dx168.efsmobile.quote.db.DBManager;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.warning.WarningSettingActivity;
import com.nortevio.data.WarningCategory;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.nortevio.base.base.AtyEmpty;
import com.nortevio.base.base.NavHelper;
import com.nortevio.chart.stock.activity.StockDragSortActivity;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.util.StockPreferencesUtil;
import com.nortevio.chart.stock.view.AvgStockChartView;
import com.nortevio.chart.stock.view.MainStockKlineChartView;
import com.nortevio.chart.stock.view.SubStockKlineChartView;
import com.nortevio.chart.stock.widget.SubStockKlineIndexContainer;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * A stock's detail page (AtyEmpty hosting StockDetailFrag, as every list opens it): header, charts
 * from the back end's seeded bars, trade details, the info tabs and the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class StockDetailJobsTest {
    /**
     * The JVM default zone from before the test, kept so back() can restore it.
     */
    private TimeZone zone;
    /**
     * Static because the static openDetail helper records into it; back() closes and clears it.
     */
    private static MainActivity openedMain;
    private static Activity openedDetail;

    /** The phone is in China, as the quote sessions are. */
    @Before
    public void inChina() {
        // Saved before changing, since the default is process-wide and would otherwise leak into
        // later test classes.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Joda keeps its own default zone apart from java.util's, so both are set. Otherwise
        // Joda-based session times and labels would use the earlier zone.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"));
    }

    /**
     * The screens a test opened are closed, as Android destroys them, so that their quote
     * subscriptions and requests do not answer into the next test.
     */
    @After
    public void back() throws Exception {
        // Closes the detail first, since it was opened on top of main. Closing on null is left to
        // AppHost when a test opened nothing.
        AppHost.close(openedDetail);
        AppHost.close(openedMain);
        // Cleared so that the next test's back() does not close these activities a second time.
        openedDetail = null;
        openedMain = null;
        TimeZone.setDefault(zone);
        // forTimeZone turns the saved java.util zone into the matching Joda zone.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    @Test
    public void openStockDetailShowsLivePrice() throws Exception {
        Activity detail = openDetail("sh600000", "浦发银行");
        // The 简况 tab label is the sign that the page's base info has loaded and its tabs are
        // built.
        AppHost.pump(() -> AppHost.texts(detail).contains("简况"));
        String screen = AppHost.texts(detail);
        // The code is shown without its market prefix: sh600000 appears as 600000.
        assertTrue(screen, screen.contains("浦发银行\n600000") && screen.contains("资金\n新闻\n公告\n简况"));
        assertTrue(screen, screen.contains("相似K线\nAI诊股\n预警\n加自选\n分享"));

        // A push for market "cn" and code sh600000. With LastPrice 10.52 and PreClosePrice 10.0,
        // the change is 10.52 - 10.0 = 0.52, and 0.52 / 10.0 gives 5.20%.
        AppHost.quotes().feed("cn", "sh600000", "{\"SecurityCode\":\"sh600000\",\"LastPrice\":10.52,\"PreClosePrice\":10.0,"
                + "\"OpenPrice\":10.1,\"HighPrice\":10.6,\"LowPrice\":9.95,\"UpdTime\":1765510000,\"Date\":\"20251212\",\"TradeVol\":100}");
        AppHost.pump(() -> AppHost.texts(detail).contains("10.52"));
        screen = AppHost.texts(detail);
        // Prices are shown with two decimals, so HighPrice 10.6 reads 10.60 and PreClosePrice 10.0
        // reads 10.00.
        assertTrue(screen, screen.contains("10.52\n最高\n10.60\n今开\n10.10\n0.52\n5.20%\n最低\n9.95\n昨收\n10.00"));
        // the toolbar's change, from the one push as when the market is closed
        assertEquals("5.20%", ((TextView) detail.findViewById(R.id.tv_stock_updrop_percent_value)).getText().toString());
    }

    @Test
    public void anIndexHasNoOrderBookNorSimilarKline() throws Exception {
        // sh000001 is an index, so the panel shows volume, amount and amplitude rows but no 五档
        // order book.
        Activity detail = openLoaded("sh000001", "上证指数");
        String screen = AppHost.texts(detail);
        assertTrue(screen, screen.contains("成交量\n成交额\n振幅") && !screen.contains("五档"));
        // The similar-kline entry in the bottom bar is hidden for an index, not just disabled.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_similar_kline).getVisibility());
    }

    @Test
    public void intradayChartShowsTheSeededMinuteBars() throws Exception {
        // a stock no test here pushes a quote for: the quote server keeps the latest and sends it on
        // subscribing, which adds a point
        Activity detail = openDetail("sh601398", "工商银行");
        AvgStockChartView avg = detail.findViewById(R.id.avg_chart_view);
        // Waits until the chart has been given its data, since the minute bars arrive
        // asynchronously.
        AppHost.pump(() -> avg.getData() != null);
        // the six minute bars of the trading day, 09:30 to 09:35
        assertEquals(6, avg.getData().getStockLines().get(0).getPoints().size());
    }

    @Test
    public void fiveDayChartShowsTheTradingDayAfterFourEmptyDays() throws Exception {
        Activity detail = openLoaded("sh600000", "浦发银行");
        // Clicks the view whose text is 五日 anywhere in the window.
        AppHost.click(detail.getWindow().getDecorView(), "五日");
        AvgStockChartView avg5d = detail.findViewById(R.id.avg5d_chart_view);
        AppHost.pump(() -> avg5d.getData() != null);
        // the seed has five-minute bars on the trading day only: the four days before it are empty
        assertEquals(4, avg5d.getData().getEmptyIndex());
        // Only checks a lower bound: the trading day's line has more than four points.
        assertTrue(avg5d.getData().getStockLines().get(0).getPoints().size() > 4);
    }

    @Test
    public void dayKlineShowsTheSeededDayBars() throws Exception {
        Activity detail = openDetail("sh600000", "浦发银行");
        // Does by hand what openLoaded does.
        AppHost.pump(() -> AppHost.texts(detail).contains("简况"));
        AppHost.click(detail.getWindow().getDecorView(), "日K");
        MainStockKlineChartView kline = detail.findViewById(R.id.main_kline_chart_view);
        AppHost.pump(() -> kline.getCandleData() != null);
        // the eight day bars, 12-08 to 12-15
        assertEquals(8, kline.getCandleData().getYValCount());
        // Index 7 is the last of the eight bars, and labels are formatted as yyyy/MM/dd.
        assertEquals("2025/12/15", kline.getCandleData().getXVals().get(7));
    }

    @Test
    public void weekAndFifteenMinuteLinesAreMadeFromTheHeldBars() throws Exception {
        Activity detail = openLoaded("sz000858", "五粮液");
        MainStockKlineChartView kline = detail.findViewById(R.id.main_kline_chart_view);
        AppHost.click(detail.getWindow().getDecorView(), "周K");
        // Waits for the candle data of the week period after the tab switch.
        AppHost.pump(() -> kline.getCandleData() != null);
        // the day bars of 12-08 to 12-14 and of 12-15: two weeks
        assertEquals(2, kline.getCandleData().getYValCount());
        // The second week holds only 12-15, so its label is that day.
        assertEquals("2025/12/15", kline.getCandleData().getXVals().get(1));

        // 更多 opens a popup list of further periods; Robolectric's shadow application hands back
        // the latest popup shown.
        AppHost.click(detail.getWindow().getDecorView(), "更多");
        AppHost.idle();
        ListView periods = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertEquals("15分", AppHost.texts(periods.getChildAt(2)).trim());
        // Position 2 of the list is 15分. The same index is passed as both position and id.
        periods.performItemClick(periods.getChildAt(2), 2, 2);
        // A colon in the first label marks intraday bars replacing the day labels.
        AppHost.pump(() -> kline.getCandleData().getXVals().get(0).contains(":"));
        // the trading day's four five-minute bars make two, each once (today's, none from history)
        assertEquals(Arrays.asList("2025/12/12 09:30", "2025/12/12 09:45"), kline.getCandleData().getXVals());
    }

    @Test
    public void subChartSwitchesToMacd() throws Exception {
        Activity detail = openLoaded("sh600000", "浦发银行");
        AppHost.click(detail.getWindow().getDecorView(), "日K");
        SubStockKlineChartView sub = detail.findViewById(R.id.sub_kline_chart_view);
        // Waits for either kind of data, since the default sub index may draw bars or lines.
        AppHost.pump(() -> sub.getBarData() != null || sub.getLineData() != null);
        // click returns whether a view with that text was found, so a missing MACD tab fails here.
        assertTrue(AppHost.click(detail.findViewById(R.id.sub_kline_index_container), "MACD"));
        AppHost.idle();
        SubStockKlineIndexContainer tabs = detail.findViewById(R.id.sub_kline_index_container);
        assertEquals("MACD", tabs.getCurrentIndex());
        // DIF and DEA lines and a MACD bar for each of the eight day bars
        assertEquals(2, sub.getLineData().getDataSets().size());
        assertEquals(8, sub.getBarData().getYValCount());
    }

    @Test
    public void indexSettingsOpenTheOrderOfTheIndexTabs() throws Exception {
        Activity detail = openLoaded("sh600000", "浦发银行");
        AppHost.click(detail.getWindow().getDecorView(), "日K");
        AppHost.idle();
        // The setting button sits inside the index container, so it is looked up there.
        detail.findViewById(R.id.sub_kline_index_container).findViewById(R.id.btn_index_setting).performClick();
        // The started intent is only recorded; it is checked here and then built by hand.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(StockDragSortActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the index names in the tab order the sort screen edits.
        assertEquals(Arrays.asList("MA", "BOLL", "VOLUME", "MACD", "KDJ", "RSI", "BIAS"), next.getStringArrayListExtra("sort_list"));
        Activity sort = Robolectric.buildActivity(StockDragSortActivity.class, next).setup().get();
        AppHost.idle();
        // VOLUME is shown as 成交量. In this run of texts 成交量 and MACD are each followed by a 拖动
        // handle, while MA and BOLL are not.
        assertTrue(AppHost.texts(sort).contains("MA\nBOLL\n成交量\n拖动\nMACD\n拖动\nKDJ"));

        // an edited setting is kept for the stock when its window is closed
        View row = AppHost.find(sort, "KDJ");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_config).performClick();
        PopupWindow settings = shadowOf(AppHost.app()).getLatestPopupWindow();
        ((EditText) settings.getContentView().findViewById(R.id.et_index_value_0)).setText("12");
        // a tap outside closes the window
        settings.dismiss();
        // Reads back what was stored, keyed by the stock id and line type the sort screen was
        // started with, and by the index name.
        int[] kept = StockPreferencesUtil.getIndexSetting(sort, next.getStringExtra(StockDragSortActivity.SID),
                StockLineType.getByValue(next.getStringExtra(StockDragSortActivity.LINE_TYPE_VALUE)), "KDJ");
        // The dismissed window's first value was saved as 12.
        assertEquals(12, kept[0]);
    }

    @Test
    public void quotePanelOpensTheSnapshotDialog() throws Exception {
        Activity detail = openLoaded("sh600000", "浦发银行");
        AppHost.quotes().feed("cn", "sh600000", "{\"SecurityCode\":\"sh600000\",\"LastPrice\":10.52,\"PreClosePrice\":10.0,"
                + "\"OpenPrice\":10.1,\"HighPrice\":10.6,\"LowPrice\":9.95,\"UpdTime\":1765510000,\"Date\":\"20251212\",\"TradeVol\":100}");
        AppHost.pump(() -> AppHost.texts(detail).contains("10.52"));
        // The base quote panel's more area opens the snapshot dialog.
        detail.findViewById(R.id.ll_base_more).performClick();
        AppHost.idle();
        // Reads the texts of the newest dialog's whole window.
        String shown = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("最高\n10.60\n最低\n9.95") && shown.contains("今开\n10.10\n昨收\n10.00"));
    }

    @Test
    public void orderBookFromThePushAndTradeDetailsOfTheDay() throws Exception {
        Activity detail = openLoaded("sh600000", "浦发银行");
        // BP/BV are the buy prices and volumes by level, SP/SV the sell ones. Here there are two
        // buy levels and one sell level.
        AppHost.quotes().feed("cn", "sh600000", "{\"SecurityCode\":\"sh600000\",\"LastPrice\":10.52,\"PreClosePrice\":10.0,"
                + "\"UpdTime\":1765510000,\"Date\":\"20251212\",\"BP\":[10.51,10.5],\"BV\":[300,500],\"SP\":[10.53],\"SV\":[200]}");
        AppHost.pump(() -> AppHost.texts(detail).contains("10.53"));
        // volumes in lots of 100
        assertTrue(AppHost.texts(detail).contains("卖2\n--\n0\n卖1\n10.53\n2\n买1\n10.51\n3\n买2\n10.50\n5\n买3"));
        assertTrue(AppHost.click(detail.getWindow().getDecorView(), "明细"));
        // Waits until the trade details list holds a 09:35 row.
        AppHost.pump(() -> AppHost.texts(detail).contains("09:35"));
        String screen = AppHost.texts(detail);
        // Each row is time, price and volume.
        assertTrue(screen, screen.contains("09:30\n9.90\n8\n09:31\n9.93\n9"));
    }

    @Test
    public void fundsTabShowsFiveDayNetInflow() throws Exception {
        Activity detail = openDetail("sh600000", "浦发银行");
        // The TextView is null until the funds tab is inflated and empty until its data arrives,
        // so the wait checks both.
        AppHost.pump(() -> detail.findViewById(R.id.tv_five_day_net_in) != null
                && ((TextView) detail.findViewById(R.id.tv_five_day_net_in)).getText().length() > 0);
        TextView netIn = detail.findViewById(R.id.tv_five_day_net_in);
        // today's inflow, outflow and net, and the net of the seeded days: 400 - 500 + 1300 (万)
        assertEquals("1200.00", netIn.getText().toString());
        // Today's figures: an inflow of 6300.00 less an outflow of 5000.00 is 1300.00, followed by
        // the five-day net of 1200.00.
        assertTrue(AppHost.texts(detail).contains("简况\n6300.00\n5000.00\n1300.00\n1200.00"));
    }

    @Test
    public void newsTabListsTheStocksArticlesAndOpensOne() throws Exception {
        Activity detail = openDetail("sh600000", "浦发银行");
        // Waits for the seeded article title in the news tab list.
        AppHost.pump(() -> AppHost.texts(detail).contains("银行板块午后走强"));
        assertTrue(AppHost.click(detail.getWindow().getDecorView(), "银行板块午后走强"));
        Intent article = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ArticleWebViewActivity.class.getName(), article.getComponent().getClassName());
        // The article page URL carries the user token, which may be empty, and the article id 1.
        assertTrue(article.getStringExtra(WebViewActivity.INTENT_URL).matches(".*financecontent/index.html\\?userToken=[^&]*&id=1&.*"));
    }

    @Test
    public void announcementsTabListsAndOpensThePdf() throws Exception {
        Activity detail = openDetail("sh600000", "浦发银行");
        AppHost.pump(() -> AppHost.texts(detail).contains("浦发银行2025年第三季度报告"));
        String screen = AppHost.texts(detail);
        // Each announcement shows its title and then its date.
        assertTrue(screen, screen.contains("浦发银行2025年第三季度报告\n2025-10-30\n浦发银行2025年半年度报告"));
        assertTrue(AppHost.click(detail.getWindow().getDecorView(), "浦发银行2025年第三季度报告"));
        Intent pdf = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pdf.getComponent().getClassName());
        // An announcement opens its PDF URL in the plain WebViewActivity.
        assertEquals("http://127.0.0.1/ann/600000-2.pdf", pdf.getStringExtra(WebViewActivity.INTENT_URL));

        // the page an http PDF is shown in; WebView runs no script here: the page is in the assets
        // with the pdf.js 3.11.174 build files it names beside it
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, pdf).setup().get();
        // The http PDF URL is handed to the asset page as its pdf query parameter, as is.
        assertEquals("file:///android_asset/pdf-website/index.html?pdf=http://127.0.0.1/ann/600000-2.pdf",
                shadowOf(page.getWebView()).getLastLoadedUrl());
        // The asset page is read as UTF-8 to check which scripts it loads.
        String html = new String(page.getAssets().open("pdf-website/index.html").readAllBytes(), "UTF-8");
        for (String name : new String[]{"build/pdf.min.js", "build/pdf.worker.min.js"}) {
            assertTrue(html, html.contains("<script src=\"" + name + "\"></script>"));
            // Each named build file must exist beside the page and hold its version in quotes.
            assertTrue(name, new String(page.getAssets().open("pdf-website/" + name).readAllBytes(), "UTF-8").contains("\"3.11.174\""));
        }
    }

    @Test
    public void profileTabShowsTheCompanyItsShareholdersAndDividends() throws Exception {
        Activity detail = openDetail("sh600000", "浦发银行");
        // Waits for the company's full name in the profile tab.
        AppHost.pump(() -> AppHost.texts(detail).contains("上海浦东发展银行股份有限公司"));
        String screen = AppHost.texts(detail);
        assertTrue(screen, screen.contains("上海浦东发展银行股份有限公司\n全国性股份制商业银行\n银行\n1999-11-10\n10.00元"));
        // The dividend plan and date, then business segments with their amounts in 亿.
        assertTrue(screen, screen.contains("2024年报\n10派4.1元\n2025-07-10\n公司金融\n6.00亿\n个人金融\n4.00亿"));

        detail.findViewById(R.id.tv_stocker_stock_more).performClick();
        // The more link starts another AtyEmpty, hosting the holders page, which is built from the
        // recorded intent.
        Activity holders = Robolectric.buildActivity(AtyEmpty.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup().get();
        AppHost.pump(() -> AppHost.texts(holders).contains("上海国际集团有限公司"));
        // The page header shows the stock's name and code before the holder rows.
        assertTrue(AppHost.texts(holders).contains("股东股本\n浦发银行\nsh600000\n2026-03-16\n1.20亿\n0.41%\n定向增发\n上海国际集团有限公司\n21.57%"));
        detail.findViewById(R.id.tv_dividend_distribution_more).performClick();
        // The dividends link works the same way and opens its own AtyEmpty.
        Activity dividends = Robolectric.buildActivity(AtyEmpty.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup().get();
        AppHost.pump(() -> AppHost.texts(dividends).contains("10派4.1元"));
        assertTrue(AppHost.texts(dividends).contains("分红送配\n浦发银行\nsh600000\n2024年报\n10派4.1元\n2025-07-10"));
    }

    @Test
    public void aStockWithoutProfileDataShowsItsEmptyPages() throws Exception {
        Activity detail = openDetail("sz000858", "五粮液");
        View more = detail.findViewById(R.id.tv_stocker_stock_more);
        // The wait also ends on 加载失败, so a failed load stops the pump and the assert below tells
        // the two apart.
        AppHost.pump(() -> more.isShown() || AppHost.texts(detail).contains("加载失败"));
        // the profile's sections show, empty, where a failed load would show 加载失败
        assertTrue(AppHost.texts(detail), more.isShown());
        more.performClick();
        Activity holders = Robolectric.buildActivity(AtyEmpty.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup().get();
        // The wait ends on either outcome, and the assert below tells them apart.
        AppHost.pump(() -> AppHost.texts(holders).contains("--") || AppHost.texts(holders).contains("加载失败"));
        // With no data, the holders page shows -- after the header.
        assertTrue(AppHost.texts(holders), AppHost.texts(holders).contains("股东股本\n五粮液\nsz000858\n--"));
    }

    @Test
    public void aiDiagnosisOpensTheStocksReport() throws Exception {
        Activity detail = openLoaded("sh600000", "浦发银行");
        detail.findViewById(R.id.ll_diagnose).performClick();
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The diagnosis report URL names the stock by its full code.
        assertTrue(next.getStringExtra(WebViewActivity.INTENT_URL), next.getStringExtra(WebViewActivity.INTENT_URL).contains("detail?code=sh600000"));
    }

    @Test
    public void similarKlineOpensWithTheStock() throws Exception {
        Activity detail = openLoaded("sh600000", "浦发银行");
        detail.findViewById(R.id.ll_similar_kline).performClick();
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(AlikeKlineActivity.class.getName(), next.getComponent().getClassName());
        // AlikeKlineActivity gets the stock through these two extras.
        assertEquals("sh600000", next.getStringExtra("resultAiCode"));
        assertEquals("浦发银行", next.getStringExtra("resultAiName"));
    }

    @Test
    public void shareOffersTheScreenshotSheet() throws Exception {
        Activity detail = openLoaded("sh600000", "浦发银行");
        detail.findViewById(R.id.ll_share).performClick();
        AppHost.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The share sheet is a dialog that holds a WeChat button.
        assertTrue(sheet != null && sheet.isShowing() && sheet.findViewById(R.id.ll_wechat) != null);
    }

    @Test
    public void warningAsksForLoginThenOpensTheSettingsOfTheStock() throws Exception {
        // Logged out first, so that the warning entry must ask for login.
        UserHelper.getInstance().logout();
        Activity detail = openLoaded("sh600000", "浦发银行");
        detail.findViewById(R.id.ll_warning_setting).performClick();
        // With no user, the click starts LoginActivity instead of the settings.
        assertEquals(LoginActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        // Logs in a test user, after which the same button goes on to the settings.
        AppHost.login("13800050015");
        detail.findViewById(R.id.ll_warning_setting).performClick();
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WarningSettingActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen receives the stock as a parcelable WarningCategory.
        WarningCategory category = next.getParcelableExtra(WarningSettingActivity.KEY_CATEGORY);
        assertEquals("sh600000", category.securityCode);
        assertEquals("浦发银行", category.securityName);
    }

    @Test
    public void addAndRemoveFromTheWatchList() throws Exception {
        Activity detail = openLoaded("sh600000", "浦发银行");
        detail.findViewById(R.id.ll_optional).performClick();
        // The label flips to 删自选 once the stock is saved.
        assertEquals("删自选", ((TextView) detail.findViewById(R.id.tv_optional)).getText().toString());
        // The stock is stored in the local database under its code, market "cn" and "SSE".
        assertTrue(DBManager.getInstance(detail).haveCustomeShare("sh600000", "cn", "SSE"));
        detail.findViewById(R.id.ll_optional).performClick();
        // A second click on the same button takes the stock off again and restores the label.
        assertEquals("加自选", ((TextView) detail.findViewById(R.id.tv_optional)).getText().toString());
    }

    /** The detail page once its base info came. */
    private static Activity openLoaded(String code, String name) throws Exception {
        Activity detail = openDetail(code, name);
        // Waits for the 简况 tab label, which appears once base info has loaded.
        AppHost.pump(() -> AppHost.texts(detail).contains("简况"));
        return detail;
    }

    /** The detail page as a list opens it, from MainActivity. */
    private static Activity openDetail(String code, String name) throws Exception {
        // Recorded at once, so that back() closes main even if the rest of the helper fails.
        openedMain = AppHost.start();
        // obtainArg is given the page title and then key and value pairs for market, code and
        // name.
        NavHelper.launchFrag(openedMain, StockDetailFrag.class.getName(), NavHelper.obtainArg("详情", "STOCK_MARKET", "cn", "STOCK_CODE", code, "STOCK_NAME", name));
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        // Robolectric only records the started intent, so the AtyEmpty is built from it; setup()
        // runs it through create, start and resume.
        openedDetail = Robolectric.buildActivity(AtyEmpty.class, intent).setup().get();
        return openedDetail;
    }
}
