package app.location.list;

import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * The location settings need a change: asks the user to make it (request 2); when it cannot be asked, the list
 * sorts by name and says that sorting by distance is not available.
 */
public class SettingsFailureListener implements OnFailureListener {
    public final LocationListFragment fragment;

    public SettingsFailureListener(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof ResolvableApiException && fragment.getActivity() != null) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(fragment.getActivity(), 2);
                return;
            } catch (IntentSender.SendIntentException sendEx) {
                fragment.Log(sendEx);
            }
        }
        fragment.showLocationUnavailable();
        fragment.sortAlphabetically();
    }
}
