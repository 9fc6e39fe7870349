/*
 * Reacts to the refresh layout's callbacks: onStateChanged sets the text and starts the spin,
 * onFinish stops it, and setNoMoreData switches to the no-more-data look. Once noMoreData is set,
 * state changes are ignored until setNoMoreData(false) restores the pull text and the icon. It
 * inflates the same layout as HzHomeRefreshHeader.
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
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Load-more footer of the home and live screens: the state text (pull up, loading, no more data)
 * with an icon that spins while loading and hides once there is no more data.
 */
public class HzHomeFooter extends FrameLayout implements RefreshFooter {
    private final ImageView icon;
    private final TextView title;
    private boolean noMoreData;

    public HzHomeFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, true);
        icon = findViewById(R.id.iv_loading);
        title = findViewById(R.id.tv_title);
        title.setText(R.string.widget_load_pull);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Keeps the no-more-data text from being overwritten by later load states.
        if (noMoreData) return;
        if (newState == RefreshState.Loading) {
            title.setText(R.string.start_load_more);
            // One full turn around the icon's centre every 750 ms, at even speed, repeating until
            // the animation is cleared.
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setInterpolator(new LinearInterpolator());
            spin.setDuration(750);
            spin.setRepeatCount(Animation.INFINITE);
            icon.startAnimation(spin);
        } else if (newState == RefreshState.PullUpToLoad) {
            title.setText(R.string.widget_load_pull);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        icon.clearAnimation();
        // 0 ms of finish display, so the layout goes on at once.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Stops any spin in either direction, so the icon never keeps turning after the switch.
        icon.clearAnimation();
        icon.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        title.setText(noMoreData ? R.string.start_load_nomore : R.string.widget_load_pull);
        // true tells the refresh layout that this footer shows the no-more-data state itself.
        return true;
    }
}
