/*
 * Drives the price-warning screens end to end under Robolectric through the AppHost helpers. A
 * test logs a user in, builds WarningSettingActivity or HistoryWarningActivity from the intent
 * that another screen started, and feeds a quote so the form shows a last price. It then types,
 * saves, deletes or opens warnings. The back end is prepared or checked through the warning API,
 * blocking on its first result. Each AppHost.pump waits on a condition, and the assert after it
 * restates that condition, so the test fails there if the condition never came true.
 */
package com.dx168.efsmobile.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.MainActivity;
import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.notification.GetuiCallback;
import com.dx168.efsmobile.notification.NotificationDialogActivity;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.warning.widget.WarningSettingView;
import com.nortevio.base.base.AtyEmpty;
import com.nortevio.base.base.NavHelper;
import com.nortevio.data.warning.WarninigParam;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/**
 * Price warnings (预警): setting one for a stock from its detail page, my warnings, the history of
 * warnings that went off, and the rules a target must meet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class WarningJobsTest {

    @Test
    public void setAPriceWarningFromTheStockDetail() throws Exception {
        // Each test uses its own user, so the warnings one test stores on the back end are kept
        // apart from those of the other tests.
        AppHost.login("13800050101");
        // The intent is captured once and reused further down to reopen the form for the same
        // stock.
        Intent open = settingsIntentFromDetail();
        Activity settings = openSettings(open);
        typeTarget(settings, "10.20");
        settings.findViewById(R.id.tv_save).performClick();
        // The save toast comes after the back end answers, so the test waits for it; the activity
        // is expected to finish after that.
        AppHost.pump(() -> ShadowToast.showedToast("预警设置成功"));
        assertTrue(ShadowToast.showedToast("预警设置成功"));
        AppHost.pump(settings::isFinishing);
        assertTrue(settings.isFinishing());

        // the back end kept it: the form of the stock comes back filled
        Activity again = openSettings(open);
        // The reopened form only fills once the saved warning has loaded, so the test waits for a
        // non-empty field before it compares the exact text.
        AppHost.pump(() -> priceTarget(again).getText().length() > 0);
        assertEquals("10.20", priceTarget(again).getText().toString());
    }

    @Test
    public void aStockPickedInTheWarningSearchTakesAWarning() throws Exception {
        AppHost.login("13800050105");
        AppHost.start();
        // The activity is built without an intent, so no stock is preselected; the stock comes
        // from the search below.
        Activity settings = Robolectric.buildActivity(WarningSettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.et_search)).setText("五粮液");
        // waitFor returns the result row showing the searched text once results arrive; tapping it
        // picks that stock, and idle lets the form take the stock before a target is typed.
        AppHost.tap(AppHost.waitFor(settings.findViewById(R.id.rc_results), "五粮液"));
        AppHost.idle();
        typeTarget(settings, "160");
        settings.findViewById(R.id.tv_save).performClick();
        AppHost.pump(() -> ShadowToast.showedToast("预警设置成功"));
        assertTrue(ShadowToast.showedToast("预警设置成功"));
    }

    @Test
    public void aTargetPriceNotAboveTheLastPriceIsRefused() throws Exception {
        AppHost.login("13800050102");
        Activity settings = openSettings(settingsIntentFromDetail());
        // The fed last price is 10.00, so 9.80 is not above it. When the field loses focus, the
        // form shows the refusal toast and empties the field. Saving with no target left then
        // gives the 请先设置预警 toast.
        EditText target = typeTarget(settings, "9.80");
        assertTrue(ShadowToast.showedToast("目标价必须高于最新价"));
        assertEquals("", target.getText().toString());
        settings.findViewById(R.id.tv_save).performClick();
        AppHost.idle();
        assertTrue(ShadowToast.showedToast("请先设置预警"));
    }

    @Test
    public void theSecondRowOfAGroupHasRoomToBeSet() throws Exception {
        AppHost.login("13800050105");
        Activity settings = openSettings(settingsIntentFromDetail());
        // Finds the 股价跌到 label and goes up to its row, then checks that the row's value field was
        // laid out with a real width; the class runs on a 1200dp-tall configuration.
        View row = (View) AppHost.find(settings, "股价跌到").getParent();
        assertTrue(row.findViewById(R.id.et_value).getWidth() > 0);
    }

    @Test
    public void myWarningsListsAndDeletesAWarning() throws Exception {
        AppHost.login("13800050103");
        // The warning is stored on the back end before the app starts, so that my warnings has
        // something to list.
        setOnBackEnd("13800050103", 10.6f);
        MainActivity main = AppHost.start();
        main.openDrawerLayout();
        AppHost.idle();
        ListView menu = main.findViewById(R.id.iv_items);
        // A drawer item counts as a match if either its adapter item or its row on screen contains
        // 我的预警. The click goes through performItemClick at that position, just as a tap would.
        for (int i = 0; i < menu.getCount(); i++) {
            if (String.valueOf(menu.getItemAtPosition(i)).contains("我的预警") || AppHost.texts(menu.getChildAt(i)).contains("我的预警")) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        // The menu click starts a new activity instead of changing the screen in place, so the
        // test builds WarningSettingActivity from the intent that was started.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WarningSettingActivity.class.getName(), next.getComponent().getClassName());
        Activity mine = Robolectric.buildActivity(WarningSettingActivity.class, next).setup().get();
        // The 10.6f stored on the back end is shown with two decimals, as 10.60元.
        AppHost.pump(() -> AppHost.texts(mine).contains("股价涨到\n10.60元"));
        assertTrue(AppHost.texts(mine).contains("我的预警\n浦发银行\n600000"));

        mine.findViewById(R.id.tv_delete).performClick();
        AppHost.idle();
        // Deleting first asks for confirmation in a dialog, so the prompt and the 确定 button are
        // searched for in that dialog's decor view.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(confirm).contains("确认删除“浦发银行”的全部预警条件？"));
        assertTrue(AppHost.click(confirm, "确定"));
        AppHost.pump(() -> !AppHost.texts(mine).contains("10.60元"));
        assertFalse(AppHost.texts(mine).contains("10.60元"));
        // Asks the back end directly, so the test proves the delete reached the server and did not
        // just clear the list on screen.
        WarninigParam.AllWarning all = new WarninigParam.AllWarning();
        all.userId = "13800050103";
        assertTrue(ApiFactory.getWarningApi().queryAllWarnings(all).toBlocking().first().datas.isEmpty());
    }

    @Test
    public void warningHistoryListsWhatWentOffAndOpensTheStock() throws Exception {
        AppHost.login("13800050104");
        setOnBackEnd("13800050104", 10.2f);
        MainActivity main = AppHost.start();
        // The call only starts an intent; the test builds the history activity from the next
        // started activity.
        HistoryWarningActivity.startHistoryWarning(main, 2);
        Activity history = Robolectric.buildActivity(HistoryWarningActivity.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup().get();
        AppHost.pump(() -> AppHost.texts(history).contains("浦发银行"));
        // The full screen text is passed as the assert message, so a failure shows what was
        // actually on screen.
        String screen = AppHost.texts(history);
        // the back end's price 10.35 was already above the target when it was set
        assertTrue(screen, screen.contains("浦发银行\n(sh600000)\n股价涨到您预设的\n10.20元") && screen.contains("最新价：\n10.35"));
        history.findViewById(R.id.tv_detail).performClick();
        assertOpensTheStock(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void aWarningPushOpensTheStock() throws Exception {
        AppHost.start();
        // The push arrives as transmit-message bytes of UTF-8 JSON. Its type and content feed the
        // dialog text, and its nested json object names the market and instCode that the 去看看
        // button opens.
        GetuiCallback.getInstance().onReceiveMessageData(AppHost.app(), new GTTransmitMessage(
                "{\"type\":2,\"createTime\":1765510000,\"content\":\"浦发银行最新价10.35，高于10.2\",\"json\":{\"market\":\"cn\",\"instCode\":\"sh600000\",\"instName\":\"浦发银行\"}}"
                        .getBytes(StandardCharsets.UTF_8)));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(NotificationDialogActivity.class.getName(), next.getComponent().getClassName());
        // NotificationDialogActivity shows its content in a Dialog, so the text is read from the
        // latest dialog's window rather than from the activity.
        Activity dialog = Robolectric.buildActivity(NotificationDialogActivity.class, next).setup().get();
        AppHost.idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        String text = AppHost.texts(shown.getWindow().getDecorView());
        assertTrue(text, text.contains("个股预警\n浦发银行（sh600000）\n浦发银行最新价10.35，高于10.2"));
        assertTrue(AppHost.click(shown.getWindow().getDecorView(), "去看看"));
        assertOpensTheStock(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    /** The stock detail page of 浦发银行, as NavHelper hosts it. */
    private static void assertOpensTheStock(Intent next) {
        // NavHelper hosts the detail page in AtyEmpty, passing the fragment class name and its
        // argument bundle as extras; STOCK_CODE inside that bundle identifies the stock.
        assertEquals(AtyEmpty.class.getName(), next.getComponent().getClassName());
        assertEquals(StockDetailFrag.class.getName(), next.getStringExtra(AtyEmpty.KEY_FRAG_NAME));
        assertEquals("sh600000", next.getBundleExtra(AtyEmpty.KEY_FRAG_ARG).getString("STOCK_CODE"));
    }

    /** A price warning kept for the user, set through the app's warning API. */
    private static void setOnBackEnd(String phone, float priceMax) {
        // Only priceMax is set as a condition; if the back end does not report success, the test
        // stops here, before any screen is involved.
        WarninigParam.SetWarning param = new WarninigParam.SetWarning();
        param.userId = phone;
        param.inst = "sh600000";
        param.market = "cn";
        param.priceMax = priceMax;
        assertTrue(ApiFactory.getWarningApi().setWarning(param).toBlocking().first().isSuccess());
    }

    private static Activity openSettings(Intent intent) throws Exception {
        Activity settings = Robolectric.buildActivity(WarningSettingActivity.class, intent).setup().get();
        // The quote is fed after setup, with a last price of 10.0. That makes the form show 10.00,
        // which the wait looks for, and typed targets are then judged against it.
        AppHost.quotes().feed("cn", "sh600000", "{\"SecurityCode\":\"sh600000\",\"LastPrice\":10.0,\"PreClosePrice\":10.0,\"UpdTime\":1765510000,\"Date\":\"20251212\"}");
        AppHost.pump(() -> AppHost.texts(settings).contains("10.00"));
        return settings;
    }

    /** Opens the detail page of 浦发银行 as a list does and taps 预警 (the user is logged in). */
    private static Intent settingsIntentFromDetail() throws Exception {
        // Starts main, launches the detail fragment for sh600000 through NavHelper, builds the
        // AtyEmpty it started, waits for the text 简况, and then taps the warning button, which
        // starts the settings screen.
        MainActivity main = AppHost.start();
        NavHelper.launchFrag(main, StockDetailFrag.class.getName(), NavHelper.obtainArg("详情", "STOCK_MARKET", "cn", "STOCK_CODE", "sh600000", "STOCK_NAME", "浦发银行"));
        Activity detail = Robolectric.buildActivity(AtyEmpty.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup().get();
        AppHost.pump(() -> AppHost.texts(detail).contains("简况"));
        detail.findViewById(R.id.ll_warning_setting).performClick();
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    /** The 股价涨到 field, the form's first. */
    /** Types a target price into the form's first row and leaves the field, where the form checks it. */
    private static EditText typeTarget(Activity settings, String price) {
        EditText target = priceTarget(settings);
        // Focus is requested and then cleared so that the form sees the field lose focus, which is
        // when it checks the typed price.
        target.requestFocus();
        target.setText(price);
        target.clearFocus();
        return target;
    }

    private static EditText priceTarget(Activity settings) {
        // The search starts from the WarningSettingView, so the first et_value inside the form is
        // returned and not some other view with the same id.
        WarningSettingView form = settings.findViewById(R.id.v_warnings);
        return form.findViewById(R.id.et_value);
    }
}
