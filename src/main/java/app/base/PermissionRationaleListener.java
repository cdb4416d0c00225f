package app.base;

import android.content.DialogInterface;

/**
 * Requests the permissions again once the user has read why they are needed.
 */
public class PermissionRationaleListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final String[] permissions;
    public final int requestCode;

    public PermissionRationaleListener(BaseFragment fragment, String[] permissions, int requestCode) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
