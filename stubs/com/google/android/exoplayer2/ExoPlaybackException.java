/*
 * Stand-in for ExoPlayer's playback error (the video library stand-in does not pull ExoPlayer in):
 * only the source error the stand-in player reports.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /**
     * Only the cause is kept; ExoPlayer also records the TYPE_SOURCE type here.
     */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
