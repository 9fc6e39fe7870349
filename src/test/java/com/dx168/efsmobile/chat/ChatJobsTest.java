/*
 * Drives the adviser chat from the app side. openChatFromPage signs a phone number in, clears
 * ChatHelper's cached instance, opens an article WebViewActivity and calls its ytx:navigate bridge
 * handler with type 105, then returns the activity that call started. The tests then read the chat
 * account and adviser that UserHelper holds, feed an incoming message through EMClient's chat
 * manager, or check that the start alone signs the user into chat. Each test uses its own phone
 * number, so the hx id it expects differs from any another test left.
 */
package com.dx168.efsmobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;
import com.dx168.efsmobile.AppHost;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.hyphenate.chat.EMClient;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.nortevio.hxchat.R;
import com.nortevio.hxchat.ui.ChatActivity;
import com.nortevio.tools.UserHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * How the app reaches the adviser chat: the chat account and adviser come from the
 * back end's chat config, and the adviser's replies reach the open chat; sending on the chat screen
 * is ChatActivityTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobsTest {

    @Test
    public void pageChatButtonOpensTheChatWithTheAdviser() throws Exception {
        Intent next = openChatFromPage("13800070501");
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The adviser's nickname comes from the back end's chat config. The user's chat id is the
        // phone number with an hx prefix.
        assertEquals("投顾小张", UserHelper.getInstance().getCsr().nickname);
        assertEquals("hx13800070501", UserHelper.getInstance().getUserInfo().getHxid());
    }

    @Test
    public void adviserReplyShowsInTheOpenChat() throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, openChatFromPage("13800070503")).setup().get();
        AppHost.idle();

        // The message comes from adviser-1, the same hx id that the start stores as the user's
        // adviser.
        EMClient.getInstance().chatManager().receiveTextMessage("adviser-1", "今天可以关注银行板块");
        AppHost.idle();
        RecyclerView list = ((EasyRecyclerView) chat.findViewById(R.id.chatting_recyclerView)).getRecyclerView();
        // The list texts are the failure message, so a miss shows what the chat did render.
        assertNotNull(AppHost.texts(list), AppHost.find(list, "今天可以关注银行板块"));
        AppHost.close(chat);
    }

    /** Signs this phone in, taps a page's chat button and gives the activity that it started. */
    private static Intent openChatFromPage(String phone) throws Exception {
        AppHost.launchMain();
        AppHost.login(phone);
        Application app = AppHost.app();
        forgetEarlierTestsApp();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.buildIntent(app, PageDomain.get(PageDomainType.ARTICLE_URL))).setup().get();
        // Starts from the earlier steps are cleared, so the next started activity is the one the
        // bridge call makes.
        shadowOf(app).clearNextStartedActivities();
        // Runs the page's navigate handler with type 105, as the page's own script would; cb is
        // the callback name it is given.
        page.getWebView().callHandler("ytx:navigate", "{\"type\":105}", "cb");
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startSignsTheUserIntoChat() throws Exception {
        // The user is signed in before MainActivity starts, so the start itself must log the user
        // into chat. The pump waits for the asynchronous sign-in to store the hx id.
        AppHost.login("13800070502");
        AppHost.launchMain();
        AppHost.pump(() -> "hx13800070502".equals(UserHelper.getInstance().getUserInfo().getHxid()));

        assertEquals("hx13800070502", UserHelper.getInstance().getUserInfo().getHxid());
        assertEquals("adviser-1", UserHelper.getInstance().getCsr().hxid);
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    /**
     * ChatHelper keeps the application it was first asked with, as a process has one; under test
     * each test has its own, so the one an earlier test left is dropped.
     */
    private static void forgetEarlierTestsApp() throws Exception {
        // The static instance field is nulled, so the next call builds a ChatHelper bound to this
        // test's application.
        Field instance = ChatHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
