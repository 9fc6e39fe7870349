package com.dx168.efsmobile.utils;

import com.nortevio.base.utils.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the lists and the home page, in the default time zone. Times are epoch
 * milliseconds unless a name says seconds.
 */
public class DateUtil {

    public static String format(long time, String pattern) {
        return new DateTime(time).toString(pattern);
    }

    /**
     * As "yyyy-MM-dd HH:mm:ss", the form isYesterday reads back.
     */
    public static String millis2String(long time) {
        return format(time, DateUtils.FORMAT_DATETIME);
    }

    public static String millis2String(long time, String pattern) {
        return format(time, pattern);
    }

    public static int monthOfYear(long time) {
        return new DateTime(time).getMonthOfYear();
    }

    public static int dayOfMonth(long time) {
        return new DateTime(time).getDayOfMonth();
    }

    public static boolean isSameDay(long time1, long time2) {
        return new LocalDate(time1).equals(new LocalDate(time2));
    }

    public static boolean isSameDay(Date date1, Date date2) {
        return isSameDay(date1.getTime(), date2.getTime());
    }

    public static boolean isToday(long time) throws ParseException {
        return isSameDay(time, System.currentTimeMillis());
    }

    /**
     * Whether a date saved by millis2String(long) falls on today.
     */
    public static boolean isToday(String dateTime) throws ParseException {
        return isToday(new SimpleDateFormat(DateUtils.FORMAT_DATETIME, Locale.getDefault()).parse(dateTime).getTime());
    }

    /**
     * Whether a date saved by millis2String(long) falls on the day before today.
     */
    public static boolean isYesterday(String dateTime) throws ParseException {
        Date date = new SimpleDateFormat(DateUtils.FORMAT_DATETIME, Locale.getDefault()).parse(dateTime);
        return new LocalDate(date.getTime()).equals(LocalDate.now().minusDays(1));
    }

    /**
     * Publish time of a news row: "刚刚" under a minute ago (or in the future), "N分钟前" under an
     * hour, "N小时前" earlier today, "昨天 HH:mm", "MM-dd" this year, "yyyy-MM-dd" before. A time
     * of 0 or less (unset) gives "".
     */
    public static String formatHomeNewsPublishTime(long time) {
        if (time <= 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long minutes = (now - time) / DateTimeConstants.MILLIS_PER_MINUTE;
        LocalDate day = new LocalDate(time);
        LocalDate today = LocalDate.now();
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (day.equals(today)) {
            return minutes / 60 + "小时前";
        } else if (day.equals(today.minusDays(1))) {
            return "昨天 " + format(time, "HH:mm");
        } else if (day.getYear() == today.getYear()) {
            return format(time, "MM-dd");
        }
        return format(time, "yyyy-MM-dd");
    }

    /**
     * Event time: "HH:mm" today, "MM-dd HH:mm" this year, "yyyy-MM-dd HH:mm" before.
     */
    public static String formatTime(long time) {
        LocalDate day = new LocalDate(time);
        LocalDate today = LocalDate.now();
        if (day.equals(today)) {
            return format(time, "HH:mm");
        } else if (day.getYear() == today.getYear()) {
            return format(time, "MM-dd HH:mm");
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Seconds left until the next coin as "mm:ss", with hours in front from one hour up:
     * 75 gives "01:15", 3725 gives "01:02:05".
     */
    public static String getCoinCountdownStr(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The date dayOffset days after time, as "MM.dd".
     */
    public static String getCoinDate(long time, int dayOffset) {
        return new DateTime(time).plusDays(dayOffset).toString("MM.dd");
    }

    /**
     * The day the weekly report changes: Monday of the current week, as "yyyy-MM-dd". It is the
     * same all week and moves on each Monday.
     */
    public static String getWeekChangeDay() {
        return LocalDate.now().withDayOfWeek(DateTimeConstants.MONDAY).toString("yyyy-MM-dd");
    }

    /**
     * Parses the rate-plan server date, written like its trade days as "yyyyMMdd".
     */
    public static Date ratePlanString2Date(String date) throws ParseException {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(date);
    }

    /**
     * The month that lies months months before date, as "yy/MM": 20180315 minus 2 gives "18/01".
     */
    public static String ratePlanCalculateMonths(Date date, int months) {
        return new DateTime(date).minusMonths(months).toString("yy/MM");
    }
}
