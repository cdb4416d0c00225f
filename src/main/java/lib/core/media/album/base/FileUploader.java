/*
 * Base activity for picker screens that gates loading on media read permission. checkPermissions
 * loads at once, shows a rationale dialog before requesting, or requests directly; the system's
 * answer comes back through onRequestPermissionsResult, which loads position 0 on a full grant or
 * hands over to onPermissionDenied. The dialog's positive button asks again or opens the app's
 * settings, and its negative button finishes the activity.
 */
package lib.core.media.album.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.StringIds;

/**
 * The picker screens' base: they read the device's media, so they ask for the storage permission first and load
 * their selection once it is granted. Refused once, the app's rationale explains why and asks again; refused for
 * good, the app's settings dialog leads to the app's settings or closes the screen.
 */
public abstract class FileUploader extends AppCompatActivity {

    /**
     * From API 33 the separate images and videos permissions replace the single storage read
     * permission; the choice is made once, when the class loads.
     */
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    public AlertDialog permissionDialog;

    /** Loads what the screen shows once its files can be read. */
    public abstract void loadSelection(int position);

    public void checkPermissions(Activity activity, String[] permissions, int requestCode) {
        if (isGranted(activity, permissions)) {
            onPermissionGranted(requestCode);
        } else if (shouldExplain(activity, permissions)) {
            showPermissionDialog(StringIds.permission_photo_description, StringIds.dialog_positive_button_ok,
                    () -> ActivityCompat.requestPermissions(activity, permissions, requestCode));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Every permission must be granted: one missing returns false, and an empty array returns
     * true.
     */
    public static boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any one permission wants a rationale; an empty array gives false.
     */
    public static boolean shouldExplain(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public void onPermissionGranted(int requestCode) {
        // The request code is not looked at; every grant loads from position 0.
        loadSelection(0);
    }

    /** Refused: the rationale while the system may still ask, else the way to the app's settings. */
    public void onPermissionDenied(int requestCode, String[] permissions) {
        if (shouldExplain(this, permissions)) {
            showPermissionDialog(StringIds.permission_photo_description, StringIds.dialog_positive_button_ok,
                    () -> ActivityCompat.requestPermissions(this, permissions, requestCode));
        } else {
            showPermissionDialog(StringIds.permission_photo_description_settings, StringIds.dialog_positive_button_settings,
                    this::openAppSettings);
        }
    }

    /**
     * Not cancelable, so the user has to choose: the positive button runs the action, Cancel
     * finishes the screen.
     */
    public void showPermissionDialog(int message, int button, Runnable action) {
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> action.run())
                .setNegativeButton(StringIds.cancel, (dialog, which) -> finish())
                .show();
    }

    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
        // The screen closes right after launching settings, so coming back from settings lands on
        // the previous screen rather than this one.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system gives when the request is interrupted, counts as
        // a denial, and a single refusal among several makes the whole request denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode, permissions);
        }
    }
}
