package app.chat.ui;

import androidx.lifecycle.Observer;

/**
 * A profile request failed: the screen shows the error (its empty view when the person did not load).
 */
public class ViewStateObserver implements Observer<Throwable> {
    public final ProfileFragment fragment;

    public ViewStateObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        if (throwable != null) {
            fragment.handleError(throwable);
        }
    }
}
