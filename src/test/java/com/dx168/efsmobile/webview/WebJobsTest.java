/*
 * Drives WebViewActivity and the other bridge hosts against a back end on this machine. A test
 * launches main, opens a page from an intent the app builds, and then plays the page's part by
 * calling BridgeWebView.callHandler with a handler name and JSON, always with the callback id cb.
 * After AppHost.idle, the result is read from what the app did next: the last loaded URL, the last
 * evaluated JavaScript, the next started activity, the latest dialog or the clipboard. WeChat's
 * side is played by handing its requests and responses to the app's entry activities through
 * AppHost, so the bind, subscribe and pay flows run without WeChat installed.
 */
package com.dx168.efsmobile.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.widget.TextView;

import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;
import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.SplashActivity;
import com.dx168.efsmobile.me.ConfigActivity;
import com.dx168.efsmobile.me.LoginActivity;
import com.dx168.efsmobile.me.WxBindActivity;
import com.dx168.efsmobile.quote.activity.CloudPlateChartActivity;
import com.dx168.efsmobile.widgets.WechatDialog;
import com.nortevio.base.base.AtyEmpty;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.tools.UserHelper;
import com.obnoria.hzfinance.wxapi.WXPayEntryActivity;
import com.obnoria.jsbridge.BridgeWebView;
import com.obnoria.backend.BackendServer;
import com.obnoria.hzfinance.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Web pages and the JS bridge: pages open at the URL the app builds, on this machine;
 * the page's calls come through BridgeWebView.callHandler as the page makes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebJobsTest {

    @Test
    public void openWebPageLoadsTheLocalPageWithTheUsersToken() throws Exception {
        AppHost.launchMain();
        UserInfo user = AppHost.login("13800070001");
        Application app = AppHost.app();
        // Builds the intent for the WEEKLY page type with the title 财经周报, and the title is then
        // checked in the page's text.
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntentWithParams(app, PageDomainType.WEEKLY, "财经周报", null));

        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        // The URL is served by the local back end's port, with the weekly path and a sid query,
        // and it must also carry the logged-in user's token.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + AppHost.backend().getPort() + "/jsapp/app/financial_weekly/index.html?sid="));
        assertTrue(url, url.contains("token=" + user.getToken()));
        assertTrue(AppHost.texts(page).contains("财经周报"));
    }

    @Test
    public void pageUploadsAPhotoTakenWithTheCamera() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        // FileProvider's cached roots are cleared before the page builds its camera file URI, so
        // that the URI is resolved against this test's folders.
        forgetEarlierTestsFileRoots();
        // Grants the camera permission and registers a stand-alone activity with an IMAGE_CAPTURE
        // filter in the DEFAULT category, so the app finds a camera it can offer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter takesPhotos = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takesPhotos.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, takesPhotos);
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        // A one-slot array lets the lambda record the URIs handed back to the page, since a local
        // variable used in a lambda must be effectively final.
        Uri[][] picked = new Uri[1][];
        shadowOf(page.getWebView()).getWebChromeClient().onShowFileChooser(page.getWebView(), uris -> picked[0] = uris, null);
        AppHost.idle();

        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the first item of the choice dialog makes the page start a chooser for a result;
        // the capture intent is wrapped in that chooser as EXTRA_INTENT.
        choice.getListView().performItemClick(null, 0, 0);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        Intent capture = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo's output URI comes from the app's FileProvider authority, so it is a content
        // URI rather than a file path.
        assertEquals("com.obnoria.hzfinance.app.fileprovider", output.getAuthority());
        // The camera's result intent carries no data, yet the page's callback still receives the
        // output URI that the app made beforehand as its first element.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(output, picked[0][0]);
    }

    @Test
    public void pageNavigatesToStockDetail() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        // Type 455 carries the code as param.stockCode, and the started AtyEmpty passes it on as
        // STOCK_CODE.
        call(page, "ytx:navigate", "{\"type\":455,\"param\":{\"stockCode\":\"600000\"}}");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AtyEmpty.class.getName(), next.getComponent().getClassName());
        assertEquals("600000", next.getBundleExtra("KEY_FRAG_ARG").getString("STOCK_CODE"));
    }

    @Test
    public void quoteCodeOpensTheStockInData() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        // Type 102 carries the code under data.quoteId rather than under param, and it still ends
        // up as STOCK_CODE.
        call(page, "ytx:navigate", "{\"type\":102,\"data\":{\"quoteId\":\"600000\"}}");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AtyEmpty.class.getName(), next.getComponent().getClassName());
        assertEquals("600000", next.getBundleExtra("KEY_FRAG_ARG").getString("STOCK_CODE"));
    }

    @Test
    public void cloudChartPageOpensTheStockItShows() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        CloudPlateChartActivity cloud = Robolectric.buildActivity(CloudPlateChartActivity.class).setup().get();
        AppHost.idle();
        // The cloud chart page's web view sits in the first fragment; its URL must ask for
        // PlateType=1 before the test sends type 302, whose stockName is then checked as
        // STOCK_NAME.
        BridgeWebView webView = cloud.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/cloud-chart.html?PlateType=1"));
        webView.callHandler("ytx:navigate", "{\"type\":302,\"param\":{\"stockId\":\"600000\",\"stockName\":\"浦发银行\"}}", "cb");
        AppHost.idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AtyEmpty.class.getName(), next.getComponent().getClassName());
        assertEquals("浦发银行", next.getBundleExtra("KEY_FRAG_ARG").getString("STOCK_NAME"));
    }

    @Test
    public void pageOpensAnotherPage() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        // Type 15 opens another WebViewActivity and passes the URL unchanged, query included, as
        // INTENT_URL.
        String target = PageDomain.get(PageDomainType.TOPIC_DETAILS) + "?id=3";
        call(page, "ytx:navigate", "{\"type\":15,\"url\":\"" + target + "\"}");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(target, next.getStringExtra(WebViewActivity.INTENT_URL));
    }

    @Test
    public void loginAskedByThePageReloadsItWithTheToken() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        // Logging out first makes type 103 start LoginActivity; logging in afterwards must make
        // the page that is already open reload with the new token.
        if (UserHelper.getInstance(app).isLogin()) {
            ConfigActivity.logout(app);
            AppHost.idle();
        }
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.CTXS)));
        call(page, "ytx:navigate", "{\"type\":103}");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        UserInfo user = AppHost.login("13800070203");
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().contains("token=" + user.getToken()));
    }

    @Test
    public void callbackMarksStocksThePageAddedToTheWatchList() throws Exception {
        AppHost.launchMain();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(AppHost.app(), PageDomain.get(PageDomainType.ARTICLE_URL)));
        call(page, "ytx:navigate", "{\"type\":304,\"param\":{\"SecurityCode\":\"600000\",\"SecurityName\":\"浦发银行\",\"MarketType\":\"sh\",\"StockType\":\"1\"}}");
        // Type 304 first adds 600000; the callback then lists two stocks. The answer is sent
        // through AppBridge.onCallBack with cb and JSON escaped inside a string: 600000 is marked
        // Selected true and 000858 false.
        call(page, "ytx:callback", "[{\"SecurityCode\":\"600000\",\"MarketType\":\"sh\",\"StockType\":\"1\"},"
                + "{\"SecurityCode\":\"000858\",\"MarketType\":\"sz\",\"StockType\":\"1\"}]");

        String answer = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("AppBridge.onCallBack(\"cb\","));
        assertTrue(answer, answer.contains("\\\"SecurityCode\\\":\\\"600000\\\",\\\"StockType\\\":\\\"1\\\",\\\"Selected\\\":true"));
        assertTrue(answer, answer.contains("\\\"SecurityCode\\\":\\\"000858\\\",\\\"StockType\\\":\\\"1\\\",\\\"Selected\\\":false"));
    }

    @Test
    public void pageClosesItself() throws Exception {
        AppHost.launchMain();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(AppHost.app(), PageDomain.get(PageDomainType.ARTICLE_URL)));
        // ytx:destroy needs no data; an empty string is enough to make the activity finish.
        call(page, "ytx:destroy", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageSharesThroughTheShareSheet() throws Exception {
        AppHost.launchMain();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(AppHost.app(), PageDomain.get(PageDomainType.ARTICLE_URL)));
        call(page, "ytx:share", "{\"title\":\"今日策略\",\"content\":\"早盘观点\",\"url\":\"" + PageDomain.get(PageDomainType.ARTICLE_URL) + "\"}");

        // A share call shows a bottom sheet offering 微信好友, and tapping the WeChat row must dismiss
        // it.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(AppHost.texts(sheet.getWindow().getDecorView()).contains("微信好友"));
        sheet.findViewById(R.id.ll_wechat).performClick();
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void miniProgramLaunchLeavesThePageWhenAsked() throws Exception {
        AppHost.launchMain();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(AppHost.app(), PageDomain.get(PageDomainType.ARTICLE_URL)));
        // With goBack true, launching the mini program also finishes the page.
        call(page, "ytx:navigate", "{\"type\":460,\"param\":{\"appId\":\"gh_1\",\"appUrl\":\"pages/index\",\"goBack\":true}}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void wechatSubscribeAsksAPhoneUserToBindWechatFirst() throws Exception {
        // Clears the WeChat helper state left by earlier tests, so the bind flow starts fresh in
        // this process.
        AppHost.forgetEarlierTestsWechatHelper();
        AppHost.launchMain();
        AppHost.login("13800070601");
        Application app = AppHost.app();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        // A user who logged in by phone and has no WeChat bound is sent to WxBindActivity first,
        // with scene 7 passed along as the string sceneTag.
        call(page, "ytx:navigate", "{\"type\":323,\"param\":{\"scene\":7}}");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WxBindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("sceneTag"));
        WxBindActivity bind = Robolectric.buildActivity(WxBindActivity.class, next).setup().get();
        AppHost.tap(AppHost.find(bind, "绑定微信"));
        SendAuth.Resp agreed = new SendAuth.Resp();
        // The back end issues an auth code for the openid. Delivered to WXEntryActivity as
        // WeChat's sign-in answer, it should bind the account and finish the bind screen.
        agreed.code = AppHost.backend().wxCode("oWx0003");
        AppHost.wechatAnswers(WXEntryActivity.class, agreed);
        AppHost.pump(bind::isFinishing);
        // the page is left as Android leaves it; WeChat then hands in the user's yes to the subscribe message
        AppHost.close(bind);
        ShowMessageFromWX.Req allowed = new ShowMessageFromWX.Req();
        allowed.message = new WXMediaMessage();
        // messageExt carries the subscribe confirmation as a query string holding the openid, the
        // scene and action=confirm. Once the app passes it on, the back end records a subscriber
        // with the scene and userName.
        allowed.message.messageExt = "weixin://?wx_internal_resptype=subscribemessage&ret=0&openid=oWx0003&scene=7&action=confirm";
        AppHost.wechatAsks(WXEntryActivity.class, allowed);
        BackendServer backend = AppHost.backend();
        AppHost.pump(() -> backend.wxSubscriberOf("oWx0003") != null);

        // The bound openid must also be kept in UserHelper's WeChat info.
        assertEquals("oWx0003", UserHelper.getInstance().getWeixin().getOpenid());
        assertEquals("{\"scene\":\"7\",\"userName\":\"13800070601\"}", String.valueOf(backend.wxSubscriberOf("oWx0003")));
    }

    @Test
    public void wechatDialogCopiesTheDispatchedAssistantIdAndOpensWechat() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        // Type 141 shows WechatDialog, whose id is filled in later, so the test waits for it. The
        // id must be copied to the clipboard, and confirming must start WeChat's launcher and
        // close the dialog.
        call(page, "ytx:navigate", "{\"type\":141,\"track\":\"文章\"}");
        WechatDialog dialog = (WechatDialog) ShadowDialog.getLatestDialog();
        TextView wxId = dialog.findViewById(R.id.tv_wx_id);
        AppHost.pump(() -> wxId.getText().length() > 0);

        assertTrue(wxId.getText().toString(), wxId.getText().toString().startsWith("hz_zhushou_0"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(wxId.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.iv_confirm).performClick();
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void toWechatCopiesTheWechatIdAndOpensWechat() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        // Unlike type 141, type 666 copies the given wechatId and starts WeChat at once, with no
        // dialog.
        call(page, "ytx:navigate", "{\"type\":666,\"param\":{\"wechatId\":\"hz_helper_01\"}}");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hz_helper_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", next.getComponent().getClassName());
    }

    @Test
    public void pageOpensAnOutsideLink() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        String link = PageDomain.get(PageDomainType.CTXS);
        // Type 10 sends the link out as an ACTION_VIEW intent with the URL as its data, rather
        // than opening it in an app page.
        call(page, "ytx:navigate", "{\"type\":10,\"url\":\"" + link + "\"}");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(link, next.getDataString());
    }

    @Test
    public void appLinkOfThePageOpensTheAppsOwnScreen() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL)));
        // Type 350 starts an intent whose data is the app-scheme URL, and the package manager
        // resolves that intent to SplashActivity.
        call(page, "ytx:navigate", "{\"type\":350,\"param\":{\"url\":\"hzfinance://app/custom\"}}");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("hzfinance://app/custom", next.getDataString());
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void weeklyPageSharesWhatThePageSet() throws Exception {
        AppHost.launchMain();
        Application app = AppHost.app();
        // SpecialBarWebViewActivity loads the weekly path. Type 20 sets the share content, and the
        // special_share button then shows a bottom sheet.
        WebViewActivity page = AppHost.openPage(SpecialBarWebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.WEEKLY)));
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().contains("/financial_weekly/"));
        call(page, "ytx:navigate", "{\"type\":20,\"param\":{\"title\":\"财经周报\",\"desc\":\"本周回顾\",\"link\":\""
                + PageDomain.get(PageDomainType.WEEKLY) + "\"}}");

        page.findViewById(R.id.special_share).performClick();
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidCourseOpensThePlacementExam() throws Exception {
        WebViewActivity page = payFromTheCoursePage();
        // A fresh PayResp leaves errCode at 0, which counts as paid. The page then loads the
        // placementExam route, carrying orderCode and the campId as trainingCampId.
        AppHost.wechatAnswers(WXPayEntryActivity.class, new PayResp());

        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("#/placementExam?") && url.contains("orderCode=HZ1501") && url.contains("trainingCampId=339"));
    }

    @Test
    public void cancelledPaymentStaysOnTheCoursePage() throws Exception {
        WebViewActivity page = payFromTheCoursePage();
        PayResp cancelled = new PayResp();
        // With ERR_USER_CANCEL, the page must not move on to the placement exam.
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        AppHost.wechatAnswers(WXPayEntryActivity.class, cancelled);

        assertFalse(shadowOf(page.getWebView()).getLastLoadedUrl().contains("placementExam"));
    }

    /** The course page asks WeChat to pay for its order. */
    private static WebViewActivity payFromTheCoursePage() throws Exception {
        AppHost.launchMain();
        AppHost.login("13800071501");
        WebViewActivity page = AppHost.openPage(WebViewActivity.buildIntent(AppHost.app(), PageDomain.get(PageDomainType.CTXS)));
        // Type 311 sends the order and the wxpay fields; the payment's outcome is supplied
        // afterwards by each test through WXPayEntryActivity.
        call(page, "ytx:navigate", "{\"type\":311,\"param\":{\"orderCode\":\"HZ1501\",\"campId\":\"339\",\"suit\":\"1\","
                + "\"payType\":\"wxpay\",\"prepay_id\":\"wx1501\",\"nonceStr\":\"n1501\",\"timeStamp\":\"1765500000\",\"paySign\":\"s1501\"}}");
        return page;
    }

    /** What the page's script does: AppBridge.callHandler(name, data, callbackId). */
    private static void call(WebViewActivity page, String handler, String data) throws Exception {
        BridgeWebView webView = page.getWebView();
        // Every call uses the callback id cb, which is the id that answers come back with in
        // AppBridge.onCallBack; idle then runs the queued work, so the effects can be seen.
        webView.callHandler(handler, data, "cb");
        AppHost.idle();
    }

    /**
     * FileProvider keeps the folders it resolved first, as a process has one set; under test each
     * test has its own, so the ones an earlier test left are dropped.
     */
    private static void forgetEarlierTestsFileRoots() throws Exception {
        // sCache is a private static map, so it is reached by reflection and cleared in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
