package app.location.list;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * The device's position came: the list sorts by distance from it, and the updates stop.
 */
public class LocationCallbackListener extends LocationCallback {
    public final LocationListFragment fragment;

    public LocationCallbackListener(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        if (result != null && result.getLastLocation() != null) {
            fragment.onLocationFound(result.getLastLocation());
            fragment.stopLocationUpdates();
        }
    }
}
