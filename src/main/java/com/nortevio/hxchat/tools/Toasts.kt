/*
 * Extension functions that show a short or long toast from a Context or a support Fragment, for a
 * string resource id or for text; each forwards to ToastInstance.show with the matching Toast
 * duration.
 */
package com.nortevio.hxchat.tools

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.Toast

fun Context.toast(msg: Int) {
    ToastInstance.show(this, msg, Toast.LENGTH_SHORT)
}

fun Context.toast(msg: CharSequence) {
    ToastInstance.show(this, msg, Toast.LENGTH_SHORT)
}

fun Context.toastLong(msg: Int) {
    ToastInstance.show(this, msg, Toast.LENGTH_LONG)
}

fun Context.toastLong(msg: CharSequence) {
    ToastInstance.show(this, msg, Toast.LENGTH_LONG)
}

/**
 * Throws a NullPointerException if the fragment is not attached, since its context is then null.
 */
fun Fragment.toast(msg: Int) {
    ToastInstance.show(this.context!!, msg, Toast.LENGTH_SHORT)
}

fun Fragment.toast(msg: CharSequence) {
    ToastInstance.show(this.context!!, msg, Toast.LENGTH_SHORT)
}

fun Fragment.toastLong(msg: Int) {
    ToastInstance.show(this.context!!, msg, Toast.LENGTH_LONG)
}

fun Fragment.toastLong(msg: CharSequence) {
    ToastInstance.show(this.context!!, msg, Toast.LENGTH_LONG)
}
