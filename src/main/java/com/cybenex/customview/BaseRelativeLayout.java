/*
 * Finds the activity behind the layout's context once, in each constructor, and keeps it in a
 * field that subclasses and the static getter read. The field stays null when the context chain
 * holds no activity.
 */
package com.cybenex.customview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the app's custom layouts; keeps the activity that hosts the layout,
 * e.g. to request permissions from it.
 */
public class BaseRelativeLayout extends RelativeLayout {
    public Activity activity;

    public BaseRelativeLayout(Context context) {
        super(context);
        this.activity = findActivity(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = findActivity(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = findActivity(context);
    }

    public static Activity getActivity(BaseRelativeLayout layout) {
        return layout.activity;
    }

    public static Activity findActivity(Context context) {
        // Unwraps one base context per pass. A themed wrapper around an activity yields that
        // activity after one step, while a chain that ends on a context that is not a wrapper
        // gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
