package app.core.base.navigation;

import android.Manifest;

import app.base.BaseFragment;

/**
 * Navigation helpers of the screens.
 */
public class BackNavigationHelper {

    /** The permission request code of the camera (the screens start the QR scanner on it). */
    public static final int CAMERA_PERMISSION_CODE = 4;

    /**
     * Opens the QR scanner from {@code fragment}: asks for the camera first, then the fragment's
     * onPermissionGranted(4) starts the scan.
     */
    public static void openScanner(BaseFragment fragment) {
        fragment.requestPermissionsWithRationale(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
    }
}
