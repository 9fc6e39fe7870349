/*
 * Robolectric tests of the quotes tab. Each test starts the app through AppHost.start, switches to
 * the tab and pumps until the seeded quote data appears. It then checks the rendered texts and the
 * activities that clicks start. quotesTab stores the MainActivity in a static field so that
 * closeMain can close it after every test. drawnTexts collects the text that a custom view draws
 * on a Canvas, which does not appear among view texts.
 */
package com.dx168.efsmobile.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;


import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.quote.activity.CloudPlateChartActivity;
import com.dx168.efsmobile.quote.activity.InPlateRankActivity;
import com.dx168.efsmobile.quote.activity.PlateRankActivity;
import com.dx168.efsmobile.quote.activity.StockRankActivity;
import com.nortevio.base.base.AtyEmpty;
import com.obnoria.hzfinance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The quotes tab (行情): the A-share overview, plate and stock rankings, the cloud chart and the
 * stock search, reached from the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class QuoteJobsTest {
    /**
     * Set by quotesTab and closed by closeMain; it is static because the helpers that start the
     * activity are static.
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
        // Cleared so that a later test that fails before quotesTab does not close this activity a
        // second time.
        main = null;
    }


    @Test
    public void marketOverviewShowsIndexCardsRiseFallCountPlatesAndRanks() throws Exception {
        View tab = quotesTab();
        // The feed pushes quote JSON for market cn; UpdTime is the current time in seconds
        // (milliseconds divided by 1000). 3312.5 against 3300 gives +12.50, and 12.5 / 3300 is
        // 0.3788 %, shown as +0.38 %.
        AppHost.quotes().feed("cn", "sh000001", "{\"SecurityCode\":\"sh000001\",\"SecurityName\":\"上证指数\","
                + "\"UpdTime\":" + System.currentTimeMillis() / 1000 + ",\"LastPrice\":3312.5,\"PreClosePrice\":3300.0}");
        // The quote arrives over the socket asynchronously, so the test pumps until the fed price
        // is rendered.
        AppHost.pump(() -> AppHost.texts(tab).contains("3312.50"));

        String screen = AppHost.texts(tab);
        assertTrue(screen, screen.contains("上证指数\n3312.50\n+12.50\n+0.38%"));
        // Industry, concept and region plates, each with its top stock.
        assertTrue(screen, screen.contains("银行") && screen.contains("新能源\n4.40%\n宁德时代") && screen.contains("上海板块"));
        assertTrue(screen, screen.contains("涨幅榜") && screen.contains("宁德时代\n300750\n208.80\n+4.40%\nSZ"));
        // Shanghai stocks of the seed: 浦发银行 up, 工商银行 down, 贵州茅台 flat.
        String drawn = drawnTexts(tab.findViewById(R.id.cv_updown));
        assertTrue(drawn, drawn.contains("涨 1") && drawn.contains("跌 1"));
    }

    @Test
    public void aStockOpenedFromARankRowLoadsItsDetail() throws Exception {
        View tab = quotesTab();
        // the rank row (the plate above it names the stock too, without its code)
        AppHost.tap(AppHost.find(tab.findViewById(R.id.exlist_rank), "300750"));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        // The stock detail is hosted in AtyEmpty, so that activity is built from the started
        // intent.
        Activity detail = Robolectric.buildActivity(AtyEmpty.class, next).setup().get();
        AppHost.pump(() -> AppHost.texts(detail).contains("简况"));
        String screen = AppHost.texts(detail);
        // The absence of the network error text shows that the detail request succeeded rather
        // than only that the page was drawn.
        assertTrue(screen, screen.contains("宁德时代\n300750") && screen.contains("简况") && !screen.contains("网络异常"));
    }

    @Test
    public void plateRankingAndTheStocksOfAPlate() throws Exception {
        View tab = quotesTab();
        AppHost.click(tab.findViewById(R.id.btn_industry_more));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PlateRankActivity.class.getName(), next.getComponent().getClassName());
        PlateRankActivity plates = Robolectric.buildActivity(PlateRankActivity.class, next).setup().get();
        AppHost.pump(() -> AppHost.texts(plates).contains("白酒"));
        String screen = AppHost.texts(plates);
        // The plates must be ranked with 银行 above 白酒, and the list must include a +1.25 % change.
        assertTrue(screen, screen.indexOf("银行") < screen.indexOf("白酒") && screen.contains("+1.25%"));

        RecyclerView list = plates.findViewById(R.id.recycler_view);
        // The first plate row opens InPlateRankActivity, which must list only that plate's stocks,
        // so 五粮液 must not appear.
        list.getChildAt(0).performClick();
        Intent inPlate = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(InPlateRankActivity.class.getName(), inPlate.getComponent().getClassName());
        Activity stocks = Robolectric.buildActivity(InPlateRankActivity.class, inPlate).setup().get();
        AppHost.pump(() -> AppHost.texts(stocks).contains("工商银行"));
        screen = AppHost.texts(stocks);
        assertTrue(screen, screen.indexOf("浦发银行") < screen.indexOf("工商银行") && !screen.contains("五粮液"));
    }

    @Test
    public void fullRankingFromARankGroupTurnsToFallsOnTheRateColumn() throws Exception {
        View tab = quotesTab();
        AppHost.click(tab.findViewById(R.id.ll_more));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(StockRankActivity.class.getName(), next.getComponent().getClassName());
        StockRankActivity rank = Robolectric.buildActivity(StockRankActivity.class, next).setup().get();
        AppHost.pump(() -> AppHost.texts(rank).contains("工商银行"));
        String screen = AppHost.texts(rank);
        // The full ranking opens in rising order, with the biggest gainer first and the falling
        // stock last.
        assertTrue(screen, screen.indexOf("宁德时代") < screen.indexOf("浦发银行") && screen.indexOf("贵州茅台") < screen.indexOf("工商银行"));

        AppHost.click(rank.findViewById(R.id.tv_rate));
        // Clicking the rate column reloads the list as falls; the test pumps until the order has
        // reversed.
        AppHost.pump(() -> AppHost.texts(rank).indexOf("工商银行") < AppHost.texts(rank).indexOf("宁德时代"));
        screen = AppHost.texts(rank);
        assertTrue(screen, screen.contains("跌幅榜") && screen.indexOf("工商银行") < screen.indexOf("宁德时代"));
    }

    @Test
    public void cloudChartCardOpensTheCloudChartPages() throws Exception {
        View tab = quotesTab();
        AppHost.click(tab.findViewById(R.id.fl_cloud_card).findViewById(R.id.tv_more));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(CloudPlateChartActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity cloud = Robolectric.buildActivity(CloudPlateChartActivity.class, next).setup().get();
        // idle lets the activity hand its URL to the WebView before the last loaded URL is read.
        AppHost.idle();
        WebView page = cloud.findViewById(R.id.web_view);
        // The more link of the cloud card opens the cloud chart page with PlateType=1.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("cloud-chart.html?PlateType=1"));
    }

    @Test
    public void searchOpensTheStockSearch() throws Exception {
        View tab = quotesTab();
        AppHost.click(tab.findViewById(R.id.iv_search));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing tab_index fail rather than match the stock tab's index by
        // chance.
        assertEquals(SearchTypeEnum.Stock.getIndex(), next.getIntExtra("tab_index", -1));
    }

    /**
     * The quotes tab of MainActivity as the app's start leaves it, its quote socket on the quote
     * server of the config the start fetched.
     */
    private static View quotesTab() throws Exception {
        // main is assigned first, so closeMain can close the activity even if a later pump in this
        // helper fails.
        main = AppHost.start();
        AppHost.click(main.findViewById(R.id.tv_quote));
        AppHost.idle();
        // The fragment tag is looked up exactly as the app spells it.
        View tab = main.getSupportFragmentManager().findFragmentByTag("QuoteNavigatorFrament").getView();
        // The wait ends when the first row of the rise ranking has been rendered, so callers start
        // from a fully loaded tab.
        AppHost.pump(() -> AppHost.texts(tab).contains("涨幅榜\n更多\n宁德时代"));
        return tab;
    }

    /** The texts a custom view draws. */
    private static String drawnTexts(View view) {
        StringBuilder texts = new StringBuilder();
        // Math.max(1, …) is needed because Bitmap.createBitmap throws for a zero width or height,
        // as a view that has not been laid out would give. Only drawText(String, float, float,
        // Paint) is overridden, so text drawn through other overloads is not collected.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('\n');
            }
        });
        return texts.toString();
    }
}
