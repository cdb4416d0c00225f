package app.location.list;

import android.content.DialogInterface;

/**
 * The location permission was refused for good: opens the app's settings, and checks again on return.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final LocationListFragment fragment;

    public OpenSettingsListener(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.pendingPermissionResult = true;
        fragment.openAppSettings(2);
    }
}
