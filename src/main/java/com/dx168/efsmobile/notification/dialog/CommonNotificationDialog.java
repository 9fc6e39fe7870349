/*
 * Returns message.content unchanged as the dialog text, adding no instrument name or code.
 */
package com.dx168.efsmobile.notification.dialog;

import android.content.Context;

import com.nortevio.notification.NotificationMessage;

/**
 * The push dialog of every type without its own: shows the message as it came.
 */
public class CommonNotificationDialog extends NotificationDialog {

    public CommonNotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getContent(NotificationMessage message) {
        // A null content leaves the text view empty.
        return message.content;
    }
}
