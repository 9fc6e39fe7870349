/*
 * Abstract ViewGroup base for stock charts that holds the shared paints, an axis renderer supplied
 * by the subclass, a viewport handler that turns view size and offsets into content width and
 * height, and a gesture detector. Setting or clearing data marks the axis renderer as not
 * calculated and requests a redraw. onDraw then recalculates the axis once, scales and translates
 * the canvas, and calls the axis lines, the subclass chart body and the highlight in that order.
 * With no data it draws an empty chart when the drawEmptyChart attribute allows it. A long press
 * starts a highlight mode in which later move events go to the gesture listener and the parent may
 * not intercept touches, until a single tap ends it.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.interfaces.StockChartGestureListener;
import com.nortevio.chart.stock.interfaces.StockChartViewInterface;
import com.nortevio.chart.stock.model.StockAvgHighlight;
import com.nortevio.chart.stock.model.StockChartData;
import com.nortevio.chart.stock.renderer.StockAxisRenderer;
import com.nortevio.chart.stock.renderer.StockHighLightLabelRenderer;
import com.nortevio.chart.stock.util.StockViewPortHandler;

public abstract class StockChartView<T extends StockChartData> extends ViewGroup implements StockChartViewInterface {
    private final String TAG = getClass().getSimpleName();
    /**
     * Theme colors are read once at construction; setGridColor and setBorderColor update both the
     * field and the axis renderer.
     */
    private int backgroundColor = CommonThemeConfig.themeConfig.kline.background;
    private int gridColor = CommonThemeConfig.themeConfig.kline.grid_color;
    protected int borderColor = CommonThemeConfig.themeConfig.kline.border_color;

    protected Path path = new Path();
    protected boolean drawLineLabel = true;
    /**
     * Read from the drawEmptyChart attribute, default true; decides whether onDraw paints an empty
     * chart while data is null.
     */
    private boolean drawEmptyChart;
    protected Paint paint;
    protected Paint redPaint;
    protected Paint greenPaint;
    protected Paint equalPaint;
    protected Paint highlightPaint;
    protected Paint chartLinePaint;
    public StockAvgHighlight highlight;
    /**
     * True from a long press until the next single tap; while true, move events are forwarded to
     * the listener as highlight updates.
     */
    private boolean showingHighlight;

    protected int avgDayNum;
    protected int labelTextSize;
    private double preClosePrice;
    public void setDrawLineLabel(boolean drawLineLabel) {
        this.drawLineLabel = drawLineLabel;
    }

    public void setPreClosePrice(double value) {
        preClosePrice = value;
    }

    public double getPreClosePrice() {
        return this.preClosePrice;
    }

    protected T data;
    protected Market market;
    protected StockHighLightLabelRenderer labelRenderer;
    protected Context context;
    protected StockViewPortHandler stockViewPortHandler;
    protected StockAxisRenderer stockAxisRenderer;
    /**
     * Applied to both canvas axes in drawAxisAndChart and to the view size for the empty chart;
     * 1.0 leaves drawing unscaled.
     */
    protected float scaleFactor = 1.0f;

    GestureDetector gestureDetector;
    private boolean hasGestureDetector = true;
    protected final int LABLE_Y_OFFSET = 5;
    private StockChartGestureListener stockChartGestureListener;

    public void setHasGestureDetector(boolean hasGestureDetector) {
        this.hasGestureDetector = hasGestureDetector;
    }

    /**
     * These draw-flag setters do nothing while the axis renderer is null; init creates it during
     * construction.
     */
    public void setDrawRightCenterLabel(boolean drawRightCenterLabel) {
        if (stockAxisRenderer != null) {
            stockAxisRenderer.setDrawRightCenterLabel(drawRightCenterLabel);
        }
    }

    public void setDrawLeftCenterLabel(boolean drawLeftCenterLabel) {
        if (stockAxisRenderer != null) {
            stockAxisRenderer.setDrawLeftCenterLabel(drawLeftCenterLabel);
        }
    }

    public void setDrawCenterDashLine(boolean drawCenterDashLine) {
        if (stockAxisRenderer != null) {
            stockAxisRenderer.setDrawCenterDashLine(drawCenterDashLine);
        }
    }

    public void setDrawHorizontalLine(boolean drawHorizontalLine) {
        if (stockAxisRenderer != null) {
            stockAxisRenderer.setDrawHorizontalLine(drawHorizontalLine);
        }
    }

    public void setDrawVerticalLine(boolean drawVerticalLine) {
        if (stockAxisRenderer != null) {
            stockAxisRenderer.setDrawVerticalLine(drawVerticalLine);
        }
    }

    /**
     * 设置网格颜色
     *
     * @param gridColor
     */
    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
        // Unlike the draw-flag setters, this and setBorderColor call the renderer without a null
        // check, so they rely on init having run.
        stockAxisRenderer.setLineColor(gridColor);
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        stockAxisRenderer.setBorderColor(borderColor);
    }

    public StockChartView(Context context) {
        this(context, null);
    }

    public StockChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /**
         * 获取长按事件
         */
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector keep tracking the gesture, so long
                // press, tap and double tap can be reported.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (stockChartGestureListener != null) {
                    stockChartGestureListener.onDoubleClick();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Only the first long press of a highlight session notifies the listener; a
                // repeated long press only blocks parent interception again.
                if (!StockChartView.this.showingHighlight) {
                    StockChartView.this.showingHighlight = true;
                    if (stockChartGestureListener != null) {
                        stockChartGestureListener.showHighlight(e);
                    }
                }
                //让ScrollView不能滚动
                StockChartView.this.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap always asks the listener to hide the highlight, even when none was
                // showing.
                if (StockChartView.this.showingHighlight) {
                    StockChartView.this.showingHighlight = false;
                }

                if (stockChartGestureListener != null) {
                    stockChartGestureListener.hideHighlight();
                }
                return super.onSingleTapUp(e);
            }

        });
        this.context = context;
        initAttrs(attrs, defStyle);
        // init is called from this constructor, so a subclass override runs before the subclass's
        // own field initializers.
        init();
        // ViewGroup skips onDraw by default; clearing this flag makes onDraw run.
        setWillNotDraw(false);
    }

    protected void init() {
        paint = new Paint();
        paint.setColor(backgroundColor);

        chartLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chartLinePaint.setStyle(Paint.Style.STROKE);
        chartLinePaint.setStrokeWidth(4f);

        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeWidth(1f);
        redPaint.setColor(getResources().getColor(R.color.red_rise));

        greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setStrokeWidth(1f);
        greenPaint.setColor(getResources().getColor(R.color.green_fall));

        equalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        equalPaint.setStyle(Paint.Style.STROKE);
        equalPaint.setStrokeWidth(1f);
        equalPaint.setColor(getResources().getColor(R.color.black_equal));

        // The subclass supplies the renderer here; the next two calls, the label renderer and the
        // bottom offset below all use it.
        stockAxisRenderer = createAxisRender();
        stockAxisRenderer.setBorderColor(borderColor);
        stockAxisRenderer.setLineColor(gridColor);

        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(2);
        highlightPaint.setColor(Color.WHITE);

        labelRenderer = new StockHighLightLabelRenderer(this, stockAxisRenderer);
        stockViewPortHandler = new StockViewPortHandler();
        // The bottom offset reserves room for the bottom axis labels, so content height excludes
        // them.
        setViewPortOffsets(5, 1, 0, stockAxisRenderer.getBottomLabelHeight());
    }

    protected abstract StockAxisRenderer createAxisRender();

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        Log.d(TAG, "===setViewPortOffsets===");
        stockViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    /**
     * 设置高亮颜色
     *
     * @param highLightColor 颜色
     */
    public void setHighLightColor(int highLightColor) {
        highlightPaint.setColor(highLightColor);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StockChartView, defStyleAttr, 0);
        try {
            drawEmptyChart = typedArray.getBoolean(R.styleable.StockChartView_drawEmptyChart, true);
            avgDayNum = typedArray.getInt(R.styleable.StockChartView_avgDayNum, 1);
            labelTextSize = typedArray.getDimensionPixelSize(R.styleable.StockChartView_labelTextSize, getResources().getDimensionPixelOffset(R.dimen.label_text_size));
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }


    }

    public T getData() {
        return data;
    }

    /**
     * @param market
     * @param data
     */
    public void setData(Market market, T data) {
        this.market = market;
        this.data = data;
        stockAxisRenderer.setMarket(market);
        // Forces the next onDraw to recompute the axis range for the new data; postInvalidate also
        // allows calling this off the UI thread.
        stockAxisRenderer.setNotCalculated();
        postInvalidate();
    }

    /**
     * 图表实际宽度
     *
     * @return
     */
    public float getContentWidth() {
        return stockViewPortHandler.contentWidth();
    }

    /**
     * 盘口每个格子高度
     *
     * @return
     */
    public float getCellHeight() {
        // With 5 horizontal lines and 200 px content height each cell is 200 / 4 = 50 px; the
        // divisor needs at least two lines.
        return getContentHeight() / (stockAxisRenderer.getHorizontalLinesNumber() - 1);
    }

    /**
     * 图表实际高度
     *
     * @return
     */
    public float getContentHeight() {
        return stockViewPortHandler.contentHeight();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is laid out to fill the whole view.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (shouldDraw()) {
            // The axis range is computed lazily, once after each setData or clear.
            if (!stockAxisRenderer.isCalculated()) {
                stockAxisRenderer.calculate();
            }
            drawAxisAndChart(canvas);
        } else {
            if (drawEmptyChart) {
                // The empty chart uses the whole scaled view size, without viewport offsets.
                float contentWidth = getWidth() * scaleFactor;
                float contentHeight = getHeight() * scaleFactor;
                drawEmptyChart(canvas, contentWidth, contentHeight);
            }
        }
    }

    protected abstract void drawEmptyChart(Canvas canvas, float contentWidth, float contentHeight);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "===onSizeChanged===");
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes and sizes of 10000 px or more are ignored, leaving the previous canvas
        // dimensions in place.
        if (w > 0 && h > 0 && w < 10000 && h < 10000) {
            stockViewPortHandler.setCanvasDimens(w, h);
        }
    }

    protected boolean shouldDraw() {
        return this.data != null;
    }

    protected void prepareCanvas(Canvas canvas) {
        paint.setColor(backgroundColor);
    }

    protected void drawAxisAndChart(Canvas canvas) {
        prepareCanvas(canvas);
        // save and restore keep the scale and translation from affecting anything drawn after this
        // method.
        canvas.save();
        canvas.scale(scaleFactor, scaleFactor);
        canvas.translate(stockViewPortHandler.offsetLeft(), stockViewPortHandler.offsetTop() * scaleFactor);

        // From here on, drawing coordinates start at the top left of the content area.
        stockAxisRenderer.drawAxisLines(canvas);
        drawChart(canvas);

        drawExtra(canvas);
        canvas.restore();
    }

    protected abstract void drawChart(Canvas canvas);

    protected void drawExtra(Canvas canvas) {
        // Runs after drawChart, so the highlight is painted over the chart.
        drawHighlight(canvas);
    }

    public abstract void drawHighlight(Canvas canvas);

    public void clear() {
        data = null;
        stockAxisRenderer.setNotCalculated();
        postInvalidate();
    }

    protected float computePx(int i) {
        int xAxisCount = stockAxisRenderer.getTotalPointsOfBottomAxis();
        // With 240 bottom points and 480 px content width each point is 2 px wide, so index 10
        // maps to x = 20.
        float cellWidth = getContentWidth() / xAxisCount;
        return cellWidth * i;
    }

    protected float computePy(float value) {
        // Maps the axis max to 0 and the min to content height: with max 12, min 10 and height
        // 200, value 11 gives (12 - 11) * 200 / 2 = 100. A flat range is drawn at mid height
        // instead of dividing by zero.
        float minMaxDiff = stockAxisRenderer.getMax() - stockAxisRenderer.getMin();
        if (minMaxDiff == 0) {
            return stockViewPortHandler.contentHeight() / 2;
        } else {
            return (stockAxisRenderer.getMax() - value) * stockViewPortHandler.contentHeight() / minMaxDiff;
        }
    }

    protected int computeXIndex(float px) {
        int bottomPointCount = stockAxisRenderer.getTotalPointsOfBottomAxis();
        // Splits the whole view width into count - 1 steps and truncates: with width 480 and 241
        // points each step is 2 px, so px 21 gives index 10.
        return (int) (px / ((float) getWidth() / (bottomPointCount - 1)));
    }

    public void hideHighlight() {
        // Clears only the drawn highlight; showingHighlight is left as is, so moves keep being
        // forwarded until a single tap.
        this.highlight = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With gesture detection off, no long-press or tap callbacks fire and the event goes to
        // the ViewGroup handler.
        boolean longPressConsumed = hasGestureDetector && gestureDetector.onTouchEvent(event);

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                //允许parent Intercept (ScrollView)
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                //hoverScroll
                if (showingHighlight) {
                    if (stockChartGestureListener != null) {
                        // Each move blocks parent interception again while highlighting, so a
                        // scrolling parent cannot take over the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        stockChartGestureListener.showHighlight(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //允许parent Intercept (ScrollView)
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Events the detector reports as handled are consumed here; the rest go to the default
        // handling.
        if (longPressConsumed) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }

    }

    public void setChartGestureListener(StockChartGestureListener stockChartGestureListener) {
        this.stockChartGestureListener = stockChartGestureListener;
    }
}
