/*
 * Reacts to a failed location settings check by launching the Play services resolution flow from
 * the fragment's activity, so the result is delivered to that activity.
 */
package app.department.search;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnFailureListener;

public class ResolvableErrorListener implements OnFailureListener {
    public final LocationSearchFragment fragment;

    public ResolvableErrorListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        // Any other failure type falls through and is dropped without logging, as is a failed
        // attempt to send the resolution intent.
        if (e instanceof com.google.android.gms.common.api.ResolvableApiException) {
            try {
                // Ask the user to resolve the problem behind the exception (request code 2).
                com.google.android.gms.common.api.ResolvableApiException resolvable = (com.google.android.gms.common.api.ResolvableApiException) e;
                resolvable.startResolutionForResult(fragment.getActivity(), 2);
            } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
            }
        }
    }
}
