/*
 * Shows the open, high, low and close of a highlighted candle as title/value text pairs, each
 * value set with the previous candle's close as its reference price. refreshContent picks a
 * handler by chart type, and only the main-chart handler fills anything. Within it, only the CN
 * market also fills a fifth pair with amplitude and volume. setMarket has to be called before a
 * main-chart refresh, because a Java switch on a null enum throws NullPointerException. The
 * background is a theme-colored fill with a 1dp line along the top and bottom edges.
 */
package com.nortevio.chart.stock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.base.constant.Market;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.SysUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.base.data.CandleDataSet;
import com.nortevio.chart.base.data.CandleEntry;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.highlight.Highlight;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.util.StockQuoteUtil;
import com.nortevio.chart.stock.view.BaseStockKlineChartView;
import com.nortevio.chart.stock.view.MainStockKlineChartView;
import com.nortevio.chart.stock.view.SubStockKlineChartView;

public class StockKlineTopInfoView extends RelativeLayout {

    private View vSpace4;
    private TextView tvTitle1;
    private TextView tvValue1;
    private TextView tvTitle2;
    private TextView tvValue2;
    private TextView tvTitle3;
    private TextView tvValue3;
    private TextView tvTitle4;
    private TextView tvValue4;
    private TextView tvTitle7;
    private TextView tvValue7;
    private TextView tvTitle8;
    private TextView tvValue8;
    private View llColumn3;
    /**
     * Read only by the switch in refreshByMainKLineView; it stays null until setMarket is called.
     */
    private Market market;

    public StockKlineTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public void setMarket(Market m) {
        this.market = m;
    }

    private void initLayout(Context context) {
        // Inflates with this view as root, so the layout's children are attached here and the
        // findViewById calls below search them.
        View v = LayoutInflater.from(context).inflate(R.layout.widget_stock_kline_top_info, this);
        tvTitle1 = (TextView) v.findViewById(R.id.tv_title_1);
        tvValue1 = (TextView) v.findViewById(R.id.tv_value_1);
        tvTitle2 = (TextView) v.findViewById(R.id.tv_title_2);
        tvValue2 = (TextView) v.findViewById(R.id.tv_value_2);
        tvTitle3 = (TextView) v.findViewById(R.id.tv_title_3);
        tvValue3 = (TextView) v.findViewById(R.id.tv_value_3);
        tvTitle4 = (TextView) v.findViewById(R.id.tv_title_4);
        tvValue4 = (TextView) v.findViewById(R.id.tv_value_4);
        tvTitle7 = (TextView) v.findViewById(R.id.tv_title_7);
        tvValue7 = (TextView) v.findViewById(R.id.tv_value_7);
        tvTitle8 = (TextView) v.findViewById(R.id.tv_title_8);
        tvValue8 = (TextView) v.findViewById(R.id.tv_value_8);
        llColumn3 = v.findViewById(R.id.ll_column_3);
        vSpace4 = v.findViewById(R.id.v_space_4);
        drawBorder();
    }

    /**
     * Views of any other chart type fall through both checks and leave the strip unchanged.
     */
    public void refreshContent(Entry e, Highlight highlight, BaseStockKlineChartView chartView) {
        if (chartView instanceof MainStockKlineChartView) {
            refreshByMainKLineView(e, highlight, (MainStockKlineChartView) chartView);
        } else if (chartView instanceof SubStockKlineChartView) {
            refreshBySubKLineView(e, highlight, (SubStockKlineChartView) chartView);
        }
    }

    private void refreshByMainKLineView(Entry e, Highlight highlight, MainStockKlineChartView chartView) {
        int xIndex = e.getXIndex();
        StockQuoteData stockQuoteData = (StockQuoteData) e.getData();

        // The reference price is the previous candle's close; the first candle has no predecessor,
        // so its own open is used instead, e.g. at xIndex 0 with open 10.2 every value is set
        // against 10.2.
        float preClose;
        if (xIndex == 0) {
            preClose = stockQuoteData.open;
        } else {
            // Reads the candle at xIndex - 1 in the first data set; its data must be a
            // StockQuoteData, or the cast throws ClassCastException.
            CandleDataSet candleDataSet = chartView.getCandleData().getDataSetByIndex(0);
            CandleEntry preCandle = candleDataSet.getEntryForXIndex(xIndex - 1);
            StockQuoteData preStockData = (StockQuoteData) preCandle.getData();
            preClose = preStockData.close;
        }
        DataHelper.setText(tvTitle1, "最高");
        DataHelper.setText(tvTitle2, "最低");
        DataHelper.setText(tvTitle3, "今开");
        DataHelper.setText(tvTitle4, "收盘");

        // Each value is sized first from its plain String form at base size 13, and then written
        // by setNum with preClose as the reference.
        DataHelper.setTextSize(tvValue1, String.valueOf(stockQuoteData.high), 13);
        DataHelper.setNum(tvValue1, stockQuoteData.high, preClose, true);
        DataHelper.setTextSize(tvValue2, String.valueOf(stockQuoteData.low), 13);
        DataHelper.setNum(tvValue2, stockQuoteData.low, preClose, true);
        DataHelper.setTextSize(tvValue3, String.valueOf(stockQuoteData.open), 13);
        DataHelper.setNum(tvValue3, stockQuoteData.open, preClose, true);
        DataHelper.setTextSize(tvValue4, String.valueOf(stockQuoteData.close), 13);
        DataHelper.setNum(tvValue4, stockQuoteData.close, preClose, true);

        // The high/low result of computeUpdrop goes to calculatePercent together with preClose;
        // when that yields an empty string the cell shows "--".
        double amplitudeValue = StockQuoteUtil.computeUpdrop(stockQuoteData.high, stockQuoteData.low);
        String amplitudePercent = DataHelper.calculatePercent(amplitudeValue, preClose);
        // Only MARKET_CN writes the title7/title8 pair and hides llColumn3 and vSpace4; any other
        // market leaves those views as the layout or an earlier refresh left them.
        switch (market) {
            case MARKET_CN:
                DataHelper.setText(tvTitle7, "振幅");
                DataHelper.setText(tvTitle8, "成交量");
                ViewUtils.setVisibility(llColumn3, View.GONE);
                ViewUtils.setVisibility(vSpace4, View.GONE);
                if (TextUtils.isEmpty(amplitudePercent)) {
                    DataHelper.setText(tvValue7, "--");
                } else {
                    DataHelper.setRate(tvValue7, amplitudePercent, 0.0, false);
                }
                // The first call gets a null view and only its returned string is used, so that a
                // text size can be picked for the volume; the second call writes the volume into
                // tvValue8.
                String volStr = DataHelper.setFormatHandBigNum(null, stockQuoteData.volume, 0);
                DataHelper.setTextSize(tvValue8, volStr, DataHelper.getBigScaleVolTextSize(volStr, 13));
                DataHelper.setFormatHandBigNum(tvValue8, stockQuoteData.volume, 0);
                break;
            default:
                break;
        }
    }

    private void refreshBySubKLineView(Entry e, Highlight highlight, SubStockKlineChartView chartView) {

    }

    protected void drawBorder() {
        // The shape reads the view's width and height each time it is drawn, so the border follows
        // resizes, and it reads both colors from the global theme on every draw.
        ShapeDrawable bgDrawable = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(CommonThemeConfig.themeConfig.lineType.background);
                float left = 0;
                float top = 0;
                float right = StockKlineTopInfoView.this.getWidth();
                float bottom = StockKlineTopInfoView.this.getHeight();
                canvas.drawRect(left, top, right, bottom, paint);

                paint.setColor(CommonThemeConfig.themeConfig.lineType.border_color);
                // The same Paint is reused with style still FILL; Canvas.drawLine ignores style,
                // so both lines are drawn with this 1dp stroke width.
                paint.setStrokeWidth(SysUtils.dp2px(getContext(), 1));
                // Only the top and bottom edges get a line; there are no side borders.
                canvas.drawLine(left, top, right, top, paint);

                canvas.drawLine(left, bottom, right, bottom, paint);

            }
        });
        setBackgroundDrawable(bgDrawable);
    }

}
