/*
 * Maps the server's dataType numbers 1 to 14 to constants, each with the title shown for it.
 * Lookup walks the constants and yields null for any other number.
 */
package com.nortevio.notification;

/**
 * Category of a push or message-centre message: the int is the dataType the server sends, the desc
 * the title shown for it.
 */
public enum NotificationType {
    SING_IN(1, "签到提醒"),
    QUOTEWARNING(2, "个股预警"),
    NOTICEWARNING(3, "公告预警"),
    NEWS_MOVE(4, "要闻异动"),
    ACTIVITY_INFORMATION(5, "活动资讯"),
    LIVE_START(6, "直播提醒"),
    COURSE_UPDATE(7, "课程更新"),
    DO_HOMEWORK(8, "作业提醒"),
    QUESTION_ANSWERED(9, "问答回复"),
    INTERACT_MESSAGE(10, "互动消息"),
    SYSTEM_NOTIFY(11, "系统通知"),
    STOCK_POOL(12, "股票池"),
    STRATEGY_COMMENT(13, "策略点评"),
    STOCK_EMERGENCY(14, "个股急报");

    private final int value;
    private final String desc;

    NotificationType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null for a value no constant carries.
     */
    public static NotificationType fromInt(int value) {
        // Linear scan over the 14 constants: fromInt(12) gives STOCK_POOL, and fromInt(0) gives
        // null.
        for (NotificationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * Only known types count towards the red dot and show in the message centre.
     */
    public static boolean shouldHandleRedDot(NotificationType type) {
        // True exactly when fromInt recognised the number, since fromInt returns null for all
        // others.
        return type != null;
    }
}
