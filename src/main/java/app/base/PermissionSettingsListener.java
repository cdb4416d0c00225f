package app.base;

import android.content.DialogInterface;

/**
 * Opens the app's settings page so the user can grant a permission denied for good.
 */
public class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;

    public PermissionSettingsListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openAppSettings(0);
    }
}
