package com.google.android.exoplayer2.trackselection;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

/** Selects the tracks to play. */
public abstract class TrackSelector {
}
