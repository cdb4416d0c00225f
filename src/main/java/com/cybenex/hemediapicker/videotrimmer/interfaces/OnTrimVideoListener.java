package com.cybenex.hemediapicker.videotrimmer.interfaces;

import android.net.Uri;

/** What the trimmer tells of the cut. */
public interface OnTrimVideoListener {

    void onTrimStarted();

    /** The cut file's uri, and whether the cut succeeded. */
    void onTrimResult(Uri uri, boolean success);

    void onCancelTrimming();

    void onError(String message);
}
