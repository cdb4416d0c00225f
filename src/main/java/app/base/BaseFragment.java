/*
 * Provides a generic base fragment that inflates a subclass layout, finds the shared toolbar,
 * empty-state, progress-bar and shimmer views, obtains a view model of type V, and observes its
 * load state and the dashboard refresh event. Errors given to handleError are routed by cause type
 * and HTTP status to handlers that show a toast, an alert, the empty-state view or only a log
 * line, according to the throwable's ErrorType. Runtime permissions go through
 * requestPermissionsWithRationale and onRequestPermissionsResult, which end in the abstract
 * onPermissionGranted or in a prompt to open settings. onCreate must run before permission
 * requests, and initViews before the observers, because they use the map, view model and views
 * those steps create.
 */
package app.base;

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
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.StringIds;
import app.StyleRes;
import app.common.click.ClickListenerWrapper;
import app.ColorIds;
import app.DrawableIds;
import app.IdRes;
import app.UrlOpener;
import app.api.ServiceContract;
import app.error.ActionableException;
import app.error.CodedException;
import app.error.CodedThrowable;
import app.error.CommentException;
import app.error.ErrorType;
import app.error.GlobalSearchException;
import app.error.NetworkException;
import app.error.NoContentException;
import app.error.NotificationException;
import app.error.SearchUserException;
import app.error.ServiceException;
import app.error.StorageException;
import app.chat.ui.ChatListFragment;
import app.main.home.fragments.FeedRepository;
import app.chat.ui.NotificationsFragment;
import app.ui.theme.ColorUtils;
import app.content.list.LikeFragment;
import app.rewards.claimed.RewardDetailFragment;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;
import jallerel.widget.LoadingDialog;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.util.Utilities;
import retrofit2.HttpException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base for screens typed by their view model V. Subclasses supply the layout id, the view model
 * class and factory, reload, isLoaded and onPermissionGranted, and override whichever empty hooks
 * they need. The fragment is also the click listener for the try-again button and the result
 * listener for the alerts its error handlers show.
 */
public abstract class BaseFragment<V extends ViewModel> extends Fragment
        implements ServiceContract, View.OnClickListener, DialogUtils.ActivityResultListener {

    /**
     * Root view inflated in onCreateView; setToolbarTitle and checkLoadingProgress search it for
     * children, so before onCreateView they find nothing.
     */
    public View view;
    public Toolbar toolbar;
    /**
     * Empty-state container and its children, found in initViews; they stay null when the layout
     * lacks them, and the show and hide methods then only log the resulting exception.
     */
    public RelativeLayout rlEmptyState;
    public TextView tvConnectivityTitle, tvConnectivityDesc, tvTryAgain;
    public ImageView ivConnectivity, ivNavigationBack;
    public Context mContext;
    public ProgressBar progressBar;
    /**
     * Loading dialog created in initViews; showProgressDialog tints it with the toolbar background
     * color before showing it.
     */
    public LoadingDialog themeManager;
    /**
     * initViews sets the two toolbar colors from color resources, then loadThemeColors replaces
     * each one whose theme value is present; menuBarBackgroundColor stays 0 unless the theme
     * supplies it.
     */
    public int toolbarBackgroundColor, toolbarForegroundColor, menuBarBackgroundColor;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Maps a permission request code to its description string id; created in onCreate and filled
     * by requestPermissionsWithRationale.
     */
    public SparseIntArray permissionDescriptions;
    /**
     * Set in initViews and again in onActivityCreated through ViewModelProviders scoped to this
     * fragment, so both calls return the same stored instance.
     */
    public V viewModel;
    /**
     * Set in onAttach only when the host context implements SharedElementListener; otherwise it
     * stays null.
     */
    public SharedElementListener sharedElementListener;
    /**
     * Bound to this fragment; connectivityReceiver is registered for CONNECTIVITY_ACTION in
     * onResume and unregistered in onPause.
     */
    public BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    public BroadcastReceiver connectionReceiver = new ConnectionStateReceiver(this);

    /**
     * Shows the dashboard only when the given context is a DashboardActivity; any other context,
     * null included, does nothing.
     */
    public void openDashboard(Context context) {
        if (context instanceof DashboardActivity) {
            ((DashboardActivity) context).showDashboard();
        }
    }

    /**
     * Host-side hook for opening a fragment with pairs of shared view and transition name. Each
     * default method forwards to onSharedElements, so an implementer only has to write that one
     * method.
     */
    public interface SharedElementListener {
        void onSharedElements(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements);

        default void navigate(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
            onSharedElements(fragment, sharedElements);
        }

        default void replaceFragment(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
            onSharedElements(fragment, sharedElements);
        }

        default void showFragment(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
            onSharedElements(fragment, sharedElements);
        }

        default void openDetail(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
            onSharedElements(fragment, sharedElements);
        }

        default void startTransition(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
            onSharedElements(fragment, sharedElements);
        }
    }

    /**
     * Returns 0, a transparent color, until the theme map supplies menu_bar_background_color.
     */
    public int getMenuBarBackgroundColor() {
        return menuBarBackgroundColor;
    }

    /**
     * Skipped when the host is not a DashboardActivity or has no dashboard view model yet.
     */
    public void enableDashboardNavigation() {
        if (getActivity() instanceof DashboardActivity) {
            if (((DashboardActivity) getActivity()).getDashboardViewModel() != null) {
                ((DashboardActivity) getActivity()).getDashboardViewModel().getNavigationState().setEnabled(true);
            }
        }
    }

    /**
     * Any exception, for example from a missing dashboard view model, is logged and not rethrown.
     */
    public void refreshDashboard() {
        try {
            if (getActivity() instanceof DashboardActivity && (DashboardActivity) getActivity() != null) {
                ((DashboardActivity) getActivity()).getDashboardViewModel().refresh();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    public void Log(Throwable e) {
        try {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Utilities.e("Solve this Exception", String.format(Locale.getDefault(), "Class name : %1$s, Line No: %2$d, Exception : %3$s", e.getStackTrace()[0].getClassName(), e.getStackTrace()[0].getLineNumber(), e.getMessage()));
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Failures, for example a themeManager that initViews has not created yet, are logged and not
     * thrown.
     */
    public void hideProgressDialog() {
        try {
            DialogUtils.dismissLoader(themeManager, getActivity());
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Tints the dialog's progress with the current toolbar background before showing it; a null
     * themeManager throws here and is only logged.
     */
    public void showProgressDialog() {
        try {
            themeManager.setProgressColor(getToolbarBackgroundColor());
            DialogUtils.showLoader(themeManager, getActivity());
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Result callbacks from DialogUtils.ActivityResultListener. The error handlers pass this
     * fragment to DialogUtils.showAlert, and the base ignores both answers.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Observes the dashboard refresh event with the view lifecycle owner, so the observer is
     * removed when the view is destroyed. Hosts that are not a DashboardActivity, or that have no
     * dashboard view model, are skipped.
     */
    public final void observeRefresh() {
        try {
            if (getActivity() instanceof DashboardActivity) {
                if (((DashboardActivity) getActivity()).getDashboardViewModel() != null) {
                    ((DashboardActivity) getActivity()).getDashboardViewModel().getRefreshEvent().observe(getViewLifecycleOwner(), new RefreshObserver(this));
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Static variant for a plain message; an empty or null message gets the generic text.
     */
    public static void Log(String message) {
        try {
            if (!TextUtils.isEmpty(message)) {
                Utilities.e("Solve this Exception", message);
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * No-op by default; a subclass overrides it to react to a refresh.
     */
    public void onRefresh() throws Exception {}

    /** Shows an error the screen ran into as {@link #handleError} does (an ERROR_VIEW error before data: the empty view). */
    public void showErrorView(Throwable throwable) {
        handleError(throwable);
    }

    /** Hooks for screens that color their own widgets, reload their data, or configure their views once created. */
    public void refreshColors() {}

    public void refreshData() throws Exception {}

    public void applyViewConfig() {}

    /**
     * Each icon is wrapped and mutated so the tint does not reach other users of the same
     * drawable, then tinted with the toolbar foreground color and set back. Items without an icon
     * are skipped, and the toolbar's overflow icon is tinted afterwards.
     */
    public void tintMenuIcons(Menu menu) {
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null && menu.getItem(i).getIcon() != null) {
                    Drawable normalDrawable = menu.getItem(i).getIcon();
                    Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);

                    DrawableCompat.setTint(wrapDrawable.mutate(), getToolbarForegroundColor());

                    menu.getItem(i).setIcon(wrapDrawable);
                }
            }
            tintOverflowIcon(toolbar, getToolbarForegroundColor());
        } catch (Exception e) {
            Log(e);
        }


    }

    /**
     * Applies the same wrap, mutate and tint steps to the overflow icon; nothing happens when the
     * toolbar or its overflow icon is null.
     */
    public void tintOverflowIcon(Toolbar toolbar, int color) {
        if (toolbar != null && toolbar.getOverflowIcon() != null) {
            Drawable drawable = toolbar.getOverflowIcon();
            if (drawable != null) {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable.mutate(), color);
                toolbar.setOverflowIcon(drawable);
            }
        }
    }

    /**
     * Casts the view model to BaseViewModel, so V must be one for this to work. A null view model
     * or LiveData raises the declared NullPointerException, which onCreateView logs separately.
     */
    public final void observeViewModel() throws NullPointerException {
        ((BaseViewModel) viewModel).getLiveData().observe(getViewLifecycleOwner(), new LoadStateObserver(this));
    }

    /**
     * Return a valid layout id from your fragment.
     *
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    public abstract int getResourceId();

    /**
     * Return the view model class from your fragment.
     */
    public abstract Class<V> getViewModelClass();

    /**
     * Return a {@link ViewModelProvider.Factory} for the view model, or null to use the default one.
     */
    public abstract ViewModelProvider.Factory getViewModelFactory();

    /**
     * Reload the state for the view.
     *
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    public abstract void reload();

    /**
     * Marks JalleRelPrefs.isSplashShown true while permissions are pending and stores the
     * description id for this request code. permissionDescriptions must already exist, so onCreate
     * has to have run.
     */
    public void requestPermissionsWithRationale(final String[] permissions, final int requestCode) {
        JalleRelPrefs.isSplashShown = true;
        permissionDescriptions.put(requestCode, getPermissionDescription(requestCode));

        boolean shouldShowRationale = false;
        int isAllPermissionEnabled = 0;

        // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0 only when
        // every permission is granted. With camera granted and location denied it is -1, and an
        // empty array sums to 0, which counts as granted. The rationale flag becomes true if any
        // permission asks for an explanation.
        for (String permission : permissions) {
            isAllPermissionEnabled += ContextCompat.checkSelfPermission(getActivity(), permission);
            shouldShowRationale = shouldShowRationale || shouldShowRequestPermissionRationale(permission);
        }
        // When not all are granted, an OK alert explains the request first and its listener gets
        // the permissions and code. When no rationale applies, the system request is made
        // directly.
        if (isAllPermissionEnabled !=
                PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRationale) {
                showAlertDialog(getPermissionDescription(requestCode), StringIds.dialog_positive_button_ok, new PermissionRationaleListener(this, permissions, requestCode));
            } else {
                requestPermissions(permissions, requestCode);
            }
        } else {
            // When everything is already granted, the flag is cleared and the subclass is told at
            // once, with no dialog.
            JalleRelPrefs.isSplashShown = false;
            onPermissionGranted(requestCode);
        }
    }

    /**
     * Receives the request code once every requested permission is granted, either at once or from
     * onRequestPermissionsResult.
     */
    public abstract void onPermissionGranted(int requestCode);

    /**
     * Maps request codes 1 to 5 to the settings-screen wording for photos, location, calendar,
     * camera and microphone; any other code falls back to the general runtime-permission text.
     */
    public int getPermissionSettingsDescription(int requestCode) {
        int message = StringIds.runtime_permissions_txt;
        switch (requestCode) {
            case 4:
                message = StringIds.permission_camera_description_settings;
                break;
            case 2:
                message = StringIds.permission_location_description_settings;
                break;
            case 1:
                message = StringIds.permission_photo_description_settings;
                break;
            case 3:
                message = StringIds.permission_calender_description_settings;
                break;
            case 5:
                message = StringIds.permission_microphone_description_settings;
                break;
        }
        return message;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Grant results are 0 or -1 as above, so a total of 0 with at least one result means all
        // were granted; an empty array fails the length check and is handled as a denial.
        int totalResult = 0;
        for (int result : grantResults) {
            totalResult += result;
        }
        if (grantResults.length > 0
                && totalResult == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {

            // When none of the permissions would show a rationale, an alert with a Settings button
            // points the user to app settings through PermissionSettingsListener; otherwise
            // nothing is shown and the request ends.
            boolean shouldShowRationale = false;

            for (String permission : permissions) {
                ContextCompat.checkSelfPermission(getActivity(), permission);
                shouldShowRationale = shouldShowRationale || shouldShowRequestPermissionRationale(permission);
            }
            if (!shouldShowRationale) {
                showAlertDialog(getPermissionSettingsDescription(requestCode), StringIds.dialog_positive_button_settings, new PermissionSettingsListener(this));
            }
        }
    }

    /**
     * Opens this app's details page in system settings, selected by the package: URI. The request
     * code comes back to onActivityResult when the user returns, and an attached activity is
     * required.
     */
    public void openAppSettings(int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the same code mapping as getPermissionSettingsDescription but with the in-app rationale
     * wording; unknown codes give the general text.
     */
    public int getPermissionDescription(int requestCode) {
        int message = StringIds.runtime_permissions_txt;
        switch (requestCode) {
            case 4:
                message = StringIds.permission_camera_description;
                break;
            case 2:
                message = StringIds.permission_location_description;
                break;
            case 1:
                message = StringIds.permission_photo_description;
                break;
            case 3:
                message = StringIds.permission_calender_description;
                break;
            case 5:
                message = StringIds.permission_microphone_description;
                break;
        }
        return message;
    }

    /**
     * The Cancel button has no listener, so it only dismisses the dialog; an attached activity is
     * needed for the builder.
     */
    public void showAlertDialog(@StringRes int resId, @StringRes int positiveButtonResId, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.AppCompatAlertDialogStyle);
        builder.setMessage(resId);
        builder.setPositiveButton(positiveButtonResId, clickListener);
        builder.setNegativeButton(getString(StringIds.cancel), null);
        builder.create().show();
    }

    /**
     * Each optional view lookup has its own try, so a layout without a toolbar, empty state,
     * progress bar or shimmer still finishes setup. The view model and loading dialog are created
     * outside any try, so a failure there reaches onCreateView's catch.
     */
    public final void initViews(View view) throws Exception {
        try {
            // The toolbar is optional; when it is present, both the navigation icon and a custom
            // back image get wrapped click delegates bound to this fragment.
            toolbar = (Toolbar) view.findViewById(IdRes.app_bar);
            if (toolbar != null) {
                try {
                    ivNavigationBack = toolbar.findViewById(IdRes.ivNavigationBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (toolbar != null) {
                    toolbar.setNavigationOnClickListener(new ClickListenerWrapper(new NavigationClickDelegate(BaseFragment.this)));
                }
                if (ivNavigationBack != null) {
                    ivNavigationBack.setOnClickListener(new ClickListenerWrapper(new BackClickDelegate(BaseFragment.this)));
                }
            }
        } catch (Exception e) {
            Log(e);
        }

        // Defaults are set first, so loadThemeColors only has to replace the colors the theme
        // defines.
        toolbarBackgroundColor = getResources().getColor(ColorIds.blue_default);
        toolbarForegroundColor = getResources().getColor(ColorIds.white);
        loadThemeColors();
        // A null factory means the default ViewModelProvider factory is used.
        if (getViewModelFactory() == null) {
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        } else {
            viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
        }
        themeManager = LoadingDialog.create(getActivity());
        try {
            // A missing empty-state container makes the first child lookup throw and leaves the
            // text views null, and the exception is only logged. The try-again button routes to
            // onClick, which reloads.
            rlEmptyState = (RelativeLayout) view.findViewById(IdRes.rlEmptyState);
            tvConnectivityTitle = rlEmptyState.findViewById(IdRes.tvConnectivityTitle);
            tvConnectivityDesc = rlEmptyState.findViewById(IdRes.tvConnectivityDesc);
            tvTryAgain = rlEmptyState.findViewById(IdRes.tvTryAgain);
            tvTryAgain.setOnClickListener(this);
            ivConnectivity = rlEmptyState.findViewById(IdRes.ivConnectivity);
        } catch (Exception e) {
            Log(e);
        }
        try {
            // When the cast or the tinting throws, the catch puts a new ProgressBar in the field.
            // It is not attached to any layout, but later show and hide calls then have a target.
            progressBar = (ProgressBar) view.findViewById(IdRes.progress_loader);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                // SRC_IN keeps the spinner's shape but paints it entirely in the toolbar
                // background color.
                progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            progressBar = new ProgressBar(mContext);
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            progressBar.setVisibility(View.GONE);
        }
        try {
            // A layout without a shimmer view makes setVisibility throw on null. The catch keeps
            // the field null, so showLoader and hideLoader fall back to the progress bar.
            shimmerLayout = (ShimmerFrameLayout) view.findViewById(IdRes.shimmerLayout);
            shimmerLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            shimmerLayout = null;
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onFirstLoad() throws Exception {

    }

    /**
     * Loads the screen again after an error (the likes and comment screens add their own steps).
     */
    public void onRetry() throws Exception {
        reload();
    }

    /**
     * Loads the likes of the screen's content again from the first page; a screen without likes reloads.
     */
    public void refreshLikes() {
        reload();
    }

    /**
     * Hides the error (empty state) view.
     */
    public void hideErrorView() {
        hideEmptyState();
    }

    public abstract boolean isLoaded();

    /**
     * Looks up the app bar again on the stored root view before setting the title. Empty or null
     * titles are ignored, and a null root view is only logged.
     */
    public void setToolbarTitle(String title) {
        try {
            if (!TextUtils.isEmpty(title)) {
                toolbar = (Toolbar) view.findViewById(IdRes.app_bar);
                ColorUtils.setToolbarTitle(getActivity(), toolbar, title);
            }
        } catch (Exception e) {
            Log(e);
        }
    }


    /**
     * Each of the three colors is replaced only when its key is present. Color.parseColor accepts
     * strings such as "#1E88E5", which becomes an opaque int color. A malformed value throws
     * IllegalArgumentException, which the catch logs, and the colors after it and
     * applyThemeAndTitle are then skipped.
     */
    public void loadThemeColors() throws Exception {
        try {
            HashMap<String, String> themeHashMap = ColorUtils.getThemeColors(getActivity());
            if (themeHashMap != null && themeHashMap.containsKey("app_toolbar_background_color")) {
                toolbarBackgroundColor = Color.parseColor(themeHashMap.get("app_toolbar_background_color"));
            }
            if (themeHashMap != null && themeHashMap.containsKey("app_toolbar_foreground_color")) {
                toolbarForegroundColor = Color.parseColor(themeHashMap.get("app_toolbar_foreground_color"));
            }
            if (themeHashMap != null && themeHashMap.containsKey("menu_bar_background_color")) {
                menuBarBackgroundColor = Color.parseColor(themeHashMap.get("menu_bar_background_color"));
            }
            // On the first call from initViews the progress bar and dialog are not set yet, and
            // initViews tints the progress bar itself afterwards. Later calls re-tint both in
            // place.
            if (progressBar != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
                if (themeManager != null)
                    themeManager.setProgressColor(getToolbarBackgroundColor());

            }
            // The subclass hook runs last so it sees the updated colors.
            applyThemeAndTitle();
        } catch (Exception e) {
            Log(e);
        }
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public int getToolbarForegroundColor() {
        return toolbarForegroundColor;
    }

    /**
     * Applies the theme colors and the title to the screen's own views (a screen without such views does nothing).
     */
    public void applyThemeAndTitle() {
    }

    /**
     * Called when the screen's state was restored, when the network is back, when the data was refreshed and
     * when it came back empty (the screens that care override them).
     */
    public void onStateRestored() {
    }

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    public void onNetworkRestored() {
    }

    public void onDataRefresh() throws Exception {
    }

    public void onEmptyData() {
    }

    /** Called when the screen's item came back empty (the screens that care override it). */
    public void onEmpty() {
    }

    /** Shows the screen's default error (a detail screen that cannot show its item goes back). */
    public void showDefaultError() {
    }

    /**
     * Gets the view model the same way initViews does; the provider returns the instance already
     * stored for this fragment, so the observers set up in onCreateView keep watching the same
     * object.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getViewModelFactory() == null) {
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        } else {
            viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
        }
    }

    /**
     * Keeps a non-null context in mContext and uses a host that implements SharedElementListener
     * for shared-element navigation. Both fields are set before super.onAttach runs.
     */
    @Override
    public void onAttach(Context context) {
        try {
            if (context != null) {
                mContext = context;
            }
            if (context instanceof SharedElementListener) {
                sharedElementListener = (SharedElementListener) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
        super.onAttach(context);
    }

    /**
     * Only the empty-state try-again button is handled here; clicks on any other view using this
     * listener are ignored unless a subclass overrides the method.
     */
    @Override
    public void onClick(View view) {
        if (view == tvTryAgain) {
            reload();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the map exists before requestPermissionsWithRationale writes to it.
        permissionDescriptions = new SparseIntArray();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        view = inflater.inflate(getResourceId(), container, false);
        try {
            // Order matters: initViews creates the view model and views, observeRefresh subscribes
            // to the dashboard, and observeViewModel then watches the load state. A
            // NullPointerException from the last step is logged on its own, any other failure is
            // logged by the outer catch, and the view is returned either way.
            initViews(view);
            observeRefresh();
            try {
                observeViewModel();
            } catch (NullPointerException e) {
                Utilities.Log(e);
            }

        } catch (Exception e) {
            Log(e);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button opens the dashboard from NotificationsFragment, ChatListFragment or
        // FeedRepository instances, does nothing on RewardDetailFragment, and acts as system back
        // everywhere else. The item is then passed to super in every case, and its result is
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (this instanceof NotificationsFragment || this instanceof ChatListFragment || this instanceof FeedRepository ) {
                    openDashboard(getActivity());
                } else if (this instanceof RewardDetailFragment) {
                    //nothing
                } else {
                    getActivity().onBackPressed();
                }
                break;
            default:

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged and ignored.
            getActivity().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            Log(e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registered only while the fragment is resumed, matching the unregister in onPause.
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        super.onResume();
    }

    /** Whether the screen's own loading is a pull-to-refresh (its swipe indicator shows instead of the loader). */
    public boolean refreshInProgress;

    /**
     * Shows the screen's loading while it loads: the swipe-refresh indicator during a refresh, else the loader;
     * hides both once loading is over.
     */
    public void checkLoadingProgress(boolean loading) {
        // The swipe container is optional and is looked up on each call; without a root view or
        // container only the loader path runs.
        View swipe = view == null ? null : view.findViewById(IdRes.swipe_container);
        if (swipe instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) swipe).setRefreshing(loading && refreshInProgress);
        }
        // Finishing a load always clears refreshInProgress. With refreshInProgress true and
        // loading true, only the swipe spinner shows; a call with loading false then stops it and
        // hides the loader.
        if (!loading) {
            refreshInProgress = false;
            hideLoader();
        } else if (!refreshInProgress) {
            showLoader();
        }
    }

    /** The screen's data finished loading (with data, or {@code loaded} false when there was none). */
    public void dataLoaded(boolean loaded) {
        checkLoadingProgress(false);
        // onEmptyData runs only after the loading indicators are hidden.
        if (!loaded) {
            onEmptyData();
        }
    }

    public void hideLoader() {
        try {
            // Stops the shimmer animation before hiding it; the progress bar is hidden in both
            // branches.
            if (shimmerLayout != null) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log(e);
        }


    }

    public void showLoader() {
        try {
            // Only one indicator is shown. With a shimmer layout the empty state is hidden and the
            // shimmer shown and started; otherwise the progress bar is brought in front of its
            // siblings so it draws over the content.
            if (shimmerLayout != null) {
                hideEmptyState();
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
            } else {
                if (progressBar != null) {
                    progressBar.bringToFront();
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    public void hideEmptyState() {
        try {
            // A null rlEmptyState throws here, and the exception is only logged.
            rlEmptyState.setVisibility(View.GONE);
        } catch (Exception e) {
            Log(e);
        }
    }

    public void reloadIfEmpty() throws Exception {
        // Reloads only while the empty state is visible, so a screen already showing content is
        // not reloaded; a layout without an empty state never reloads here.
        if (rlEmptyState != null)
            if (rlEmptyState.getVisibility() == View.VISIBLE) {
                reload();
            }
    }

    public void handleHttpError(CodedThrowable throwable) throws Exception {
        // The cause is cast to HttpException, so this method must only be reached through
        // handleError's type check. 401 forces logout; 500, 502 and 503 go to the server handler;
        // 504 goes to the gateway-timeout handler; 403, 404 and any other code go to the generic
        // handler. For example, a 503 with ERROR_VIEW on a screen with no data shows the
        // maintenance empty state.
        HttpException response = (HttpException) throwable.getCause();
        switch (response.code()) {
            case 401:
                forceLogout();
                break;
            case 500:
                handleServerError(throwable);
                break;
            case 404:
                handleGenericError(throwable);
                break;
            case 502:
                handleServerError(throwable);
                break;
            case 503:
                handleServerError(throwable);
                break;
            case 504:
                handleGatewayTimeout(throwable);
                break;
            case 403:
                handleGenericError(throwable);
                break;
            default:
                handleGenericError(throwable);
        }
    }

    /**
     * Each display handler switches on the ErrorType. TOAST shows a short toast, ALERT shows a
     * dialog with this fragment as listener, and LOG only logs the cause. VIEW shows a toast when
     * isLoaded is true, so the loaded content stays, and the empty state otherwise. Any other type
     * does nothing. Here the empty state has no retry button.
     */
    public void handleServerError(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(getString(StringIds.server_maintenance), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlert(getContext(), this, getString(StringIds.server_maintenance), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), "", getContext().getResources().getString(StringIds.ok));
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    /**
     * Reached for UnknownHostException; its empty state offers retry, and the button calls reload
     * through onClick.
     */
    public void handleNetworkError(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(getString(StringIds.no_internet), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_connection_error), true);
            }
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlert(getContext(), this, getContext().getResources().getString(StringIds.no_internet), getContext().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), "", getContext().getResources().getString(StringIds.ok));
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    /**
     * Reached for SocketTimeoutException; the empty state is titled with the timeout text and
     * offers retry.
     */
    public void handleTimeoutError(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(getActivity(), getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(getString(StringIds.time_out), getString(StringIds.connection_error_network), getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlert(getContext(), this, getContext().getResources().getString(StringIds.time_out), getContext().getResources().getString(StringIds.connection_error_network), "", getContext().getResources().getString(StringIds.ok));
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    public void forceLogout() throws Exception {
        UrlOpener.forceLogout(getActivity());
    }

    public void handleGenericError(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            // DialogUtils.getErrorMessages yields a title at index 0 and a message at index 1;
            // toasts join them with a newline, and the empty state here offers retry.
            String[] errorInfo = DialogUtils.getErrorMessages(getContext(), throwable.getCause());
            Toast.makeText(getActivity(), errorInfo[0] + "\n" + errorInfo[1], Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            String[] errorInfo = DialogUtils.getErrorMessages(getContext(), throwable.getCause());
            DialogUtils.showAlert(getContext(), this, errorInfo[0], errorInfo[1], "", getContext().getResources().getString(StringIds.ok));
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            String[] errorInfo = DialogUtils.getErrorMessages(getContext(), throwable.getCause());
            TextUtils.join(",", errorInfo);
            if (isLoaded()) {
                Toast.makeText(getActivity(), errorInfo[0] + "\n" + errorInfo[1], Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(errorInfo[0], errorInfo[1], getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    /**
     * Picks an error image by the throwable's class, checked in order, so the first match wins.
     * NoContentException is split further: a retryable NetworkException, StorageException or
     * ServiceException gets its actionable image, a non-retryable one gets its plain image, and
     * CommentException gets the comment image. A null throwable or any unlisted class gets the
     * no-content image.
     */
    public final Drawable getErrorDrawable(Throwable throwable) {
        int imageId = DrawableIds.ic_error_no_content;
        if (throwable != null) {
            if (throwable instanceof NoContentException) {
                if (throwable instanceof NetworkException) {
                    if (((NetworkException) throwable).isRetryable()) {
                        imageId = DrawableIds.ic_actionable_error_milestone_celebration;
                    } else {
                        imageId = DrawableIds.ic_error_milestone_celebration;
                    }
                } else if (throwable instanceof StorageException) {
                    if (((StorageException) throwable).isRetryable()) {
                        imageId = DrawableIds.ic_actionable_error_recognition_applaudded;
                    } else {
                        imageId = DrawableIds.ic_error_recognition_applaud;
                    }
                } else if (throwable instanceof ServiceException) {
                    if (((ServiceException) throwable).isRetryable()) {
                        imageId = DrawableIds.ic_actionable_error_post_likes;
                    } else {
                        imageId = DrawableIds.ic_error_post_likes;
                    }
                } else if (throwable instanceof CommentException) {
                    imageId = DrawableIds.ic_error_comment;
                } else {
                    imageId = DrawableIds.ic_error_no_content;
                }
            } else if (throwable instanceof NotificationException) {
                imageId = DrawableIds.ic_error_notification;
            } else if (throwable instanceof GlobalSearchException) {
                imageId = DrawableIds.ic_error_global_search;
            } else if (throwable instanceof SearchUserException) {
                imageId = DrawableIds.ic_error_search_user;
            } else {
                imageId = DrawableIds.ic_error_no_content;
            }
        }
        return getResources().getDrawable(imageId);
    }

    public void handleError(Throwable throwable) {
        try {
            // A CodedThrowable is dispatched by its cause: HttpException to the status handler,
            // UnknownHostException to the network handler, SocketTimeoutException to the timeout
            // handler. Any other cause is passed to handleThrowable, and a throwable that is not a
            // CodedThrowable goes there unchanged. Exceptions from the handlers are logged, so
            // callers never see them.
            if (throwable instanceof CodedThrowable) {
                CodedThrowable ct = (CodedThrowable) throwable;
                Throwable e = throwable.getCause();
                if (e instanceof HttpException) {
                    handleHttpError(ct);
                } else if (e instanceof UnknownHostException) {
                    handleNetworkError(ct);
                } else if (e instanceof SocketTimeoutException) {
                    handleTimeoutError(ct);
                } else {
                    handleThrowable(throwable.getCause());
                }
            } else {
                handleThrowable(throwable);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Reached for HTTP 504; the empty state and the alert have no title, only the timeout message,
     * and there is no retry.
     */
    public void handleGatewayTimeout(CodedThrowable throwable) throws Exception {
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState("", getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlert(getContext(), this, "", getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), "", getContext().getResources().getString(StringIds.ok));
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable.getCause());
        }
    }

    public void handleThrowable(Throwable throwable) throws Exception {
        try {
            // Only CodedException carries an ErrorType for display; any other throwable is only
            // logged.
            if (throwable instanceof CodedException) {
                handleCustomError((CodedException) throwable);
            } else {
                Log(throwable);
            }
        } catch (Exception e) {
            Log(e);
        }


    }

    public void handleCustomError(CodedException throwable) throws Exception {
        // Shows the exception's own message, or the info-not-available text when that message is
        // empty. In the VIEW case with no data, an ActionableException gets showEmptyStateNoRetry
        // and other exceptions get showEmptyState without retry; only the first adds the
        // LikeFragment click handlers. ERROR_NONE shows nothing.
        if (throwable.getType() == ErrorType.ERROR_TOAST) {
            if (TextUtils.isEmpty(throwable.getMessage())) {
                Toast.makeText(getActivity(), getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (throwable.getType() == ErrorType.ERROR_ALERT) {
            if (TextUtils.isEmpty(throwable.getMessage())) {
                DialogUtils.showAlert(getContext(), this, getContext().getResources().getString(StringIds.error), getContext().getResources().getString(StringIds.info_not_available), "", getContext().getResources().getString(StringIds.ok));
            } else {
                DialogUtils.showAlert(getContext(), this, getContext().getResources().getString(StringIds.error), throwable.getMessage(), "", getContext().getResources().getString(StringIds.ok));
            }
        } else if (throwable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                if (TextUtils.isEmpty(throwable.getMessage())) {
                    Toast.makeText(getActivity(), getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else {
                if (throwable instanceof ActionableException) {
                    showEmptyStateNoRetry("", TextUtils.isEmpty(throwable.getMessage()) ? getString(StringIds.info_not_available) : throwable.getMessage(), getErrorDrawable(throwable));
                } else {
                    showEmptyState("", TextUtils.isEmpty(throwable.getMessage()) ? getString(StringIds.info_not_available) : throwable.getMessage(), getErrorDrawable(throwable), false);
                }
            }
        } else if (throwable.getType() == ErrorType.ERROR_LOG) {
            Log(throwable);
        } else if (throwable.getType() == ErrorType.ERROR_NONE) {
            // nothing to report
        }
    }

    /**
     * Makes the empty state visible and shows each part only when it is given. An empty title or
     * message hides its text view, a null drawable hides the image, and isRetry decides whether
     * the try-again button appears in the theme color. Views missing from the layout make this
     * throw, and the exception is only logged.
     */
    public final void showEmptyState(String title, String message, Drawable drawable, boolean isRetry) {
        try {
            rlEmptyState.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                tvConnectivityTitle.setTextColor(ColorUtils.getThemeColor(getActivity()));
                tvConnectivityTitle.setVisibility(View.VISIBLE);
                tvConnectivityTitle.setText(title);
            } else {
                tvConnectivityTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                tvConnectivityDesc.setVisibility(View.VISIBLE);
                tvConnectivityDesc.setText(message);
            } else {
                tvConnectivityDesc.setVisibility(View.GONE);
            }
            if (isRetry) {
                tvTryAgain.setVisibility(View.VISIBLE);
                tvTryAgain.setTextColor(ColorUtils.getThemeColor(getActivity()));
                ColorUtils.setBackgroundTint(tvTryAgain, ColorUtils.getThemeColor(getActivity()));
            } else {
                tvTryAgain.setVisibility(View.GONE);
            }
            if (drawable != null) {
                ivConnectivity.setVisibility(View.VISIBLE);
                ivConnectivity.setImageDrawable(drawable);
            } else {
                ivConnectivity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log(e);
        }

    }

    /**
     * Shows the empty state of a screen that has nothing to show.
     */
    public void showEmptyState() {
        // Uses the no-retry variant with the info-not-available text and the no-content image.
        showEmptyStateNoRetry("", getString(StringIds.info_not_available), getResources().getDrawable(DrawableIds.ic_error_no_content));
    }

    /**
     * Works like showEmptyState but always hides the try-again button. On a LikeFragment whose
     * isActionEnabled is true, the message takes the username color, and both the message and the
     * image get click delegates bound to that fragment.
     */
    public final void showEmptyStateNoRetry(String title, String message, Drawable drawable) {
        try {
            rlEmptyState.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                tvConnectivityTitle.setTextColor(ColorUtils.getThemeColor(getActivity()));
                tvConnectivityTitle.setVisibility(View.VISIBLE);
                tvConnectivityTitle.setText(title);
            } else {
                tvConnectivityTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                tvConnectivityDesc.setVisibility(View.VISIBLE);
                tvConnectivityDesc.setText(message);
                if (this instanceof LikeFragment) {
                    if (((LikeFragment) this).isActionEnabled()) {
                        tvConnectivityDesc.setTextColor(getResources().getColor(ColorIds.social_feed_username_color));
                        tvConnectivityDesc.setOnClickListener(new ClickListenerWrapper(new CountClickDelegate(this, (LikeFragment) this)));
                    }
                }
            } else {
                tvConnectivityDesc.setVisibility(View.GONE);
            }
            tvTryAgain.setVisibility(View.GONE);
            if (drawable != null) {
                ivConnectivity.setVisibility(View.VISIBLE);
                ivConnectivity.setImageDrawable(drawable);
                if (this instanceof LikeFragment) {
                    if (((LikeFragment) this).isActionEnabled()) {
                        ivConnectivity.setOnClickListener(new ClickListenerWrapper(new ClickDelegate(this, (LikeFragment) this)));
                    }
                }
            } else {
                ivConnectivity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Reloads the theme colors, then lets the fragment apply them.
     */
    public void applyThemeColors() throws Exception {
        loadThemeColors();
        onColorsApplied();
    }

    /**
     * Called after {@link #applyThemeColors()} has loaded the theme colors.
     */
    public void onColorsApplied() {
    }

    /**
     * Reloads only while the empty-state view is showing.
     */
    public void retryIfEmpty() throws Exception {
        reloadIfEmpty();
    }

    /**
     * Shorthand that forwards to showLoader.
     */
    public void showLoading() {
        showLoader();
    }

    /**
     * Shorthand that forwards to hideLoader.
     */
    public void hideLoading() {
        hideLoader();
    }

    /**
     * Empty hooks around a load, for subclasses to override.
     */
    public void onBeforeLoad() throws Exception {
    }

    public void onAfterLoad() throws Exception {
    }

    /**
     * Same as showLoading: shimmer when present, else the progress bar.
     */
    public void showProgressView() {
        showLoader();
    }

    /**
     * Shows the circular loading dialog over the fragment.
     */
    public void showCircularLoader() {
        showProgressDialog();
    }

    /**
     * Same as showCircularLoader.
     */
    public void showCircularLoading() {
        showProgressDialog();
    }

    /**
     * Dismisses the circular loading dialog.
     */
    public void hideCircularLoader() {
        hideProgressDialog();
    }

    /**
     * Same as hideCircularLoader.
     */
    public void hideCircularLoading() {
        hideProgressDialog();
    }

    /**
     * Shorthand that forwards to tintMenuIcons, which also tints the toolbar's overflow icon.
     */
    public void tintMenuItems(Menu menu) {
        tintMenuIcons(menu);
    }
}
