/*
 * Starts the chat screen with a saved user and adviser, sends one message through the emoticon
 * keyboard, and checks what the message list shows. The user and adviser are saved before the
 * activity is built, and the title assertion shows the screen picks up the adviser's nickname. The
 * main looper is idled after setup and after sending, so posted work runs before the views are
 * read.
 */
package com.nortevio.hxchat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.nortevio.data.Csr;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.hxchat.R;
import com.nortevio.tools.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sj.keyboard.XhsEmoticonsKeyBoard;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void chatWithAdviser_sentMessageShowsInList() {
        UserHelper userHelper = UserHelper.getInstance(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.setHxid("user-7");
        user.setHxidPwd("pwd-7");
        userHelper.saveUserInfo(user);
        Csr csr = new Csr();
        csr.setHxid("adviser-3");
        csr.setNickname("投顾小李");
        csr.setWelcome("您好，有问题请留言");
        userHelper.saveCsr(csr);

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // Idling runs the work queued during setup before the title and list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("投顾小李", ((TextView) activity.findViewById(R.id.tv_tg_name)).getText().toString());

        XhsEmoticonsKeyBoard keyboard = activity.findViewById(R.id.wx_chat_keyboard);
        keyboard.getEtChat().setText("明天大盘怎么看？");
        keyboard.getBtnSend().performClick();
        // The send may queue list and input updates on the main looper, and idling lets them land
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.chatting_recyclerView)).getRecyclerView();
        List<String> shown = new ArrayList<>();
        // Only rows attached to the RecyclerView are read, so the check expects both messages to
        // be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_chat_content)).getText().toString());
        }
        // The adviser's welcome comes first, followed by the sent message.
        assertEquals(Arrays.asList("您好，有问题请留言", "明天大盘怎么看？"), shown);
        View sentRow = list.getChildAt(1);
        // Neither the sending spinner nor the failure label is visible on the sent row, and the
        // input box is cleared.
        assertEquals(View.GONE, sentRow.findViewById(R.id.pb_chat_sending).getVisibility());
        assertEquals(View.GONE, sentRow.findViewById(R.id.tv_chat_fail).getVisibility());
        assertEquals("", keyboard.getEtChat().getText().toString());
    }
}
