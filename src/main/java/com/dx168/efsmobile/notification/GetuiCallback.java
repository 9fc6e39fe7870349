/*
 * Receives the push SDK's callbacks and acts on two of them. A reported client id goes to
 * DeviceTokenManager. A transparent payload is parsed into a NotificationMessage and shown. In the
 * foreground the message travels as an intent extra to NotificationDialogActivity. In the
 * background it becomes a system notification whose tap broadcasts the same extra to
 * NotificationReceiver. All other callbacks do nothing.
 */
package com.dx168.efsmobile.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.DeviceTokenManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.nortevio.notification.NotificationMessage;
import com.nortevio.tools.AppUtil;
import com.obnoria.push.GtCallback;

import java.nio.charset.StandardCharsets;

/**
 * Handles what the push service delivers: a new client id is uploaded for the signed-in user; a
 * message shows as an in-app dialog while the app is in front, else as a system notification
 * whose tap goes to NotificationReceiver.
 */
public class GetuiCallback implements GtCallback {
    private static final String CHANNEL_ID = "push";
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one object.
     */
    private static GetuiCallback instance;

    public static synchronized GetuiCallback getInstance() {
        if (instance == null) {
            instance = new GetuiCallback();
        }
        return instance;
    }

    /**
     * This and the other empty callbacks below exist because GtCallback requires them; their
     * events are ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * A payload that is not a push message of the app is dropped.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (msg == null || msg.getPayload() == null) {
            return;
        }
        NotificationMessage message;
        try {
            // The payload bytes are read as UTF-8 text before parsing; a parser that throws a
            // runtime exception ends handling here.
            message = NotificationMessage.fromGetuiMessage(new String(msg.getPayload(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return;
        }
        // The type is needed on both paths below; the notification title is its description, for
        // one.
        if (message.type == null) {
            return;
        }
        if (AppUtil.isAppOnForeground()) {
            Intent intent = new Intent(context, NotificationDialogActivity.class);
            // NEW_TASK is needed because the context given here need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both the dialog path and the notification path use the class's simple name as the
            // extra key.
            intent.putExtra(NotificationMessage.class.getSimpleName(), message);
            context.startActivity(intent);
        } else {
            notify(context, message);
        }
    }

    private void notify(Context context, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; re-creating an existing channel does not add a
        // second one, so it is done on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.core_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The creation time, cast to int, is both the notification id and the PendingIntent
        // request code, so each message gets its own notification and tap intent. A repeated id
        // replaces the earlier notification and, through FLAG_UPDATE_CURRENT, the extras of its
        // intent.
        int id = (int) message.createTime;
        Intent click = new Intent(context, NotificationReceiver.class);
        click.putExtra(NotificationMessage.class.getSimpleName(), message);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto cancel removes the notification once it is tapped; the tap fires the broadcast
        // built above.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(message.type.getDesc())
                .setContentText(message.content)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Runs whenever the SDK reports a client id; every id it reports, including repeats, is
        // passed on with the context.
        DeviceTokenManager.saveDeviceToken(context, clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }
}
