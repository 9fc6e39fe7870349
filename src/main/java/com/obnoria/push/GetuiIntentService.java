/*
 * Relays each push-service event it receives to every callback in the set returned by
 * GtPush.getInstance().getCallbacks(), passing the arguments through unchanged. Every override
 * follows the same pattern: it fetches the set on each event, skips a null set and iterates the
 * rest. Callbacks added or removed between events therefore take effect on the next event.
 */
package com.obnoria.push;

import android.content.Context;
import android.support.v4.util.ArraySet;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GetuiIntentService extends GTIntentService {


    /**
     * Public no-argument constructor, which Android needs in order to instantiate a service
     * itself.
     */
    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // The set is read fresh for each event: an empty set delivers nothing and a null one is
        // skipped.
        ArraySet<GtCallback> callbacks = GtPush.getInstance().getCallbacks();
        if (callbacks != null) {
            for (GtCallback c : callbacks) {
                c.onReceiveServicePid(context, pid);
            }
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        ArraySet<GtCallback> callbacks = GtPush.getInstance().getCallbacks();
        if (callbacks != null) {
            for (GtCallback c : callbacks) {
                c.onReceiveMessageData(context, msg);
            }
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        ArraySet<GtCallback> callbacks = GtPush.getInstance().getCallbacks();
        if (callbacks != null) {
            for (GtCallback c : callbacks) {
                // The client id is handed to every callback in the set's iteration order, with
                // none filtered out.
                c.onReceiveClientId(context, clientid);
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        ArraySet<GtCallback> callbacks = GtPush.getInstance().getCallbacks();
        if (callbacks != null) {
            for (GtCallback c : callbacks) {
                c.onReceiveOnlineState(context, online);
            }
        }

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        ArraySet<GtCallback> callbacks = GtPush.getInstance().getCallbacks();
        if (callbacks != null) {
            for (GtCallback c : callbacks) {
                c.onReceiveCommandResult(context, cmdMessage);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        ArraySet<GtCallback> callbacks = GtPush.getInstance().getCallbacks();
        if (callbacks != null) {
            for (GtCallback c : callbacks) {
                c.onNotificationMessageArrived(context, message);
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        ArraySet<GtCallback> callbacks = GtPush.getInstance().getCallbacks();
        if (callbacks != null) {
            for (GtCallback c : callbacks) {
                // Clicks are delivered the same way as arrivals; an exception thrown by one
                // callback would end the loop for the rest.
                c.onNotificationMessageClicked(context, message);
            }
        }
    }
}
