package com.google.android.exoplayer2;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Makes players. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector, new DefaultLoadControl());
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer(context, trackSelector, loadControl);
    }
}
