/*
 * Checks each technical index line against short, hand-worked series of quotes. closes makes flat
 * bars where open, high, low and close are one value, unless a test overrides high and low. Most
 * tests set periods on a shared config singleton, then call line, which recomputes the index for
 * one id and the k1d type and returns one of its output lines. restoreDefaults puts every config
 * back after each test, so periods set in one test never carry into the next.
 */
package com.nortevio.chart.stock.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Each index line on a short series, against values worked out by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class StockIndexLineTest {
    /**
     * The same id and type are passed both to computeIndexData and to getLine, so each read finds
     * the values that were just computed.
     */
    private static final String ID = "sh600000";
    /**
     * Every config a test may change must be listed here, or restoreDefaults will not reset it.
     */
    private static final IntStockIndexConfig[] CONFIGS = {
            MaIntStockIndexConfig.getInstance(), BollIntStockIndexConfig.getInstance(),
            VolumeIntStockIndexConfig.getInstance(), MacdIntStockIndexConfig.getInstance(),
            KdjIntStockIndexConfig.getInstance(), RsiIntStockIndexConfig.getInstance(),
            BiasIntStockIndexConfig.getInstance()};

    private static List<StockQuoteData> closes(float... values) {
        List<StockQuoteData> datas = new ArrayList<>();
        for (float value : values) {
            StockQuoteData data = new StockQuoteData();
            // The chained assignment gives all four prices one value, so high minus low is zero
            // unless a test sets them apart.
            data.close = data.open = data.high = data.low = value;
            datas.add(data);
        }
        return datas;
    }

    private static float[] line(StockIndexLine indexLine, List<StockQuoteData> datas, int i) {
        // This recomputes the whole series on every call, so each call in a test starts fresh. The
        // index i picks an output line, such as up, mid or down, not a quote.
        indexLine.computeIndexData(datas, ID, StockLineType.k1d);
        return indexLine.getLine(ID, StockLineType.k1d).get(i).data;
    }

    @After
    public void restoreDefaults() {
        for (IntStockIndexConfig config : CONFIGS) {
            // Writing the defaults back undoes the setIndexValues call made at the top of a test.
            config.setIndexValues(config.getDefaultIndexValues());
        }
    }

    @Test
    public void maOfFiveClosesIsTheirMeanAndNaNBeforeAFullWindow() {
        List<StockQuoteData> datas = closes(1, 2, 3, 4, 5, 6);
        // The range form returns one value per quote in [start, end). With six closes and a window
        // of 5, indices 0 to 3 have no full window and are NaN. Index 4 is (1+2+3+4+5)/5 = 3, and
        // index 5 is (2+…+6)/5 = 4.
        float[] ma = MAStockIndexLine.computeIndexData(datas, 5, 0, 6);
        assertTrue(Float.isNaN(ma[3]));
        assertEquals(3f, ma[4], 1e-6);
        assertEquals(4f, ma[5], 1e-6);

        // Starting at 4, output slot 0 maps to quote 4, so the tail holds the same two means.
        float[] tail = MAStockIndexLine.computeIndexData(datas, 5, 4, 6);
        assertEquals(3f, tail[0], 1e-6);
        assertEquals(4f, tail[1], 1e-6);

        // One point: the first full window of 5 ends at index 4.
        assertTrue(Float.isNaN(MAStockIndexLine.computeIndexData(3, datas, 5)));
        assertEquals(3f, MAStockIndexLine.computeIndexData(4, datas, 5), 1e-6);
    }

    @Test
    public void bollBandsAreTheMeanPlusAndMinusWidthDeviations() {
        // Periods {2, 2} give a two-close window and a width of two deviations. For closes 1 and
        // 3, the mean is 2, so up is 2 + 2 = 4 and down is 0. For closes 3 and 5, up is 6 and down
        // is 2.
        BollIntStockIndexConfig.getInstance().setIndexValues(new int[]{2, 2});
        // Closes 1, 3 around 2 and 3, 5 around 4 both deviate by 1.
        BOLLStockIndexLine boll = new BOLLStockIndexLine();
        List<StockQuoteData> datas = closes(1, 3, 5);
        float[] up = line(boll, datas, 0);
        float[] mid = line(boll, datas, 1);
        float[] down = line(boll, datas, 2);
        assertTrue(Float.isNaN(mid[0]));
        assertEquals(4f, up[1], 1e-5);
        assertEquals(2f, mid[1], 1e-5);
        assertEquals(0f, down[1], 1e-5);
        assertEquals(6f, up[2], 1e-5);
        assertEquals(2f, down[2], 1e-5);
    }

    @Test
    public void volumeBarsAndTheirMovingAverages() {
        VolumeIntStockIndexConfig.getInstance().setIndexValues(new int[]{2, 3});
        List<StockQuoteData> datas = closes(1, 1, 1, 1);
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).volume = 10 * (i + 1);
        }
        VOLUMEStockIndexLine vol = new VOLUMEStockIndexLine();
        assertEquals(30f, line(vol, datas, 0)[2], 1e-5);
        float[] ma2 = line(vol, datas, 1);
        float[] ma3 = line(vol, datas, 2);
        assertTrue(Float.isNaN(ma2[0]));
        assertEquals(15f, ma2[1], 1e-5);
        assertEquals(35f, ma2[3], 1e-5);
        assertTrue(Float.isNaN(ma3[1]));
        assertEquals(20f, ma3[2], 1e-5);
        // The range form from the first quote gives the same averages.
        assertEquals(25f, VOLUMEStockIndexLine.computeIndexData(datas, 2, 0, 4)[2], 1e-5);
    }

    @Test
    public void macdFromEmasOfTheCloses() {
        MacdIntStockIndexConfig.getInstance().setIndexValues(new int[]{2, 3, 2});
        // EMA2 (k 2/3): 1, 3, 5.6667; EMA3 (k 1/2): 1, 2.5, 4.75; DIF: 0, 0.5, 0.91667;
        // DEA = EMA2 of DIF: 0, 0.33333, 0.72222; MACD = 2 (DIF - DEA): 0, 0.33333, 0.38889.
        MACDStockIndexLine macd = new MACDStockIndexLine();
        List<StockQuoteData> datas = closes(1, 4, 7);
        float[] dif = line(macd, datas, 0);
        float[] dea = line(macd, datas, 1);
        float[] bar = line(macd, datas, 2);
        // Both EMAs start at the first close, so DIF is 0 at index 0 rather than NaN, unlike the
        // windowed lines.
        assertEquals(0f, dif[0], 1e-5);
        assertEquals(0.91667f, dif[2], 1e-4);
        assertEquals(0.72222f, dea[2], 1e-4);
        assertEquals(0.33333f, bar[1], 1e-4);
        assertEquals(0.38889f, bar[2], 1e-4);
    }

    @Test
    public void kdjFromTheRsvOfEachTwoBarWindow() {
        KdjIntStockIndexConfig.getInstance().setIndexValues(new int[]{2, 3, 3});
        List<StockQuoteData> datas = closes(9, 11, 12, 10);
        // RSV uses the two-bar window. At bar 1, the high is 12 and the low is 8, so (11−8)/(12−8)
        // = 75. At bar 3, the window spans 13 to 9, so (10−9)/4 = 25.
        float[][] highLow = {{10, 8}, {12, 9}, {13, 10}, {12, 9}};
        for (int i = 0; i < highLow.length; i++) {
            datas.get(i).high = highLow[i][0];
            datas.get(i).low = highLow[i][1];
        }
        // RSV: 50 (seed), 75, 75, 25. K = (RSV + 2 prevK) / 3: 58.3333, 63.8889, 50.9259.
        // D starts from K at bar 2: 60.1852, 57.0988. J = 3K - 2D: 71.2963, 38.5802.
        KDJStockIndexLine kdj = new KDJStockIndexLine();
        float[] k = line(kdj, datas, 0);
        float[] d = line(kdj, datas, 1);
        float[] j = line(kdj, datas, 2);
        assertEquals(58.3333f, k[1], 1e-3);
        assertEquals(63.8889f, k[2], 1e-3);
        assertEquals(60.1852f, d[2], 1e-3);
        assertEquals(71.2963f, j[2], 1e-3);
        assertEquals(50.9259f, k[3], 1e-3);
        assertEquals(57.0988f, d[3], 1e-3);
        assertEquals(38.5802f, j[3], 1e-3);
    }

    @Test
    public void rsiOfTheSmoothedRisesAndFalls() {
        RsiIntStockIndexConfig.getInstance().setIndexValues(new int[]{2, 3});
        // Rises 1, 0, 1.5, 1 and falls 0, 0.5, 0, 0 between the closes.
        RSIStockIndexLine rsi = new RSIStockIndexLine();
        List<StockQuoteData> datas = closes(10, 11, 10.5f, 12, 13);
        float[] rsi2 = line(rsi, datas, 0);
        float[] rsi3 = line(rsi, datas, 1);
        // Period n needs n differences, so RSI2 starts at the third close: 100 × 0.5 / (0.5 +
        // 0.25) = 66.67. After that, the means are smoothed as (prev × (n−1) + today) / n, giving
        // a rise of 1 and a fall of 0.125 at index 3, which is 88.89.
        assertTrue(Float.isNaN(rsi2[1]));
        assertEquals(66.6667f, rsi2[2], 1e-3);
        assertEquals(88.8889f, rsi2[3], 1e-3);
        assertEquals(94.1176f, rsi2[4], 1e-3);
        assertTrue(Float.isNaN(rsi3[2]));
        assertEquals(83.3333f, rsi3[3], 1e-3);
        assertEquals(88.8889f, rsi3[4], 1e-3);
    }

    @Test
    public void biasIsThePercentDistanceFromTheAverage() {
        // With a period of 2, index 1 has a mean of 2, so (3−2)/2 = 50%. Index 2 has a mean of
        // 4.5, so (6−4.5)/4.5 = 33.33%.
        BiasIntStockIndexConfig.getInstance().setIndexValues(new int[]{2});
        BIASStockIndexLine bias = new BIASStockIndexLine();
        float[] values = line(bias, closes(1, 3, 6), 0);
        assertTrue(Float.isNaN(values[0]));
        assertEquals(50f, values[1], 1e-4);
        assertEquals(33.3333f, values[2], 1e-3);
    }
}
