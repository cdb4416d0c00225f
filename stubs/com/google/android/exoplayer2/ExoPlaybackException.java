package com.google.android.exoplayer2;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import java.io.IOException;

/** A failure of playback; TYPE_SOURCE when the media could not be loaded or read. */
public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;

    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }
}
