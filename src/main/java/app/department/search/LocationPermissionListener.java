/*
 * Runs once the location settings check succeeds. It stores a fused location client on the
 * fragment, then asks that client for the last known location, but only when fine or coarse
 * location permission is already granted.
 */
package app.department.search;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class LocationPermissionListener implements com.google.android.gms.tasks.OnSuccessListener<com.google.android.gms.location.LocationSettingsResponse> {
    public final LocationSearchFragment fragment;

    public LocationPermissionListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(com.google.android.gms.location.LocationSettingsResponse response) {
        // The client is stored before the permission check, so the fragment holds it even when no
        // location request follows.
        fragment.setLocationClient(com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(fragment.getActivity()));
        if (ContextCompat.checkSelfPermission(this.fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.fragment.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            fragment.getLocationClient().getLastLocation().addOnSuccessListener(new LocationSuccessListener(this));
        }
    }
}
