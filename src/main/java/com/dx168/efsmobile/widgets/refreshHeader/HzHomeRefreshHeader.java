/*
 * Follows the refresh layout's callbacks: onMoving turns the icon with the pull distance,
 * onStateChanged sets the text and starts the spin at Refreshing, and onFinish stops the spin and
 * shows the done text. The rotation set while pulling and the spin animation are separate, so the
 * spin runs on top of whatever angle the pull left.
 */
package com.dx168.efsmobile.widgets.refreshHeader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.efsmobile.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull-to-refresh header of the home and live screens: an icon that turns as the list is pulled
 * and spins while refreshing, beside the state text (pull, release, refreshing, done).
 */
public class HzHomeRefreshHeader extends FrameLayout implements RefreshHeader {
    private final ImageView icon;
    private final TextView title;

    public HzHomeRefreshHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, true);
        icon = findViewById(R.id.iv_loading);
        title = findViewById(R.id.tv_title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Turns the icon only while the finger drags: percent 0.5 gives 180° and 1 a full turn,
        // and a longer pull keeps turning. The rebound after release leaves the angle alone.
        if (isDragging) icon.setRotation(percent * 360);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                title.setText(R.string.start_refresh_pull);
                break;
            case ReleaseToRefresh:
                title.setText(R.string.start_refresh_release);
                break;
            case Refreshing:
                title.setText(R.string.start_refresh_loading);
                // A continuous turn about the centre, 750 ms per revolution, until onFinish clears
                // it.
                RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                spin.setInterpolator(new LinearInterpolator());
                spin.setDuration(750);
                spin.setRepeatCount(Animation.INFINITE);
                icon.startAnimation(spin);
                break;
            // Other states leave the text unchanged.
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        icon.clearAnimation();
        title.setText(R.string.start_refresh_done);
        // The done text stays for 300 ms before the layout closes the header.
        return 300;
    }
}
