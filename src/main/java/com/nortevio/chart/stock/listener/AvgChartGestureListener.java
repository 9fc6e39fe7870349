/*
 * Relays highlight gestures from the average-price chart to registered GestureObserver instances,
 * and reports taps to an optional Handler as message codes from AbsBaseStockChartFrag.
 * showHighlight only notifies observers. hideHighlight notifies them first and then sends the
 * single-tap code, and onDoubleClick only sends the double-tap code. These messages are dropped
 * while no handler is set.
 */
package com.nortevio.chart.stock.listener;

import android.database.Observable;
import android.os.Handler;
import android.view.MotionEvent;

import com.nortevio.chart.stock.AbsBaseStockChartFrag;
import com.nortevio.chart.stock.interfaces.StockChartGestureListener;

public class AvgChartGestureListener implements StockChartGestureListener {

    private final GestureObservable observable = new GestureObservable();
    private Handler handler;

    /**
     * @param handler 接收双击和取消高亮消息
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void showHighlight(MotionEvent me) {
        observable.showHighlight(me);
    }

    @Override
    public void onDoubleClick() {
        if (handler != null) {
            handler.sendEmptyMessage(AbsBaseStockChartFrag.GUESTURE_CODE_AVG_DOUBLE_TAP);
        }
    }

    @Override
    public void hideHighlight() {
        observable.hideHighlight();
        if (handler != null) {
            handler.sendEmptyMessage(AbsBaseStockChartFrag.GUESTURE_CODE_AVG_SINGLE_TAP);
        }
    }

    public void registerObserver(GestureObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(GestureObserver observer) {
        observable.unregisterObserver(observer);
    }

    public interface GestureObserver {
        void showHighlight(MotionEvent me);

        void hideHighlight();
    }

    /**
     * Built on android.database.Observable, whose registerObserver throws on a null or already
     * registered observer.
     */
    public final class GestureObservable extends Observable<GestureObserver> {
        public void showHighlight(MotionEvent me) {
            // Observers are notified in registration order.
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).showHighlight(me);
            }
        }

        public void hideHighlight() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).hideHighlight();
            }
        }

        /**
         * Ignores null and unregistered observers instead of throwing as the base class does, and
         * removes under the same lock the base class uses.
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
}
