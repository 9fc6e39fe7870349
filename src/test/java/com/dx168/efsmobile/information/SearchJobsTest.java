/*
 * Exercises the search screen through AppHost and Robolectric. It types into et_search, waits for
 * seeded results, and then checks what a tap starts: an article page, the stock detail, or a
 * result handed back to the screen that asked. open() always builds SearchActivity from the given
 * intent, and type() idles after each edit so results are bound before the test looks for them.
 */
package com.dx168.efsmobile.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.aiassistant.AlikeKlineActivity;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.view.WholeSearchFragment;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.obnoria.hzfinance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The search screen, against the back-end replacement's seed: articles from the news tab, stocks and
 * the history they leave, and picking a stock for the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobsTest {

    @Test
    public void searchFromTheNewsTabFindsArticlesAndOpensOne() throws Exception {
        MainActivity main = AppHost.launchMain();
        main.findViewById(R.id.iv_search).performClick();
        // The icon on the news tab must ask for the article tab. The −1 default makes a missing
        // extra fail the check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchTypeEnum.Acticle.getIndex(), intent.getIntExtra(SearchActivity.TAB_INDEX, -1));
        Activity search = open(intent);

        type(search, "银行");
        TextView found = AppHost.waitFor(search, "银行板块午后走强");
        // Only matching titles are listed, so the liquor article must be absent for the key "银行".
        assertNull(AppHost.find(search, "白酒龙头估值分析"));
        AppHost.tap(found);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("url").contains("id=1"));
    }

    @Test
    public void theWholeTabFromHomeListsStocks() throws Exception {
        MainActivity main = AppHost.launchMain();
        // Clicks tv_index and idles before looking for ll_home_search, so that the home search bar
        // exists when it is clicked.
        main.findViewById(R.id.tv_index).performClick();
        AppHost.idle();
        main.findViewById(R.id.ll_home_search).performClick();
        Activity search = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the key in one go, as pasted: the 综合 tab made for it searches it
        type(search, "宁德");
        // Searches inside stock_fragment, so the match must come from the stock list and not from
        // another section.
        AppHost.waitFor(search.findViewById(R.id.stock_fragment), "宁德时代");
    }

    @Test
    public void aStockFromResultsIsAddedToTheWatchListAndKeptInHistory() throws Exception {
        AppHost.launchMain();
        Activity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        type(search, "浦发");
        TextView stock = AppHost.waitFor(search, "浦发银行");
        // The title's parent is the result row that holds the add button and the added label.
        View row = (View) stock.getParent();
        row.findViewById(R.id.iv_add).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_added).getVisibility());
        // The watch list stored in DBManager must now contain the code sh600000.
        assertTrue(DBManager.getInstance(search).queryCustomShares().stream().anyMatch(quote -> "sh600000".equals(quote.id)));

        AppHost.tap(stock);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Stock detail is opened as a fragment host. The fragment class name and its code come in
        // the extras.
        assertEquals(StockDetailFrag.class.getName(), detail.getStringExtra("KEY_FRAG_NAME"));
        assertEquals("sh600000", detail.getBundleExtra("KEY_FRAG_ARG").getString("STOCK_CODE"));

        // Clearing the key shows the history list in rv_search, which must keep the stock that was
        // just opened.
        type(search, "");
        AppHost.waitFor(search.findViewById(R.id.rv_search), "浦发银行");
    }

    @Test
    public void aStockPickedForTheSimilarKlinePageIsHandedBack() throws Exception {
        AppHost.launchMain();
        AlikeKlineActivity alike = Robolectric.buildActivity(AlikeKlineActivity.class).setup().get();
        alike.findViewById(R.id.et_search).performClick();
        // The similar-K-line page starts search for a result, so the intent is taken from the
        // for-result queue of alike.
        Intent pick = shadowOf(alike).getNextStartedActivityForResult().intent;
        Activity search = open(pick);
        type(search, "茅台");
        AppHost.tap(AppHost.waitFor(shownTab(search), "贵州茅台"));

        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Robolectric does not deliver results between activities itself, so the result code and
        // intent are passed to alike by hand.
        shadowOf(alike).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppHost.idle();
        assertEquals("贵州茅台 600519", ((EditText) alike.findViewById(R.id.et_search)).getText().toString());
        // The handed-back stock must both fill the field and reload the chart with its symbol.
        assertTrue(shadowOf((WebView) alike.findViewById(R.id.wv_kline)).getLastLoadedUrl().endsWith("?symbol=sh600519"));
    }

    /** The tab page the user sees (the pager lays out its neighbours too). */
    private static View shownTab(Activity search) {
        // WholeSearchFragment is looked up by its simple class name as the tag. The child whose
        // user-visible hint is set is the page on screen, and get() throws if no child has it.
        Fragment whole = ((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag(WholeSearchFragment.class.getSimpleName());
        return whole.getChildFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get().getView();
    }

    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppHost.idle();
        return activity;
    }

    private static void type(Activity search, String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // Idles so that the work the edit posts runs before the caller looks for results.
        AppHost.idle();
    }
}
