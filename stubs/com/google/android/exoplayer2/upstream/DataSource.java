package com.google.android.exoplayer2.upstream;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Reads the bytes of a uri. */
public interface DataSource {

    InputStream open(Uri uri) throws IOException;

    /** Makes data sources. */
    interface Factory {
        DataSource createDataSource();
    }
}
