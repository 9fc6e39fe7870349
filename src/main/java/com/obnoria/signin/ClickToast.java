/*
 * Shows a toast whose custom view holds a button and a close image, both of which cancel it. The
 * static Toast and its two views are built once, on the first call, from that call's context, and
 * every later call reuses them. Each call then reaches into the toast's internal window parameters
 * by reflection to set a custom animation and window flags before showing it.
 */
package com.obnoria.signin;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnoria.hzfinance.R;

import java.lang.reflect.Field;

public class ClickToast {

    /**
     * Set only while building the shared toast and never replaced afterwards.
     */
    private static TextView btn;
    private static ImageView closeView;

    public static void showToast(final Context act, int viewType) {
        if (mToast == null) {
            View view = LayoutInflater.from(act).inflate(R.layout.dialog_task_live, null);
            // Alpha runs from 0 to 255, so 204 leaves the content background about 80% opaque.
            view.findViewById(R.id.content).getBackground().setAlpha(204);
            btn = (TextView) view.findViewById(R.id.button);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The null check guards the cancel, although the toast is assigned before the
                    // view can be shown.
                    if (null != mToast) mToast.cancel();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            closeView = (ImageView) view.findViewById(R.id.tv_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (null != mToast) mToast.cancel();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mToast = new Toast(act);
            // Anchored to the bottom centre and lifted 200 pixels above the bottom edge.
            mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
            mToast.setView(view);
        }
        try {
            // Adjust the toast window's params through the hidden TN object
            Object mTN = getField(mToast, "mTN");
            // Each lookup can fail on its own, so both the TN object and its params are checked
            // before the cast.
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = R.style.ClickToast;
                    // Plain assignment replaces the whole flag set instead of adding to it, so
                    // keep-screen-on and not-focusable are the only flags left.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            ;
                }
            }
        } catch (Exception e) {
            // If reflection fails, the error is only printed and the toast still shows with its
            // default window parameters.
            e.printStackTrace();
        }
        mToast.show();
    }

    private static Toast mToast;

    /**
     * Reads a field by name from the object's own runtime class, making it accessible first.
     * Fields declared only in a superclass are not found, and NoSuchFieldException goes to the
     * caller.
     */
    private static Object getField(Object object, String name) throws NoSuchFieldException, IllegalAccessException {
        Object retObject = null;
        Field field = object.getClass().getDeclaredField(name);
        if (field != null) {
            field.setAccessible(true);
            retObject = field.get(object);
        }
        return retObject;
    }
}
