/*
 * A horizontal bar view whose thumb position maps linearly to a whole number. valueToX and
 * xToValue convert between value and pixels with the same thumb-radius inset. onDraw paints from
 * that mapping, and touch events move selectedMax and inform the listener. The bounds come only
 * from layout attributes and stay fixed after construction.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.chart.stock.R;

/**
 * A bar over the whole numbers absoluteMinValue..absoluteMaxValue (layout attributes) selecting
 * the range from the minimum up to a thumb: no caller moves the lower end. The selected part is
 * drawn in the line colour, the rest in grey. Dragging the thumb reports the range, while dragging
 * when notifyWhileDragging is set, else on release; setting a value reports nothing.
 */
public class StockRangeSeekBar<T extends Number> extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int absoluteMin;
    private final int absoluteMax;
    private int selectedMax;
    private int lineColor = Color.RED;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(StockRangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public StockRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StockRangeSeekBar);
        try {
            absoluteMin = a.getInt(R.styleable.StockRangeSeekBar_absoluteMinValue, 0);
            // absoluteMax is kept at least absoluteMin + 1 so the span used as a divisor is never
            // zero: a layout with min 0 and max 0 gives max 1.
            absoluteMax = Math.max(absoluteMin + 1, a.getInt(R.styleable.StockRangeSeekBar_absoluteMaxValue, 100));
        } finally {
            a.recycle();
        }
        // The bar starts with the whole range selected.
        selectedMax = absoluteMax;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setSeekBarLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    /** Moves the thumb, kept within the bar. */
    public void setSelectedMaxValue(T value) {
        // intValue truncates and the result is then clamped: 150 on a 0..100 bar gives 100, and
        // 2.9 gives 2.
        selectedMax = Math.max(absoluteMin, Math.min(absoluteMax, value.intValue()));
        invalidate();
    }

    private float thumbRadius() {
        // The radius is a quarter of the height, so the thumb's diameter is half the view's
        // height.
        return getHeight() / 4f;
    }

    private float valueToX(int value) {
        float r = thumbRadius();
        // The track is inset by the radius at both ends so the thumb circle stays inside the view.
        // Example: width 200, height 40 and range 0..100 give r 10, and value 50 sits at 10 + 180
        // * 50 / 100 = 100.
        return r + (getWidth() - 2 * r) * (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private int xToValue(float x) {
        float r = thumbRadius();
        // The divisor is held at 1 or more, so a view narrower than the thumb does not divide by
        // zero or by a negative number.
        float share = (x - r) / Math.max(1f, getWidth() - 2 * r);
        // The share is clamped to 0..1, so a touch beyond either end gives that bound. In the
        // 200-wide example, x 100 gives 90 / 180 = 0.5 and value 50, while x -5 gives 0.
        return Math.round(absoluteMin + Math.max(0f, Math.min(1f, share)) * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 24dp, and resolveSize lets the parent's spec override it.
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // The stroke is an eighth of the height. The grey full track is drawn first so that the
        // coloured selected part and the thumb cover it.
        paint.setStrokeWidth(getHeight() / 8f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(valueToX(absoluteMin), y, valueToX(absoluteMax), y, paint);
        paint.setColor(lineColor);
        canvas.drawLine(valueToX(absoluteMin), y, valueToX(selectedMax), y, paint);
        canvas.drawCircle(valueToX(selectedMax), y, thumbRadius(), paint);
    }

    @SuppressWarnings("unchecked")
    private void notifyListener() {
        if (listener != null) {
            T min = (T) Integer.valueOf(absoluteMin);
            listener.onRangeSeekBarValuesChanged(this, min, (T) Integer.valueOf(selectedMax));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch go to other views.
        if (!isEnabled()) {
            return false;
        }
        int value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                // xToValue already clamps, so no range check is needed here.
                selectedMax = value;
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every release or cancel reports the range, so with notifyWhileDragging the last
                // dragged value is reported once more.
                notifyListener();
                return true;
            default:
                // Other actions are consumed too, which keeps the rest of the gesture with this
                // view.
                return true;
        }
    }
}
