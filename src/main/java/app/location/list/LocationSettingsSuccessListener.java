package app.location.list;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The location settings are fine: sorts by the last known position, or asks for position updates when there is
 * none.
 */
public class LocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    public final LocationListFragment fragment;

    public LocationSettingsSuccessListener(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.fusedLocationClient = LocationServices.getFusedLocationProviderClient(fragment.getActivity());
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fragment.fusedLocationClient.getLastLocation().addOnSuccessListener(new LastLocationListener(fragment));
        }
    }

    /** Sorts by the last known position, or waits for an update when there is none. */
    public static class LastLocationListener implements OnSuccessListener<android.location.Location> {
        public final LocationListFragment fragment;

        public LastLocationListener(LocationListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(android.location.Location location) {
            if (location != null) {
                fragment.onLocationFound(location);
            } else {
                fragment.requestLocationUpdates();
            }
        }
    }
}
