/*
 * Registered AppMessageListeners get every incoming batch only between a successful login, which
 * attaches the single SDK listener, and removeMessageListener, which detaches it. Conversation
 * reads go through Observable.fromCallable, so the SDK query runs only when subscribed, on
 * whatever scheduler the caller picks.
 */
package com.nortevio.hxchat.chat

import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.nortevio.data.AppMessage
import com.nortevio.hxchat.chat.listener.ILoginCallBack
import com.nortevio.ytxaegis.chat.listener.AppMessageListener
import com.nortevio.ytxaegis.chat.listener.toAppMessage
import rx.Observable

/**
 * The app's way into the IM SDK: login, the listeners of incoming messages, and the messages of a
 * conversation as the chat list shows them.
 */
object ChatHelper {
    /** Messages loaded by one pull for older history. */
    private const val PAGE_SIZE = 20

    /**
     * Listeners are called in the order they were registered.
     */
    private val listeners = mutableListOf<AppMessageListener>()

    /** Added to the SDK at login; hands each incoming batch to the registered listeners. */
    private val messageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: List<EMMessage>) = listeners.forEach { it.onMessageReceived(messages) }
    }

    fun register(listener: AppMessageListener) {
        // Skips a listener already in the list, so registering twice does not deliver each batch
        // twice.
        if (listener !in listeners) {
            listeners.add(listener)
        }
    }

    fun unRegister(listener: AppMessageListener) {
        // Removing one that was never registered does nothing.
        listeners.remove(listener)
    }

    fun isLoggedIn(): Boolean = EMClient.getInstance().isLoggedInBefore

    fun login(hxid: String, pwd: String, callBack: ILoginCallBack) {
        EMClient.getInstance().login(hxid, pwd, object : EMCallBack {
            override fun onSuccess() {
                // The listener is attached only after a successful login, so registered listeners
                // hear nothing before then.
                EMClient.getInstance().chatManager().addMessageListener(messageListener)
                callBack.onSuccess()
            }

            // Errors go straight to the caller's callback, and no listener is attached.
            override fun onError(code: Int, error: String?) = callBack.onError(code, error)

            override fun onProgress(progress: Int, status: String?) {
            }
        })
    }

    /** Stops incoming messages reaching the listeners; called as the chat client signs out. */
    fun removeMessageListener() = EMClient.getInstance().chatManager().removeMessageListener(messageListener)

    /** Marks every message of the conversation with this user read. */
    fun readMessage(hxid: String) {
        EMClient.getInstance().chatManager().getConversation(hxid).markAllMessagesAsRead()
    }

    /** The messages of the conversation with this user, oldest first. */
    fun getAllMsg(hxid: String): Observable<List<AppMessage>> = Observable.fromCallable {
        // The lookup and the toAppMessage mapping run on the subscribing thread; e.g. subscribeOn
        // an IO scheduler keeps them off the main thread.
        EMClient.getInstance().chatManager().getConversation(hxid).allMessages.map { it.toAppMessage() }
    }

    /** The page of messages just before the one with fromMsgId, oldest first. */
    fun getHistoryMsg(hxid: String, fromMsgId: String): Observable<List<AppMessage>> = Observable.fromCallable {
        // Passes PAGE_SIZE, so each pull asks the local store for 20 messages before fromMsgId,
        // mapped the same way as getAllMsg.
        EMClient.getInstance().chatManager().getConversation(hxid)
                .loadMoreMsgFromDB(fromMsgId, PAGE_SIZE).map { it.toAppMessage() }
    }
}
