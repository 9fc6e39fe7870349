/*
 * Holds one data object, the axes, the transformers and a renderer, and draws them in onDraw in a
 * fixed layer order: grid, data clipped to the content rect, highlights, axis labels, markers,
 * then extras. setData derives the axis ranges and the visible x range in calcMinMax.
 * getTransformer re-prepares a shared transformer from those values on every call, so pixel
 * conversions use the latest data. Touch events become listener calls in onTouchEvent. Subclasses
 * supply drawData, drawHighlighted and drawMarkers.
 */
package com.nortevio.chart.base.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.chart.base.components.ComponentBase;
import com.nortevio.chart.base.components.MarkerView;
import com.nortevio.chart.base.components.XAxis;
import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.data.ChartData;
import com.nortevio.chart.base.highlight.Highlight;
import com.nortevio.chart.base.listener.OnChartGestureListener;
import com.nortevio.chart.base.renderer.DataRenderer;
import com.nortevio.chart.base.utils.Transformer;
import com.nortevio.chart.base.utils.Utils;
import com.nortevio.chart.base.utils.ViewPortHandler;

/**
 * A chart of data over x slots with a left and a right value axis and an x axis.
 * <p>
 * The chart shows all the data it is given: zoom and scroll are done by the gesture listener,
 * which picks a new window of data and sets it. The visible x range (slots across the content)
 * fits the data's x values; while not full screen it never shrinks, so a shorter window keeps the
 * slot width and leaves space on the right. Long press, drag and pinch go to the listener; it
 * calls performHighlight / hideHighlight back.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected T mData;
    /**
     * True until non-null data is set; while it holds, onDraw draws nothing and performHighlight
     * ignores touches.
     */
    protected boolean mDataNotSet = true;
    /** Highest x index of the data (x value count - 1). */
    protected int mDeltaX;
    /**
     * Null means nothing is highlighted; performHighlight sets a single entry, and hideHighlight
     * and clear reset it.
     */
    protected Highlight[] mIndicesToHighlight;
    protected ViewPortHandler mViewPortHandler;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected ComponentBase mLegend;
    protected DataRenderer mRenderer;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected ChartAnimator mAnimator;
    protected MarkerView mMarkerView;
    private OnChartGestureListener mGestureListener;
    private GestureDetector mGestureDetector;
    /**
     * Zero means not yet set, both at first and after resetScaleX; calcMinMax then takes the next
     * data's count.
     */
    private float mVisibleXRange;
    private boolean mFullScreen;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground;
    /**
     * Set when a second finger goes down and cleared only on UP or CANCEL; while it is set, moves
     * are treated as scaling and never as dragging.
     */
    private boolean mPinching;
    private float mLastSpan;
    protected final Paint mGridBackgroundPaint = new Paint();
    /**
     * Shared by the grid lines and all axis text, so each draw step sets the style, color and size
     * it needs before using it.
     */
    protected final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Phase of the entry animation; this chart does not animate, so the phase is always 1. */
    public static class ChartAnimator {
        public float getPhaseX() {
            return 1f;
        }
    }

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor ends here, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void init() {
        Utils.init(getContext());
        mViewPortHandler = new ViewPortHandler();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mLegend = new ComponentBase();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAnimator = new ChartAnimator();
        mRenderer = new DataRenderer(this);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector follow the rest of the gesture,
                // which long press, double tap and fling detection need.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    public void setData(T data) {
        mData = data;
        // Null data only marks the chart unset; the old axis ranges, visible x range and highlight
        // stay, unlike with clear().
        mDataNotSet = data == null;
        if (data != null) {
            calcMinMax();
        }
        invalidate();
    }

    public void clear() {
        mData = null;
        mDataNotSet = true;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Works out the visible x range and both axes from the data. */
    protected void calcMinMax() {
        int count = mData.getXValCount();
        mDeltaX = count - 1;
        // Example, not full screen: a first 50 values set the range to 50; a 30-value window keeps
        // 50, so each slot stays 1/50 of the width; an 80-value window raises it to 80. With no
        // values, mDeltaX becomes -1 and the range is left alone unless full screen, where it
        // becomes 1.
        if (mFullScreen || mVisibleXRange < count) {
            mVisibleXRange = Math.max(count, 1);
        }
        mAxisLeft.calculate(getYMinOfLeftAxis(), getYMaxOfLeftAxis());
        float rightMin = mData.getYMin(YAxis.AxisDependency.RIGHT);
        float rightMax = mData.getYMax(YAxis.AxisDependency.RIGHT);
        // When the right minimum is infinite, the right axis is computed from the left axis values
        // instead, so both axes show the same range.
        if (Float.isInfinite(rightMin)) {
            mAxisRight.calculate(getYMinOfLeftAxis(), getYMaxOfLeftAxis());
        } else {
            mAxisRight.calculate(rightMin, rightMax);
        }
    }

    /**
     * Subclasses can override these two to change the left range; the right-axis fallback above
     * then follows the override as well.
     */
    protected float getYMinOfLeftAxis() {
        return mData.getYMin(YAxis.AxisDependency.LEFT);
    }

    protected float getYMaxOfLeftAxis() {
        return mData.getYMax(YAxis.AxisDependency.LEFT);
    }

    /** Number of x slots across the content. */
    public float getVisibleXRange() {
        // A zero or negative count is read as one slot, so transformers always get at least one.
        return mVisibleXRange > 0 ? mVisibleXRange : 1f;
    }

    /** Lets the next data set the visible x range afresh. */
    public void resetScaleX() {
        mVisibleXRange = 0;
    }

    /** While true the visible x range always fits the data; else it only grows. */
    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        YAxis axis = which == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
        Transformer t = which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
        // Both transformers are shared and re-prepared on each call with the current range and
        // axis bounds, so a caller should use the result before asking again for the same axis.
        t.prepare(getVisibleXRange(), axis.mAxisMinimum, axis.mAxisMaximum);
        return t;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** The legend is never drawn; callers only switch it off. */
    public ComponentBase getLegend() {
        return mLegend;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        invalidate();
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    // Set-up the callers make that this chart has no use for: it shows no description or value
    // texts, keeps y fitted to the data, does not zoom on double tap, does not decelerate after a
    // fling, logs nothing, and leaves highlight on drag to the gesture listener.
    public void setDescription(String description) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** Highlights the x slot under the touch point, kept within the data. */
    public void performHighlight(MotionEvent event) {
        // mDeltaX is -1 for data with no x values, which leaves no slot to highlight.
        if (mDataNotSet || mDeltaX < 0) {
            return;
        }
        float[] pts = {event.getX(), 0f};
        // Only the x of the point matters; the y is converted but not used.
        getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pts);
        // Rounds to the nearest slot and clamps to the data: with mDeltaX 49, 12.6 gives 13, 52.3
        // gives 49 and -3.2 gives 0.
        int xIndex = Math.max(0, Math.min(mDeltaX, Math.round(pts[0])));
        // There is always exactly one highlight, on data set index 0.
        mIndicesToHighlight = new Highlight[]{new Highlight(xIndex, 0)};
        invalidate();
    }

    public void hideHighlight() {
        mIndicesToHighlight = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Hands the new view size to the view port handler, which holds the content rect used for
        // all drawing.
        mViewPortHandler.setCanvasDimens(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled or no listener, the plain View handling applies.
        if (!mTouchEnabled || mGestureListener == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first and raises long press, taps and fling; the switch
        // below adds down, pinch, drag and up.
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mGestureListener.onDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mPinching = true;
                    mLastSpan = span(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPinching) {
                    float span = span(event);
                    // A span of 0, from fewer than two pointers or fingers at the same x, sends
                    // nothing, so the factor is never zero or infinite.
                    if (mScaleEnabled && event.getPointerCount() >= 2 && mLastSpan > 0 && span > 0) {
                        float before = mRenderer.xDistanceBetweenData();
                        // Example: a last span of 200 and a new span of 240 give a factor of 1.2
                        // for x and 1 for y; if the listener leaves the window unchanged, the base
                        // stays 200, so a move to 260 sends 1.3.
                        mGestureListener.onChartScale(span / mLastSpan, 1f, this);
                        // The factor keeps adding up until the listener has changed the window.
                        if (mRenderer.xDistanceBetweenData() != before) {
                            mLastSpan = span;
                        }
                    }
                } else if (mDragEnabled) {
                    // Drag is only reported when no second finger has gone down in this gesture.
                    mGestureListener.onChartDragging(event, this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPinching = false;
                // Ends any pinch, so the next gesture can drag again.
                mGestureListener.onUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return Math.abs(event.getX(0) - event.getX(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until data is set, not even the grid.
        if (mDataNotSet) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        drawGrid(canvas, content);
        // Only the data layer is clipped to the content rect; highlights, labels and markers are
        // drawn after the restore, so they can reach outside it.
        int save = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(save);
        drawHighlighted(canvas);
        drawYLabels(canvas, mAxisLeft, content);
        drawYLabels(canvas, mAxisRight, content);
        drawXLabels(canvas, content);
        drawMarkers(canvas);
        onDrawExtra(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    /** Draws the crosshair of the highlighted slots. */
    protected abstract void drawHighlighted(Canvas canvas);

    /** Draws the marker view at each highlighted slot. */
    protected abstract void drawMarkers(Canvas canvas);

    /** Drawn last, over everything else. */
    protected void onDrawExtra(Canvas canvas) {
    }

    private void drawGrid(Canvas canvas, RectF content) {
        mAxisPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mAxisPaint.setColor(mXAxis.getGridColor());
            mAxisPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            // Five vertical lines at fixed quarters of the content width, not tied to the data: a
            // left of 20 and a width of 400 put them at 20, 120, 220, 320 and 420.
            for (int i = 0; i <= 4; i++) {
                float x = content.left + content.width() * i / 4f;
                canvas.drawLine(x, content.top, x, content.bottom, mAxisPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mAxisPaint.setColor(mAxisLeft.getGridColor());
            mAxisPaint.setStrokeWidth(mAxisLeft.getGridLineWidth());
            // Interleaved x,y pairs with x left at 0; only the y of each left-axis entry is
            // converted and used, so the horizontal grid lines follow the left axis alone.
            float[] pts = new float[mAxisLeft.mEntries.length * 2];
            for (int i = 0; i < mAxisLeft.mEntries.length; i++) {
                pts[i * 2 + 1] = mAxisLeft.mEntries[i];
            }
            getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
            for (int i = 1; i < pts.length; i += 2) {
                canvas.drawLine(content.left, pts[i], content.right, pts[i], mAxisPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            mAxisPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mAxisPaint);
        }
    }

    /** Labels at their values' heights, kept inside the content; beside it when OUTSIDE_CHART. */
    private void drawYLabels(Canvas canvas, YAxis axis, RectF content) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        setTextPaint(axis);
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        // Text extends inward when inside and outward when outside: left-inside and right-outside
        // get LEFT, the other two get RIGHT, each anchored xOffset from the content edge.
        mAxisPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = left ? content.left + (inside ? axis.getXOffset() : -axis.getXOffset())
                : content.right + (inside ? -axis.getXOffset() : axis.getXOffset());
        float textHeight = Utils.calcTextHeight(mAxisPaint, "A");
        float[] pts = {0f, 0f};
        for (int i = 0; i < axis.mEntries.length; i++) {
            pts[0] = 0f;
            pts[1] = axis.mEntries[i];
            getTransformer(axis.getAxisDependency()).pointValuesToPixel(pts);
            // A baseline at the value's pixel plus half the text height centres the label on its
            // value, then it is clamped to the content: with top 0 and text height 20, a value at
            // pixel 5 would give 15 and is moved to 22.
            float y = Math.max(content.top + textHeight + 2f, Math.min(content.bottom - 2f, pts[1] + textHeight / 2f));
            canvas.drawText(axis.getFormattedLabel(i), x, y, mAxisPaint);
        }
    }

    /** Non-empty x values under their slots, kept inside the content; overlapping ones are skipped. */
    private void drawXLabels(Canvas canvas, RectF content) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        setTextPaint(mXAxis);
        mAxisPaint.setTextAlign(Paint.Align.LEFT);
        // The minimum gap between drawn labels is measured in widths of the digit 0: a spacing of
        // 2 with a 10 px digit gives 20 px.
        float gap = mXAxis.getSpaceBetweenLabels() * mAxisPaint.measureText("0");
        float lastRight = Float.NEGATIVE_INFINITY;
        // The baseline sits one descent above the content bottom, so the labels are drawn just
        // inside the content's lower edge.
        float y = content.bottom - mAxisPaint.descent();
        float[] pts = {0f, 0f};
        for (int i = 0; i < mData.getXValCount(); i++) {
            String label = mData.getXVals().get(i);
            if (label == null || label.isEmpty()) {
                continue;
            }
            pts[0] = i;
            getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
            float width = mAxisPaint.measureText(label);
            // The label is centred under its slot, then shifted so it stays between the content's
            // left and right edges.
            float x = Math.max(content.left, Math.min(content.right - width, pts[0] - width / 2f));
            // Example with gap 20: a label drawn at 100 with width 60 ends at 160, so the next one
            // is skipped if it starts at 170 and drawn if it starts at 190; the first is always
            // drawn because lastRight starts at minus infinity.
            if (x >= lastRight + gap) {
                canvas.drawText(label, x, y, mAxisPaint);
                lastRight = x + width;
            }
        }
    }

    private void setTextPaint(ComponentBase component) {
        // Text is filled; drawGrid switches the same paint back to STROKE.
        mAxisPaint.setStyle(Paint.Style.FILL);
        mAxisPaint.setColor(component.getTextColor());
        mAxisPaint.setTextSize(component.getTextSize());
        mAxisPaint.setTypeface(component.getTypeface());
    }
}
