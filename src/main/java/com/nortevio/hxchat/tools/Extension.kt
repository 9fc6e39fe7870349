/*
 * Lazy view binding through a property delegate, visibility shortcuts, a blank check and bitmap
 * scaling for the chat screens.
 */
package com.nortevio.hxchat.tools

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.support.v4.app.Fragment
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The view with this id in the activity, looked up on first use. */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
        LazyView { activity -> activity.findViewById<V>(id)!! }

/** The view with this id in the fragment's view, looked up on first use (after onCreateView). */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
        LazyView { fragment -> fragment.view!!.findViewById<V>(id)!! }

/**
 * Each delegate instance caches the first view it finds and returns it on every later get without
 * searching again.
 */
private class LazyView<T, V>(private val find: (T) -> V) : ReadOnlyProperty<T, V> {
    private var value: V? = null

    /**
     * The !! in find throws if the view is missing, and since nothing is cached then, the next get
     * searches again.
     */
    override fun getValue(thisRef: T, property: KProperty<*>): V = value ?: find(thisRef).also { value = it }
}

/** True when the text is empty or only white space. */
fun String.hasNoWord(): Boolean = isBlank()

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** The bitmap scaled by this factor in both directions. */
fun Bitmap.compress(scale: Float): Bitmap {
    val matrix = Matrix()
    matrix.postScale(scale, scale)
    // Keeps the whole source area and filters while scaling; e.g. a 200x100 bitmap at 0.5 gives
    // 100x50.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
