/*
 * Info bar for a highlighted point on intraday charts: it fills four title/value pairs from the
 * chart's data and draws its own background with lines along the top and bottom edges.
 * refreshContent branches on the chart type. For the price chart it reads the close-line point at
 * the entry's x index; for the volume chart it reads the highlighted or last volume entry.
 * setMarket must be called before a price-chart refresh, because the labels and values are chosen
 * by market.
 */
package com.nortevio.chart.stock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.base.constant.Market;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.SysUtils;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.highlight.Highlight;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.model.AvgLineStockChartData;
import com.nortevio.chart.stock.model.AvgStockDataEntry;
import com.nortevio.chart.stock.model.StockLine;
import com.nortevio.chart.stock.model.VolumeStockDataEntry;
import com.nortevio.chart.stock.util.StockQuoteUtil;
import com.nortevio.chart.stock.view.AvgStockChartView;
import com.nortevio.chart.stock.view.AvgVolumeStockChartView;
import com.nortevio.chart.stock.view.StockChartView;

import java.util.List;

public class StockAvgTopInfoView extends RelativeLayout {
    private TextView tvTitle1;
    private TextView tvValue1;
    private TextView tvTitle2;
    private TextView tvValue2;
    private TextView tvTitle3;
    private TextView tvValue3;
    private TextView tvTitle4;
    private TextView tvValue4;
    private Market market;

    public void setMarket(Market market) {
        this.market = market;
    }

    public StockAvgTopInfoView(Context context) {
        super(context);
    }

    public StockAvgTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public StockAvgTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Inflates the layout into this view and caches the eight text views. Only the two- and
     * three-argument constructors call it.
     */
    public void initLayout(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.widget_stock_avg_top_info, this);
        tvTitle1 = (TextView) v.findViewById(R.id.tv_title_1);
        tvValue1 = (TextView) v.findViewById(R.id.tv_value_1);
        tvTitle2 = (TextView) v.findViewById(R.id.tv_title_2);
        tvValue2 = (TextView) v.findViewById(R.id.tv_value_2);
        tvTitle3 = (TextView) v.findViewById(R.id.tv_title_3);
        tvValue3 = (TextView) v.findViewById(R.id.tv_value_3);
        tvTitle4 = (TextView) v.findViewById(R.id.tv_title_4);
        tvValue4 = (TextView) v.findViewById(R.id.tv_value_4);
        drawBorder();
    }

    public void refreshContent(Entry e, Highlight highlight, StockChartView chartView) {
        // Any other chart type leaves the content unchanged.
        if (chartView instanceof AvgStockChartView) {
            AvgStockChartView avgStockChartView = (AvgStockChartView) chartView;
            refreshByAvgChartView(e, avgStockChartView);
        } else if (chartView instanceof AvgVolumeStockChartView) {
            refreshByAvgVolumeChartView(e, (AvgVolumeStockChartView) chartView);
        }
    }

    private void refreshByAvgChartView(Entry e, AvgStockChartView chartView) {
        int xIndex = e.getXIndex();
        AvgLineStockChartData chartData = chartView.getData();
        float preClose = chartView.getData().getPreClose();

        StockLine<AvgStockDataEntry> stockLine = chartData.getLineByLabel(StockLine.Label.CLOSE);
        // xIndex must be a valid index into the close line's points.
        AvgStockDataEntry dataEntry = stockLine.getPoints().get(xIndex);
        float close = dataEntry.value;
        String textCN;
        // market must be non-null here. Only MARKET_CN fills the views; for any other market they
        // keep their previous text.
        switch (market) {
            case MARKET_CN:
                DataHelper.setText(tvTitle1, "价格");
                DataHelper.setText(tvTitle2, "涨跌幅");
                DataHelper.setText(tvTitle3, "涨跌额");
                DataHelper.setText(tvTitle4, "成交量");

                // setNum with a null view is called only for its returned text. getScaleTextSize
                // turns that text into a font size based on 13 for tvValue1, and then the second
                // setNum call writes the value with preClose for comparison.
                textCN = DataHelper.setNum(null, close);
                DataHelper.setTextSize(tvValue1, textCN, DataHelper.getScaleTextSize(textCN, 13.0F));
                DataHelper.setNum(tvValue1, close, preClose, true);

                // The change computed from close and preClose feeds calculatePercent. tvValue3
                // recomputes the same change rather than reusing rate.
                double rate = StockQuoteUtil.computeUpdrop(close, preClose);
                String percent = DataHelper.calculatePercent(rate, preClose);
                DataHelper.setRate(tvValue2, percent, 0, true);

                DataHelper.setNum(tvValue3, StockQuoteUtil.computeUpdrop(close, preClose), 0, true);

                // Volume uses the same two steps: format with no view to size the text, then write
                // it into tvValue4.
                String volStr = DataHelper.setFormatHandBigNum(null, dataEntry.volume, 0);
                DataHelper.setTextSize(tvValue4, volStr, DataHelper.getBigScaleVolTextSize(volStr, 13.0F)
                );
                DataHelper.setFormatHandBigNum(tvValue4, dataEntry.volume, 0);

                break;
        }
    }

    private void refreshByAvgVolumeChartView(Entry e, AvgVolumeStockChartView chartView) {
        // Nothing is updated while the left Y axis has no values.
        if (!chartView.getData().getAxisYLeft().getValues().isEmpty()) {
            List<VolumeStockDataEntry> volumeStockDataEntries = chartView.getData().getEntries();
            int size = volumeStockDataEntries.size();
            // The index defaults to the latest entry and switches to the highlighted one. With 5
            // entries and no highlight, index is 4; with a highlight at x 2, index is 2.
            int index = size - 1;
            if (chartView.highlight != null) {
                index = chartView.highlight.getXIndex();
            }
            float volume = volumeStockDataEntries.get(index).value;

            // The change field is cleared and the volume is shown truncated to a whole number, so
            // 1234.9 shows as 1234.
            tvValue3.setText("");
            tvValue4.setText((int) volume + "");
        }
    }

    protected void drawBorder() {
        // The shape fills the whole view with the theme background, then draws 1dp lines in the
        // border color along the top and bottom edges. Colors are read on every draw, so a theme
        // change shows on the next redraw.
        setBackgroundDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(CommonThemeConfig.themeConfig.lineType.background);
                float left = 0;
                float top = 0;
                float right = getWidth();
                float bottom = getHeight();
                canvas.drawRect(left, top, right, bottom, paint);

                paint.setColor(CommonThemeConfig.themeConfig.lineType.border_color);
                paint.setStrokeWidth(SysUtils.dp2px(getContext(), 1));
                canvas.drawLine(left, top, right, top, paint);
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        }));
    }

}
