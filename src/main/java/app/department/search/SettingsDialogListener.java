package app.department.search;

import android.content.DialogInterface;

/**
 * The location permission was refused for good: opens the app's settings, and checks again on return.
 */
public class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final LocationSearchFragment fragment;

    public SettingsDialogListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.pendingPermission = true;
        fragment.openAppSettings(2);
    }
}
