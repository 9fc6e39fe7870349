/*
 * Stand-in for the IM SDK's listener of incoming messages: the chat manager hands it each batch of
 * messages that arrives.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
