/*
 * Shows push notifications as a queue of dialogs in a title-less activity, and finishes the
 * activity once the queue is empty. Each launch or new intent that carries a NotificationMessage
 * extra is appended to mNotificationMessages, paired with its intent. Only onCreate shows a dialog
 * right away; later arrivals wait until the current dialog is dismissed, and its listener then
 * pops the next pair or calls finish. NotificationDialogStyle supplies the dialog class and
 * labels, and confirming rebuilds navigation from the stored intent through NotificationNavigation
 * and hands it to NotificationUtil. The other overrides only add NBS tracing calls around the
 * framework calls, except onDestroy, which also dismisses a visible dialog.
 */
package com.dx168.efsmobile.notification;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.nortevio.notification.NotificationMessage;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.notification.dialog.NotificationDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.reflect.Constructor;
import java.util.ArrayDeque;

@NBSInstrumented
public class NotificationDialogActivity extends Activity {
    public NBSTraceUnit _nbs_trace;
    private static final String TAG = "NotiDialogActivity";

    /**
     * Pending notifications in arrival order: add appends at the tail and pop takes from the head.
     * The intent is kept next to the message because confirm builds navigation from the intent,
     * not from the message.
     */
    private ArrayDeque<Pair<NotificationMessage, Intent>> mNotificationMessages = new ArrayDeque<>();
    private NotificationDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Requested before super.onCreate so the window has no title bar before any content is
        // attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        handleNotification(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleNotification, which reads getIntent, sees the
        // new extras rather than the launch intent.
        setIntent(intent);
        handleNotification(false);
    }

    /**
     * An intent without the extra is ignored, so a launch without a message shows no dialog. On
     * create the queue is new, so the pop returns the pair just added. New intents are only queued
     * and are shown when the current dialog is dismissed.
     */
    private void handleNotification(Boolean isNew) {
        Intent intent = getIntent();
        if (intent.hasExtra(NotificationMessage.class.getSimpleName())) {
            NotificationMessage message = intent.getParcelableExtra(NotificationMessage.class.getSimpleName());
            mNotificationMessages.add(new Pair<>(message, intent));
            if (isNew) {
                try {
                    showDialog(this, mNotificationMessages.pop());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the dialog by reflection, so each class returned by getDialogType needs a public
     * constructor that takes a single Context. A missing constructor or any setup error is logged,
     * and no dialog appears.
     */
    public void showDialog(final Context context, final Pair<NotificationMessage, Intent> pair) {
        try {
            Class dialogClazz = NotificationDialogStyle.getDialogType(pair.first);
            Constructor constructor = dialogClazz.getConstructor(Context.class);
            dialog = (NotificationDialog) constructor.newInstance(context);
            dialog.setTitle(NotificationDialogStyle.getTitle(pair.first));
            dialog.setCancelText(NotificationDialogStyle.getCancelText(pair.first));
            dialog.setConfirmText(NotificationDialogStyle.getConfirmText(pair.first));
            dialog.setData(pair.first);
            dialog.setOnDialogClickListener(new NotificationDialog.OnDialogClickListener() {
                @Override
                public void onConfirmClick(DialogInterface dialog) {
                    try {
                        SensorsAnalyticsData.track(context, "push_click", new JsonObjBuilder()
                                .withParam("type", pair != null ? pair.first.type.getDesc() : "")
                                .build());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Dismissing triggers the dismiss listener below, which shows the next queued
                    // dialog or finishes the activity. Navigation from the stored intent is
                    // launched either way.
                    dialog.dismiss();
                    NotificationUtil.launchNotificationNav(context, NotificationNavigation.getInstance().buildIntents(context, pair.second));
                    SensorsAnalyticsData.sensorsCommonClick(context, "PushAlert_ok");
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!mNotificationMessages.isEmpty()) {
                        showDialog(context, mNotificationMessages.pop());
                    } else {
                        finish();
                    }
                }
            });
            // Touching outside cancels the dialog, which also dismisses it. The queue advances
            // without tracking a click or launching navigation.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showDialog error ", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
