/*
 * Stand-in for the video library's (VideoPlayModule, not served by any registry) player view: a
 * frame with the preview image, which stays shown (no video is decoded), and a play mark drawn
 * while its player is not playing. A tap starts or pauses the player unless the app sets its own
 * click listener. No back button, controls or full screen.
 */
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;

public class VideoPlayerView extends FrameLayout {
    private final ImageView mPreviewImage;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ExoUserPlayer mPlayer;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPreviewImage = new ImageView(context);
        mPreviewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreviewImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPaint.setColor(0xCCFFFFFF);
        setOnClickListener(v -> {
            if (mPlayer != null) mPlayer.setStartOrPause(!mPlayer.isPlaying());
        });
    }

    /** Called by the player that drives this view. */
    public void setPlayer(ExoUserPlayer player) {
        mPlayer = player;
        invalidate();
    }

    public ImageView getPreviewImage() {
        return mPreviewImage;
    }

    public void setShowBack(boolean show) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPlayer != null && !mPlayer.isPlaying()) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(getWidth(), getHeight()) / 8f;
            Path play = new Path();
            play.moveTo(cx - r * 0.6f, cy - r);
            play.lineTo(cx + r, cy);
            play.lineTo(cx - r * 0.6f, cy + r);
            play.close();
            canvas.drawPath(play, mPaint);
        }
    }
}
