/*
 * Maps a NotificationMessage's type to how its dialog looks: the title, the cancel and confirm
 * labels, and the NotificationDialog subclass that NotificationDialogActivity creates by
 * reflection. Each method starts from a default and overrides it only for the types it lists. A
 * null type makes the switch throw NullPointerException, which showDialog catches and logs.
 */
package com.dx168.efsmobile.notification;

import com.nortevio.notification.NotificationMessage;
import com.dx168.efsmobile.notification.dialog.CommonNotificationDialog;
import com.dx168.efsmobile.notification.dialog.NoticeWarninglNotificationDialog;
import com.dx168.efsmobile.notification.dialog.QuoteWaringlNotificationDialog;

public class NotificationDialogStyle {

    /**
     * The switch has only a default branch, so every type's title is its getDesc text.
     */
    public static String getTitle(NotificationMessage notificationMessage) {
        switch (notificationMessage.type) {
            default:
                return notificationMessage.type.getDesc();
        }
    }

    public static String getCancelText(NotificationMessage notificationMessage) {
        // Default label for every type not listed. Course updates and homework get one
        // alternative, and answered questions, live starts and sign-ins get another.
        String result = "知道了";
        switch (notificationMessage.type) {
            case COURSE_UPDATE:
            case DO_HOMEWORK:
                result = "稍后看看";
                break;
            case QUESTION_ANSWERED:
            case LIVE_START:
            case SING_IN:
                result = "取消";
                break;
        }
        return result;
    }

    public static String getConfirmText(NotificationMessage notificationMessage) {
        String result = "去看看";
        switch (notificationMessage.type) {
            case COURSE_UPDATE:
                result = "去学习";
                break;
            case DO_HOMEWORK:
                result = "做作业";
                break;
            case SING_IN:
                result = "去签到";
                break;
        }
        return result;
    }

    public static Class getDialogType(NotificationMessage notificationMessage) {
        // Any class returned here must extend NotificationDialog and have a public Context
        // constructor, because showDialog casts the reflective instance.
        Class result = CommonNotificationDialog.class;
        switch (notificationMessage.type) {
            case QUOTEWARNING:
                //个股预警
                result = QuoteWaringlNotificationDialog.class;
                break;
            case NOTICEWARNING:
                result = NoticeWarninglNotificationDialog.class;
                break;
        }
        return result;
    }
}
