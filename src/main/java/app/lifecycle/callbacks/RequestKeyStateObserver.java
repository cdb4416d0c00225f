/*
 * Maps the request's LoadState to the loader. LOADING calls refreshState. Every other value,
 * including LOADING_COMPLETED and null, calls hideLoader.
 */
package app.lifecycle.callbacks;

import androidx.lifecycle.Observer;

import app.api.LoadState;

import com.cybenex.app.activities.RequestKeyActivity;

/**
 * Shows the loader while the request is being sent.
 */
public class RequestKeyStateObserver implements Observer<LoadState> {

    public final RequestKeyActivity activity;

    public RequestKeyStateObserver(RequestKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(LoadState state) {
        if (state == LoadState.LOADING) {
            RequestKeyActivity.refreshState(activity);
        } else {
            RequestKeyActivity.hideLoader(activity);
        }
    }
}
