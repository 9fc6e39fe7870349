/*
 * Overlays a draggable floating image on the activity's content view and keeps it placed, shown or
 * hidden, and slid between an expanded and a shrunk state. setIsShowFloat combines the caller's
 * wish with a UserHelper check and reruns initDragView only when the result changes, while
 * onResume hides the layer and reruns initDragView. initDragView inflates the layer once, wires
 * its clicks to the DragImgClickListener, and after layout places it from coordinates kept in the
 * OverallDragObserver singleton, with separate portrait and landscape values, so every activity
 * built on this class shares one position. leftToRight and rightToLeft flip playedLTR, which also
 * decides what a tap on the image means.
 */
package com.dx168.efsmobile.application;

import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.DragImgClickListener;
import com.dx168.efsmobile.widgets.DraggableFrameLayout;
import com.dx168.efsmobile.widgets.OverallDragObserver;

public class TrueBaseActivity extends AppCompatActivity {
    protected DraggableFrameLayout draggableFrameLayout;
    protected LinearLayout dragLayout;
    protected ImageView dragImg;
    protected ImageView dismissBtn;
    protected DragImgClickListener mDragImgClickListener;
    /**
     * Effective visibility flag, written only by setIsShowFloat after the UserHelper check; the
     * animation methods do nothing while it is false.
     */
    private boolean isShowFloat = false;
    /**
     * True while the layer is in the shrunk left-to-right state; it is reapplied whenever the
     * layer is shown again and turns a tap on dragLayout into a dismiss.
     */
    public boolean playedLTR = false;//是否播放过动画
    /**
     * Measured from dragLayout in the posted layout step, so both stay 0 until the first pass
     * after the layer is shown.
     */
    protected int dragImageWidth = 0;
    protected int dragImageHeight = 0;

    /**
     * May be left null; both click handlers check for null before calling it.
     */
    public void setmDragImgClickListener(DragImgClickListener mDragImgClickListener) {
        this.mDragImgClickListener = mDragImgClickListener;
    }

    /**
     * Needs the views from initDragView, which holds because setIsShowFloat sets the flag and
     * calls initDragView in the same call.
     */
    public void leftToRight() {
        if (isShowFloat) {
            AnimationSet translateAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_left_to_right);
            // A repeat count of 0 makes the slide play once and stop.
            translateAnimation.setRepeatCount(0);
            dismissBtn.setVisibility(View.GONE);
            dragLayout.startAnimation(translateAnimation);
            draggableFrameLayout.setShrink(true);
            playedLTR = true;
        }
    }

    public void rightToLeft() {
        if (isShowFloat) {
            AnimationSet translateAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_right_to_left);
            translateAnimation.setRepeatCount(0);
            dismissBtn.setVisibility(View.VISIBLE);
            dragLayout.startAnimation(translateAnimation);
            draggableFrameLayout.setShrink(false);
            playedLTR = false;
        }
    }

    /**
     * Also called on every resume and on each flag change, so it must cope with views that already
     * exist.
     */
    public void initDragView() {
        if (isShowFloat) {
            if (draggableFrameLayout == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated without a parent, which is why layout params are set by hand before
                // adding it.
                draggableFrameLayout = (DraggableFrameLayout) inflater.inflate(R.layout.float_window_layout, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                ViewGroup contentContainer = (ViewGroup) this.findViewById(android.R.id.content);
                dragLayout = (LinearLayout) draggableFrameLayout.findViewById(R.id.rl_container);
                dismissBtn = (ImageView) draggableFrameLayout.findViewById(R.id.btn);
                dragImg = (ImageView) draggableFrameLayout.findViewById(R.id.iv_content);
                draggableFrameLayout.setLayoutParams(params);
                // Asks the content container's ancestors not to intercept touch events, leaving
                // drag gestures to the overlay.
                contentContainer.requestDisallowInterceptTouchEvent(true);
                // Added last, so it draws above the activity's own content.
                contentContainer.addView(draggableFrameLayout);
                dismissBtn.setOnClickListener((v) -> {
                    if (mDragImgClickListener != null) {
                        mDragImgClickListener.onClickDismiss(v);
                    }
                });
                // The meaning of a tap depends on playedLTR: expanded calls onClickCheck, shrunk
                // calls onClickDismiss.
                dragLayout.setOnClickListener((v) -> {
                            if (!playedLTR) {
                                if (mDragImgClickListener != null) {
                                    mDragImgClickListener.onClickCheck(v);
                                }
                            } else {
                                if (mDragImgClickListener != null) {
                                    mDragImgClickListener.onClickDismiss(v);
                                }
                            }
                        }
                );
            }
            // Posted so it runs after layout, when getWidth and getHeight return real sizes; it
            // runs on every visible call, not only after inflation.
            dragLayout.post(() -> {
                dragImageWidth = dragLayout.getWidth();
                dragImageHeight = dragLayout.getHeight();
                int orientation = this.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // A negative stored top means no portrait position yet, so it docks at the
                    // right edge at top 400 and stores that; with screen width 1080 and image
                    // width 150 the bounds are left 930 and right 1080.
                    if (OverallDragObserver.getInstance().getFinalTop() < 0) {
                        dragLayout.layout(
                                draggableFrameLayout.getScreenWidth(this) - dragImageWidth,
                                400,
                                draggableFrameLayout.getScreenWidth(this),
                                dragImageHeight + 400
                        );
                        OverallDragObserver.getInstance().setFinalLeft(draggableFrameLayout.getScreenWidth(this) - dragImageWidth);
                        OverallDragObserver.getInstance().setFinalTop(400);
                    } else {
                        // Unless the window has FLAG_FULLSCREEN or its system UI visibility is
                        // exactly LAYOUT_FULLSCREEN plus LAYOUT_STABLE, the stored top is moved up
                        // by the status bar height; a stored top of 600 with a 72-pixel bar gives
                        // 528.
                        if (((this.getWindow().getAttributes().flags &
                                WindowManager.LayoutParams.FLAG_FULLSCREEN)
                                != WindowManager.LayoutParams.FLAG_FULLSCREEN) &&
                                (getWindow().getDecorView().getSystemUiVisibility()
                                        != (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE))) {
                            dragLayout.layout(
                                    OverallDragObserver.getInstance().getFinalLeft(),
                                    OverallDragObserver.getInstance().getFinalTop() - OverallDragObserver.getStatusBarHeight(getApplicationContext()),
                                    OverallDragObserver.getInstance().getFinalLeft() + dragImageWidth,
                                    OverallDragObserver.getInstance().getFinalTop() + dragImageHeight - OverallDragObserver.getStatusBarHeight(getApplicationContext())
                            );
                        } else {
                            dragLayout.layout(
                                    OverallDragObserver.getInstance().getFinalLeft(),
                                    OverallDragObserver.getInstance().getFinalTop(),
                                    OverallDragObserver.getInstance().getFinalLeft() + dragImageWidth,
                                    OverallDragObserver.getInstance().getFinalTop() + dragImageHeight
                            );
                        }
                    }
                } else {
                    // Landscape keeps its own stored coordinates and uses a default top of 250
                    // instead of 400.
                    if (OverallDragObserver.getInstance().getFinalLandscapeTop() < 0) {
                        dragLayout.layout(
                                draggableFrameLayout.getScreenWidth(this) - dragImageWidth,
                                250,
                                draggableFrameLayout.getScreenWidth(this),
                                dragImageHeight + 250
                        );
                        OverallDragObserver.getInstance().setFinalLandscapeLeft(draggableFrameLayout.getScreenWidth(this) - dragImageWidth);
                        OverallDragObserver.getInstance().setFinalLandscapeTop(250);
                    } else {
                        dragLayout.layout(
                                OverallDragObserver.getInstance().getFinalLandscapeLeft(),
                                OverallDragObserver.getInstance().getFinalLandscapeTop(),
                                OverallDragObserver.getInstance().getFinalLandscapeLeft() + dragImageWidth,
                                OverallDragObserver.getInstance().getFinalLandscapeTop() + dragImageHeight
                        );
                    }
                }
                // Only a hidden layer is shown again; hiding clears its animation, so a shrunk
                // layer replays leftToRight to regain that state.
                if (dragLayout.getVisibility() != View.VISIBLE) {
                    dragLayout.setVisibility(View.VISIBLE);
                    if (playedLTR) {
                        leftToRight();
                    }
                }
            });
            // Turns the frame's touch handling back on after the hide branch turned it off.
            draggableFrameLayout.setDisableTouchEvent(false);
        } else {
            // The animation is cleared so it does not keep running on the hidden view, and touches
            // are disabled so the invisible layer ignores them.
            if (dragLayout != null && dragLayout.getVisibility() == View.VISIBLE) {
                dragLayout.clearAnimation();
                dragLayout.setVisibility(View.INVISIBLE);
                draggableFrameLayout.setDisableTouchEvent(true);
            }
        }
    }

    public void setIsShowFloat(boolean isShowFloat) {
        // Both must hold: passing true while UserHelper says no gives false, and no work is done
        // if that matches the current state.
        boolean show = UserHelper.getInstance(this).shouldShowFloatDialog() && isShowFloat;
        if (this.isShowFloat != show) {
            this.isShowFloat = show;
            initDragView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding first makes the posted step in initDragView show the layer again, reapplying the
        // shrink and any position another activity stored.
        if (dragLayout != null) {
            dragLayout.setVisibility(View.INVISIBLE);
        }
        initDragView();
    }
}
