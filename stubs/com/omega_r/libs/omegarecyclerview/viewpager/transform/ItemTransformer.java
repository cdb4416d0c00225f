package com.omega_r.libs.omegarecyclerview.viewpager.transform;

/*
 * STAND-IN for the omegarecyclerview library (not served by any registry): only what the app calls.
 */

import android.view.View;

/**
 * Changes a page's view by how far it is from the current page (0 is the current page, -1 and 1 its neighbours).
 */
public interface ItemTransformer {
    void transformItem(View item, float position);
}
