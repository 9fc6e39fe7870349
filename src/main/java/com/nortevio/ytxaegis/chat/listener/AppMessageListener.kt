/*
 * Converts SDK messages into the app's message type and pushes them through the subclass hooks.
 * The conversion always marks each result as a one-to-one text message, whatever the body, and a
 * non-text body leaves msg null. A subclass that throws in handleMessage stops the batch before
 * onFinish.
 */
package com.nortevio.ytxaegis.chat.listener

import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.nortevio.data.AppMessage

/**
 * Hears the IM SDK's incoming messages as the app's AppMessage: each one of a received batch goes
 * to handleMessage, then the whole batch to onFinish. ChatHelper hands it each batch once the chat
 * client is signed in.
 */
abstract class AppMessageListener {

    abstract fun handleMessage(msg: AppMessage)

    abstract fun onFinish(emMsgs: List<EMMessage>)

    fun onMessageReceived(messages: List<EMMessage>) {
        messages.forEach { handleMessage(it.toAppMessage()) }
        onFinish(messages)
    }
}

/** The message as the chat list shows it; only text bodies carry words. */
fun EMMessage.toAppMessage(): AppMessage {
    val message = AppMessage()
    message.msgid = msgId
    message.from = from
    message.to = to
    message.createTime = msgTime
    message.msg = (body as? EMTextMessageBody)?.message
    message.type = "txt"
    message.chatType = "chat"
    return message
}
