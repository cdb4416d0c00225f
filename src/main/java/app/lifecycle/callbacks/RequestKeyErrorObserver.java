/*
 * Reacts to errors from the key request. A non-null Throwable first calls hideLoader and then goes
 * to the activity's handleError. Null values are ignored.
 */
package app.lifecycle.callbacks;

import androidx.lifecycle.Observer;

import com.cybenex.app.activities.RequestKeyActivity;

/**
 * Shows why the request could not be sent.
 */
public class RequestKeyErrorObserver implements Observer<Throwable> {

    public final RequestKeyActivity activity;

    public RequestKeyErrorObserver(RequestKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Throwable throwable) {
        if (throwable != null) {
            RequestKeyActivity.hideLoader(activity);
            activity.handleError(throwable);
        }
    }
}
