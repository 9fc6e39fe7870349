/*
 * Turns touch gestures on the K-line chart into a visible window [startIndex, endIndex) over
 * dataSize quotes, and tells registered GestureObserver instances through updateChart whenever a
 * drag or scale changes it. A long press enters highlight mode, where drags move the highlight
 * instead of panning and scaling is ignored; a single tap leaves it. Dragging near the oldest
 * quote asks the OnPagingListener for history. initDataSize must run before any gesture, and
 * fixDataSize or fixDataSizeForHistory keep the window in place when quotes are appended or
 * prepended.
 */
package com.nortevio.chart.stock.listener;

import android.database.Observable;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.nortevio.chart.base.charts.BarLineChartBase;
import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.listener.OnChartGestureListener;
import com.nortevio.chart.base.renderer.DataRenderer;
import com.nortevio.chart.stock.AbsBaseStockChartFrag;

import org.joda.time.DateTime;

public class StockKlineChartGestureListener implements OnChartGestureListener {

    private static final String TAG = "KlineGestureListener";
    /**
     * Scaling clamps the visible bar count to the range from MIN_DATA_NUMBER_ONE_PAGE up to this
     * value.
     */
    private static final int MAX_DATA_NUMBER_ONE_PAGE = 160;
    // 起始索引不大于此值时请求历史数据
    private static final int INDEX_TO_QUERY_HISTORY = 50;
    private static final int MIN_DATA_NUMBER_ONE_PAGE = 20;
    public static final int DEFAULT_DATA_NUMBER = 66;
    public static final String GESTURE_DRAG = "drag";
    public static final String GESTURE_SCALE = "scale";
    private int dataNumberOnePage = DEFAULT_DATA_NUMBER;
    private int startIndex, endIndex;
    private int dataSize;
    private boolean showingHighlight;
    /**
     * An x of 0 means no touch is active, since onUp resets it; dragging pans only while it is
     * nonzero.
     */
    private PointF startPoint = new PointF();
    /**
     * Pixels of the current touch already turned into index shifts, so each drag event handles
     * only the remainder.
     */
    private float movedPx = 0;
    private final GestureObservable observable = new GestureObservable();
    /**
     * Starts as a no-op listener; removePagingListener sets it to null, which onDrag checks for.
     */
    private OnPagingListener pagingListener = OnPagingListener.EMPTY;
    private Handler handler;

    public StockKlineChartGestureListener() {

    }

    public StockKlineChartGestureListener(Handler handler) {
        this.handler = handler;
    }

    /**
     * Enters highlight mode and highlights at the press only the first time; observers get
     * onLongClickIntercept on every long press.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
        if (!showingHighlight) {
            showingHighlight = true;
            performHighlight(me);
        }
        onLongClickIntercept();
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        if (handler != null) {
            handler.sendEmptyMessage(AbsBaseStockChartFrag.GUESTURE_CODE_KLINE_DOUBLE_TAP);
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // Leaves highlight mode before reporting the single tap to the handler.
        if (showingHighlight) {
            showingHighlight = false;
            hideHighlight();
        }
        if (handler != null) {
            handler.sendEmptyMessage(AbsBaseStockChartFrag.GUESTURE_CODE_KLINE_SINGLE_TAP);
        }
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2,
                             float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(float scaleX, float scaleY, BarLineChartBase chart) {
        // Bars per page = content width / (bar spacing * scaleX), clamped to 20..160 and rounded
        // up; e.g. 800 px at 10 px spacing and scaleX 2 gives 40. A window that starts at the
        // oldest quote grows its end; otherwise the end stays and the start moves.
        if (!showingHighlight) {
            DataRenderer renderer = chart.getRenderer();
            float xDistanceBetweenData = renderer.xDistanceBetweenData() * scaleX;
            float contentWith = chart.getViewPortHandler().contentWidth();
            dataNumberOnePage = (int) Math.ceil(Math.min(Math.max(contentWith / xDistanceBetweenData, MIN_DATA_NUMBER_ONE_PAGE), MAX_DATA_NUMBER_ONE_PAGE));
            if (startIndex == 0) {
                endIndex = limitEndIndex(startIndex + dataNumberOnePage);
            } else {
                startIndex = limitStartIndex(endIndex - dataNumberOnePage);
            }
            updateChart(GESTURE_SCALE);
        }
    }

    @Override
    public void onChartDragging(MotionEvent event, BarLineChartBase chart) {
        if (showingHighlight) {
            performHighlight(event);
        } else if (startPoint.x != 0) {
            DataRenderer renderer = chart.getRenderer();
            float xDistanceBetweenData = renderer.xDistanceBetweenData();
            Log.d(TAG, "===onChartDragging, xDistanceBetweenData:" + xDistanceBetweenData);
            // restX is the finger travel since the last shift that has not yet been consumed,
            // positive when moving left; dx scales it by the view's scaleX, and nothing happens
            // until dx reaches one bar spacing.
            float restX = startPoint.x - event.getX() - movedPx;
            float dx = restX * chart.getScaleX();
            if (Math.abs(dx) < xDistanceBetweenData) {
                return;
            }
            // All of restX is consumed even though movedIndex truncates: 25 px at 10 px spacing
            // shifts 2 bars. A rightward move gives a positive movedIndex, which shows older
            // quotes.
            movedPx = movedPx + restX;
            int movedIndex = (int) (-dx / xDistanceBetweenData);
            onDrag(movedIndex, chart);
        }
    }

    private void onDrag(int movedIndex, BarLineChartBase chart) {
        float[] pts = new float[]{0f, 0f};
        // The chart width converted to an x value, plus 1, gives maxIndexOfChart, the bar count
        // the window may hold; half of it is the minimum kept on screen at the newest end.
        pts[0] = chart.getViewPortHandler().getChartWidth();
        chart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pts);
        int maxIndexOfChart = (int) pts[0] + 1;
        int minDataNumberWhenDrag = maxIndexOfChart / 2;
        int tempStartIndex = startIndex - movedIndex;
        // The end lands one full chart width past the new start, but never beyond dataSize.
        int tempEndIndex = Math.min(dataSize - tempStartIndex, maxIndexOfChart) + tempStartIndex;
        Log.d(TAG, String.format("===onDrag, startIndex:%d, endIndex:%d, moved:%d, start:%d, end:%d, time:%s",
                startIndex, endIndex, movedIndex, tempStartIndex, tempEndIndex, DateTime.now().toString()));
        // Fires on every drag step whose start is 50 or less, including negative starts that are
        // clamped just below.
        if (tempStartIndex <= INDEX_TO_QUERY_HISTORY && pagingListener != null) {
            pagingListener.onQueryHistory();
        }
        // Past the oldest quote, the window restarts at 0 with the current page size.
        if (tempStartIndex < 0) {
            tempStartIndex = 0;
            tempEndIndex = limitEndIndex(tempStartIndex + dataNumberOnePage);
        }
        if (tempEndIndex > dataSize) {
            tempEndIndex = dataSize;
            if (pagingListener != null) {
                pagingListener.onQueryFuture();
            }
        }
        // E.g. with maxIndexOfChart 60, dataSize 100 and start 80, the end is 100, and since 20 <
        // 30 the start moves back to 70.
        if (tempEndIndex == dataSize && tempEndIndex - tempStartIndex < minDataNumberWhenDrag) {
            tempStartIndex = limitStartIndex(tempEndIndex - minDataNumberWhenDrag);
        }

        startIndex = tempStartIndex;
        endIndex = tempEndIndex;
        Log.d(TAG, "===onDrag complete, startIndex: " + startIndex + ", endIndex: " + endIndex);
        updateChart(GESTURE_DRAG);
    }

    private int limitEndIndex(int endIndex) {
        return Math.min(endIndex, dataSize);
    }

    private int limitStartIndex(int startIndex) {
        return Math.max(startIndex, 0);
    }

    @Override
    public void onDown(MotionEvent event) {
        onDownIntercept();
        startPoint.set(event.getX(), event.getY());
        movedPx = 0;
    }

    @Override
    public void onUp(MotionEvent event) {
        startPoint.set(0, 0);
        movedPx = 0;
        onUpIntercept();
    }

    /**
     * Resets the page size to 66 and shows the newest quotes: dataSize 200 gives [134, 200), and
     * dataSize 40 gives [0, 40).
     */
    public void initDataSize(int dataSize) {
        // 每次init reset一下
        dataNumberOnePage = DEFAULT_DATA_NUMBER;
        this.dataSize = dataSize;
        this.endIndex = this.dataSize;
        this.startIndex = limitStartIndex(endIndex - dataNumberOnePage);
    }

    /**
     * Appended quotes shift the window only when it ends at the newest quote, so it keeps
     * following live data; e.g. [34, 100) with newSize 103 becomes [37, 103).
     */
    public void fixDataSize(int newSize) {
        if (endIndex == dataSize) {
            int addSize = newSize - dataSize;
            startIndex = startIndex + addSize;
            endIndex = endIndex + addSize;
        }
        dataSize = newSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Prepended quotes move every old index up by the added count; e.g. start 0, with 200
     * prepended and a page of 66, gives [200, 266), with the end capped at dataSize.
     */
    public void fixDataSizeForHistory(int newSize) {
        int addSize = newSize - dataSize;
        dataSize = newSize;
        startIndex = startIndex + addSize;
        endIndex = limitEndIndex(startIndex + dataNumberOnePage);
    }

    public int getDataSize() {
        return dataSize;
    }

    public void registerObserver(GestureObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(GestureObserver observer) {
        observable.unregisterObserver(observer);
    }

    private void updateChart(String gesture) {
        observable.updateChart(gesture);
    }

    private void performHighlight(MotionEvent me) {
        if (showingHighlight) {
            observable.performHighlight(me);
        }
    }

    private void onLongClickIntercept() {
        observable.onLongClickIntercept();
    }

    private void onDownIntercept() {
        observable.onDownIntercept();
    }

    private void onUpIntercept() {
        observable.onUpIntercept();
    }

    private void hideHighlight() {
        observable.hideHighlight();
    }

    public void setPagingListener(OnPagingListener pagingListener) {
        this.pagingListener = pagingListener;
    }

    public void removePagingListener() {
        this.pagingListener = null;
    }

    public interface GestureObserver {
        void updateChart(int startIndex, int endIndex, String gesture);

        void performHighlight(MotionEvent event);

        void hideHighlight();

        void onLongClickIntercept();

        void onDownIntercept();

        void onUpIntercept();
    }

    /**
     * As an inner class, updateChart passes the listener's current startIndex and endIndex to each
     * observer.
     */
    public final class GestureObservable extends Observable<GestureObserver> {
        public void onLongClickIntercept() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onLongClickIntercept();
            }
        }

        public void onDownIntercept() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onDownIntercept();
            }
        }

        public void onUpIntercept() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onUpIntercept();
            }
        }

        public void updateChart(String gesture) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).updateChart(startIndex, endIndex, gesture);
            }
        }

        public void performHighlight(MotionEvent me) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).performHighlight(me);
            }
        }

        public void hideHighlight() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).hideHighlight();
            }
        }

        /**
         * Ignores null and unregistered observers instead of throwing as
         * android.database.Observable does.
         */
        @Override
        public void unregisterObserver(GestureObserver observer) {
            if (observer == null) {
                return;
            }
            synchronized (mObservers) {
                int index = mObservers.indexOf(observer);
                if (index != -1) {
                    mObservers.remove(index);
                }
            }
        }
    }

    public interface OnPagingListener {
        /**
         * No-op default, so paging callbacks can be invoked before a real listener is set.
         */
        OnPagingListener EMPTY = new OnPagingListener() {
            @Override
            public void onQueryFuture() {

            }

            @Override
            public void onQueryHistory() {

            }
        };

        void onQueryHistory();

        void onQueryFuture();
    }
}
