package com.nortevio.chart.stock.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortevio.chart.stock.model.StockQuoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockIndexLineTest {

    private static List<StockQuoteData> closes(float... values) {
        List<StockQuoteData> datas = new ArrayList<>();
        for (float value : values) {
            StockQuoteData data = new StockQuoteData();
            data.close = data.open = data.high = data.low = value;
            datas.add(data);
        }
        return datas;
    }

    @Test
    public void maOfFiveClosesIsTheirMeanAndNaNBeforeAFullWindow() {
        List<StockQuoteData> datas = closes(1, 2, 3, 4, 5, 6);
        float[] ma = MAStockIndexLine.computeIndexData(datas, 5, 0, 6);
        assertTrue(Float.isNaN(ma[3]));
        assertEquals(3f, ma[4], 1e-6);
        assertEquals(4f, ma[5], 1e-6);

        float[] tail = MAStockIndexLine.computeIndexData(datas, 5, 4, 6);
        assertEquals(3f, tail[0], 1e-6);
        assertEquals(4f, tail[1], 1e-6);
    }
}
