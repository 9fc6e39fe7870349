/*
 * Builds a trading-day time axis from a category string of minute ranges, and maps ticks onto bar
 * boundaries that skip the breaks. buildFromBondCategory turns each "start-end" segment into
 * instants counted from the trade date's midnight. It takes the first and last instants as the
 * axis bounds and pairs the remaining interior points, minus midnight, into RestTime breaks. It
 * also fills a data-side copy of the bounds and breaks, moved back one day when isTD is set.
 * getStartTime and fixTime read only that copy, so they need an axis made by the factory;
 * returnOrCreateAvg2d builds and caches a two-day axis from this one.
 */
package com.nortevio.chart.stock.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;

/**
 * StockTimerAxis 包含具体交易日上的时间轴
 */
public class StockTimerAxis {
    private static final String TAG = "StockTimerAxis";
    private final DateTime openTime;
    private final DateTime endTime;
    /**
     * Data-side bounds, set only by buildFromBondCategory: equal to openTime and endTime, or one
     * day earlier when isTD is set.
     */
    private DateTime openTimeOfData;
    private DateTime endTimeOfData;

    private String timeType;
    private List<RestTime> restTimeList;
    /**
     * Breaks in the same day frame as openTimeOfData; getStartTime and fixTime subtract their
     * lengths to count trading minutes.
     */
    private List<RestTime> restTimeListOfData;

    /**
     * Two-day axis cached by returnOrCreateAvg2d, so the first one built is returned on every
     * later call.
     */
    private StockTimerAxis avg2d;
    private static final int MINUTES_OF_ONE_DAY = 1440; //一天1440分钟
    private static final String START_TIME_OF_DAY = "00:00:00"; //一天的开始时间

    public StockTimerAxis(DateTime openTime, DateTime endTime, String timeType) {
        this.openTime = openTime;
        this.endTime = endTime;
        this.restTimeList = new ArrayList<>();
        this.timeType = timeType;
        this.restTimeListOfData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later additions through getRestTimeList change that list.
     */
    public StockTimerAxis(DateTime openTime, DateTime endTime, List<RestTime> restTimeList, String timeType) {
        this.openTime = openTime;
        this.endTime = endTime;
        this.restTimeList = restTimeList;
        this.timeType = timeType;
    }

    public DateTime getOpenTime() {
        return openTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public DateTime getEndTimeOfData() {
        return endTimeOfData;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setRestTimeList(List<RestTime> restTimeList) {
        this.restTimeList = restTimeList;
    }

    public List<RestTime> getRestTimeList() {
        return restTimeList;
    }

    /**
     * Lookup needs the whole bondCategory text to match a key exactly; any other text, even one
     * that parses the same, gets "100".
     */
    private static ImmutableMap<String, String> typeMapping = new ImmutableMap.Builder<String, String>()
            .put("360-1440;0-240", "0")
            .put("360-1440;0-360", "1")
            .put("1260-1440;0-150;540-690;810-930", "2")
            .put("540-1440;0-180", "3")
            .put("1260-1440;0-150;540-690;810-900", "4")
            .put("1200-1440;0-150;540-690;810-930", "5")
            .put("480-1440;0-120", "6")
            .put("360-1440;0-315", "7")
            .put("420-1440;0-375", "8")
            .put("420-1440;0-315", "9")
            .put("480-1440;0-375", "10")
            .build();


    public static StockTimerAxis buildFromBondCategory(String tradeDate, String bondCategory, boolean isTD) {
        Log.d(TAG, "===buildTimerAxis before, time:" + System.currentTimeMillis());
        StockTimerAxis stockTimerAxis = null;
        if (TextUtils.isEmpty(bondCategory)) {
            return null;
        }
        //split by ";"
        String[] bonds = bondCategory.split(";");
        List<DateTime> dateTimeList = new ArrayList<>();
        int before = 0; //记录上一次值
        boolean nextDay = false;
        // Parsed outside the try, so a tradeDate that doesn't match yyyyMMdd throws out of this
        // method instead of returning null.
        DateTime tradeDateTime = DateTime.parse(tradeDate, DateTimeFormat.forPattern("yyyyMMdd"))
                .withTimeAtStartOfDay();
        try {
            for (int i = 0; i < bonds.length; i++) {
                String[] bond = bonds[i].split("-");
                int start = Integer.valueOf(bond[0].trim());
                // Once a segment starts below the previous end, nextDay stays true, so every later
                // segment is placed on the following day.
                if (start < before) {
                    nextDay = true;
                }
                int end = Integer.valueOf(bond[1].trim());
                before = end;
                dateTimeList.add(tradeDateTime.plusMinutes((nextDay ? MINUTES_OF_ONE_DAY : 0) + start));
                dateTimeList.add(tradeDateTime.plusMinutes((nextDay ? MINUTES_OF_ONE_DAY : 0) + end));
            }

            DateTime openTime = dateTimeList.get(0);
            DateTime endTime = dateTimeList.get(dateTimeList.size() - 1);

            String timeType;
            if (typeMapping.containsKey(bondCategory)) {
                timeType = typeMapping.get(bondCategory);
            } else {
                timeType = "100";
            }
            stockTimerAxis = new StockTimerAxis(openTime, endTime, timeType);
            DateTime openTimeOfData = openTime;
            DateTime endTimeOfData = endTime;
            if (isTD) {
                openTimeOfData = minusOneDay(openTimeOfData);
                endTimeOfData = minusOneDay(endTimeOfData);
            }
            stockTimerAxis.openTimeOfData = openTimeOfData;
            stockTimerAxis.endTimeOfData = endTimeOfData;
            //去掉首尾两点及跨日的零点，其余时间点两两组成休市时间
            List<DateTime> restTimes = new ArrayList<>();
            // For "1260-1440;0-150;540-690;810-930" the points are 21:00, then on the next day
            // 00:00, 00:00, 02:30, 09:00, 11:30, 13:30 and 15:30; dropping the ends and both
            // midnights leaves breaks 02:30-09:00 and 11:30-13:30. "360-1440;0-240" leaves none.
            for (int i = 1; i < dateTimeList.size() - 1; i++) {
                if (!isStartOfDay(dateTimeList.get(i))) {
                    restTimes.add(dateTimeList.get(i));
                }
            }
            for (int i = 0; i < restTimes.size(); i += 2) {
                DateTime startTime = restTimes.get(i);
                DateTime restEndTime = restTimes.get(i + 1);
                stockTimerAxis.getRestTimeList().add(new RestTime(startTime, restEndTime));
                DateTime startTimeOfData = startTime;
                DateTime restEndTimeOfData = restEndTime;
                if (isTD) {
                    startTimeOfData = minusOneDay(startTimeOfData);
                    restEndTimeOfData = minusOneDay(restEndTimeOfData);
                }
                stockTimerAxis.restTimeListOfData.add(new RestTime(startTimeOfData,restEndTimeOfData));
            }
            Log.d(TAG, "===buildTimerAxis  after, time:" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stockTimerAxis;
    }

    public static DateTime minusOneDay(DateTime dateTime) {
        return dateTime.plusDays(-1);
    }

    private static boolean isStartOfDay(DateTime dateTime) {
        // The points are midnight plus whole minutes, so comparing the formatted time to
        // "00:00:00" picks out exact midnights.
        return dateTime.toString(TIME_PATTERN).equals(START_TIME_OF_DAY);
    }
    private static final String TIME_PATTERN = "HH:mm:ss";

    public StockTimerAxis returnOrCreateAvg2d() {
        if (this.avg2d != null) {
            return this.avg2d;
        }
        // The copy spans from yesterday's open to today's end; its breaks are yesterday's breaks,
        // the overnight gap from yesterday's end to today's open, then today's breaks, in that
        // order.
        StockTimerAxis stockTimerAxisOfAvg2d = new StockTimerAxis(this.getOpenTime().plusDays(-1), this.getEndTime(), this.getTimeType());
        List<RestTime> restTimeList = new ArrayList<>();
        for (RestTime restTime : this.getRestTimeList()) {
            restTimeList.add(new RestTime(restTime.getStartTime().plusDays(-1), restTime.getEndTime().plusDays(-1)));
        }
        restTimeList.add(new RestTime(this.getEndTime().plusDays(-1), this.getOpenTime()));
        for (RestTime restTime : this.getRestTimeList()) {
            restTimeList.add(restTime);
        }
        stockTimerAxisOfAvg2d.setRestTimeList(restTimeList);
        this.avg2d = stockTimerAxisOfAvg2d;
        return stockTimerAxisOfAvg2d;
    }

    /**
     * 根据tick获取kdata在这个时间轴上的最早开始时间
     * 譬如10:36经过3分钟之后的开始时间
     *
     * @param count 分钟数
     */
    public DateTime getStartTime(DateTime current, Integer count) {
        DateTime startDateTime = current;
        DateTime openTimeDate = openTimeOfData;
        List<RestTime> restTimeListDate = restTimeListOfData;
        // A tick before the data open belongs to the session that opened the day before, so the
        // open and the breaks are moved back one day.
        if (current.isBefore(openTimeDate)) {
            openTimeDate = minusOneDay(openTimeDate);
            restTimeListDate = minusOneDay(restTimeListDate);
        }
        // Subtracts each earlier break, or the break the tick falls inside, turning clock time
        // into trading time; a tick exactly at a break's start or end is not shifted.
        for (RestTime restTime : restTimeListDate) {
            if (startDateTime.isAfter(restTime.getEndTime())
                    || (startDateTime.isAfter(restTime.getStartTime()) && startDateTime.isBefore(restTime.getEndTime()))) {
                Minutes restTimeSpace = Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime());
                startDateTime = startDateTime.plusMinutes(-restTimeSpace.getMinutes());
            }
        }

        Minutes timeFromStartTime = Minutes.minutesBetween(openTimeDate, startDateTime);

        // count must be positive: zero throws ArithmeticException, and null fails when unboxed.
        int space = timeFromStartTime.getMinutes() % count;

        // With open 09:00, break 11:30-13:30, count 5 and current 13:32: trading time is 11:32,
        // 152 minutes from open, space 2, so startTime is 13:30.
        DateTime startTime = current.withSecondOfMinute(0).withMillisOfSecond(0).plusMinutes(-space);

        // A start in (break start, break end] is moved back by the break length; in that example
        // 13:30 becomes 11:30.
        for (RestTime restTime : restTimeListDate) {
            if (restTime.getStartTime().isBefore(startTime) && !restTime.getEndTime().isBefore(startTime)) {
                Minutes restTimeSpace = Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime());
                startTime = startTime.plusMinutes(-restTimeSpace.getMinutes());
            }
        }

        return startTime;
    }

    /**
     * Returns new RestTime objects; the list passed in is left unchanged.
     */
    private List<RestTime> minusOneDay(List<RestTime> restTimeListOfData) {
        List<RestTime> ret = new ArrayList<>();
        for (RestTime restTime : restTimeListOfData) {
            ret.add(new RestTime(minusOneDay(restTime.getStartTime()), minusOneDay(restTime.getEndTime())));
        }
        return ret;
    }

    public DateTime fixTime(long randomTick, int minute) {
        DateTime time = new DateTime(randomTick).withSecondOfMinute(0).withMillisOfSecond(0);
        DateTime current = time;
        DateTime openTimeDate = openTimeOfData;
        List<RestTime> restTimeListDate = restTimeListOfData;
        if (time.isBefore(openTimeDate)) {
            openTimeDate = minusOneDay(openTimeDate);
            restTimeListDate = minusOneDay(restTimeListDate);
        }
        for (RestTime restTime : restTimeListDate) {
            if (current.isAfter(restTime.getEndTime())
                    || (current.isAfter(restTime.getStartTime()) && current.isBefore(restTime.getEndTime()))) {
                Minutes restTimeSpace = Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime());
                current = current.plusMinutes(-restTimeSpace.getMinutes());
            }
        }

        Minutes timeFromStartTime = Minutes.minutesBetween(openTimeDate, current);

        // minute must be positive: zero throws ArithmeticException.
        int space = timeFromStartTime.getMinutes() % minute;

        // Moves to the next bar boundary, so a tick exactly on a boundary goes to the following
        // one: with open 09:00 and minute 5, 11:28 and 11:29 both give 11:30.
        DateTime fixTime = time.plusMinutes(-space + minute);

        // An end in (break start, break end] is pushed past the break: with break 11:30-13:30, a
        // tick at 11:30 gives 11:35, then 13:35.
        for (RestTime restTime : restTimeListDate) {
            if (restTime.getStartTime().isBefore(fixTime) && !restTime.getEndTime().isBefore(fixTime)) {
                Minutes restTimeSpace = Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime());
                fixTime = fixTime.plusMinutes(restTimeSpace.getMinutes());
            }
        }

        return fixTime;
    }

    /**
     * One break between a start and an end instant; built by the factory and returnOrCreateAvg2d,
     * and read by the tick-mapping methods.
     */
    public static class RestTime {
        private DateTime startTime;
        private DateTime endTime;

        public RestTime(DateTime startTime, DateTime endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public DateTime getStartTime() {
            return startTime;
        }

        public DateTime getEndTime() {
            return endTime;
        }
    }

}
