package com.google.android.exoplayer2;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

/** Playback speed and pitch. */
public final class PlaybackParameters {

    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
