package com.cybenex.hemediapicker.videotrimmer.interfaces;

/** What the trimmer tells of its screen. */
public interface OnK4LVideoListener {

    /** The user left the trimmer. */
    void onClose();
}
