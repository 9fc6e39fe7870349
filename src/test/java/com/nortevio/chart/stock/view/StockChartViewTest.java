/*
 * Renders the intraday and K-line chart views off screen and checks both the data they hold and
 * the pixels they draw. draw measures, lays out and paints a view into a fixed 720 by 400 bitmap.
 * hasColor scans columns of that bitmap for a theme colour, which is how the tests tell where a
 * line landed. The K-line test stores quotes with the shared data provider and wires the main and
 * sub views to one gesture listener. It then dispatches drag and pinch touch events and reads the
 * listener's window indices back after each one.
 */
package com.nortevio.chart.stock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.base.data.CandleDataSet;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.listener.StockKlineChartGestureListener;
import com.nortevio.chart.stock.model.AvgLineStockChartData;
import com.nortevio.chart.stock.model.StockCategoryInfo;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.model.StockTimerAxis;
import com.nortevio.chart.stock.util.StockChartUtil;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The intraday and the K-line chart views fed with quotes, laid out and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockChartViewTest {
    /**
     * The column bounds passed to hasColor, such as WIDTH / 4, assume this exact pixel width.
     */
    private static final int WIDTH = 720;
    private static final int HEIGHT = 400;

    private static StockQuoteData quote(DateTime time, float open, float close) {
        StockQuoteData q = new StockQuoteData();
        q.updateTime = time;
        q.open = open;
        q.close = close;
        // High and low sit 0.1 past the body, so each candle has wicks. Volume grows with the
        // minute of the hour, so volume bars differ.
        q.high = Math.max(open, close) + 0.1f;
        q.low = Math.min(open, close) - 0.1f;
        q.volume = 1000 + 10 * time.getMinuteOfHour();
        return q;
    }

    private static Bitmap draw(View view) {
        // EXACTLY specs force the view to the bitmap's size. Layout must follow measure and come
        // before draw, or the view paints at zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether a pixel in columns [from, to) is within 8 per channel of the colour. */
    private static boolean hasColor(Bitmap bitmap, int color, int from, int to) {
        for (int x = from; x < to; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // An alpha above 200 leaves out faint, mostly transparent pixels. The scan returns
                // at the first match, so an empty range [from, from) is always false.
                if (Math.abs(Color.red(p) - Color.red(color)) < 8 && Math.abs(Color.green(p) - Color.green(color)) < 8
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 8 && Color.alpha(p) > 200) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both pointers, ids 0 and 1, sit on row y = 100, so only the distance between their x values
     * changes during a pinch.
     */
    private static MotionEvent twoFingers(long time, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = {
                new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].y = 100f;
        }
        coords[0].x = x0;
        coords[1].x = x1;
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void intradayChartDrawsAnHourOfQuotesOverTheFirstQuarterOfTheSession() {
        Context context = RuntimeEnvironment.getApplication();
        // 09:30-11:30 and 13:00-15:00: 240 minutes, of which the first 60 have quotes.
        StockTimerAxis axis = StockTimerAxis.buildFromBondCategory("20261214", "570-690;780-900", false);
        List<StockQuoteData> quotes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Closes step by 0.02 and repeat every ten minutes, so the close line is not flat.
            quotes.add(quote(axis.getOpenTime().plusMinutes(i), 10f, 10f + (i % 10) * 0.02f));
        }
        AvgLineStockChartData data = StockChartUtil.createAvgLineData(true, quotes, 2, 10f);
        data.setStockTimerAxis(axis);
        data.setAxisXBottom(StockChartUtil.createBottomAxisOfAvg(axis, context.getResources()));
        data.setStockLineType(StockLineType.avg);

        AvgStockChartView chart = new AvgStockChartView(context);
        chart.setData(Market.MARKET_CN, data);
        Bitmap bitmap = draw(chart);

        int closeColor = CommonThemeConfig.themeConfig.kline.close_line_color;
        // Keeping 10 px away from the quarter mark on each side keeps both checks off the boundary
        // column.
        assertTrue(hasColor(bitmap, closeColor, 10, WIDTH / 4 - 10));
        assertFalse(hasColor(bitmap, closeColor, WIDTH / 4 + 10, WIDTH));
    }

    @Test
    public void klineChartsShowTheNewestPageADragShowsOlderDaysAndAPinchFewer() {
        Context context = RuntimeEnvironment.getApplication();
        String id = "sz000001";
        StockQuoteDataList list = new StockQuoteDataList();
        list.info = new StockCategoryInfo();
        list.info.preclose = 10f;
        DateTime day = new DateTime(2026, 1, 5, 0, 0);
        for (int i = 0; i < 100; i++) {
            float open = 10f + (i % 7) * 0.1f;
            // Even days close 0.3 above the open and odd days 0.3 below, so both candle colours
            // must appear.
            list.data.add(quote(day.plusDays(i), open, open + (i % 2 == 0 ? 0.3f : -0.3f)));
        }
        // The quotes are stored with the provider under this id and k1d. The updateChartView calls
        // below pass the same id and type, and the assertSame checks show the candles hold these
        // same quote objects.
        StockQuoteDataProviderFactory.getDataProvider(id, StockLineType.k1d).setDataList(list, StockLineType.k1d);

        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        MainStockKlineChartView main = new MainStockKlineChartView(context);
        SubStockKlineChartView sub = new SubStockKlineChartView(context);
        // A height of zero with weights 2 and 1 gives the main chart two thirds of the layout's
        // height and the sub chart one third.
        parent.addView(main, new LinearLayout.LayoutParams(WIDTH, 0, 2f));
        parent.addView(sub, new LinearLayout.LayoutParams(WIDTH, 0, 1f));
        StockKlineChartGestureListener listener = new StockKlineChartGestureListener();
        main.setOnChartGestureListener(listener);
        listener.registerObserver(main);
        // Both views observe one listener, so a drag or pinch on the main chart also changes the
        // sub chart's window, as the bar count checks after the drag show.
        listener.registerObserver(sub);
        listener.initDataSize(list.data.size());
        // The views are laid out once before updateChartView and drawn again after it, so the
        // asserted bitmap shows the loaded data.
        draw(parent);
        main.updateChartView(listener.getStartIndex(), listener.getEndIndex(), "MA", StockLineType.k1d, id);
        sub.updateChartView(listener.getStartIndex(), listener.getEndIndex(), "MACD", StockLineType.k1d, id);
        Bitmap bitmap = draw(parent);

        // The newest 66 days: quotes 34 to 99, with the three MA lines and the MACD bars.
        CandleDataSet candles = main.getCandleData().getDataSetByIndex(0);
        assertEquals(66, candles.getEntryCount());
        assertSame(list.data.get(34), candles.getEntryForXIndex(0).getData());
        assertSame(list.data.get(99), candles.getLastEntry().getData());
        assertEquals(3, main.getLineData().getDataSets().size());
        assertEquals(66, sub.getBarData().getYValCount());
        assertTrue(hasColor(bitmap, CommonThemeConfig.themeConfig.kline.candle_increasing_color, 0, WIDTH));
        assertTrue(hasColor(bitmap, CommonThemeConfig.themeConfig.kline.candle_decreasing_color, 0, WIDTH));

        // Dragging right by five and a half candle widths brings in the five days before.
        float slot = main.getRenderer().xDistanceBetweenData();
        long t = SystemClock.uptimeMillis();
        // A 5.5-slot drag moves the window back by five days, not six: start goes from 34 to 29.
        // The end index is exclusive, so 95 leaves quote 94 as the last candle.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 100f, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300f + 5.5f * slot, 100f, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300f + 5.5f * slot, 100f, 0));
        draw(parent);

        assertEquals(29, listener.getStartIndex());
        assertEquals(95, listener.getEndIndex());
        candles = main.getCandleData().getDataSetByIndex(0);
        assertSame(list.data.get(29), candles.getEntryForXIndex(0).getData());
        assertSame(list.data.get(94), candles.getLastEntry().getData());
        assertEquals(66, sub.getBarData().getYValCount());

        // Spreading two fingers to 1.6 times their distance shows 66 / 1.6 days, rounded up: 42,
        // ending at the same day.
        main.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 300f, 100f, 0));
        // The pointer index 1 is packed into the action bits, so this marks the second finger
        // going down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        main.dispatchTouchEvent(twoFingers(t + 110, secondDown, 300f, 400f));
        // The fingers move from 100 px apart to 160 px apart, a factor of 1.6. 66 / 1.6 = 41.25,
        // which rounds up to 42. The end stays at 95, so the start becomes 95 − 42 = 53.
        main.dispatchTouchEvent(twoFingers(t + 150, MotionEvent.ACTION_MOVE, 300f, 460f));
        main.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 160, MotionEvent.ACTION_UP, 300f, 100f, 0));
        draw(parent);

        assertEquals(53, listener.getStartIndex());
        assertEquals(95, listener.getEndIndex());
        assertEquals(42, main.getCandleData().getDataSetByIndex(0).getEntryCount());
        // The visible x range matches the 42 candles, so the zoom changes both the data and the
        // viewport.
        assertEquals(42f, main.getVisibleXRange(), 0f);
    }
}
