/*
 * Drives the live-room flows end to end under Robolectric. Each test starts the main screen
 * through AppHost and opens a web page. It then feeds that page a navigate message through the JS
 * bridge, as the H5 page would, and follows the Intent the app starts to check the next screen,
 * dialog, toast or loaded URL. The state the steps share is the app's started-activity queue, the
 * latest dialog and toast, and the user logged in by AppHost.login. Each test reads the next
 * started activity right after idling the main thread, so the intent it reads is the one its own
 * message produced.
 */
package com.dx168.efsmobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;
import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.me.AskQuestionActivity;
import com.dx168.efsmobile.me.MyQuestionsActivity;
import com.dx168.efsmobile.webview.TeacherAnalyseDetailActivity;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.BaseMessageDialog;
import com.dx168.efsmobile.widgets.StockpoolDialog;
import com.nortevio.data.NewsExpress;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.tools.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Live rooms, stock pools and questions to teachers: the live page is an H5 page on
 * this machine; what it asks of the app comes through the JS bridge as the page sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveJobsTest {

    @Test
    public void stockPoolLinkOpensTheLiveRoomAndFoldsItsVideo() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        // The article page serves only as a web view whose bridge handler takes the message; its
        // own URL plays no part in what is checked.
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        // Type 324 carries roomNo and stockCode in param, and both must come back in the live
        // room's URL.
        page.getWebView().callHandler("ytx:navigate", "{\"type\":324,\"param\":{\"roomNo\":\"R001\",\"stockCode\":\"600000\"}}", "cb");
        AppHost.idle();

        // getNextStartedActivity pops the oldest pending intent, so nothing else may start an
        // activity between the bridge call and this read.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveWebViewActivity.class.getName(), next.getComponent().getClassName());
        LiveWebViewActivity live = (LiveWebViewActivity) AppHost.openPage(next);
        String url = shadowOf(live.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(PageDomain.get(PageDomainType.NEW_LIVE_PAGE) + "?"));
        // homeTabIndex=1 is not in the message, so the app adds it to the room URL alongside the
        // values it was sent.
        assertTrue(url, url.contains("roomNo=R001") && url.contains("homeTabIndex=1") && url.contains("stockCode=600000"));

        // Page-finished and a received title are replayed by hand, and the expand toggle is
        // checked only after them.
        shadowOf(live.getWebView()).getWebViewClient().onPageFinished(live.getWebView(), url);
        shadowOf(live.getWebView()).getWebChromeClient().onReceivedTitle(live.getWebView(), "王老师直播间");
        TextView expand = live.findViewById(R.id.tv_expand);
        assertEquals("收起视频", expand.getText().toString());
        // One click flips the label from the collapse text to the expand text and loads the
        // showVideo(false) script, which is then the last loaded URL.
        expand.performClick();
        assertEquals("展开视频", expand.getText().toString());
        assertEquals("javascript:showVideo(false)", shadowOf(live.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void liveHallLinkOfThePageOpensWithTheUsersName() throws Exception {
        AppHost.launchMain();
        UserInfo user = AppHost.login("13800070101");
        Application app = AppHost.app();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        String hall = PageDomain.get(PageDomainType.MASTER_CICLE);
        // The url in data carries a %s placeholder that the app fills with the logged-in user's
        // username, so login must come before the message.
        page.getWebView().callHandler("ytx:navigate", "{\"type\":0,\"data\":{\"url\":\"" + hall + "?username=%s\"}}", "cb");
        AppHost.idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(hall + "?username=" + user.getUsername(), next.getStringExtra(WebViewActivity.INTENT_URL));
        // The message has no title, so the hall's title in the intent is set by the app.
        assertEquals("直播大厅", next.getStringExtra(WebViewActivity.INTENT_TITLE));
    }

    @Test
    public void inviteCodeUnlocksTheStockPool() throws Exception {
        AppHost.launchMain();
        AppHost.login("13800070201");
        // buildLiveIntent opens room R001 on its STOCK_POOL tab.
        WebViewActivity live = AppHost.openPage(LiveWebViewActivity.buildLiveIntent(AppHost.app(), "R001", HomeTabIndex.STOCK_POOL));
        live.getWebView().callHandler("ytx:navigate", "{\"type\":313}", "cb");
        AppHost.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StockpoolDialog);
        EditText code = dialog.findViewById(R.id.et_code);
        // The commit button stays disabled while the code field is empty.
        assertFalse(dialog.findViewById(R.id.btn_commit).isEnabled());
        code.setText("AB1234");
        dialog.findViewById(R.id.btn_commit).performClick();
        // pump waits until the refusal toast has shown, and a wrong code leaves the dialog open
        // for another try.
        AppHost.pump(() -> "邀请码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邀请码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Only a code the test back end accepts closes the dialog, and the success toast follows.
        code.setText("HZ2026");
        dialog.findViewById(R.id.btn_commit).performClick();
        AppHost.pump(() -> !dialog.isShowing());
        assertEquals("验证成功，成功解锁股票池", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheInviteDialogTurnsTheRoomToItsLiveTab() throws Exception {
        AppHost.launchMain();
        LiveWebViewActivity live = (LiveWebViewActivity) AppHost.openPage(LiveWebViewActivity.buildLiveIntent(AppHost.app(), "R001", HomeTabIndex.STOCK_POOL));
        live.getWebView().callHandler("ytx:navigate", "{\"type\":313}", "cb");
        AppHost.idle();

        // Tapping iv_close instead of committing reloads the room with homeTabIndex=0 in place of
        // the stock-pool tab.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        AppHost.idle();
        String url = shadowOf(live.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("roomNo=R001") && url.contains("homeTabIndex=0"));
    }

    @Test
    public void askTheTeacherOfTheLiveRoomForTwentyCoins() throws Exception {
        AppHost.launchMain();
        UserInfo user = AppHost.login("13800070399");
        Application app = AppHost.app();
        // Waits for the user's coin balance (integrnl) to load as 100, the figure the final check
        // counts down from.
        AppHost.pump(() -> UserHelper.getInstance(app).getCTXSUserInfo().integrnl == 100);
        WebViewActivity live = AppHost.openPage(LiveWebViewActivity.buildLiveIntent(app, "R001", HomeTabIndex.LIVE));
        // The room token from login goes into param with the room and teacher numbers, which the
        // ask screen then receives.
        live.getWebView().callHandler("ytx:navigate", "{\"type\":453,\"param\":{\"roomNo\":\"R001\",\"teacherNo\":\"T001\",\"roomToken\":\""
                + user.getRoomToken() + "\"}}", "cb");
        AppHost.idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AskQuestionActivity.class.getName(), next.getComponent().getClassName());
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, next).setup().get();
        // AskQuestionActivity loads the teacher's name and profile asynchronously, so pump waits
        // for them before the form is filled.
        AppHost.pump(() -> AppHost.texts(ask).contains("王老师"));
        assertTrue(AppHost.texts(ask).contains("十年证券从业"));
        ((CompoundButton) ask.findViewById(R.id.rb_less_than_50w)).setChecked(true);
        ((EditText) ask.findViewById(R.id.et_question)).setText("新能源板块后市如何？");
        // Paying submits the question, and the screen finishes once the back end accepts it.
        ask.findViewById(R.id.ll_pay_for_ask).performClick();
        AppHost.pump(ask::isFinishing);

        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // The balance read back from the back end is 100 - 20 = 80, so exactly twenty coins were
        // charged for one question.
        assertEquals(80, ApiFactory.getAnswerApi().queryCTXSUserInfo(user.getCtxsUserName()).toBlocking().first().data.integrnl);
    }

    @Test
    public void pendingQuestionIsAnnouncedAtStartAndListedAsUnanswered() throws Exception {
        UserInfo user = AppHost.login("13800070499");
        Map<String, Object> question = new ArrayMap<>();
        question.put("token", user.getRoomToken());
        question.put("roomNo", "R001");
        question.put("teacherNo", "T001");
        question.put("question", "浦发银行还能持有吗？");
        // The question is sent straight to the back end before the main screen starts, so the app
        // first learns of it at launch.
        ApiFactory.getHomeColumnLiveApi().sendQuestion(question).toBlocking().first();

        AppHost.launchMain();
        // The notice dialog comes some time after launch, so pump waits until it is the latest
        // dialog.
        AppHost.pump(() -> ShadowDialog.getLatestDialog() instanceof BaseMessageDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(notice.getWindow().getDecorView()).contains("你的问题已提交给老师"));
        ((TextView) notice.findViewById(R.id.btn_confirm)).performClick();

        // Confirming the notice starts MyQuestionsActivity.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MyQuestionsActivity.class.getName(), next.getComponent().getClassName());
        MyQuestionsActivity mine = Robolectric.buildActivity(MyQuestionsActivity.class, next).setup().get();
        AppHost.pump(() -> AppHost.texts(mine).contains("浦发银行还能持有吗？"));
        // Each tab fragment carries an answered flag in its arguments. The pending question must
        // appear in the unanswered tab and not in the answered one.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            boolean answered = f.getArguments().getBoolean("answered");
            assertEquals(!answered, AppHost.texts(f.getView()).contains("浦发银行还能持有吗？"));
        }
    }

    @Test
    public void teacherArticleLeadsToTheTeachersLiveRoom() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        NewsExpress article = new NewsExpress();
        article.author = new NewsExpress.AuthorBean();
        article.author.name = "王老师";
        article.author.teacherNo = "T001";
        // The article names teacher T001 but no room, so the roomNo=R001 checked in the next
        // intent is found by the app from the teacher.
        TeacherAnalyseDetailActivity page = (TeacherAnalyseDetailActivity) AppHost.openPage(TeacherAnalyseDetailActivity.buildIntent(app,
                PageDomain.get(PageDomainType.ARTICLE_URL) + "?id=1", null, article));
        AppHost.idle();

        page.findViewById(R.id.iv_watch_live).performClick();
        AppHost.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(WebViewActivity.INTENT_URL).contains("roomNo=R001"));
        // The article page stays open behind the live room.
        assertFalse(page.isFinishing());
    }

    @Test
    public void teacherArticleWithNoAuthorOpensItsPage() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        NewsExpress article = new NewsExpress();
        article.id = 1;
        article.title = "银行板块午后走强";
        String url = PageDomain.get(PageDomainType.ARTICLE_URL) + "?id=1";
        TeacherAnalyseDetailActivity page = (TeacherAnalyseDetailActivity) AppHost.openPage(TeacherAnalyseDetailActivity.buildIntent(app,
                url, null, article));

        // With no author, opening still does not finish the page. Only the URL's prefix is
        // checked, so the page may add query parameters to it.
        assertFalse(page.isFinishing());
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url));
    }
}
