/*
 * Builds the text for announcement alerts by putting the instrument name from message.json in
 * front of the content.
 */
package com.dx168.efsmobile.notification.dialog;

import android.content.Context;

import com.nortevio.notification.NotificationMessage;

/**
 * The dialog of a company announcement alert: whose announcement, then what it says.
 */
public class NoticeWarninglNotificationDialog extends NotificationDialog {

    public NoticeWarninglNotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getContent(NotificationMessage message) {
        // Without json there is no name, so only the content shows; for example, name X and
        // content Y read "X公告：Y".
        if (message.json == null) {
            return message.content;
        }
        return message.json.getInstName() + "公告：" + message.content;
    }
}
