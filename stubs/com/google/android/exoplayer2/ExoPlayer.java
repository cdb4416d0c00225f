package com.google.android.exoplayer2;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import com.google.android.exoplayer2.source.MediaSource;

/** A player that plays a media source once prepared with it. */
public interface ExoPlayer extends Player {

    /** The older name of Player.EventListener. */
    interface EventListener extends Player.EventListener {
    }

    void prepare(MediaSource mediaSource);
}
