/*
 * A SearchView that, whichever constructor builds it, fills its background with the color
 * ColorUtils gives for its context and requests focus.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

import app.ui.theme.ColorUtils;

public class SearchCustomView extends SearchView {
    public SearchCustomView(Context context) {
        // Every constructor chains to the three-argument one, so init runs exactly once per
        // instance.
        this(context, null);
    }

    public final void init() {
        setBackgroundColor(ColorUtils.getBackgroundColor(getContext()));
        requestFocus();
    }

    public SearchCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
