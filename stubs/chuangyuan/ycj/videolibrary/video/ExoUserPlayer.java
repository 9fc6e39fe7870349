/*
 * Stand-in for the video library's (VideoPlayModule, not served by any registry) player. Nothing is
 * decoded: it keeps a play clock instead. A local file's length comes from its header
 * (MediaMetadataRetriever) and the player ends after it times the loop count; a remote stream has
 * no known length and plays until paused. A missing or unreadable local file gives
 * onPlayerError. Start, pause, resume and end are reported to the VideoInfoListeners; the volume
 * is kept on getPlayer().
 */
package chuangyuan.ycj.videolibrary.video;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class ExoUserPlayer {
    private final VideoPlayerView mView;
    private final SimpleExoPlayer mPlayer = new SimpleExoPlayer();
    private final List<VideoInfoListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = this::end;
    private final int mLoops;
    private Uri mUri;
    private int mTag;
    private boolean mStarted;
    private boolean mPlaying;
    private long mPosition;
    private long mResumedAt;
    private long mDuration;

    ExoUserPlayer(VideoPlayerView view, Uri uri, int loops) {
        mView = view;
        mUri = uri;
        mLoops = Math.max(1, loops);
    }

    public SimpleExoPlayer getPlayer() {
        return mPlayer;
    }

    public void setPlayUri(String uri) {
        stop();
        mUri = uri == null ? null : Uri.parse(uri);
    }

    public void setTag(int tag) {
        mTag = tag;
    }

    public void addVideoInfoListener(VideoInfoListener listener) {
        mListeners.add(listener);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Plays from the start, or reports an error when the local file cannot be read. */
    public ExoUserPlayer startPlayer() {
        stop();
        VideoPlayerManager.getInstance().setVideoPlayer(this);
        try {
            mDuration = readDuration();
        } catch (IOException e) {
            ExoPlaybackException error = ExoPlaybackException.createForSource(e);
            for (VideoInfoListener l : mListeners) l.onPlayerError(error);
            return this;
        }
        mStarted = true;
        play();
        return this;
    }

    /** Length in ms of a local file, 0 when unknown. */
    private long readDuration() throws IOException {
        if (mUri == null) throw new FileNotFoundException("no video");
        String scheme = mUri.getScheme();
        if (scheme != null && !scheme.equals("file")) return 0;
        File file = new File(mUri.getPath());
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            retriever.release();
        }
    }

    public void setStartOrPause(boolean start) {
        if (start && !mStarted) {
            startPlayer();
        } else if (start && !mPlaying) {
            play();
        } else if (!start && mPlaying) {
            pause();
        }
    }

    private void play() {
        mPlaying = true;
        mResumedAt = SystemClock.uptimeMillis();
        if (mDuration > 0) mHandler.postDelayed(mEnd, mDuration * mLoops - mPosition);
        for (VideoInfoListener l : mListeners) l.onPlayStart(mPosition);
        for (VideoInfoListener l : mListeners) l.isPlaying(true);
        mView.invalidate();
    }

    private void pause() {
        mHandler.removeCallbacks(mEnd);
        mPosition += SystemClock.uptimeMillis() - mResumedAt;
        mPlaying = false;
        for (VideoInfoListener l : mListeners) l.isPlaying(false);
        mView.invalidate();
    }

    private void end() {
        stop();
        for (VideoInfoListener l : mListeners) l.onPlayEnd();
    }

    /** Back to the start, not playing, without callbacks. */
    private void stop() {
        mHandler.removeCallbacks(mEnd);
        mStarted = false;
        mPlaying = false;
        mPosition = 0;
        mView.invalidate();
    }

    /** Plays on if the player had been started. */
    public void onResume() {
        if (mStarted && !mPlaying) play();
    }

    public void onPause() {
        if (mPlaying) pause();
    }

    public void onDestroy() {
        stop();
        VideoPlayerManager.getInstance().release(this);
    }
}
