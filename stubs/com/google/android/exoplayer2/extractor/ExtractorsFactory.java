package com.google.android.exoplayer2.extractor;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import java.io.IOException;

/** Reads a container format. */
public interface ExtractorsFactory {

    /** The duration in milliseconds of the media in the bytes; IOException when no extractor can read them. */
    long readDurationMs(byte[] media) throws IOException;
}
