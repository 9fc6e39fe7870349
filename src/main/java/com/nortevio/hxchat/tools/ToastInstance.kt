/*
 * Both overloads end in the CharSequence one, which reuses a single cached Toast for every call.
 */
package com.nortevio.hxchat.tools

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

/**
 * The one toast of the chat screens: a new text replaces the one showing instead of queueing
 * behind it.
 */
object ToastInstance {
    @SuppressLint("StaticFieldLeak")
    private var toast: Toast? = null

    fun show(context: Context, msg: Int, duration: Int) {
        show(context, context.getText(msg), duration)
    }

    fun show(context: Context, msg: CharSequence, duration: Int) {
        // Built once from the application context, so the held toast does not pin an activity;
        // later calls only change its text and duration.
        val shown = toast ?: Toast.makeText(context.applicationContext, msg, duration)
        toast = shown
        shown.setText(msg)
        shown.duration = duration
        shown.show()
    }
}
