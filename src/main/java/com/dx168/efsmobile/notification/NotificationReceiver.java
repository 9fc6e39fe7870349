/*
 * Handles a tapped push-notification broadcast: it records a push_click event, then either routes
 * directly or hands off to the app's launch activity. If the app process is alive and the app is
 * either in the foreground or still holds MainActivity, NotificationNavigation turns the extras
 * into intents and NotificationUtil starts them. Otherwise the launch intent is started with the
 * original extras plus is_notification_navigation set to true, and the launched activity does the
 * navigation.
 */
package com.dx168.efsmobile.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortevio.notification.NotificationMessage;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.application.MainActivity;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The try isolates analytics, so a failure while tracking never stops navigation.
        try {
            NotificationMessage notificationMessage = intent.getParcelableExtra(NotificationMessage.class.getSimpleName());
            if (notificationMessage != null) {
                SensorsAnalyticsData.track(context, "push_click", new JsonObjBuilder()
                        .withParam("type", notificationMessage != null ? notificationMessage.type.getDesc() : "")
                        .build());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (AppUtil.isAppAlive(context, context.getPackageName())) {
            //应用不在前台且首页不在栈中，启动首页
            if (!AppUtil.isAppOnForeground() && !AppUtil.isActivityRemaining(context, MainActivity.class.getName())) {
                Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // NEW_TASK is required when starting an activity from a receiver's context.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                mainIntent.putExtras(intent.getExtras());
                mainIntent.putExtra("is_notification_navigation", true);
                context.startActivity(mainIntent);
            } else {
                NotificationUtil.launchNotificationNav(context, NotificationNavigation.getInstance().buildIntents(context, intent));
            }
        } else {
            // The same hand-off as in the background case, used here when the app process is not
            // alive.
            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mainIntent.putExtras(intent.getExtras());
            mainIntent.putExtra("is_notification_navigation", true);
            context.startActivity(mainIntent);
        }
    }

}
