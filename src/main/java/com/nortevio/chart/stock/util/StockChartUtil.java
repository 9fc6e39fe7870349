/*
 * Turns intraday quote lists into chart models. convertQuotesToPoints maps each quote to a point,
 * createAvgLineData builds a close line plus, for A-shares, an average line and attaches a left
 * price axis and a right percent axis, and the createBottomAxisOf methods build time labels for
 * one, two or five day views. The two computeQuoteDataByQuotePrice overloads fold minute bars and
 * a live snapshot into one corrected quote. Every builder reads colours from the shared
 * CommonThemeConfig.themeConfig.kline, so that theme must be set before any of them runs.
 */
package com.nortevio.chart.stock.util;

import android.content.res.Resources;

import com.nortevio.base.utils.DateUtils;
import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.data.LineDataSet;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.formatter.DefaultYAxisStockValueFormatter;
import com.nortevio.chart.stock.formatter.StockXAxisValueFormatter;
import com.nortevio.chart.stock.formatter.YAxisStockValueFormatter;
import com.nortevio.chart.stock.model.AvgLineStockChartData;
import com.nortevio.chart.stock.model.AvgStockDataEntry;
import com.nortevio.chart.stock.model.StockAxisX;
import com.nortevio.chart.stock.model.StockAxisY;
import com.nortevio.chart.stock.model.StockLine;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockTimerAxis;
import com.nortevio.chart.stock.model.XStockAxisValue;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class StockChartUtil {

    /**
     * Right axis labels are percentages with two decimals, so 1.5 becomes 1.50%.
     */
    private static YAxisStockValueFormatter rightAxisFormatter = new YAxisStockValueFormatter() {
        @Override
        public String format(Float value) {
            return String.format("%.02f", value) + "%";
        }
    };
    /**
     * Single-day tick labels show hour and minute only, such as 09:30.
     */
    private static StockXAxisValueFormatter avgAxisValueFormatter = new StockXAxisValueFormatter() {
        @Override
        public String format(DateTime value) {
            return value.toString("HH:mm");
        }
    };
    /**
     * A tick is skipped when fewer than this many minutes remain before a segment end, so it does
     * not crowd the end label.
     */
    private static int ninetyMinutes = 90;
    /**
     * Two-day labels show month and day only.
     */
    private static StockXAxisValueFormatter avg2dAxisValueFormatter = new StockXAxisValueFormatter() {
        @Override
        public String format(DateTime value) {
            return value.toString("MM/dd");
        }
    };

    /**
     * Lines are drawn without point circles, so the circle size only matters if a caller turns
     * circles back on; the highlight colour comes from the shared theme.
     */
    public static LineDataSet newLineDataSet(List<Entry> entries, YAxis.AxisDependency axisDependency, String label, int lineColor) {
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setAxisDependency(axisDependency);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setCircleSize(2f);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setColor(lineColor);
        lineDataSet.setHighLightColor(CommonThemeConfig.themeConfig.kline.high_light_color);
        return lineDataSet;
    }

    /**
     * Builds a running mean of the close line: point i holds the sum of values 0 to i divided by i
     * + 1, so closes 10, 12, 11 give 10, 11, 11. Position, volume, updropValue and update time are
     * copied from each close point, and an empty line gives an empty AVG line. The raw StockLine
     * parameter is read as holding AvgStockDataEntry points.
     */
    public static StockLine<AvgStockDataEntry> getAvgLine(StockLine closeStockLine) {
        List<AvgStockDataEntry> closePoints = closeStockLine.getPoints();
        List<AvgStockDataEntry> avgPoints = new ArrayList<>(closePoints.size());
        float sumOfClose = 0;
        for (int i = 0; i < closePoints.size(); i++) {
            AvgStockDataEntry close = closePoints.get(i);
            sumOfClose += close.value;
            avgPoints.add(new AvgStockDataEntry(close.position, sumOfClose / (i + 1), close.volume, close.updropValue, close.updateTime));
        }
        return new StockLine<>(avgPoints, StockLine.Label.AVG);
    }

    /**
     * The close line is always first; for A-shares an AVG line follows, taken from the feed's avg
     * field when usable and otherwise computed by getAvgLine. decimalDigits sets the left axis
     * price scale, and preClose is stored both on each point and on the chart data.
     */
    public static AvgLineStockChartData createAvgLineData(boolean isAStock, List<StockQuoteData> stockQuoteData, int decimalDigits, float preClose) {
        CommonThemeConfig.Kline klineConfig = CommonThemeConfig.themeConfig.kline;

        List<StockLine<AvgStockDataEntry>> stockLines = new ArrayList<>();
        List<AvgStockDataEntry> closePoints = StockChartUtil.convertQuotesToPoints(stockQuoteData, preClose, new Function<StockQuoteData, Float>() {
            @Override
            public Float apply(StockQuoteData input) {
                return input.close;
            }
        });
        StockLine<AvgStockDataEntry> closeStockLine = new StockLine<>(closePoints, StockLine.Label.CLOSE);
        closeStockLine.setColor(klineConfig.close_line_color);
        stockLines.add(closeStockLine);

        if (isAStock) {
            // One quote with status set and a positive avg is enough to use the feed values for
            // the whole line; the other quotes' avg values, zeros included, are plotted unchanged.
            Optional<StockQuoteData> fistValid = FluentIterable.from(stockQuoteData).firstMatch(new Predicate<StockQuoteData>() {
                @Override
                public boolean apply(StockQuoteData input) {
                    return input.status && input.avg > 0;
                }
            });

            StockLine<AvgStockDataEntry> avgStockLine;
            if (fistValid.isPresent()) {
                List<AvgStockDataEntry> avgPoints = StockChartUtil.convertQuotesToPoints(stockQuoteData, preClose, new Function<StockQuoteData, Float>() {
                    @Override
                    public Float apply(StockQuoteData input) {
                        return input.avg;
                    }
                });
                avgStockLine = new StockLine<>(avgPoints, StockLine.Label.AVG);
            } else {
                avgStockLine = StockChartUtil.getAvgLine(closeStockLine);
            }
            avgStockLine.setColor(klineConfig.avg_line_color);
            stockLines.add(avgStockLine);
        }

        AvgLineStockChartData lineChartData = new AvgLineStockChartData(stockLines, decimalDigits, preClose);
        StockAxisY leftAxis = lineChartData.getAxisYLeft();
        leftAxis.setFormatter(DefaultYAxisStockValueFormatter.DEFAULT_FORMATTER.withScale(decimalDigits));
        leftAxis.setLabelColor(klineConfig.left_axis_label_color);
        leftAxis.setLabelColorUp(klineConfig.left_axis_label_color_up);
        leftAxis.setLabelColorBelow(klineConfig.left_axis_label_color_below);
        // The right axis gets only the base label colour, with no up or below variants.
        StockAxisY rightAxis = lineChartData.getAxisYRight();
        rightAxis.setFormatter(StockChartUtil.rightAxisFormatter);
        rightAxis.setLabelColor(klineConfig.left_axis_label_color);
        return lineChartData;
    }

    /**
     * Points keep the input order, sit at their update time in milliseconds on the x axis and take
     * their y value from function, so the same quotes yield either the close or the avg line. Each
     * point also carries preClose and the quote's crossTradeDate.
     */
    public static List<AvgStockDataEntry> convertQuotesToPoints(List<StockQuoteData> quotes, float preClose, Function<StockQuoteData, Float> function) {
        List<AvgStockDataEntry> points = new ArrayList<>(quotes.size());
        AvgStockDataEntry dataEntry;
        for (StockQuoteData stockQuoteData : quotes) {
            dataEntry = new AvgStockDataEntry(stockQuoteData.updateTime.getMillis(), function.apply(stockQuoteData), stockQuoteData.volume, stockQuoteData.Tuov, stockQuoteData.updateTime);
            dataEntry.setPreClose(preClose);
            dataEntry.setCrossTradeDate(stockQuoteData.crossTradeDate);
            points.add(dataEntry);
        }
        return points;
    }

    /**
     * Places ticks every eight hours from the open. With no breaks, the end label is added first
     * when the session length is not a multiple of 480 minutes, then ticks run from the open until
     * less than 90 minutes remain, and an exact hit on the end is labelled there. Example: open
     * 00:00 and end 20:00 give 1200 minutes, 1200 % 480 = 240, so the list is 20:00, 00:00, 08:00,
     * 16:00, with the end label first rather than in time order.
     */
    public static StockAxisX createBottomAxisOfAvg(StockTimerAxis stockTimerAxis, Resources resources) {
        int hoursPerStep = 8;
        int minutesPerStep = hoursPerStep * 60;

        StockAxisX bottomAxis = new StockAxisX();
        List<XStockAxisValue> bottomAxisValues = new ArrayList<>();
        bottomAxis.setValues(bottomAxisValues);
        bottomAxis.setFormatter(avgAxisValueFormatter);
        bottomAxis.setLabelColor(CommonThemeConfig.themeConfig.kline.bottom_axis_label_color);

        if (stockTimerAxis.getRestTimeList().isEmpty()) {
            DateTime index = stockTimerAxis.getOpenTime();
            DateTime end = stockTimerAxis.getEndTime();
            if (Minutes.minutesBetween(index, end).getMinutes() % minutesPerStep != 0) {
                bottomAxisValues.add(new XStockAxisValue(bottomAxis.format(end), end));
            }

            while (index.isBefore(end) || index.isEqual(end)) {
                if (index.isEqual(end)) {
                    bottomAxisValues.add(new XStockAxisValue(bottomAxis.format(index), index));
                    break;
                }
                if (index.plusMinutes(ninetyMinutes).isAfter(end)) {
                    break;
                }
                bottomAxisValues.add(new XStockAxisValue(bottomAxis.format(index), index));
                index = index.plusHours(hoursPerStep);
            }
        } else {
            // With breaks, ticks before the first break must leave at least 90 minutes before its
            // start; the rest list has to be non-empty and ordered, since its first and last
            // entries bound the sections.
            DateTime index = stockTimerAxis.getOpenTime();
            List<StockTimerAxis.RestTime> restTimeList = stockTimerAxis.getRestTimeList();
            DateTime end = restTimeList.get(0).getStartTime();
            while (index.isBefore(end) && (index.isEqual(end) || !index.plusMinutes(ninetyMinutes).isAfter(end))) {
                bottomAxisValues.add(new XStockAxisValue(bottomAxis.format(index), index));
                index = index.plusHours(hoursPerStep);
            }

            // Each break gets one combined start/end label placed at its start time.
            for (StockTimerAxis.RestTime restTime : restTimeList) {
                bottomAxisValues.add(new XStockAxisValue(bottomAxis.format(restTime.getStartTime()) + "/" + bottomAxis.format(restTime.getEndTime()), restTime.getStartTime()));
            }

            index = restTimeList.get(restTimeList.size() - 1).getEndTime();
            end = stockTimerAxis.getEndTime();
            // After the last break the end label follows the same 480-minute test, measured from
            // the break end rather than the open.
            if (Minutes.minutesBetween(index, end).getMinutes() % minutesPerStep != 0) {
                bottomAxisValues.add(new XStockAxisValue(bottomAxis.format(end), end));
            }

            // The step is added before labelling, so the break end itself gets no separate tick,
            // and this loop labels the end only when it falls exactly on a step.
            while (index.isBefore(end) || index.isEqual(end)) {
                index = index.plusHours(hoursPerStep);
                if (index.isAfter(end)) {
                    break;
                }
                bottomAxisValues.add(new XStockAxisValue(bottomAxis.format(index), index));
            }
        }
        return bottomAxis;
    }

    /**
     * Only the two day starts are labelled, formatted as month/day.
     */
    public static StockAxisX createBottomAxisOfAvg2d(DateTime day1Start, DateTime day2Start) {
        StockAxisX bottomAxis = new StockAxisX();
        List<XStockAxisValue> bottomAxisValues = new ArrayList<>();
        bottomAxis.setValues(bottomAxisValues);
        bottomAxis.setLabelColor(CommonThemeConfig.themeConfig.kline.bottom_axis_label_color);

        bottomAxis.setFormatter(StockChartUtil.avg2dAxisValueFormatter);

        bottomAxisValues.add(new XStockAxisValue(bottomAxis.format(day1Start), day1Start));
        bottomAxisValues.add(new XStockAxisValue(bottomAxis.format(day2Start), day2Start));
        return bottomAxis;
    }

    /**
     * Needs at least five day strings in yyyyMMdd; entries after the fifth are ignored. These
     * labels get only the reformatted text, with no position or formatter.
     */
    public static StockAxisX createBottomAxisOfAvg5d(String[] days) {
        StockAxisX bottomAxis = new StockAxisX();
        List<XStockAxisValue> bottomAxisValues = new ArrayList<>();
        bottomAxis.setValues(bottomAxisValues);
        bottomAxis.setLabelColor(CommonThemeConfig.themeConfig.kline.bottom_axis_label_color);
        bottomAxisValues.add(new XStockAxisValue(DateUtils.timeFormat(days[0], "yyyyMMdd", "yyyyMMdd")));
        bottomAxisValues.add(new XStockAxisValue(DateUtils.timeFormat(days[1], "yyyyMMdd", "yyyyMMdd")));
        bottomAxisValues.add(new XStockAxisValue(DateUtils.timeFormat(days[2], "yyyyMMdd", "yyyyMMdd")));
        bottomAxisValues.add(new XStockAxisValue(DateUtils.timeFormat(days[3], "yyyyMMdd", "yyyyMMdd")));
        bottomAxisValues.add(new XStockAxisValue(DateUtils.timeFormat(days[4], "yyyyMMdd", "yyyyMMdd")));
        return bottomAxis;
    }

    /**
     * Merges closed minute bars with the latest snapshot into one quote: time, close and avg come
     * from the snapshot and open from the first bar. A null snapshot or an empty bar list returns
     * null.
     */
    public static StockQuoteData computeQuoteDataByQuotePrice(StockQuoteData stockQuoteData, List<StockQuoteData> stockQuoteDatas) {
        StockQuoteData fixedStockQuoteData = null;
        if (stockQuoteData == null || stockQuoteDatas.isEmpty()) {
            return fixedStockQuoteData;
        }

        fixedStockQuoteData = new StockQuoteData();
        fixedStockQuoteData.tradeDate = stockQuoteData.tradeDate;
        fixedStockQuoteData.updateTime = stockQuoteData.updateTime;
        fixedStockQuoteData.open = stockQuoteDatas.get(0).open;
        fixedStockQuoteData.close = stockQuoteData.close;
        fixedStockQuoteData.avg = stockQuoteData.avg;

        // Volume and turnover add up every bar but the last, which the snapshot totals already
        // cover: bars of 100, 200 and 50 with a snapshot total of 60 give 360. High and low scan
        // all bars; Float.MIN_VALUE is the smallest positive float, so high starts just above zero
        // rather than at the most negative value.
        float summaryVol = 0, summaryTur = 0, high = Float.MIN_VALUE, low = Float.MAX_VALUE;
        for (int i = 0; i < stockQuoteDatas.size(); i++) {
            StockQuoteData qd = stockQuoteDatas.get(i);
            //将当前最新的快照数据排除，避免重复计算
            if (i != stockQuoteDatas.size() - 1) {
                summaryVol += qd.volume;
                summaryTur += qd.Tuov;
            }
            //计算准确的最高价和最低价
            if (qd.high > high) {
                high = qd.high;
            }
            if (qd.low < low) {
                low = qd.low;
            }
        }

        fixedStockQuoteData.volume = stockQuoteData.totalVolume + summaryVol;
        fixedStockQuoteData.Tuov = stockQuoteData.totalTuov + summaryTur;
        // A high or low of zero, such as one bar with low 0, discards the whole result and returns
        // null.
        if (high == 0 || low == 0) {
            fixedStockQuoteData = null;
        } else {
            fixedStockQuoteData.high = high;
            fixedStockQuoteData.low = low;
        }

        return fixedStockQuoteData;
    }

    /**
     * Returns null up front only when the snapshot or bar list is missing and curMinuteDatas is
     * also empty. Time, close and avg always come from stockQuoteData, so a null snapshot reaches
     * the catch below and yields null, as does any other NullPointerException in the body.
     */
    public static StockQuoteData computeQuoteDataByQuotePrice(StockQuoteData stockQuoteData, List<StockQuoteData> stockQuoteDatas, List<StockQuoteData> preStockQuoteData, List<StockQuoteData> curMinuteDatas) {
        StockQuoteData fixedStockQuoteData = null;

        Boolean curMinuteSnapDataEmptyFlag = curMinuteDatas == null || curMinuteDatas.isEmpty();
        Boolean preDataEmptyFlag = (stockQuoteData == null || stockQuoteDatas.isEmpty());


        if (preDataEmptyFlag && curMinuteSnapDataEmptyFlag) {
            return fixedStockQuoteData;
        }

        try {
            fixedStockQuoteData = new StockQuoteData();
            fixedStockQuoteData.tradeDate = stockQuoteData.tradeDate;
            fixedStockQuoteData.updateTime = stockQuoteData.updateTime;
            // Without bars, open falls back to the close of the first current-minute snapshot.
            fixedStockQuoteData.open = preDataEmptyFlag ? curMinuteDatas.get(0).close : stockQuoteDatas.get(0).open;
            fixedStockQuoteData.close = stockQuoteData.close;
            fixedStockQuoteData.avg = stockQuoteData.avg;


            //最高最低从当前分钟snap数据和已有分钟数据里面计算
            float high = Float.MIN_VALUE, low = Float.MAX_VALUE;
            if (!curMinuteSnapDataEmptyFlag) {
                for (StockQuoteData qd : curMinuteDatas) {
                    //计算准确的最高价和最低价
                    if (qd.close > high) {
                        high = qd.close;
                    }
                    if (qd.close < low) {
                        low = qd.close;
                    }
                }
            }

            if (!preDataEmptyFlag) {
                for (StockQuoteData qd : stockQuoteDatas) {
                    //计算准确的最高价和最低价
                    if (qd.high > high) {
                        high = qd.high;
                    }
                    if (qd.low < low) {
                        low = qd.low;
                    }
                }
            }
            
            if (high == 0 || low == 0) {
                fixedStockQuoteData = null;
            } else {
                fixedStockQuoteData.high = high;
                fixedStockQuoteData.low = low;

                // Volume and turnover here are the snapshot totals minus everything in
                // preStockQuoteData, floored at zero: a total of 1000 minus 700 and 250 gives 50,
                // and a sum above the total gives 0. Unlike the two-argument overload, this one
                // subtracts rather than adds.
                float summaryVol = 0, summaryTur = 0;
                for (StockQuoteData qd : preStockQuoteData) {
                    summaryVol += qd.volume;
                    summaryTur += qd.Tuov;
                }

                fixedStockQuoteData.volume = Math.max(stockQuoteData.totalVolume - summaryVol, 0);
                fixedStockQuoteData.Tuov = Math.max(stockQuoteData.totalTuov - summaryTur, 0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            fixedStockQuoteData = null;
        }

        return fixedStockQuoteData;
    }
}
