/*
 * Formats Joda DateTime values and millisecond timestamps, converts date strings from one pattern
 * to another, and builds relative time labels for live chat.
 */
package com.nortevio.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;

public class DateUtils {
    public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * A null DateTime gives the literal text "null".
     */
    public static String printDt(DateTime dt) {
        String ret = "null";
        if (dt != null) {
            ret = dt.toString(FORMAT_DATETIME);
        }
        return ret;
    }

    public static String printDt(long time) {
        return printDt(new DateTime(time));
    }

    /**
     * Parses time with the before pattern and prints it with the format pattern, both in the
     * default locale. For example, before "yyyyMMdd" and format "MM-dd" reorders the parts. Empty
     * input, or a failed parse, gives "".
     */
    public static String timeFormat(String time, String before, String format) {
        String currentTime = "";
        if (!TextUtils.isEmpty(time)) {
            try {
                SimpleDateFormat formatFormat = new SimpleDateFormat(format, Locale.getDefault());
                SimpleDateFormat parseFormat = new SimpleDateFormat(before, Locale.getDefault());
                currentTime = formatFormat.format(parseFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return currentTime;
    }

    /**
     * 直播现场聊天格式化时间
     *
     * @param time 时间戳
     */

    public static String formatLiveChatTime(long time) {
        // 0 gives "". Anything within 59,999 ms of now, including future stamps, gives "刚刚". The
        // same calendar day in the default zone gives whole minutes or hours, so 125 minutes ago
        // gives "2小时前". Older times show "MM-dd HH:mm".
        if (time == 0)
            return "";
        long cur = System.currentTimeMillis();
        if (time + 59999 >= cur)
            return "刚刚";

        DateTime t = new DateTime(time);

        boolean isSameDay = DateTime.now().withTimeAtStartOfDay().isEqual(t.withTimeAtStartOfDay());
        if (isSameDay) {
            // Elapsed minutes are floored, so 61 seconds gives "1分钟前".
            int mints = (int) Math.floor(((cur - time) * 1.0 / (60 * 1000)));
            if (mints > 59) {
                int hours = (int) Math.floor(mints * 1.0 / 60);
                return hours + "小时前";
            } else {
                return mints + "分钟前";
            }
        } else {
            return t.toString("MM-dd HH:mm");
        }
    }
}
