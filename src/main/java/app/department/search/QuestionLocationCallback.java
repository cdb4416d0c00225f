/*
 * Receives location updates for a LocationSearchFragment and, once a fix is known, switches its
 * list to distance sorting, reloads it and stops the updates. All fragment state is read and
 * written through static accessors on LocationSearchFragment that take the fragment as their first
 * argument.
 */
package app.department.search;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.cybenex.util.Utilities;

public class QuestionLocationCallback extends LocationCallback {
    public final LocationSearchFragment locationSearchFragment;

    public QuestionLocationCallback(final LocationSearchFragment LocationSearchFragment) {
        super();
        this.locationSearchFragment = LocationSearchFragment;
    }

    @Override
    public void onLocationResult(final LocationResult locationResult) {
        if (locationResult == null) {
            return;
        }
        try {
            // Prefers the result's last location and falls back to the first entry of the list
            // when that is null.
            if (locationResult.getLastLocation() != null) {
                LocationSearchFragment.setLastLocation(locationSearchFragment, locationResult.getLastLocation());
            } else if (locationResult.getLocations() != null && locationResult.getLocations().size() > 0 && locationResult.getLocations().get(0) != null) {
                LocationSearchFragment.setLastLocation(locationSearchFragment, locationResult.getLocations().get(0));
            }

            // Reads the location stored on the fragment, so a fix kept from an earlier result also
            // triggers the reload.
            if (LocationSearchFragment.getLastLocation(locationSearchFragment) != null) {
                LocationSearchFragment.getSortView(locationSearchFragment).setSelectedSort(LocationSearchFragment.getSortView(locationSearchFragment).getDistanceSort());
                LocationSearchFragment.reloadLocations(locationSearchFragment);
                LocationSearchFragment.triggerRemoveUpdates(locationSearchFragment);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
