/*
 * Completion callback for a location-settings check that, when the settings can be fixed by the
 * user, starts the system resolution dialog from the search fragment.
 */
package app.department.search;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ResolutionResultCallback implements OnCompleteListener<LocationSettingsResponse> {

    public final LocationSearchFragment fragment;

    public ResolutionResultCallback(LocationSearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<LocationSettingsResponse> locationSettingsResponseTask) {
        // Initialize
        LocationSettingsResponse locationSettingsResponse = null;
        try {
            // getResult throws the ApiException when the settings check failed; success needs no
            // further action here.
            locationSettingsResponse = locationSettingsResponseTask.getResult(ApiException.class);
        } catch (ApiException exception) {
            // Only a resolvable failure is handled; any other status code is dropped without
            // notice.
            if (exception.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    // Play services reports RESOLUTION_REQUIRED through a ResolvableApiException,
                    // which is what makes this cast hold.
                    ResolvableApiException resolvableApiException =
                            (ResolvableApiException) exception;
                    // Request code 2 tags the result, which comes back through the fragment's
                    // onActivityResult; the null fill-in intent, zero flags and null options start
                    // the resolution intent exactly as given.
                    fragment.startIntentSenderForResult(resolvableApiException.getResolution().getIntentSender(), 2, null,0,0,0,null);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
            }
        }
    }
}
