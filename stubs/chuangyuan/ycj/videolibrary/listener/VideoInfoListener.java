/*
 * Stand-in for the video library's (VideoPlayModule, not served by any registry) playback
 * callbacks. The stand-in player never loads, so onLoadingChanged is not called.
 */
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VideoInfoListener {
    void onPlayStart(long currPosition);

    void isPlaying(boolean playWhenReady);

    void onPlayerError(ExoPlaybackException e);

    void onPlayEnd();

    void onLoadingChanged();
}
