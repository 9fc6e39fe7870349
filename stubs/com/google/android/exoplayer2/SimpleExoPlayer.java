/*
 * Stand-in for ExoPlayer's player, as ExoUserPlayer.getPlayer() gives it: only its volume
 * (0..1), kept; the stand-in plays no sound.
 */
package com.google.android.exoplayer2;

public class SimpleExoPlayer {
    private float volume = 1f;

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
