package app.common.click;

import android.view.View;

import com.cybenex.util.Utilities;

/**
 * Passes clicks to the wrapped listener; an exception the listener throws is logged instead of
 * ending the app.
 */
public class ClickListenerWrapper implements View.OnClickListener {

    public final View.OnClickListener listener;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        try {
            listener.onClick(view);
        } catch (RuntimeException e) {
            Utilities.Log(e);
        }
    }
}
