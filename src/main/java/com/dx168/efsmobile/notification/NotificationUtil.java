/*
 * Starts the intents built by NotificationNavigation, split by the INTENT_IS_SERVICE extra.
 * Activity intents are started together with startActivities in their given order, so later ones
 * sit above earlier ones; service intents are then started one at a time.
 */
package com.dx168.efsmobile.notification;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtil {

    public static void launchNotificationNav(Context context, Intent[] intents) {
        // Activities start before services. An exception anywhere, including a null array reaching
        // the filters, is printed and stops any remaining launches.
        try {
            Intent[] serviceIntents = null;

            Intent[] om_activity_intents = filterActivityIntents(intents);
            if (om_activity_intents != null && om_activity_intents.length > 0) {
                context.startActivities(om_activity_intents);
            }

            serviceIntents = filterServiceIntents(intents);
            if (serviceIntents != null && serviceIntents.length > 0) {
                for (int i = 0; i < serviceIntents.length; i++) {
                    context.startService(serviceIntents[i]);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static Intent[] filterActivityIntents(Intent[] intents) {
        List<Intent> list = new ArrayList<>();
        // Both filters keep the input order, and an intent without the extra counts as an
        // activity.
        for (Intent intent : intents) {
            boolean isService = intent.getBooleanExtra(NotificationNavigation.INTENT_IS_SERVICE, false);
            if (!isService) {
                list.add(intent);
            }
        }
        return list.toArray(new Intent[list.size()]);
    }

    public static Intent[] filterServiceIntents(Intent[] intents) {
        List<Intent> list = new ArrayList<>();
        for (Intent intent : intents) {
            boolean isService = intent.getBooleanExtra(NotificationNavigation.INTENT_IS_SERVICE, false);
            if (isService) {
                list.add(intent);
            }
        }
        return list.toArray(new Intent[list.size()]);
    }
}
