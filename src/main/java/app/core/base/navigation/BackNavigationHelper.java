package app.core.base.navigation;

import android.Manifest;

import app.base.BaseFragment;

/**
 * Navigation helpers of the screens.
 */
public class BackNavigationHelper {

    /** The permission request code of the camera (the screens start the QR scanner on it). */
    public static final int CAMERA_PERMISSION_CODE = 4;

    /** The permissions that sorting by distance needs. */
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    /** The permission that sorting by distance needs. */
    public static final String LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    /** Whether the permission is granted. */
    public static boolean checkPermission(android.content.Context context, String permission) {
        return hasPermissions(context, new String[]{permission});
    }

    /** Whether all the permissions are granted. */
    public static boolean hasPermissions(android.content.Context context, String[] permissions) {
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the device's location is on. */
    public static boolean isLocationEnabled(android.content.Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        return manager != null && androidx.core.location.LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * Opens the QR scanner from {@code fragment}: asks for the camera first, then the fragment's
     * onPermissionGranted(4) starts the scan.
     */
    public static void openScanner(BaseFragment fragment) {
        fragment.requestPermissionsWithRationale(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
    }

    /** The toolbar's navigation icon of the fragment's screen goes back as the back key does. */
    public static void attach(BaseFragment fragment) {
        if (fragment.toolbar != null) {
            fragment.toolbar.setNavigationOnClickListener(v -> navigateBack(fragment));
        }
    }

    /**
     * Leaves the fragment's screen as the back key does (a screen that cannot show its item goes back).
     */
    public static void navigateBack(BaseFragment fragment) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().onBackPressed();
        }
    }
}
