package com.google.android.exoplayer2.source;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import java.io.IOException;

/** Media a player can be prepared with. */
public interface MediaSource {

    /** Loads the media (off the main thread) and returns its duration in milliseconds. */
    long prepareSource() throws IOException;
}
