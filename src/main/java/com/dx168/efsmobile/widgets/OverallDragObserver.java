/*
 * Keeps, in one lazily created process-wide instance, the last stored positions of a draggable
 * view: left and top for portrait, left and top for landscape, a bottom value, and a flag that
 * disables dragging. Each position is -1 until its setter stores a value. A static helper reads
 * the status bar height from the platform's internal dimension resources.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;

import java.lang.reflect.Field;

public class OverallDragObserver {
    private static OverallDragObserver instance = null;

    //竖屏view离顶部、左边缘的坐标
    private int finalLeft = -1;
    private int finalTop = -1;

    //横屏view离top的距离
    private int finalLandscapeLeft = -1;
    private int finalLandscapeTop = -1;

    private int bottom = -1;

    //是否禁用拖动
    private boolean disableDrag = false;

    private OverallDragObserver() {
        super();
    }


    public boolean isDisableDrag() {
        return disableDrag;
    }

    public int getFinalLandscapeLeft() {
        return finalLandscapeLeft;
    }

    public void setFinalLandscapeLeft(int finalLandscapeLeft) {
        this.finalLandscapeLeft = finalLandscapeLeft;
    }

    public int getFinalLandscapeTop() {
        return finalLandscapeTop;
    }

    public void setFinalLandscapeTop(int finalLandscapeTop) {
        this.finalLandscapeTop = finalLandscapeTop;
    }

    public void setDisableDrag(boolean disableDrag) {
        this.disableDrag = disableDrag;
    }

    /**
     * synchronized, so two threads calling at the same moment cannot create two instances. The
     * fields that all callers share have no such guard.
     */
    public static synchronized OverallDragObserver getInstance() {
        if (instance == null) {
            instance = new OverallDragObserver();
        }
        return instance;
    }

    public int getFinalLeft() {
        return finalLeft;
    }

    public void setFinalLeft(int finalLeft) {
        this.finalLeft = finalLeft;
    }

    public int getFinalTop() {
        return finalTop;
    }

    public void setFinalTop(int finalTop) {
        this.finalTop = finalTop;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    /**
     * Finds the internal status_bar_height dimension id by reflection on the platform's internal
     * R$dimen class, then converts that id to pixels with the context's resources. If any step
     * throws, for example the class or field is not reachable, the stack trace is printed and 0 is
     * returned.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
}
