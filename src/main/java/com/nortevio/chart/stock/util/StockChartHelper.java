/*
 * Builds intraday and five-day price-line series from raw quote lists by cleaning and padding them
 * against trading sessions given as "start-end;start-end" strings. Session strings hold epoch
 * seconds, except that getTradeDateInterval first turns minute-of-day ranges into that form for
 * one calendar day. Each routine expands the sessions into a grid of allowed timestamps: one
 * minute apart for the intraday paths and five minutes apart for the five-day path. It drops
 * quotes off that grid and inserts synthetic points so that every grid slot is covered. The
 * routines mutate the data list of the StockQuoteDataList passed in, and rely on sort() ordering
 * it by update time before the first and last entries are read.
 */
package com.nortevio.chart.stock.util;

import android.text.TextUtils;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.sort.StockUpdateTimeSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class StockChartHelper {

    /**
     * Maps an update time in epoch seconds to the latest minute slot of the session grid at or
     * before it. It returns null when tradeDateInterval is empty or when no slot is found.
     */
    public static DateTime getLastTradeTime(long updateTimeLong, String tradeDateInterval) {
        DateTime updateTimeDt = null;
        if (!TextUtils.isEmpty(tradeDateInterval)) {
            // Subtracting one second before dropping the seconds makes an exact minute boundary
            // count as the minute before: 841 becomes 840 and 840 becomes 780.
            updateTimeDt = new DateTime(1000 * updateTimeLong).minusSeconds(1).withSecondOfMinute(0);
            long updateTime = updateTimeDt.getMillis() / 1000;
            String[] bonds = tradeDateInterval.split(";");
            String[] timePoints;
            List<Long> allTimePoints = new ArrayList<>();
            long startDateInt = 0, endDateInt = 0;
            // The grid holds the first session's start plus start+60, start+120 and so on up to
            // each session's end; later sessions contribute no point for their own start. For
            // "600-720;900-1020" the grid is 600, 660, 720, 960, 1020.
            for (int i = 0; i < bonds.length; i++) {
                timePoints = bonds[i].split("-");
                long preValue1 = Long.valueOf(timePoints[0].trim());
                long preValue2 = Long.valueOf(timePoints[1].trim());
                if (i == 0) {
                    startDateInt = preValue1;
                    allTimePoints.add(0, preValue1);
                }
                if (i == bonds.length - 1) {
                    endDateInt = preValue2;
                }
                while (preValue1 < preValue2) {
                    preValue1 += 60;
                    allTimePoints.add(preValue1);
                }
            }
            // A time already on the grid is returned unchanged. Otherwise, with the grid above,
            // 840 is clamped to at most 1020, then steps back 60 at a time through 780 and lands
            // on 720, which is returned.
            if (!allTimePoints.contains(updateTime)) {
                updateTime = Math.min(updateTime, endDateInt);
                // The walk stops once the value reaches startDateInt, so startDateInt itself is
                // never tested here, and null is returned when no earlier slot matched.
                while (updateTime > startDateInt) {
                    if (allTimePoints.contains(updateTime)) {
                        return new DateTime(1000 * updateTime);
                    } else {
                        updateTime = updateTime - 60;
                    }
                }
                return null;
            }
        }
        return updateTimeDt;
    }

    /**
     * Sorts the list in place with StockUpdateTimeSort and does nothing when the list or its data
     * is null or empty; the fill routines read getFirstData and getLastData only after this call.
     */
    public static void sort(StockQuoteDataList stockQuoteDataList) {
        if (listNotEmpty(stockQuoteDataList)) {
            Collections.sort(stockQuoteDataList.data, new StockUpdateTimeSort());
        }
    }

    public static boolean listNotEmpty(StockQuoteDataList stockQuoteDataList) {
        return stockQuoteDataList != null && stockQuoteDataList.data != null && !stockQuoteDataList.data.isEmpty();
    }

    public static boolean listEmpty(StockQuoteDataList stockQuoteDataList) {
        return stockQuoteDataList == null || stockQuoteDataList.data == null || stockQuoteDataList.data.isEmpty();
    }

    /**
     * Removes every quote whose tradeDate or updateTime is null, collecting them first so the list
     * is not changed while it is being iterated.
     */
    public static void filterNullTimeData(String log, StockQueryType stockQueryType, StockQuoteDataList originDatas) {
        if (!listEmpty(originDatas)) {
            List<StockQuoteData> errorDatas = new ArrayList<>();
            List<StockQuoteData> datas = originDatas.data;
            for (StockQuoteData qd : datas) {
                if (qd.tradeDate == null || qd.updateTime == null) {
                    errorDatas.add(qd);
                }
            }
            if (!errorDatas.isEmpty()) {
                originDatas.data.removeAll(errorDatas);
            }
        }
    }

    /**
     * Same filtering as the overload above, but when isToday is true every quote is first marked
     * IsCurrent = 1, including quotes that are then removed.
     */
    public static void filterNullTimeData(String log, StockQueryType stockQueryType, StockQuoteDataList originDatas, boolean isToday) {
        if (!listEmpty(originDatas)) {
            List<StockQuoteData> errorDatas = new ArrayList<>();
            List<StockQuoteData> datas = originDatas.data;
            for (StockQuoteData qd : datas) {
                if (isToday) {
                    qd.IsCurrent = 1;
                }
                if (qd.tradeDate == null || qd.updateTime == null) {
                    errorDatas.add(qd);
                }
            }
            if (!errorDatas.isEmpty()) {
                originDatas.data.removeAll(errorDatas);
            }
        }
    }

    /**
     * Keeps only quotes whose minute-truncated updateTime falls on the one-minute grid built from
     * tradeDateInterval, using the same grid rule as getLastTradeTime. Nothing happens if the list
     * or the interval is empty.
     */
    public static void filterErrorTimeData(String log, StockQuoteDataList originDatas, String tradeDateInterval) {
        if (!listEmpty(originDatas) && !TextUtils.isEmpty(tradeDateInterval)) {
            String[] bonds = tradeDateInterval.split(";");
            String[] timePoints;
            List<Long> allTimePoints = new ArrayList<>();
            for (int i = 0; i < bonds.length; i++) {
                timePoints = bonds[i].split("-");
                long preValue1 = Long.valueOf(timePoints[0].trim());
                long preValue2 = Long.valueOf(timePoints[1].trim());
                if (i == 0) {
                    allTimePoints.add(0, preValue1);
                }
                while (preValue1 < preValue2) {
                    preValue1 += 60;
                    allTimePoints.add(preValue1);
                }
            }
            List<StockQuoteData> errorDatas = new ArrayList<>();
            List<StockQuoteData> datas = originDatas.data;
            for (StockQuoteData qd : datas) {
                // A null updateTime maps to 0 through getSeconds, so such a quote is removed
                // unless the grid contains 0.
                if (!allTimePoints.contains(getSeconds(qd.updateTime))) {
                    errorDatas.add(qd);
                }
            }
            if (!errorDatas.isEmpty()) {
                originDatas.data.removeAll(errorDatas);
            }
        }
    }

    /**
     * Keeps the first quote for each calendar day when isRZY is true for the line type, or for
     * each minute otherwise, and removes later duplicates. List order decides which one survives.
     */
    public static void filterRepeatData(String log, StockQuoteDataList originDatas, StockLineType stockLineType) {
        if (!listEmpty(originDatas)) {
            List<StockQuoteData> repeatData = new ArrayList<>();
            List<StockQuoteData> datas = originDatas.data;
            HashMap<String, String> map = new HashMap<>();
            String pattern;
            if (StockLineType.isRZY(stockLineType)) {
                pattern = "yyyyMMdd";
            } else {
                pattern = "yyyyMMddHHmm";
            }
            for (StockQuoteData qd : datas) {
                // Every remaining quote must have a non-null updateTime here; filterNullTimeData
                // or the grid filter in fillAvgData clears such quotes beforehand.
                String dateTimePattern = qd.updateTime.toString(pattern);
                if (map.containsValue(dateTimePattern)) {
                    repeatData.add(qd);
                } else {
                    map.put(dateTimePattern, dateTimePattern);
                }
            }
            if (!repeatData.isEmpty()) {
                originDatas.data.removeAll(repeatData);
            }
        }
    }

    /**
     * Intraday fill that pads the session before the first real quote and gaps between quotes, but
     * adds nothing after the last quote.
     */
    public static void fillAvgNormal(String log, StockQuoteDataList originDatas, StockLineType stockLineType, String tradeDateInterval, Market market) {
        fillAvgData(log, originDatas, stockLineType, tradeDateInterval, market, true, true, false);
    }

    /**
     * 填充5日图数据
     */
    public static void fillAvg5DNormal(String log, StockQuoteDataList originDatas, String tradeDateInterval, String bondCategory, String[] tradeDates, Market market) {
        //过滤交易日数据，并将5日数据按交易日拆分
        StockQuoteDataList group1 = originDatas.copyInfo();
        StockQuoteDataList group2 = originDatas.copyInfo();
        StockQuoteDataList group3 = originDatas.copyInfo();
        StockQuoteDataList group4 = originDatas.copyInfo();
        StockQuoteDataList group5 = originDatas.copyInfo();
        // Quotes are split by their tradeDate formatted as yyyyMMdd against tradeDates[0..4].
        // Quotes on any other date are dropped, tradeDates needs at least five entries, and every
        // quote needs a non-null tradeDate.
        List<StockQuoteData> datas = originDatas.data;
        for (StockQuoteData sqd : datas) {
            String date = sqd.tradeDate.toString("yyyyMMdd");
            if (date.equals(tradeDates[0])) {
                group1.data.add(sqd);
            } else if (date.equals(tradeDates[1])) {
                group2.data.add(sqd);
            } else if (date.equals(tradeDates[2])) {
                group3.data.add(sqd);
            } else if (date.equals(tradeDates[3])) {
                group4.data.add(sqd);
            } else if (date.equals(tradeDates[4])) {
                group5.data.add(sqd);
            }
        }

        //分别填充数据
        float preClose = group1.info.preclose;
        // Emptiness is recorded before any filling, because filling adds points and would hide
        // which days had no real data.
        boolean emptyFlag1 = group1.data.isEmpty();
        boolean emptyFlag2 = group2.data.isEmpty();
        boolean emptyFlag3 = group3.data.isEmpty();
        boolean emptyFlag4 = group4.data.isEmpty();
        boolean emptyFlag5 = group5.data.isEmpty();

        // The first day is padded from the base preClose; with no data at all it becomes a flat
        // preClose line and emptyIndex is set to 1.
        if (!group1.data.isEmpty()) {
            fillAvgData5(log, group1, getTradeDateInterval(tradeDates[0], bondCategory), market, preClose, true, true, true);
        } else {
            group1.info.emptyIndex = 1;
            fillAvgEmptyData5(log, group1, getTradeDateInterval(tradeDates[0], bondCategory), market, preClose);
        }

        // While every day so far has been empty, emptyIndex on group1 advances to this day and the
        // day is drawn flat at the base preClose. Once any earlier day had data, the day goes
        // through fillAvgData5 even when empty, which gives a flat line at the carried-forward
        // close.
        if (emptyFlag1 && emptyFlag2) {
            group1.info.emptyIndex = 2;
            fillAvgEmptyData5(log, group2, getTradeDateInterval(tradeDates[1], bondCategory), market, preClose);
        } else {
            // The reference close is the last close of the nearest earlier day that had real data,
            // read after that day was filled, falling back to the base preClose.
            float preClose2;
            if (!emptyFlag1) {
                preClose2 = group1.getLastData().close;
            } else {
                preClose2 = preClose;
            }
            fillAvgData5(log, group2, getTradeDateInterval(tradeDates[1], bondCategory), market, preClose2, true, true, true);
        }

        if (emptyFlag1 && emptyFlag2 && emptyFlag3) {
            group1.info.emptyIndex = 3;
            fillAvgEmptyData5(log, group3, getTradeDateInterval(tradeDates[2], bondCategory), market, preClose);
        } else {
            float preClose3;
            if (!emptyFlag2) {
                preClose3 = group2.getLastData().close;
            } else if (!emptyFlag1) {
                preClose3 = group1.getLastData().close;
            } else {
                preClose3 = preClose;
            }
            fillAvgData5(log, group3, getTradeDateInterval(tradeDates[2], bondCategory), market, preClose3, true, true, true);

        }

        if (emptyFlag1 && emptyFlag2 && emptyFlag3 && emptyFlag4) {
            group1.info.emptyIndex = 4;
            fillAvgEmptyData5(log, group4, getTradeDateInterval(tradeDates[3], bondCategory), market, preClose);
        } else {
            float preClose4;
            if (!emptyFlag3) {
                preClose4 = group3.getLastData().close;
            } else if (!emptyFlag2) {
                preClose4 = group2.getLastData().close;
            } else if (!emptyFlag1) {
                preClose4 = group1.getLastData().close;
            } else {
                preClose4 = preClose;
            }
            fillAvgData5(log, group4, getTradeDateInterval(tradeDates[3], bondCategory), market, preClose4, true, true, true);
        }

        // The fifth day is filled only when it has real quotes and uses the caller's
        // tradeDateInterval instead of a derived one. afterFlag is false, so nothing is drawn past
        // its last real quote.
        if (!emptyFlag5) {
            float preClose5;
            if (!emptyFlag4) {
                preClose5 = group4.getLastData().close;
            } else if (!emptyFlag3) {
                preClose5 = group3.getLastData().close;
            } else if (!emptyFlag2) {
                preClose5 = group2.getLastData().close;
            } else if (!emptyFlag1) {
                preClose5 = group1.getLastData().close;
            } else {
                preClose5 = preClose;
            }
            fillAvgData5(log, group5, tradeDateInterval, market, preClose5, true, true, false);
        }

        // Days are concatenated in order into group1, and the first point of each later day is
        // marked crossTradeDate so a day boundary can be recognised in the joined series.
        if (!group2.data.isEmpty()) {
            group2.getFirstData().crossTradeDate = true;
            group1.data.addAll(group2.data);
        }
        if (!group3.data.isEmpty()) {
            group3.getFirstData().crossTradeDate = true;
            group1.data.addAll(group3.data);
        }
        if (!group4.data.isEmpty()) {
            group4.getFirstData().crossTradeDate = true;
            group1.data.addAll(group4.data);
        }
        StockQuoteData qd5 = group5.getFirstData();
        if (qd5 != null) {
            qd5.crossTradeDate = true;
        }
        group1.data.addAll(group5.data);
        // The original list object is replaced by the joined list rather than modified in place.
        originDatas.data = group1.data;
    }

    /**
     * 获取5日图相对时间区间
     */
    public static String getTradeDateInterval(String tradeDate, String bondCategory) {
        // Converts minute-of-day ranges into epoch-second ranges for tradeDate, measured from its
        // start of day in the default zone. For example, "570-690;780-900" becomes the start of
        // day plus 34200-41400 and 46800-54000 seconds, keeping the same separators and segment
        // count.
        DateTime dateTime = DateTime.parse(tradeDate, DateTimeFormat.forPattern("yyyyMMdd"));
        String[] bonds = bondCategory.split(";");
        String[] timePoints;
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < bonds.length; i++) {
            timePoints = bonds[i].split("-");
            int preValue1 = Integer.valueOf(timePoints[0].trim());
            int preValue2 = Integer.valueOf(timePoints[1].trim());
            // plusMinutes is applied to the parsed start of day for both ends, and
            // getMillis()/1000 drops the milliseconds to give whole epoch seconds.
            strBuffer.append(dateTime.plusMinutes(preValue1).getMillis() / 1000).append("-").append(dateTime.plusMinutes(preValue2).getMillis() / 1000);
            if (i != bonds.length - 1) {
                strBuffer.append(";");
            }
        }
        return strBuffer.toString();
    }

    /**
     * Five-minute version of fillAvgData. It also accepts an empty day, in which case both first
     * and last are taken as the session end, and it uses the supplied preClose instead of
     * info.preclose.
     */
    private static void fillAvgData5(String log, StockQuoteDataList originDatas, String tradeDateInterval, Market market, float preClose, boolean beforeFlag, boolean middleFlag, boolean afterFlag) {
        if (!TextUtils.isEmpty(tradeDateInterval)) {
            String[] bonds = tradeDateInterval.split(";");
            String[] timePoints;
            List<Long> allTimePoints = new ArrayList<>();
            long startDateInt = 0, endDateInt = 0;
            for (int i = 0; i < bonds.length; i++) {
                timePoints = bonds[i].split("-");
                long preValue1 = Long.valueOf(timePoints[0].trim());
                long preValue2 = Long.valueOf(timePoints[1].trim());
                if (i == 0) {
                    // For Hong Kong the walk starts one step after the first session start, and
                    // that start is left off the grid, so no point is ever drawn at the opening
                    // instant.
                    switch (market) {
                        case MARKET_HK:
                            startDateInt = preValue1 + 300;
                            break;
                        default:
                            startDateInt = preValue1;
                            allTimePoints.add(0, preValue1);
                            break;
                    }
                }
                if (i == bonds.length - 1) {
                    endDateInt = preValue2;
                }
                // The grid advances in 300-second steps; a session whose length is not a multiple
                // of 300 gets one slot beyond its stated end.
                while (preValue1 < preValue2) {
                    preValue1 += 300;
                    allTimePoints.add(preValue1);
                }
            }

            List<StockQuoteData> datas = originDatas.data;
            //过滤掉非交易时间数据
            List<StockQuoteData> errorDatas = new ArrayList<>();
            for (StockQuoteData qd : datas) {
                // Quotes with a null time or off the five-minute grid are removed from
                // originDatas.data itself, not from a copy.
                if (qd.updateTime == null || !allTimePoints.contains(getSeconds(qd.updateTime))) {
                    errorDatas.add(qd);
                }
            }
            if (!errorDatas.isEmpty()) {
                datas.removeAll(errorDatas);
            }

            // The real timestamps are captured before sorting; only membership is checked later,
            // so their order does not matter.
            List<Long> oriList = new ArrayList<>();
            for (StockQuoteData qd : datas) {
                oriList.add(getSeconds(qd.updateTime));
            }

            sort(originDatas);

            StockQuoteData firstData = originDatas.getFirstData();
            DateTime firstDt;
            // With no quotes left, first and last both equal endDateInt. Every earlier slot then
            // counts as before the first quote and gets preClose, and the i == lastDateLong branch
            // adds the closing point.
            if (firstData == null) {
                firstDt = new DateTime(1000 * endDateInt);
            } else {
                firstDt = firstData.updateTime;
            }
            long firstDateLong = getSeconds(firstDt);

            StockQuoteData lastData = originDatas.getLastData();
            DateTime lastDt;
            if (lastData == null) {
                lastDt = new DateTime(1000 * endDateInt);
            } else {
                lastDt = lastData.updateTime;
            }
            long lastDateLong = getSeconds(lastDt);


            //根据远端数据，结合预设的时间区间，填充数据
            //1、如果该点缺失，且前一点存在数据，则复制填充数据
            //2、如果该点缺失，且前一点也缺失，则填充数据。但是该点的收盘价、均价，等于昨日收盘价
            //3、如果前一点存在数据，则复制均价
            int index = 0;
            List<StockQuoteData> tempDatas = new ArrayList<>();
            // The walk only visits startDateInt plus multiples of 300, so a grid slot that is not
            // on that step pattern is never filled.
            for (long i = startDateInt; i <= endDateInt; i += 300) {
                if (allTimePoints.contains(i)) {
                    if (i < firstDateLong) {
                        if (beforeFlag) {
                            StockQuoteData qd = new StockQuoteData();
                            qd.close = preClose;
                            qd.avg = qd.close;
                            qd.tradeDate = originDatas.info.tradeDate;
                            qd.updateTime = firstDt.plusSeconds((int) (i - firstDateLong));
                            tempDatas.add(qd);
                        }
                    } else if (i > firstDateLong && i < lastDateLong) {
                        if (middleFlag) {
                            // After the sort, datas[index] is the latest real quote at or before
                            // i: index starts on the first quote and advances at each real slot,
                            // so gaps copy the preceding quote. This assumes each slot holds at
                            // most one real quote.
                            if (oriList.contains(i)) {
                                index++;
                            } else {
                                StockQuoteData preDataCopy = datas.get(index).avgCopy(firstDt.plusSeconds((int) (i - firstDateLong)));
                                tempDatas.add(preDataCopy);
                            }
                        }
                    } else if (i == lastDateLong) {
                        // A real last quote needs no new point at its own slot; only the empty-day
                        // case synthesises one here.
                        if (lastData == null) {
                            StockQuoteData qd = new StockQuoteData();
                            qd.close = preClose;
                            qd.avg = qd.close;
                            qd.tradeDate = originDatas.info.tradeDate;
                            qd.updateTime = lastDt;
                            tempDatas.add(qd);
                        }
                    } else if (i > lastDateLong) {
                        if (afterFlag) {
                            // Slots after the last quote repeat its values through avgCopy, with
                            // the time shifted from firstDt by the slot offset.
                            StockQuoteData lastDataCopy = lastData.avgCopy(firstDt.plusSeconds((int) (i - firstDateLong)));
                            tempDatas.add(lastDataCopy);
                        }
                    }
                }
            }

            // New points are appended and the whole list is sorted again, so real and synthetic
            // points interleave by time.
            if (!tempDatas.isEmpty()) {
                datas.addAll(tempDatas);
                sort(originDatas);
            }
        }
    }

    /**
     * 假五日图没有数据时，默认填充
     */
    private static void fillAvgEmptyData5(String log, StockQuoteDataList originDatas, String tradeDateInterval, Market market, float preClose) {
        // Fills a day with no quotes with one preClose point per five-minute slot, using the same
        // grid and Hong Kong start rule as fillAvgData5.
        if (!TextUtils.isEmpty(tradeDateInterval)) {
            String[] timePoints;
            String[] bonds = tradeDateInterval.split(";");
            List<Long> allTimePoints = new ArrayList<>();
            long startDateInt = 0, endDateInt = 0;
            for (int i = 0; i < bonds.length; i++) {
                timePoints = bonds[i].split("-");
                long preValue1 = Long.valueOf(timePoints[0].trim());
                long preValue2 = Long.valueOf(timePoints[1].trim());
                if (i == 0) {
                    switch (market) {
                        case MARKET_HK:
                            startDateInt = preValue1 + 300;
                            break;
                        default:
                            startDateInt = preValue1;
                            allTimePoints.add(0, preValue1);
                            break;
                    }
                }
                if (i == bonds.length - 1) {
                    endDateInt = preValue2;
                }
                while (preValue1 < preValue2) {
                    preValue1 += 300;
                    allTimePoints.add(preValue1);
                }
            }

            List<StockQuoteData> datas = originDatas.data;

            // firstDt is the walk start itself, so each synthetic point's time equals its slot i
            // in epoch seconds.
            DateTime firstDt = new DateTime(1000 * startDateInt);
            long firstDateLong = getSeconds(firstDt);

            List<StockQuoteData> tempDatas = new ArrayList<>();
            for (long i = startDateInt; i <= endDateInt; i += 300) {
                if (allTimePoints.contains(i)) {
                    StockQuoteData qd = new StockQuoteData();
                    qd.close = preClose;
                    qd.avg = qd.close;
                    qd.tradeDate = originDatas.info.tradeDate;
                    qd.updateTime = firstDt.plusSeconds((int) (i - firstDateLong));
                    tempDatas.add(qd);
                }
            }

            if (!tempDatas.isEmpty()) {
                datas.addAll(tempDatas);
                sort(originDatas);
            }
        }
    }

    /**
     * 分时图填充数据
     *
     * @param originDatas      远端数据
     * @param tradeDateInterval 保底的交易区间（该区间内的数据为允许填充，如果真实数据在改区间外，则不允许填充。）
     */
    private static void fillAvgData(String log, StockQuoteDataList originDatas, StockLineType stockLineType, String tradeDateInterval, Market market, boolean beforeFlag, boolean middleFlag, boolean afterFlag) {
        // One-minute fill. It removes off-grid and duplicate quotes, sorts, and then, depending on
        // the three flags, pads slots before the first quote with info.preclose, forward-fills
        // gaps between quotes and repeats the last quote after it. An empty list or interval
        // leaves the data untouched.
        if (!listEmpty(originDatas) && !TextUtils.isEmpty(tradeDateInterval)) {
            String[] bonds = tradeDateInterval.split(";");
            String[] timePoints;
            List<Long> allTimePoints = new ArrayList<>();
            long startDateInt = 0, endDateInt = 0;
            for (int i = 0; i < bonds.length; i++) {
                timePoints = bonds[i].split("-");
                long preValue1 = Long.valueOf(timePoints[0].trim());
                long preValue2 = Long.valueOf(timePoints[1].trim());
                if (i == 0) {
                    switch (market) {
                        case MARKET_HK:
                            // As in the five-day version, Hong Kong skips the opening instant and
                            // starts one step later.
                            startDateInt = preValue1 + 60;
                            break;
                        default:
                            startDateInt = preValue1;
                            allTimePoints.add(0, preValue1);
                            break;
                    }
                }
                if (i == bonds.length - 1) {
                    endDateInt = preValue2;
                }
                while (preValue1 < preValue2) {
                    preValue1 += 60;
                    allTimePoints.add(preValue1);
                }
            }
            List<StockQuoteData> datas = originDatas.data;
            //过滤掉非交易时间数据
            List<StockQuoteData> errorDatas = new ArrayList<>();
            for (StockQuoteData qd : datas) {
                if (qd.updateTime == null || !allTimePoints.contains(getSeconds(qd.updateTime))) {
                    errorDatas.add(qd);
                }
            }
            if (!errorDatas.isEmpty()) {
                datas.removeAll(errorDatas);
                // Returning here avoids getFirstData on an empty list below; when nothing was
                // removed the list is already known to be non-empty.
                if (datas.isEmpty()) {
                    return;
                }
            }
            // Removing duplicates before oriList is built keeps index in step with one quote per
            // minute in the gap walk.
            filterRepeatData(log, originDatas, stockLineType);

            List<Long> oriList = new ArrayList<>();
            for (StockQuoteData qd : datas) {
                oriList.add(getSeconds(qd.updateTime));
            }

            sort(originDatas);

            StockQuoteData firstData = originDatas.getFirstData();
            DateTime firstDt = firstData.updateTime;
            long firstDateLong = getSeconds(firstDt);

            StockQuoteData lastData = originDatas.getLastData();
            DateTime lastDt = lastData.updateTime;
            long lastDateLong = getSeconds(lastDt);

            //根据远端数据，结合预设的时间区间，填充数据
            //1、如果该点缺失，且前一点存在数据，则复制填充数据
            //2、如果该点缺失，且前一点也缺失，则填充数据。但是该点的收盘价、均价，等于昨日收盘价
            //3、如果前一点存在数据，则复制均价
            int index = 0;
            List<StockQuoteData> tempDatas = new ArrayList<>();
            for (long i = startDateInt; i <= endDateInt; i += 60) {
                if (allTimePoints.contains(i)) {
                    if (i < firstDateLong) {
                        if (beforeFlag) {
                            StockQuoteData qd = new StockQuoteData();
                            // Leading slots take the previous close from the list info, which
                            // gives a flat line until the first real quote.
                            qd.close = originDatas.info.preclose;
                            qd.avg = qd.close;
                            qd.tradeDate = originDatas.info.tradeDate;
                            qd.updateTime = firstDt.plusSeconds((int) (i - firstDateLong));
                            tempDatas.add(qd);
                        }
                    } else if (i > firstDateLong && i < lastDateLong) {
                        if (middleFlag) {
                            if (oriList.contains(i)) {
                                index++;
                            } else {
                                StockQuoteData preDataCopy = datas.get(index).avgCopy(firstDt.plusSeconds((int) (i - firstDateLong)));
                                tempDatas.add(preDataCopy);
                            }
                        }
                    } else if (i > lastDateLong) {
                        if (afterFlag) {
                            StockQuoteData lastDataCopy = lastData.avgCopy(firstDt.plusSeconds((int) (i - firstDateLong)));
                            tempDatas.add(lastDataCopy);
                        }
                    }
                }
            }

            if (!tempDatas.isEmpty()) {
                datas.addAll(tempDatas);
                sort(originDatas);
            }
        }
    }

    /**
     * Incremental fill for a newly received batch. It fetches the last stored quote from the data
     * provider for this category and line type, and only fills gaps between quotes (middle fill),
     * never before or after them.
     */
    public static void fillAvgFuture(String log, StockQuoteDataList stockQuoteDataList, String categoryId, StockLineType stockLineType, String tradeDateInterval, Market market) {
        if (!listEmpty(stockQuoteDataList) && !TextUtils.isEmpty(tradeDateInterval)) {
            StockQuoteData stockQuoteData = StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType).getLastQuoteData();
            StockQuoteData lastValidData = stockQuoteData;
            // Without an earlier quote there is no point to carry forward from, so the whole batch
            // is discarded.
            if (lastValidData == null) {//没有上一条数据，则清空本次所有数据
                stockQuoteDataList.data.clear();
            } else {
                // The stored quote is put at the head as an anchor so that gaps between it and the
                // first new quote are forward-filled from it.
                stockQuoteDataList.data.add(0, lastValidData);
                fillAvgData(log, stockQuoteDataList, stockLineType, tradeDateInterval, market, false, true, false);
                // Removing index 0 takes the anchor out again; this relies on it still being the
                // earliest entry after fillAvgData has filtered and sorted the list.
                stockQuoteDataList.data.remove(0);
            }
        }
    }

    /**
     * Returns epoch seconds truncated to the whole minute, or 0 for null; it is used to compare
     * quote times with grid slots.
     */
    private static long getSeconds(DateTime dt) {
        return dt == null ? 0 : dt.withSecondOfMinute(0).getMillis() / 1000;
    }

    /**
     * Counts 60-second steps in each session, leaving out each session's own start, and returns 0
     * for an empty string. For "600-720;900-1020" that is 2 + 2 = 4.
     */
    public static int getAvgPoint(String tradeDateInterval) {
        if (!TextUtils.isEmpty(tradeDateInterval)) {
            long preValue1;
            long preValue2;
            String[] bonds = tradeDateInterval.split(";");
            String[] timePoints;
            int size = 0;
            for (int i = 0; i < bonds.length; i++) {
                timePoints = bonds[i].split("-");
                preValue1 = Long.valueOf(timePoints[0].trim());
                preValue2 = Long.valueOf(timePoints[1].trim());
                while (preValue1 < preValue2) {
                    preValue1 += 60;
                    size++;
                }
            }
            return size;
        }
        return 0;
    }
}
