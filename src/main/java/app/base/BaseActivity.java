/*
 * Base class for the app's screens that hosts a subclass layout inside a shared frame and maps
 * failures to user-visible feedback. onCreate wraps the subclass layout in a common base layout,
 * then init reads the toolbar colours, builds the view model, and finds the progress bar, drawer
 * and empty-state views. observeViewModel then subscribes to the view model's error stream. Each
 * error goes through handleError, which picks a handler by the kind of cause: HTTP status, unknown
 * host, socket timeout or an app-coded exception. That handler then shows a toast, an alert, the
 * empty-state panel or only a log line. The abstract hooks are how each screen plugs in: reload,
 * loadData and refreshData are called back on retry clicks and on connectivity or socket
 * broadcasts, and isLoaded decides between a toast and the empty-state panel.
 */
package app.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.R;
import app.UrlOpener;
import app.api.ServiceContract;
import app.ui.theme.ColorUtils;
import app.error.CodedException;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.error.GlobalSearchException;
import app.error.NoContentException;
import app.error.NotificationException;
import app.error.SearchUserException;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;
import jallerel.widget.LoadingDialog;

import com.google.android.material.navigation.NavigationView;
import com.cybenex.content.activities.HEPostStory;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.customviews.CustomDrawerLayout;
import com.cybenex.dashboard.customviews.ProfileView;
import com.cybenex.util.Utilities;
import retrofit2.HttpException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Base class for the app's activities. It includes the following
 * <ul>
 * <li>Listening for connectivity changes.</li>
 * <li>Showing Empty state view for displaying errors and error messages.</li>
 * </ul>
 *
 * @param <V> the type of the view model
 */
public abstract class BaseActivity<V extends androidx.lifecycle.AndroidViewModel> extends AppCompatActivity
        implements ServiceContract, View.OnClickListener, DialogUtils.ActivityResultListener {
    /**
     * The view model class instance
     */
    public V viewModel;
    /**
     * Loading dialog created in init. applyToolbarColors tints and shows it, and applyTheme
     * dismisses it.
     */
    public LoadingDialog viewPreferences;
    /**
     * Title line of the empty-state panel, looked up inside rlEmptyState by init. It stays null if
     * that panel is missing from the layout.
     */
    public TextView connectivityTitle;
    public TextView connectivityDesc;
    public ImageView connectivityIcon;
    /**
     * Starts as the blue_default resource in init and is then replaced by the themed hex value
     * from loadToolbarColors when one is present. It also tints the progress bar and the status
     * bar.
     */
    public int toolbarBackgroundColor;
    /**
     * Starts as white in init and may be overridden by loadToolbarColors. It tints menu icons,
     * menu titles and the overflow icon.
     */
    public int toolbarForegroundColor;
    /**
     * Maps a permission request code to the string resource id of its description.
     * requestAppPermissions fills it, and init creates it empty.
     */
    public SparseIntArray permissionMessages;
    /**
     * setEmptyStateEnabled stores this value and then calls updateLayoutState, so an override of
     * that hook can react to the change.
     */
    public boolean emptyStateEnabled = true;
    public RelativeLayout baseLayout;
    public FrameLayout contentFrame;
    public Toolbar toolbar;
    /**
     * Only found and unlocked for DashboardActivity instances. For other screens init locks it
     * closed and strips out the navigation view.
     */
    public CustomDrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ProgressBar progressBar;
    /**
     * Container of the empty-state views. showEmptyStateView dereferences it without a null check,
     * so it must have been found by init before any error is shown.
     */
    public RelativeLayout rlEmptyState;
    public TextView tvTryAgain;
    /**
     * Held so finishActionMode can end it and drop the reference in one step.
     */
    public ActionMode actionMode;

    /**
     * Registered in onResume for connectivity changes and unregistered in onPause. Each broadcast
     * runs onNetworkRetry, which by default calls refreshData. Any exception is logged so it
     * cannot crash the receiver.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                onNetworkRetry();
            } catch (Exception e) {
                Log(e);
            }
        }
    };

    /**
     * Listens for the "action_status_socket_connection" broadcast while the screen is resumed.
     * Each broadcast runs onRetryRequested, which by default calls loadData.
     */
    public BroadcastReceiver socketStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                onRetryRequested();
            } catch (Exception e) {
                Log(e);
            }
        }
    };

    /**
     * Logs the class and line of the first stack frame together with the message. When the message
     * is null or empty, only a generic text is logged. Any failure while formatting, such as an
     * empty stack trace, is printed instead of being thrown.
     */
    public void Log(Throwable e) {
        try {
            if(!TextUtils.isEmpty(e.getMessage()))
                Utilities.e("Solve this Exception", String.format(Locale.getDefault(), "Class name : %1$s, Line No: %2$d, Exception : %3$s", e.getStackTrace()[0].getClassName(), e.getStackTrace()[0].getLineNumber(), e.getMessage()));
            else Utilities.e("Solve this Exception", "Exception occur");
        } catch (Exception er) {
            er.printStackTrace();
        }
    }


    /**
     * Static form of the logger for plain messages. It falls back to a generic text when the
     * message is null or empty.
     */
    public static void Log(String msg) {
        try {
            if(!TextUtils.isEmpty(msg))
                Utilities.e("Solve this Exception", msg);
            else Utilities.e("Solve this Exception", "Exception occur");
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Maps a request code to the text used in the "open settings" dialog after a denial. Codes 4
     * and 6 both give the camera text, codes 5 and 8 both give the microphone text, and any code
     * outside 1 to 8 gives the general runtime-permissions text.
     */
    public int getPermissionSettingsText(int requestCode) {
        int permissionsTxt = sdk.core.res.R.string.runtime_permissions_txt;

        switch (requestCode) {
            case 1:
                permissionsTxt = sdk.core.res.R.string.permission_photo_description_settings;
                break;
            case 2:
                permissionsTxt = sdk.core.res.R.string.permission_location_description_settings;
                break;
            case 3:
                permissionsTxt = sdk.core.res.R.string.permission_calender_description_settings;
                break;
            case 4:
                permissionsTxt = sdk.core.res.R.string.permission_camera_description_settings;
                break;
            case 5:
                permissionsTxt = sdk.core.res.R.string.permission_microphone_description_settings;
                break;
            case 6:
                permissionsTxt = sdk.core.res.R.string.permission_camera_description_settings;
                break;
            case 7:
                permissionsTxt = sdk.core.res.R.string.permission_video_description_settings;
                break;
            case 8:
                permissionsTxt = sdk.core.res.R.string.permission_microphone_description_settings;
                break;
            default:
                break;
        }
        return permissionsTxt;
    }

    /**
     * Same code-to-text table as getPermissionSettingsText, but it returns the shorter description
     * strings shown before a request is made. Unknown codes again fall back to the general text.
     */
    public int getPermissionDescription(int requestCode) {
        int permissionsTxt = sdk.core.res.R.string.runtime_permissions_txt;

        switch (requestCode) {
            case 1:
                permissionsTxt = sdk.core.res.R.string.permission_photo_description;
                break;
            case 2:
                permissionsTxt = sdk.core.res.R.string.permission_location_description;
                break;
            case 3:
                permissionsTxt = sdk.core.res.R.string.permission_calender_description;
                break;
            case 4:
                permissionsTxt = sdk.core.res.R.string.permission_camera_description;
                break;
            case 5:
                permissionsTxt = sdk.core.res.R.string.permission_microphone_description;
                break;
            case 6:
                permissionsTxt = sdk.core.res.R.string.permission_camera_description;
                break;
            case 7:
                permissionsTxt = sdk.core.res.R.string.permission_video_description;
                break;
            case 8:
                permissionsTxt = sdk.core.res.R.string.permission_microphone_description;
                break;
            default:
                break;
        }
        return permissionsTxt;
    }

    /**
     * Acts only on DashboardActivity instances, because init unlocks the drawer only for them.
     * When both views were found, the start drawer closes.
     */
    public void closeDrawer()
    {
        if(this instanceof DashboardActivity && drawerLayout != null && navigationView != null)
            drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Guards against a missing window before setting the status bar colour.
     */
    public void setStatusBarColor2(int color) {
        if (getWindow() != null)
            getWindow().setStatusBarColor(color);
    }

    /**
     * Clears the field after finishing, so a second call does nothing.
     */
    public void finishActionMode(){
        if(actionMode != null){
            actionMode.finish();
            actionMode = null;
        }
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    /**
     * Overrides the default colours from init with hex codes from the theme map. A key that is
     * absent leaves its default in place. A malformed hex string makes Color.parseColor throw, and
     * the catch logs it. In that case the status bar is not updated, and any colour parsed before
     * the failure is kept.
     */
    public void loadToolbarColors() throws Exception {
        try {
            HashMap<String, String> mapColorsHexCodes = ColorUtils.getColorHexCodes(this);
            if (mapColorsHexCodes != null && mapColorsHexCodes.containsKey("app_toolbar_background_color"))
                toolbarBackgroundColor = Color.parseColor(mapColorsHexCodes.get("app_toolbar_background_color"));
            if (mapColorsHexCodes != null && mapColorsHexCodes.containsKey("app_toolbar_foreground_color"))
                toolbarForegroundColor = Color.parseColor(mapColorsHexCodes.get("app_toolbar_foreground_color"));
            // The status bar always follows the toolbar background, whether it comes from the
            // theme or the default.
            setStatusBarColor2(toolbarBackgroundColor);
        } catch (Exception e) {
            Log(e);
        }
    }

    public CustomDrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public int getToolbarForegroundColor() {
        return toolbarForegroundColor;
    }

    /**
     * Called when an alert from DialogUtils is cancelled. Only HEPostStory and AppContentActivity
     * close themselves in that case; every other screen stays open.
     */
    @Override
    public void onCancel() {
        if (this instanceof HEPostStory || this instanceof AppContentActivity)
            finish();
    }

    @Override
    public void onConfirm() {

    }


    /**
     * Called once all permissions for requestCode are held. This happens straight away from
     * requestAppPermissions when they were already granted, or later from
     * onRequestPermissionsResult.
     */
    public abstract void onPermissionGranted(int requestCode);

    /**
     * Hides the panel and tells the subclass it is loading again. It is the reverse of
     * showEmptyState.
     */
    public void hideEmptyState() {
        try {
            rlEmptyState.setVisibility(View.GONE);
            setLoading(true);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Despite its name, it only dismisses the loading dialog that applyToolbarColors shows.
     */
    public void applyTheme() {
        try {
            DialogUtils.dismissLoading(viewPreferences,this);
        } catch (Exception e) {
            Log(e);
        }

    }

    /**
     * Looks the toolbar up again on each call and stores it, so tintMenuIcons can tint that
     * toolbar's overflow icon. The true flag passed to setupToolbar is the only difference from
     * setToolbarTitle.
     */
    public void setToolbarTitleWithUp(String title) {
        try {
            toolbar = (Toolbar) findViewById(R.id.app_bar);
            ColorUtils.setupToolbar(this, toolbar, title, true);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * False for any screen that is not a DashboardActivity, or when no drawer was found.
     */
    public boolean isDrawerOpen() {
        return this instanceof DashboardActivity && drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Used for HTTP 504. It shows the gateway-timeout text in the form the error type asks for.
     * The empty-state version has no title and no retry button.
     */
    public void handleErrorResult(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(this, getString(R.string.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            // Once content is on screen, a toast is used so the loaded data is not covered by the
            // empty-state panel.
            if (isLoaded()) {
                Toast.makeText(this, getString(R.string.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                    showEmptyStateView("",
                            getString(sdk.core.res.R.string.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE),
                            getResources().getDrawable(R.drawable.ic_error_server_maintainance),
                            false);
            }
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlertDialog(this, this, "", getString(R.string.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), "", getResources().getString(R.string.ok));
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    public void setToolbarTitle(String title) {
        try {
            toolbar = (Toolbar) findViewById(R.id.app_bar);
            ColorUtils.setupToolbar(this, toolbar, title, false);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Casts the view model to BaseViewModel, so the type V must extend it. A null or mismatched
     * view model throws here, and onCreate's catch logs the failure. Each emitted throwable goes
     * to handleError, and any exception from that path is logged. The observer is tied to this
     * activity's lifecycle.
     */
    public final void observeViewModel() throws NullPointerException {
        ((BaseViewModel) viewModel).getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(@Nullable Throwable throwable) {
                try {
                    handleError(throwable);
                }catch (Exception e){
                    Log(e);
                }
            }
        });

    }

    /**
     * Precondition: the cause is a retrofit HttpException, which handleError checks first. 401
     * logs out, 500, 502 and 503 count as server unavailable, and 504 is handled as a gateway
     * timeout. 403, 404, 409 and any other code fall to the generic handler.
     */
    public void handleHttpError(CodedThrowable throwable) throws Exception {
        HttpException httpException = (HttpException) throwable.getCause();
        switch (httpException.code()) {
            case 401:
                logout();
                break;
            case 409:
                handleGenericError(throwable);
                break;
            case 500:
                handleServerUnavailable(throwable);
                break;
            case 403:
                handleGenericError(throwable);
                break;
            case 404:
                handleGenericError(throwable);
                break;
            case 504:
                handleErrorResult(throwable);
                break;
            case 502:
                handleServerUnavailable(throwable);
                break;
            case 503:
                handleServerUnavailable(throwable);
                break;
            default:
                handleGenericError(throwable);
        }
    }

    /**
     * Layout resource that onCreate passes to setContentView. It is inflated inside the base
     * layout's content frame.
     */
    public abstract int getResourceId();

    /**
     * True once the screen has shown data. Each error handler then uses a toast instead of
     * replacing the screen with the empty-state panel.
     */
    public abstract boolean isLoaded();

    /**
     * Called with true by hideEmptyState and with false by showEmptyState.
     */
    public abstract void setLoading(boolean loading);

    /**
     * Runs when the retry text is tapped, and from retryIfEmpty.
     */
    public abstract void reload();

    /**
     * Class that init asks the ViewModelProvider for.
     */
    public abstract Class<V> getViewModelClass();

    /**
     * Reloads only while the empty-state panel is visible. A screen that already shows content is
     * left alone.
     */
    public void retryIfEmpty() throws Exception {
        if (rlEmptyState != null && rlEmptyState.getVisibility() == View.VISIBLE) {
            reload();
        }
    }

    /**
     * Default target of onRetryRequested, which is triggered by the socket-status broadcast.
     */
    public abstract void loadData();

    /**
     * Used for HTTP 500, 502 and 503. The empty-state and alert forms carry a "server maintenance"
     * title, and unlike the network cases there is no retry button.
     */
    public void handleServerUnavailable(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(this, getString(R.string.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(this, getString(R.string.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyStateView(getString(R.string.server_maintenance),
                        getString(sdk.core.res.R.string.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE),
                        getResources().getDrawable(R.drawable.ic_error_server_maintainance),
                        false);
            }
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlertDialog(this, this, getResources().getString(R.string.server_maintenance), getString(R.string.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), "", getResources().getString(R.string.ok));
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    public void onRetryRequested() throws Exception {
        loadData();
    }


    /**
     * Reached when the cause is an UnknownHostException. The empty-state form shows a retry
     * button, so the user can try again once the connection is back.
     */
    public void handleNoInternetError(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(this, getString(R.string.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(this, getString(R.string.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyStateView(getString(R.string.no_internet),
                        getString(R.string.HE_CONNECTION_ERROR_MESSAGE),
                        getResources().getDrawable(R.drawable.ic_connection_error),
                        true);
            }
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlertDialog(this, this, getResources().getString(R.string.no_internet), getResources().getString(R.string.HE_CONNECTION_ERROR_MESSAGE), "", getResources().getString(R.string.ok));
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    /**
     * Runs on every connectivity broadcast received while the screen is resumed.
     */
    public void onNetworkRetry() throws Exception {
        refreshData();
    }

    /**
     * Reached when the cause is a SocketTimeoutException. It mirrors handleNoInternetError, with
     * the timeout title and a different icon.
     */
    public void handleTimeoutError(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(this, getString(R.string.connection_error_network), Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(this, getString(R.string.connection_error_network), Toast.LENGTH_SHORT).show();
            } else {
                    showEmptyStateView(getString(R.string.time_out),
                            getString(R.string.connection_error_network),
                            getResources().getDrawable(R.drawable.ic_error_something_went_wrong),
                            true);
            }
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlertDialog(this, this, getResources().getString(R.string.time_out), getResources().getString(R.string.connection_error_network), "", getResources().getString(R.string.ok));
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    /**
     * Default target of onNetworkRetry, which is triggered by connectivity broadcasts.
     */
    public abstract void refreshData();

    /**
     * Used for HTTP 401. The logout itself is left to UrlOpener.
     */
    public void logout() throws Exception {
        UrlOpener.logout(this);
    }

    /**
     * Builds the title and body from the cause through DialogUtils.getErrorMessages, reading index
     * 0 as the title and index 1 as the body. The toast joins the two with a newline, and the
     * empty-state form offers a retry button.
     */
    public void handleGenericError(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            String[] message = DialogUtils.getErrorMessages(this, throwable.getCause());
            Toast.makeText(this, message[0] + "\n" + message[1], Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            String[] message = DialogUtils.getErrorMessages(this, throwable.getCause());
            DialogUtils.showAlertDialog(this, this, message[0], message[1], "", getResources().getString(R.string.ok));
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            String[] message = DialogUtils.getErrorMessages(this, throwable.getCause());
            if (isLoaded()) {
                Toast.makeText(this, message[0] + "\n" + message[1], Toast.LENGTH_SHORT).show();
            } else {
                showEmptyStateView(message[0],
                        message[1],
                        getResources().getDrawable(R.drawable.ic_error_something_went_wrong),
                        true);
            }
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    /**
     * Opens the start drawer under the same DashboardActivity and null guards as closeDrawer.
     */
    public void openDrawer() {
        if(this instanceof DashboardActivity && drawerLayout != null && navigationView != null)
            drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * May return null, in which case init builds the view model with the default provider.
     */
    public abstract ViewModelProvider.Factory getViewModelFactory();

    /**
     * Picks an icon by the exception's subclass. For example, a SearchUserException gives
     * ic_error_search_user. Null, or any class not listed, gives the no-content icon.
     */
    public final Drawable getErrorDrawable(Throwable throwable) {
        int drawableSource = R.drawable.ic_error_no_content;
        if (throwable != null) {
            if (throwable instanceof NoContentException) {
                drawableSource = R.drawable.ic_error_no_content;
            } else if (throwable instanceof NotificationException) {
                drawableSource = R.drawable.ic_error_notification;
            } else if (throwable instanceof GlobalSearchException) {
                drawableSource = R.drawable.ic_error_global_search;
            } else if (throwable instanceof SearchUserException) {
                drawableSource = R.drawable.ic_error_search_user;
            }
        } else {
            drawableSource = R.drawable.ic_error_no_content;
        }

        return getResources().getDrawable(drawableSource);

    }

    /**
     * Opens this app's system details page, built from a "package:" URI with the current package
     * name. The result arrives with request code 0.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 0);
    }

    /**
     * Runs from onCreate after the layout is set, because every lookup here needs the inflated
     * base layout. It also runs before observeViewModel, which needs the viewModel field that this
     * method assigns. Each group of views sits in its own try block, so one missing view does not
     * stop the others from being set up.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void init() throws Exception {
        // Defaults come first, so loadToolbarColors only has to override the keys the theme map
        // provides.
        toolbarBackgroundColor = getResources().getColor(R.color.blue_default);
        toolbarForegroundColor = getResources().getColor(R.color.white);
        loadToolbarColors();
        permissionMessages = new SparseIntArray();
        if (getViewModelFactory() == null) {
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        } else {
            viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
        }
        viewPreferences = LoadingDialog.create(this);
        try {
            // A missing view leaves progressBar null, with no error. A view of the wrong type
            // throws, and the catch then creates a detached, hidden progress bar tinted the same
            // way.
            progressBar = (ProgressBar) findViewById(R.id.progress_loader);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            progressBar = new ProgressBar(this);
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            progressBar.setVisibility(View.GONE);
        }
        try {
            drawerLayout = (CustomDrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.navigation_view);
            // Only the dashboard gets a usable drawer. It is unlocked and given a profile header,
            // and a listener that returns true marks each menu selection as handled without doing
            // anything else.
            if (this instanceof DashboardActivity) {
                if (drawerLayout != null) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.setEnabled(true);
                    drawerLayout.setActivated(true);
                    //Adding the Navigation Header
                    ProfileView headerView = new ProfileView(this);
                    navigationView.addView(headerView);

                    navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull final MenuItem menuItem) {
                            return true;
                        }
                    });

                }
            } else {
                // On every other screen the drawer is locked closed. The navigation view is
                // emptied, hidden, disabled and then detached from the drawer.
                if (drawerLayout != null) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    drawerLayout.setEnabled(false);
                    drawerLayout.setActivated(false);
                    if (navigationView != null) {
                        navigationView.removeAllViews();
                        navigationView.setVisibility(View.GONE);
                        navigationView.setEnabled(false);
                    }

                    drawerLayout.removeView(navigationView);
                }
            }
        } catch (Exception e) {
            Log(e);
        }
        // If rlEmptyState is missing, the first child lookup throws, and the catch logs it. The
        // views assigned after that point stay null.
        try {
            rlEmptyState = (RelativeLayout) findViewById(R.id.rlEmptyState);
            connectivityTitle = (TextView) rlEmptyState.findViewById(R.id.tvConnectivityTitle);
            connectivityDesc = (TextView) rlEmptyState.findViewById(R.id.tvConnectivityDesc);
            tvTryAgain = (TextView) rlEmptyState.findViewById(R.id.tvTryAgain);
            tvTryAgain.setOnClickListener(this);
            connectivityIcon = (ImageView) rlEmptyState.findViewById(R.id.ivConnectivity);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Despite its name, it tints the loading dialog with the toolbar background colour and shows
     * it. applyTheme dismisses it.
     */
    public void applyToolbarColors() {
        try {
            viewPreferences.setColor(getToolbarBackgroundColor());
            DialogUtils.showLoading(viewPreferences, this);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Empty hook. It is called from setContentView and setEmptyStateEnabled, so subclasses can
     * adjust the base layout there.
     */
    public void updateLayoutState() {

    }

    /**
     * Positive-button action used by onRequestPermissionsResult to send the user to the app's
     * system settings.
     */
    public DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openAppSettings();
        }
    };

    /**
     * Both text arguments are string resource ids. The negative button has no listener, so it only
     * dismisses the dialog.
     */
    public void showSettingsDialog(int message,int buttonText, DialogInterface.OnClickListener clickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, sdk.core.res.R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, clickListener);
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }


    /**
     * The only click source this class registers is the retry text, which init wires up.
     */
    @Override
    public void onClick(View v) {
        if (v == tvTryAgain) {
            reload();
        }
    }

    /**
     * Any exception from building the layout, from init or from observeViewModel is logged instead
     * of being thrown. The activity is then left partly set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(getResourceId());
            init();
            observeViewModel();
        } catch (Exception e) {
           Log(e);
        }
    }

    /**
     * Tints each menu icon with the toolbar foreground colour. mutate keeps the tint from
     * spreading to other users of the same drawable.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null && menu.getItem(i).getIcon() != null) {
                    Drawable wrapDrawable = DrawableCompat.wrap(menu.getItem(i).getIcon());
                    DrawableCompat.setTint(wrapDrawable.mutate(), getToolbarForegroundColor());
                    menu.getItem(i).setIcon(wrapDrawable);
                }
            }
        } catch (Exception e) {
            Log(e);
        }
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Unregisters both receivers so they are only active between onResume and onPause. An
     * exception, such as the one from a receiver that was never registered, is printed.
     */
    @Override
    public void onPause() {
        try {
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(socketStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location permission results are not handled here
        if(permissions !=null && permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)){
            return;
        }
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // result is granted. For example, results {0, -1} add up to -1.
        int sum = 0;

        for (int grantResult : grantResults)
            sum += grantResult;

        //All the request permissions are granted
        if (grantResults.length > 0 && sum == PackageManager.PERMISSION_GRANTED) {
            // The length check matters because an empty results array also sums to 0.
            onPermissionGranted(requestCode);
        } else {
            // The flag becomes true once any permission still allows a rationale prompt. It stays
            // false when the system will no longer show the request dialog for any of them.
            boolean shouldShowMessageFlag = false;
            for (String permission : permissions) {
                ContextCompat.checkSelfPermission(this, permission);
                if (shouldShowMessageFlag || ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                    shouldShowMessageFlag = true;
            }

            // In that case asking again would do nothing, so the user is offered the app settings
            // page with the settings text for this request code.
            if (!shouldShowMessageFlag)
                showSettingsDialog(getPermissionSettingsText(requestCode), sdk.core.res.R.string.dialog_positive_button_settings, settingsClickListener);

        }
    }

    /**
     * Receivers are registered before super.onResume and removed in onPause.
     */
    @Override
    public void onResume() {
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(socketStatusReceiver, new IntentFilter("action_status_socket_connection"));
        super.onResume();
    }


    /**
     * Inflates the shared base layout with no parent, so the screen's own layout is placed inside
     * its act_content frame. The base layout then becomes the activity's content.
     * updateLayoutState runs before contentFrame is assigned, so on the first call an override
     * sees contentFrame as null.
     */
    @Override
    public void setContentView(int layoutResID) {
        baseLayout = (RelativeLayout) getLayoutInflater().inflate(sdk.core.res.R.layout.activity_base_layout, null);
        updateLayoutState();
        contentFrame = (FrameLayout) baseLayout.findViewById(sdk.core.res.R.id.act_content);
        // Passing true attaches the inflated views to contentFrame directly.
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
        super.setContentView(baseLayout);
    }

    public void setEmptyStateEnabled(boolean enabled) {
        this.emptyStateEnabled = enabled;
        updateLayoutState();
    }

    /**
     * Does nothing when there is no toolbar or no overflow icon. The icon is wrapped and mutated
     * before tinting, so the shared drawable keeps its original colour.
     */
    public final void tintOverflowIcon(Toolbar menu, int color){
        if (menu == null || menu.getOverflowIcon() == null)
            return;

        Drawable overflowIcon = menu.getOverflowIcon();
        if (overflowIcon != null) {
            Drawable wrapDrawable = DrawableCompat.wrap(overflowIcon);
            DrawableCompat.setTint(wrapDrawable.mutate(), color);
            menu.setOverflowIcon(wrapDrawable);
        }
    }

    /**
     * Tints menu items in two ways. Items with an icon get an icon tint. Items without an icon but
     * with a title get a foreground-colour span across the whole title. Null items are skipped.
     */
    public void tintMenuIcons(Menu menu) {
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) == null)
                    continue;

                if (menu.getItem(i).getIcon() != null) {
                    Drawable wrapDrawable = DrawableCompat.wrap(menu.getItem(i).getIcon());
                    DrawableCompat.setTint(wrapDrawable.mutate(), getToolbarForegroundColor());
                    menu.getItem(i).setIcon(wrapDrawable);
                } else {
                    if (!TextUtils.isEmpty(menu.getItem(i).getTitle())) {
                        SpannableString s = new SpannableString(menu.getItem(i).getTitle());
                        s.setSpan(new ForegroundColorSpan(getToolbarForegroundColor()), 0, s.length(), 0);
                        menu.getItem(i).setTitle(s);
                    }
                }
            }

            // Uses the toolbar stored by setToolbarTitle or setToolbarTitleWithUp. It does nothing
            // if neither has run.
            tintOverflowIcon(toolbar, getToolbarForegroundColor());
        } catch (Exception e) {
            Log(e);
        }
    }


    /**
     * Sets the static JalleRelPrefs.isSplashShown flag and records the description for this
     * request code. It then checks each permission. For example, two permissions with one denied
     * give a sum of -1, so a request follows. A sum of 0 means everything is already held, and
     * onPermissionGranted runs at once.
     */
    public void requestAppPermissions(String[] permissions, int requestCode) {
        JalleRelPrefs.isSplashShown = true;
        permissionMessages.put(requestCode, getPermissionDescription(requestCode));
        boolean shouldShowMessageFlag = false;
        int sum = 0;
        for (String permission : permissions) {
            sum += ContextCompat.checkSelfPermission(this, permission);
            // The flag stays true once any permission wants a rationale.
            if (shouldShowMessageFlag || ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                shouldShowMessageFlag = true;
        }

        // The first else belongs to the inner if on shouldShowMessageFlag. The last else belongs
        // to this outer check on the sum.
        if (sum != PackageManager.PERMISSION_GRANTED)
            if (shouldShowMessageFlag) {
                // When a rationale is due, the description dialog comes first, and its OK button
                // starts the request.
                showSettingsDialog(getPermissionDescription(requestCode), sdk.core.res.R.string.dialog_positive_button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        else {
            onPermissionGranted(requestCode);
        }
    }


    /**
     * Errors wrapped in a CodedThrowable are sent by their cause's type. Any other cause goes to
     * handleUnknownError. A throwable that is not coded, including null, goes to
     * handleUnknownError as it is. Exceptions thrown by any handler are logged here.
     */
    public void handleError(Throwable throwable) {
        try {
            if (throwable instanceof CodedThrowable) {
                CodedThrowable codedThrowable = (CodedThrowable) throwable;
                if (codedThrowable.getCause() instanceof HttpException) {
                    handleHttpError(codedThrowable);
                } else if (codedThrowable.getCause() instanceof UnknownHostException) {
                    handleNoInternetError(codedThrowable);
                } else if (codedThrowable.getCause() instanceof SocketTimeoutException) {
                    handleTimeoutError(codedThrowable);
                } else {
                    handleUnknownError(throwable.getCause());
                }
            } else {
                handleUnknownError(throwable);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Shows the panel as it is last filled and marks loading as finished. It is the reverse of
     * hideEmptyState.
     */
    public void showEmptyState() {
        try {
            rlEmptyState.setVisibility(View.VISIBLE);
            setLoading(false);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * An app-coded exception gets user-facing handling. Anything else, including a null cause, is
     * only logged.
     */
    public void handleUnknownError(Throwable cause) throws Exception {
        try {
            if (cause instanceof CodedException) {
                handleAppException((CodedException) cause);
            } else {
                Log(cause);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Shows the exception's own message in the form its type asks for. A null or empty message is
     * replaced by info_not_available. The ERROR_LOG type only logs, and ERROR_NONE does nothing.
     */
    public void handleAppException(CodedException exception) throws Exception {
        if (exception.getType() == ErrorType.ERROR_TOAST) {
            if (TextUtils.isEmpty(exception.getMessage())) {
                Toast.makeText(this, getString(R.string.info_not_available), Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (exception.getType() == ErrorType.ERROR_ALERT) {
            if (TextUtils.isEmpty(exception.getMessage())) {
                DialogUtils.showAlertDialog(this, this, getResources().getString(R.string.error), getResources().getString(R.string.info_not_available), "", getResources().getString(R.string.ok));
            } else {
                DialogUtils.showAlertDialog(this, this, getResources().getString(R.string.error), exception.getMessage(), "", getResources().getString(R.string.ok));
            }
        } else if (exception.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                if (TextUtils.isEmpty(exception.getMessage())) {
                    Toast.makeText(this, getString(R.string.info_not_available), Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The empty-state form has no title and no retry button, and its icon depends on
                // the exception subclass.
                showEmptyStateView("",
                        TextUtils.isEmpty(exception.getMessage()) ? getString(sdk.core.res.R.string.info_not_available) : exception.getMessage(),
                        getErrorDrawable(exception),
                        false);
            }
        } else if (exception.getType() == ErrorType.ERROR_LOG) {
            Log(exception);
        } else if (exception.getType() == ErrorType.ERROR_NONE) {
        }
    }

    /**
     * Requires init to have found rlEmptyState and its child views, since none of them is
     * null-checked here. An empty title or message hides its view instead of showing blank text.
     * For example, handleErrorResult passes "" as the title, so only the description is shown.
     */
    public final void showEmptyStateView(String title, String message, Drawable drawable, boolean showRetry) {
        rlEmptyState.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            connectivityTitle.setTextColor(ColorUtils.getThemeColor(this));
            connectivityTitle.setVisibility(View.VISIBLE);
            connectivityTitle.setText(title);
        } else {
            connectivityTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            connectivityDesc.setVisibility(View.VISIBLE);
            connectivityDesc.setText(message);
        } else {
            connectivityDesc.setVisibility(View.GONE);
        }

        // The retry text is tinted with the theme colour. Tapping it calls reload through onClick.
        if (showRetry) {
            tvTryAgain.setVisibility(View.VISIBLE);
            tvTryAgain.setTextColor(ColorUtils.getThemeColor(this));
            ColorUtils.tintView(tvTryAgain, ColorUtils.getThemeColor(this));
        } else {
            tvTryAgain.setVisibility(View.GONE);
        }
        // A null drawable hides the icon view entirely.
        if (drawable != null) {
            connectivityIcon.setVisibility(View.VISIBLE);
            connectivityIcon.setImageDrawable(drawable);
        } else {
            connectivityIcon.setVisibility(View.GONE);
        }
    }
}
