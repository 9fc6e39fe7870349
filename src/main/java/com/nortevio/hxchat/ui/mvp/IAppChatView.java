/*
 * Lets the message loader drive the chat screen: it toggles the progress indicator, hands over
 * loaded or earlier messages, or reports a failure text.
 */
package com.nortevio.hxchat.ui.mvp;

import com.nortevio.data.AppMessage;

import java.util.List;

/**
 * The chat screen as the loading of messages reports to it.
 */
public interface IAppChatView {
    void toggleProgress(boolean isShow);

    void failure(String msg, int code);

    void onLoadServiceMessageSuccess(List<AppMessage> msgs);

    void onLoadMessageFailure(String msg);

    void onLoadPreviousMessagesSuccess(List<AppMessage> msgs);
}
