/*
 * Stand-in for the video library's (VideoPlayModule, not served by any registry) manager: builds
 * players for a VideoPlayerView and holds the one started last (starting another pauses it). There
 * is no full screen, so back is never taken and configuration changes need nothing.
 */
package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;
import android.net.Uri;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    private ExoUserPlayer mVideoPlayer;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public ExoUserPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    void setVideoPlayer(ExoUserPlayer player) {
        if (mVideoPlayer != null && mVideoPlayer != player) mVideoPlayer.setStartOrPause(false);
        mVideoPlayer = player;
    }

    void release(ExoUserPlayer player) {
        if (mVideoPlayer == player) mVideoPlayer = null;
    }

    /** Accepted for the API: the stand-in view has no controls to show on a click. */
    public void setClick(boolean click) {
    }

    /** True: the player did not take the back press. */
    public boolean onBackPressed() {
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
        if (mVideoPlayer != null) mVideoPlayer.onDestroy();
    }

    public static class Builder {
        private final VideoPlayerView mView;
        private Uri mUri;
        private int mLoops = 1;

        /** type: the library's player kind; the stand-in has one. */
        public Builder(int type, VideoPlayerView view) {
            mView = view;
        }

        public Builder setLoopingMediaSource(int loops, Uri uri) {
            mLoops = loops;
            mUri = uri;
            return this;
        }

        public ExoUserPlayer create() {
            ExoUserPlayer player = new ExoUserPlayer(mView, mUri, mLoops);
            mView.setPlayer(player);
            return player;
        }
    }
}
