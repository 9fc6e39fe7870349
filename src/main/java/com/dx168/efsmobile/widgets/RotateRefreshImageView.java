/*
 * Shows an icon that spins while a refresh runs. A click starts an endless rotation about the
 * view's centre and notifies the listener. Further clicks are ignored while the animation's start
 * callback has marked the view as refreshing. The caller stops the spin with finishRefresh, and
 * the flag relies on the animation's end callback to drop back to false.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 旋转刷新图标
 */
public class RotateRefreshImageView extends AppCompatImageView {
    private RotateAnimation rotateAnim;
    private RotateRefreshListener listener;
    /**
     * Written only by the animation callbacks, so it reflects the animation's real state rather
     * than the moment of the click.
     */
    private boolean isRefreshing;

    public RotateRefreshImageView(Context context) {
        this(context, null);
    }

    public RotateRefreshImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateRefreshImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnim();
    }

    private void initAnim() {
        // Runs one full turn from 0 to 360 degrees, with both pivots at 0.5 relative to the view,
        // which is its centre.
        rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        // Each turn takes 750 ms and repeats forever, so the rotation only stops when
        // finishRefresh clears the animation.
        rotateAnim.setDuration(750);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isRefreshing = true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                isRefreshing = false;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This listener replaces any click listener set on the view before the constructor ends,
        // so clicks reach callers only through RotateRefreshListener.
        setOnClickListener(v -> {
            if (!isRefreshing) {
                startAnimation(rotateAnim);
                if (listener != null) {
                    listener.onRotateRefresh();
                }
            }
        });
    }

    /**
     * Stops the rotation. The end callback then resets isRefreshing, so the next click can start a
     * new refresh.
     */
    public void finishRefresh() {
        clearAnimation();
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setRefreshListener(RotateRefreshListener listener) {
        this.listener = listener;
    }

    public interface RotateRefreshListener {
        void onRotateRefresh();
    }
}
