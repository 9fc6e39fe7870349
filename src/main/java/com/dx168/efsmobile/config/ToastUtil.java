/*
 * Keeps the last Toast in a singleton: each showToast cancels it, then makes and shows a new one
 * on the application context, and cancel clears the reference.
 */
package com.dx168.efsmobile.config;

import android.widget.Toast;

import com.dx168.efsmobile.application.DxApplication;

/**
 * One reusable toast for the whole app, shown on the application context: a new message
 * replaces the one on screen instead of queueing behind it.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private Toast toast;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg, int duration) {
        // Cancelling first is what stops toasts from stacking up: a burst of calls leaves only the
        // last message on screen.
        cancel();
        toast = Toast.makeText(DxApplication.getApplication(), msg, duration);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
