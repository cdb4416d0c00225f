package com.google.android.exoplayer2;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

/** Decides how much media to buffer. */
public interface LoadControl {
}
