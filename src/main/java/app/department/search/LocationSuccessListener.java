/*
 * Success callback for a last-known-location request, reached through the permission listener that
 * holds the search fragment.
 */
package app.department.search;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.cybenex.util.Utilities;

public class LocationSuccessListener implements OnSuccessListener<Location> {

    public final LocationPermissionListener locationPermissionListener;

    public LocationSuccessListener(LocationPermissionListener locationPermissionListener) {
        this.locationPermissionListener = locationPermissionListener;
    }

    @Override
    public void onSuccess(Location lastLocation) {

        // The success result can be null when the device has no last known location, so that case
        // falls back to starting live updates.
        if (lastLocation != null) {

            locationPermissionListener.fragment.setLastLocation(lastLocation);

            // With a location available, the sort switches to distance before reloading, so the
            // reload orders results by it.
            locationPermissionListener.fragment.getSortView().setSelectedSort(locationPermissionListener.fragment.getSortView().getDistanceSort());
            locationPermissionListener.fragment.reloadLocations();
        } else {

            // A failure to start updates is only logged; the list is not reloaded in that case.
            try {
                locationPermissionListener.fragment.triggerStartLocationUpdates();
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }
}
