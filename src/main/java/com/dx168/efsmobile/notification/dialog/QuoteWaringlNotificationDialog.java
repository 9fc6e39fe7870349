/*
 * Formats price alerts: the instrument name, its code in full-width brackets, a line break, then
 * the alert content.
 */
package com.dx168.efsmobile.notification.dialog;

import android.content.Context;

import com.nortevio.notification.NotificationMessage;

/**
 * The dialog of a price alert: the stock's name and code, then the alert.
 */
public class QuoteWaringlNotificationDialog extends NotificationDialog {

    public QuoteWaringlNotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getContent(NotificationMessage message) {
        // Without json only the content shows; for example, name A, code X1 and content C give
        // "A（X1）" with C on the next line.
        if (message.json == null) {
            return message.content;
        }
        return message.json.getInstName() + "（" + message.json.getInstCode() + "）\n" + message.content;
    }
}
