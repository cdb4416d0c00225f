/*
 * Base fragment that inflates a subclass layout and wires common views around it: toolbar and back
 * buttons, an empty-state panel with a retry button, and a shimmer or progress loader. It also
 * applies theme colours and obtains the view model. onCreateView drives setup in order: inflate
 * getResourceId, initViews, observeDashboardState, observeState. Errors enter through handleError,
 * which routes a CodedThrowable by its cause (HTTP status, unknown host, socket timeout) and every
 * other case through handleUnknownError. Each handler then uses the error's ErrorType to pick a
 * toast, an alert, the in-layout error view or a log entry. The connectivity receiver is
 * registered in onResume and unregistered in onPause. Subclasses supply the layout id, view model
 * class and factory, isLoaded, reload and onColorsApplied.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import b.h.c.a.DrawableCompat;
import b.o.ViewModel;
import b.o.ViewModelProvider;
import b.o.ViewModelProviders;

import app.common.click.ClickListenerWrapper;
import app.StringIds;

import app.ColorIds;
import app.DrawableIds;
import app.IdRes;
import app.core.session.SessionManager;
import c.i.C.ServiceContract;
import app.util.DialogUtils;
import jallerel.widget.LoadingDialog;
import app.ui.theme.ColorUtils;
import app.error.CodedException;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.error.GlobalSearchException;
import app.error.NoContentException;
import app.error.NotificationException;
import app.error.SearchUserException;
import app.location.list.LocationListFragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.util.Utilities;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import h.Pair;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * V is the view model type returned by getViewModelClass; observeState also casts the instance to
 * StateViewModel, so a subclass whose V is not one has that cast fail and onCreateView logs the
 * exception.
 */
public abstract class BaseFragment2<V extends ViewModel> extends Fragment implements ServiceContract, View.OnClickListener, DialogUtils.ActivityResultListener {
    /**
     * Assigned in initViews and assigned again the same way in onActivityCreated.
     */
    public V viewModel;
    /**
     * Recoloured by applyThemeColors only while progressBar is non-null.
     */
    public LoadingDialog loadingDialog;
    public TextView tvConnectivityTitle;
    public TextView tvConnectivityDesc;
    public ImageView ivConnectivity;
    /**
     * Set to blue_default in initViews, then replaced by the theme's toolbar background colour
     * when the theme map has that key.
     */
    public int bgColor;
    public int newTextColor;
    /**
     * Only set from the theme map's menu bar key; without that key it keeps the int default of 0.
     */
    public int selectedIconColor;
    /**
     * Set in onAttach only when the host context implements SharedElementListener.
     */
    public SharedElementListener sharedElementListener;
    public ImageView ivNavigationBack;
    /**
     * Captured in onAttach; initViews uses it to build a fallback ProgressBar.
     */
    public Context mContext;
    public ProgressBar progressBar;
    public RelativeLayout rlEmptyState;
    public ShimmerFrameLayout shimmerLayout;
    public Toolbar toolbar;
    public TextView tvTryAgain;
    /**
     * Root of the inflated layout; setToolbarTitle searches it again for the toolbar.
     */
    public View view;
    /**
     * Registered in onResume and unregistered in onPause.
     */
    public BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
    public BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    public void Log(Throwable paramThrowable) {
        try {
            if (!TextUtils.isEmpty(paramThrowable.getMessage())) {
                Locale localLocale = Locale.getDefault();
                Object[] arrayOfObject = new Object[3];
                arrayOfObject[0] = paramThrowable.getStackTrace()[0].getClassName();
                arrayOfObject[1] = Integer.valueOf(paramThrowable.getStackTrace()[0].getLineNumber());
                arrayOfObject[2] = paramThrowable.getMessage();
                Utilities.e("Solve this Exception", String.format(localLocale, "Class name : %1$s, Line No: %2$d, Exception : %3$s", arrayOfObject));
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Lookups that may fail are grouped into separate try blocks, so a layout missing one optional
     * view does not stop the later setup steps. The default colours are set before
     * applyThemeColors so that theme keys only override them. The empty-state children are looked
     * up inside rlEmptyState, not the whole layout.
     */
    public final void initViews(View paramView)
            throws Exception {
        try {
            // Layouts without app_bar get null here and skip all toolbar wiring.
            this.toolbar = ((Toolbar) paramView.findViewById(IdRes.app_bar));
            if (this.toolbar != null) {
                try {
                    this.ivNavigationBack = ((ImageView) this.toolbar.findViewById(IdRes.ivNavigationBack));
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                if (this.toolbar != null) {
                    // The toolbar navigation icon and the custom back image each get their own
                    // wrapped click action.
                    this.toolbar.setNavigationOnClickListener(new ClickListenerWrapper(new NavigationClickAction(this)));
                }
                if (this.ivNavigationBack != null) {
                    this.ivNavigationBack.setOnClickListener(new ClickListenerWrapper(new BackClickAction(this)));
                }
            }
        } catch (Exception localException) {
            Log(localException);
        }
        this.bgColor = getResources().getColor(ColorIds.blue_default);
        this.newTextColor = getResources().getColor(ColorIds.white);

        // On first setup progressBar and loadingDialog have not been assigned yet in this call, so
        // the recolour step inside applyThemeColors is skipped; the progress bar is tinted
        // separately below.
        applyThemeColors();

        // A null factory falls back to the provider's default creation; otherwise the subclass
        // factory builds the view model.
        if (getViewModelFactory() == null) {
            this.viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        } else {
            this.viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
        }

        this.loadingDialog = LoadingDialog.getInstance(getActivity());
        try {
            // If the layout has no rlEmptyState, the next findViewById throws on null and is
            // logged, leaving the title, description, retry and icon fields unset.
            this.rlEmptyState = ((RelativeLayout) paramView.findViewById(IdRes.rlEmptyState));
            this.tvConnectivityTitle = ((TextView) this.rlEmptyState.findViewById(IdRes.tvConnectivityTitle));
            this.tvConnectivityDesc = ((TextView) this.rlEmptyState.findViewById(IdRes.tvConnectivityDesc));
            this.tvTryAgain = ((TextView) this.rlEmptyState.findViewById(IdRes.tvTryAgain));
            // Clicks on the retry label reach onClick, which calls reload.
            this.tvTryAgain.setOnClickListener(this);

            this.ivConnectivity = ((ImageView) this.rlEmptyState.findViewById(IdRes.ivConnectivity));
        } catch (Exception localException) {
            Log(localException);
        }
        try {
            // A layout without progress_loader leaves progressBar null; any exception here instead
            // builds a fresh ProgressBar from mContext that is not attached to the layout, tinted
            // and hidden the same way.
            this.progressBar = ((ProgressBar) paramView.findViewById(IdRes.progress_loader));
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
                // SRC_IN replaces the spinner's own colour with the toolbar background colour so
                // the loader matches the theme.
                this.progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception localException) {
            this.progressBar = new ProgressBar(this.mContext);
            this.progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            this.progressBar.setVisibility(View.GONE);
        }
        try {
            // Without a shimmerLayout in the layout, setVisibility on null throws and the catch
            // sets the field to null, which makes showLoading and hideLoading use progressBar
            // instead.
            this.shimmerLayout = ((ShimmerFrameLayout) paramView.findViewById(IdRes.shimmerLayout));
            this.shimmerLayout.setVisibility(View.GONE);
        } catch (Exception localException) {
            this.shimmerLayout = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        if (getViewModelFactory() == null) {
            this.viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        } else {
            this.viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
        }
    }

    /**
     * Stores the context and shared-element listener before calling super; a null context leaves
     * mContext unchanged.
     */
    @Override
    public void onAttach(Context paramContext) {
        try {
            if (paramContext != null) {
                this.mContext = paramContext;
            }
            if ((paramContext instanceof SharedElementListener)) {
                this.sharedElementListener = (SharedElementListener) paramContext;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
        super.onAttach(paramContext);
    }

    /**
     * Maps a permission code to its settings description string: 1 photo, 2 location, 3 calendar,
     * 4 camera, 5 microphone. Any other code, e.g. 0 or 9, returns the generic
     * runtime_permissions_txt.
     */
    public int getPermissionDescription(int paramInt) {
        int descriptionId = StringIds.runtime_permissions_txt;
        switch (paramInt) {
            case 1:
                descriptionId = StringIds.permission_photo_description_settings;
                break;
            case 2:
                descriptionId = StringIds.permission_location_description_settings;
                break;
            case 3:
                descriptionId = StringIds.permission_calender_description_settings;
                break;
            case 4:
                descriptionId = StringIds.permission_camera_description_settings;
                break;
            case 5:
                descriptionId = StringIds.permission_microphone_description_settings;
                break;
        }
        return descriptionId;
    }

    /**
     * Only the retry label triggers reload; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View paramView) {
        if (paramView == this.tvTryAgain) {
            reload();
        }
    }

    /**
     * Error handlers treat true as "content is already on screen": ERROR_VIEW errors then become
     * toasts, so existing content is not covered by the error view.
     */
    public abstract boolean isLoaded();

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    /**
     * Layout resource inflated by onCreateView.
     */
    public abstract int getResourceId();

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        this.view = paramLayoutInflater.inflate(getResourceId(), paramViewGroup, false);
        try {
            // If initViews throws, observeDashboardState and observeState are skipped and the
            // exception is logged; the inflated view is still returned.
            initViews(this.view);
            observeDashboardState();
            try {
                // A NullPointerException from observeState is logged through Utilities.Log; other
                // exceptions reach the outer catch.
                observeState();
            } catch (NullPointerException localNullPointerException) {
                Utilities.Log(localNullPointerException);
            }
        } catch (Exception localException) {
            Log(localException);
        }
        return this.view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reads colour strings from the theme map and parses each present key with Color.parseColor,
     * e.g. "#FF0000" becomes opaque red. A null map leaves all three colours unchanged. A
     * malformed string throws, so later keys are not applied and onColorsApplied is not called;
     * the exception is logged.
     */
    public void applyThemeColors()
            throws Exception {
        try {
            HashMap localHashMap = ColorUtils.getThemeColors(getActivity());
            if ((localHashMap != null) && (localHashMap.containsKey("app_toolbar_background_color"))) {
                this.bgColor = Color.parseColor((String) localHashMap.get("app_toolbar_background_color"));
            }
            if ((localHashMap != null) && (localHashMap.containsKey("app_toolbar_foreground_color"))) {
                this.newTextColor = Color.parseColor((String) localHashMap.get("app_toolbar_foreground_color"));
            }
            if ((localHashMap != null) && (localHashMap.containsKey("menu_bar_background_color"))) {
                this.selectedIconColor = Color.parseColor((String) localHashMap.get("menu_bar_background_color"));
            }
            if (this.progressBar != null) {
                this.progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
                if (this.loadingDialog != null) {
                    this.loadingDialog.setColor(getToolbarBackgroundColor());
                }
            }
            // Called after the colour fields are updated, so subclass overrides read the new
            // values.
            onColorsApplied();
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        // The home button opens the dashboard menu, except in LocationListFragment, where it acts
        // as back; the super result is returned in both cases.
        if (paramMenuItem.getItemId() == android.R.id.home) {
            if (!(this instanceof LocationListFragment)) {
                openDashboardMenu(getActivity());
            } else {
                getActivity().onBackPressed();
            }
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }

    @Override
    public void onPause() {
        try {
            // Pairs with the registration in onResume; if the receiver was never registered the
            // call throws and the exception is only logged.
            getActivity().unregisterReceiver(connectivityReceiver);
        } catch (Exception localException) {
            Log(localException);
        }
        super.onPause();
    }

    public void setToolbarTitle(String paramString) {
        try {
            // Null or empty titles are ignored and leave the current title unchanged.
            if (!TextUtils.isEmpty(paramString)) {
                this.toolbar = ((Toolbar) this.view.findViewById(IdRes.app_bar));
                ColorUtils.setToolbarTitle(getActivity(), this.toolbar, paramString);
            }
        } catch (Exception localException) {
            Log(localException);
        }
    }

    /**
     * Tints every menu icon and the toolbar overflow icon with the toolbar foreground colour.
     * mutate() gives each drawable its own state, so tinting does not change other users of the
     * same icon resource. Items without an icon are skipped.
     */
    public void tintMenuIcons(Menu paramMenu) {
        try {
            for (int i = 0; i < paramMenu.size(); i++) {
                if ((paramMenu.getItem(i) != null) && (paramMenu.getItem(i).getIcon() != null)) {
                    Drawable localDrawable = DrawableCompat.wrap(paramMenu.getItem(i).getIcon());
                    DrawableCompat.setTint(localDrawable.mutate(), getToolbarForegroundColor());
                    paramMenu.getItem(i).setIcon(localDrawable);
                }
            }
            tintOverflowIcon(this.toolbar, getToolbarForegroundColor());
        } catch (Exception localException) {
            Log(localException);
        }
    }

    /**
     * Subclass hook run at the end of applyThemeColors.
     */
    public abstract void onColorsApplied();

    @Override
    public void onResume() {
        // Listens for the connectivity-change broadcast while the fragment is resumed.
        getActivity().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        super.onResume();
    }

    /**
     * Does nothing when the context is not a DashboardActivity.
     */
    public void openDashboardMenu(Context paramContext) {
        if ((paramContext instanceof DashboardActivity)) {
            ((DashboardActivity) paramContext).openMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Called by the retry label and by retryIfEmpty to fetch the content again.
     */
    public abstract void reload();

    /**
     * Empty callbacks: the error alerts pass this fragment as their listener, and nothing is done
     * here on confirm or cancel.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    public int getToolbarBackgroundColor() {
        return this.bgColor;
    }

    public int getToolbarForegroundColor() {
        return this.newTextColor;
    }

    /**
     * A null rlEmptyState throws here and is logged.
     */
    public void hideEmptyState() {
        try {
            this.rlEmptyState.setVisibility(View.GONE);
        } catch (Exception localException) {
            Log(localException);
        }
    }

    /**
     * Hides the shimmer and the progress bar, because showLoading may have shown either one.
     */
    public void hideLoading() {
        try {
            if (this.shimmerLayout != null) {
                this.shimmerLayout.stopShimmer();
                this.shimmerLayout.setVisibility(View.GONE);
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.GONE);
                }
            } else if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }
            return;
        } catch (Exception localException) {
            Log(localException);
        }
    }

    /**
     * Throws ClassCastException if the view model is not a StateViewModel, and
     * NullPointerException if it is null. The observer is tied to the view lifecycle, so it stops
     * when the view is destroyed.
     */
    public final void observeState()
            throws NullPointerException {
        ((StateViewModel) this.viewModel).getStateLiveData().observe(getViewLifecycleOwner(), new StateObserver(this));
    }

    /**
     * Expects the cause to be an HttpException, as handleError ensures before calling. Examples:
     * 401 goes to the session manager, 502 to handleServerError, 504 to handleGatewayTimeout, and
     * 404 or any unlisted code such as 418 to handleGenericError.
     */
    public void handleHttpError(CodedThrowable paramCodedThrowable) throws Exception {
        switch (((HttpException) paramCodedThrowable.getCause()).code()) {
            case 401:
                handleUnauthorized();
                break;
            case 500:
            case 502:
            case 503:
                handleServerError(paramCodedThrowable);
                break;
            case 504:
                handleGatewayTimeout(paramCodedThrowable);
                break;
            case 404:
            case 403:
            default:
                handleGenericError(paramCodedThrowable);
                break;
        }
    }

    // Reloads only while the empty-state view is showing.
    public void retryIfEmpty()
            throws Exception {
        RelativeLayout rlEmptyState = this.rlEmptyState;
        // Null when the layout has no rlEmptyState, in which case nothing reloads.
        if (rlEmptyState != null && rlEmptyState.getVisibility() == View.VISIBLE) {
            reload();
        }
    }

    /**
     * Shows the bad-gateway or unavailable message in the form set by the error type. The full
     * error view offers no retry button because the last argument is false. Types other than the
     * four checked do nothing.
     */
    public void handleServerError(CodedThrowable paramCodedThrowable)
            throws Exception {
        if (paramCodedThrowable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showErrorView(getString(StringIds.server_maintenance), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlertDialog(getContext(), this, getString(StringIds.server_maintenance), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), "", getContext().getResources().getString(StringIds.ok));
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_LOG) {
            Log(paramCodedThrowable.getCause());
        }
    }

    /**
     * Same dispatch as handleServerError with the no-internet texts, except that the error view
     * shows the retry button.
     */
    public void handleNetworkError(CodedThrowable paramCodedThrowable)
            throws Exception {
        if (paramCodedThrowable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showErrorView(getString(StringIds.no_internet), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_connection_error), true);
            }
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlertDialog(getContext(), this, getContext().getResources().getString(StringIds.no_internet), getContext().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), "", getContext().getResources().getString(StringIds.ok));
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_LOG) {
            Log(paramCodedThrowable.getCause());
        }
    }

    /**
     * Timeout texts with a retry button in the error view.
     */
    public void handleTimeoutError(CodedThrowable paramCodedThrowable)
            throws Exception {
        if (paramCodedThrowable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(getActivity(), getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
            } else {
                showErrorView(getString(StringIds.time_out), getString(StringIds.connection_error_network), getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlertDialog(getContext(), this, getContext().getResources().getString(StringIds.time_out), getContext().getResources().getString(StringIds.connection_error_network), "", getContext().getResources().getString(StringIds.ok));
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_LOG) {
            Log(paramCodedThrowable.getCause());
        }
    }

    /**
     * Handles HTTP 401 by passing the activity to SessionManager.onUnauthorized.
     */
    public void handleUnauthorized() throws Exception {
        SessionManager.onUnauthorized(getActivity());
    }

    /**
     * getErrorMessages is read as a title at index 0 and a body at index 1; the toast joins them
     * with a newline. The error view offers a retry button.
     */
    public void handleGenericError(CodedThrowable paramCodedThrowable)
            throws Exception {
        if (paramCodedThrowable.getType() == ErrorType.ERROR_TOAST) {
            String[] arrayOfString = DialogUtils.getErrorMessages(getContext(), paramCodedThrowable.getCause());
            Toast.makeText(getActivity(), arrayOfString[0] + "\n" + arrayOfString[1], Toast.LENGTH_SHORT).show();
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_ALERT) {
            String[] arrayOfString = DialogUtils.getErrorMessages(getContext(), paramCodedThrowable.getCause());
            DialogUtils.showAlertDialog(getContext(), this, arrayOfString[0], arrayOfString[1], "", getContext().getResources().getString(StringIds.ok));
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_VIEW) {
            String[] arrayOfString = DialogUtils.getErrorMessages(getContext(), paramCodedThrowable.getCause());
            TextUtils.join(",", arrayOfString);
            if (isLoaded()) {
                Toast.makeText(getActivity(), arrayOfString[0] + "\n" + arrayOfString[1], Toast.LENGTH_SHORT).show();
            } else {
                showErrorView(arrayOfString[0], arrayOfString[1], getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_LOG) {
            Log(paramCodedThrowable.getCause());
        }
    }

    /**
     * Picks an icon by the exception's class; null or any other type gets the no-content icon.
     */
    public final Drawable getErrorDrawable(Throwable paramThrowable) {
        if (paramThrowable != null) {
            if ((paramThrowable instanceof NoContentException)) {
                return getResources().getDrawable(DrawableIds.ic_error_no_content);
            }
            if ((paramThrowable instanceof NotificationException)) {
                return getResources().getDrawable(DrawableIds.ic_error_notification);
            }
            if ((paramThrowable instanceof GlobalSearchException)) {
                return getResources().getDrawable(DrawableIds.ic_error_global_search);
            }
            if ((paramThrowable instanceof SearchUserException)) {
                return getResources().getDrawable(DrawableIds.ic_error_search_user);
            }
        }
        return getResources().getDrawable(DrawableIds.ic_error_no_content);
    }

    /**
     * Entry point for errors. A CodedThrowable whose cause is not one of the three known types is
     * unwrapped, and its cause goes to handleUnknownError. For example, a wrapped IOException is
     * simply logged, while a wrapped CodedException reaches handleAppError. Any exception thrown
     * by a handler is logged here.
     */
    public void handleError(Throwable paramThrowable) {
        try {
            if ((paramThrowable instanceof CodedThrowable)) {
                CodedThrowable localCodedThrowable = (CodedThrowable) paramThrowable;
                if ((localCodedThrowable.getCause() instanceof HttpException)) {
                    handleHttpError(localCodedThrowable);
                } else if ((localCodedThrowable.getCause() instanceof UnknownHostException)) {
                    handleNetworkError(localCodedThrowable);
                } else if ((localCodedThrowable.getCause() instanceof SocketTimeoutException)) {
                    handleTimeoutError(localCodedThrowable);
                } else {
                    handleUnknownError(paramThrowable.getCause());
                }
            } else {
                handleUnknownError(paramThrowable);
            }
        } catch (Exception localException) {
            Log(localException);
        }
    }

    public void showEmptyState() {
        try {
            this.rlEmptyState.setVisibility(View.VISIBLE);
        } catch (Exception localException) {
            Log(localException);
        }
    }

    /**
     * Only CodedException carries a display type; every other throwable is just logged.
     */
    public void handleUnknownError(Throwable paramThrowable)
            throws Exception {
        try {
            if ((paramThrowable instanceof CodedException)) {
                handleAppError((CodedException) paramThrowable);
            } else {
                Log(paramThrowable);
            }
        } catch (Exception localException) {
            Log(localException);
        }
    }

    /**
     * Shimmer takes precedence over the progress bar and hides the empty state first. bringToFront
     * draws the progress bar above its siblings.
     */
    public void showLoading() {
        try {
            if (this.shimmerLayout != null) {
                hideEmptyState();
                this.shimmerLayout.setVisibility(View.VISIBLE);
                this.shimmerLayout.startShimmer();
            } else if (this.progressBar != null) {
                this.progressBar.bringToFront();
                this.progressBar.setVisibility(View.VISIBLE);
            }
            return;
        } catch (Exception localException) {
            Log(localException);
        }
    }

    /**
     * String form of Log: an empty or null text logs the fixed fallback message.
     */
    public static void Log(String paramString) {
        try {
            if (!TextUtils.isEmpty(paramString)) {
                Utilities.e("Solve this Exception", paramString);
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void tintOverflowIcon(Toolbar paramToolbar, int paramInt) {
        // The overflow icon is replaced with a wrapped, mutated copy tinted to the given colour; a
        // null toolbar or icon is a no-op.
        if ((paramToolbar != null) && (paramToolbar.getOverflowIcon() != null)) {
            Drawable localDrawable = paramToolbar.getOverflowIcon();
            if (localDrawable != null) {
                localDrawable = DrawableCompat.wrap(localDrawable);
                DrawableCompat.setTint(localDrawable.mutate(), paramInt);
                paramToolbar.setOverflowIcon(localDrawable);
            }
        }
    }

    /**
     * The empty title makes showErrorView hide the title line, so only the gateway-timeout message
     * and the server icon show.
     */
    public void handleGatewayTimeout(CodedThrowable paramCodedThrowable)
            throws Exception {
        if (paramCodedThrowable.getType() == ErrorType.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showErrorView("", getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_ALERT) {
            DialogUtils.showAlertDialog(getContext(), this, "", getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), "", getContext().getResources().getString(StringIds.ok));
        } else if (paramCodedThrowable.getType() == ErrorType.ERROR_LOG) {
            Log(paramCodedThrowable.getCause());
        }
    }

    /**
     * Uses the exception's own message, or info_not_available when the message is empty. The error
     * view uses getErrorDrawable for its icon and no retry button. ERROR_NONE deliberately does
     * nothing.
     */
    public void handleAppError(CodedException paramCodedException)
            throws Exception {
        if (paramCodedException.getType() == ErrorType.ERROR_TOAST) {
            if (TextUtils.isEmpty(paramCodedException.getMessage())) {
                Toast.makeText(getActivity(), getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), paramCodedException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (paramCodedException.getType() == ErrorType.ERROR_ALERT) {
            if (TextUtils.isEmpty(paramCodedException.getMessage())) {
                DialogUtils.showAlertDialog(getContext(), this, getContext().getResources().getString(StringIds.error), getContext().getResources().getString(StringIds.info_not_available), "", getContext().getResources().getString(StringIds.ok));
            } else {
                DialogUtils.showAlertDialog(getContext(), this, getContext().getResources().getString(StringIds.error), paramCodedException.getMessage(), "", getContext().getResources().getString(StringIds.ok));
            }
        } else if (paramCodedException.getType() == ErrorType.ERROR_VIEW) {
            if (isLoaded()) {
                if (TextUtils.isEmpty(paramCodedException.getMessage())) {
                    Toast.makeText(getActivity(), getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), paramCodedException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                String message = TextUtils.isEmpty(paramCodedException.getMessage()) ? getString(StringIds.info_not_available) : paramCodedException.getMessage();
                showErrorView("", message, getErrorDrawable(paramCodedException), false);
            }
        } else if (paramCodedException.getType() == ErrorType.ERROR_LOG) {
            Log(paramCodedException);
        } else if (paramCodedException.getType() == ErrorType.ERROR_NONE) {
        }
    }

    public abstract Class<V> getViewModelClass();

    /**
     * Returning null makes initViews and onActivityCreated use the provider's default creation.
     */
    public abstract ViewModelProvider.Factory getViewModelFactory();

    /**
     * Observes the dashboard state only when hosted by a DashboardActivity whose dashboard view
     * model exists; otherwise it does nothing.
     */
    public final void observeDashboardState() {
        try {
            if ((getActivity() instanceof DashboardActivity)) {
                if (((DashboardActivity) getActivity()).getDashboardViewModel() != null) {
                    ((DashboardActivity) getActivity()).getDashboardViewModel().getDashboardState().observe(getViewLifecycleOwner(), new DashboardStateObserver(this));
                }
            }
        } catch (Exception localException) {
            Log(localException);
        }
    }

    /**
     * Arguments are title, description, icon and whether to offer retry. An empty title or
     * description hides its text view, and a null icon hides the image. The title and retry
     * colours come from the theme. A null rlEmptyState or child view throws and is logged, leaving
     * the panel partly updated.
     */
    public final void showErrorView(String paramString1, String paramString2, Drawable paramDrawable, boolean paramBoolean) {
        try {
            this.rlEmptyState.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(paramString1)) {
                this.tvConnectivityTitle.setVisibility(View.GONE);
            } else {
                this.tvConnectivityTitle.setTextColor(ColorUtils.getThemeColor(getActivity()));
                this.tvConnectivityTitle.setVisibility(View.VISIBLE);
                this.tvConnectivityTitle.setText(paramString1);
            }
            if (TextUtils.isEmpty(paramString2)) {
                this.tvConnectivityDesc.setVisibility(View.GONE);
            } else {
                this.tvConnectivityDesc.setVisibility(View.VISIBLE);
                this.tvConnectivityDesc.setText(paramString2);
            }
            if (paramBoolean) {
                this.tvTryAgain.setVisibility(View.VISIBLE);
                this.tvTryAgain.setTextColor(ColorUtils.getThemeColor(getActivity()));
                ColorUtils.tintBackground(this.tvTryAgain, ColorUtils.getThemeColor(getActivity()));
            } else {
                this.tvTryAgain.setVisibility(View.GONE);
            }
            if (paramDrawable != null) {
                this.ivConnectivity.setVisibility(View.VISIBLE);
                this.ivConnectivity.setImageDrawable(paramDrawable);
                // Returns early so the icon-hiding line below runs only for a null drawable.
                return;
            }
            this.ivConnectivity.setVisibility(View.GONE);
        } catch (Exception localException) {
            Log(localException);
        }
    }

    public void onAfterLoad()
            throws Exception {
    }

    public void onBeforeLoad()
            throws Exception {
    }

    /**
     * Implemented by a host context; onAttach captures it.
     */
    public interface SharedElementListener {
        void onSharedElements(Fragment paramFragment, List<Pair<View, String>> paramList);
    }
}
