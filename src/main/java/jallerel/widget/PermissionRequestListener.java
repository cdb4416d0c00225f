/*
 * Dialog button handler that requests the given permissions with a request code, using the
 * activity obtained from the layout. The result is delivered to that activity's permission result
 * callback.
 */
package jallerel.widget;

import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.cybenex.customview.BaseRelativeLayout;

public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final String[] permissions;
    public final BaseRelativeLayout layout;
    public final int requestCode;

    public PermissionRequestListener(BaseRelativeLayout layout, String[] permissions, int requestCode) {
        this.layout = layout;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runtime permission requests exist only from API 23. On older versions the click does
        // nothing, since permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(
                    BaseRelativeLayout.getActivity(layout),
                    permissions,
                    requestCode
            );
        }
    }
}
