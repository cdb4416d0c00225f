package app.ui.click;

import android.view.View;

import app.common.click.ClickListenerWrapper;

/**
 * Passes clicks to the wrapped listener, logging an exception it throws instead of ending the app
 * (the app's ClickListenerWrapper, under the name the recognition detail uses).
 */
public class SafeClickListener extends ClickListenerWrapper {

    public SafeClickListener(View.OnClickListener listener) {
        super(listener);
    }
}
