/*
 * Shows a pageable list of locations and a separate list of keyword search results, lets the user
 * pick one or several of them, and passes the picks to the host activity. The view model does the
 * loading: the fragment sends it an offset and request parameters built from the sort view and the
 * last device position. Helper classes such as LocationsObserver are built with this fragment and
 * reach its state through the accessors near the end. Pick mode, preset picks, the pick limit and
 * a hint come from the arguments written by newInstance5 and read in onCreate. Sorting by distance
 * goes through a permission prompt and a location settings check before location updates start.
 * Toggling, removing and saving picks run as RxJava Completables on the io scheduler and report
 * back on the main thread.
 */
package app.department.search;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.click.ClickListenerWrapper;
import app.StyleRes;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseFragment;
import app.core.base.navigation.BackNavigationHelper;
import app.chat.ui.SearchFragment;
import app.ui.theme.ColorUtils;
import sdk.core.ui.listener.SwipeRefreshListener;
import app.search.adapters.LocationSearchAdapter;
import core.sdk.survey.interaction.adapter.LocationAdapter;
import app.department.viewmodel.LocationSearchViewModel;
import app.department.viewmodel.LocationSearchViewModelFactory;
import app.api.LoadState;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.Task;
import com.cybenex.customview.ViewLocationSort;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.interactions.NewInteraction.activities.SearchLocationListActivity;
import com.cybenex.interactions.NewInteraction.customview.HorizontalLocationListView;
import com.cybenex.location.new_models.Location;
import com.cybenex.util.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSearchFragment extends BaseFragment<LocationSearchViewModel> implements LocationSearchAdapter.LocationClickListener, SearchFragment.SearchCallback, SwipeRefreshLayout.OnRefreshListener, LocationAdapter.RemoveListener, View.OnClickListener, SwipeRefreshListener {

    /**
     * Request code for the fine-location permission prompt. onRequestPermissionsResult and
     * onPermissionGranted act only on this value, and onActivityResult compares against the same
     * literal 2.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST_CODE = 2;
    /**
     * Created once in the constructor, so startLocationUpdates and removeLocationUpdates always
     * pass the same callback instance, which removal matches by.
     */
    public LocationCallback locationCallback;

    /**
     * Implemented by the host activity and wired in onAttach. Both the Done button and single-pick
     * mode deliver the picks through it.
     */
    public interface LocationSelectionListener {
        void onLocationsSelected(ArrayList<Location> list);
    }

    public LocationSelectionListener selectionListener;

    public RecyclerView locationRecycler;
    public LocationSearchAdapter locationAdapter;

    public RecyclerView searchRecycler;
    public LocationSearchAdapter searchAdapter;
    public Button btnDone;

    /**
     * Rows of the paged list. init hands this same list object to locationAdapter, so it is
     * cleared and changed in place rather than replaced.
     */
    public ArrayList<Location> locations;
    /**
     * Shared with searchAdapter in the same way as locations is shared with locationAdapter.
     */
    public ArrayList<Location> searchResults;
    /**
     * Picks so far, seeded from the extra_location_list argument. In PICK mode its size is checked
     * against maxLocations before a pick is added.
     */
    public ArrayList<Location> selectedLocations;
    public AlertDialog permissionDialog;

    public SearchLocationListActivity.Action pickMode = SearchLocationListActivity.Action.SEARCH_ONLY;
    /**
     * Item offset of the next list page. incrementOffset sets it to the row count, and onRefresh
     * and reload reset it to 0.
     */
    public int offset = 0;
    /**
     * Holds an item count, not a page index: incrementPageNumber sets it to searchResults.size(),
     * and reload resets it to 0.
     */
    public int pageNumber = 0;
    /**
     * Pick limit in PICK mode, read from extra_max_locations. It defaults to 0, and then every
     * attempt to add a pick shows the limit toast.
     */
    public int maxLocations = 0;

    public TextView tvHint;
    public String hint = "";
    /**
     * Latest text passed to search, kept untrimmed. A non-empty value makes isLoaded ignore the
     * rows of the plain list.
     */
    public String query = "";

    public SwipeRefreshLayout mSwipeRefreshLayout;

    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    /**
     * When this is set, onResume dismisses the permission dialog, checks permissions again once,
     * and then clears it.
     */
    public boolean pendingPermission = false;
    public ProgressBar progressBar;
    public View dividerView;

    public ViewLocationSort sortView;
    /**
     * Last device position. buildRequestParams adds it as latitude and longitude, and only under
     * Distance sort.
     */
    public android.location.Location lastLocation;
    public HorizontalLocationListView recognizedList;

    public LocationSearchFragment() {
        locationCallback = new QuestionLocationCallback(this);
    }

    /**
     * Builds query parameters.
     *
     * @return Query parameters.
     */
    public final Map<String, String> buildRequestParams() {
        // Starts empty, so with no sort view or no selected sort the request carries no sort
        // fields. Example: Distance selected with lastLocation at 48.1, 11.5 gives sort, latitude
        // "48.1" and longitude "11.5". Before any position arrives, only sort is sent.
        Map<String, String> options = new HashMap<>();
        if (sortView != null) {
            if (sortView.getSelectedSort() != null) {
                if (sortView.getSelectedSort().getId() == ViewLocationSort.SortType.Distance.value()) {
                    options.put("sort", Integer.toString(ViewLocationSort.SortType.Distance.value()));
                    if (lastLocation != null) {
                        options.put("latitude", Double.toString(lastLocation.getLatitude()));
                        options.put("longitude", Double.toString(lastLocation.getLongitude()));
                    }
                } else if (sortView.getSelectedSort().getId() == ViewLocationSort.SortType.Alphabet.value()) {
                    options.put("sort", Integer.toString(ViewLocationSort.SortType.Alphabet.value()));
                }
            }
        }
        return options;
    }

    //region Reactive

    /**
     * Observes search results.
     */
    public final void observeSearchResults() throws Exception {
        // The fragment is the lifecycle owner, so this observer stops receiving once the fragment
        // is destroyed.
        viewModel.getSearchResults().observe(this, new LocationsObserver(this));
    }

    /**
     * Observes selected locations states.
     */
    public final void observeSelectedLocations() throws Exception {
        viewModel.getSelectedLocations().observe(this, new LoadErrorObserver(this));
    }

    /**
     * Observes recognized locations states.
     */
    public final void observeRecognizedLocations() throws Exception {
        viewModel.getRecognizedLocations().observe(this, new ErrorObserver(this));
    }

    /**
     * Observes location settings states.
     */
    public final void observeLocationSettings() throws Exception {
        viewModel.getLocationSettings().observe(this, new LocationsRefreshObserver(this));
    }

    /**
     * Start location updates if permission are granted.
     */
    public final void startLocationUpdates() {
        // Does nothing until setLocationClient has supplied a client.
        if (locationClient != null) {
            // Either fine or coarse permission is enough, and updates are delivered on the main
            // looper. locationRequest is assigned only in requestLocationSettings.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        }
    }

    /**
     * Updates sort option.
     */
    public final void updateSortOption() {
        // Distance sorting needs granted permissions and an enabled location service. This branch
        // only starts the settings check and loads nothing itself.
        if (BackNavigationHelper.hasPermissions(getActivity(), BackNavigationHelper.LOCATION_PERMISSIONS) &&
                BackNavigationHelper.isLocationEnabled(getActivity())) {
            if (sortView != null) {
                requestLocationSettings();
            }
        } else {
            // Otherwise the sort falls back to Alphabet and the first page loads at once.
            if (sortView != null) {
                sortView.setSelectedSort(sortView.getAlphabetSort());
                loadLocations();
            }
        }
    }

    /**
     * Shows location unavailable message.
     */
    public final void showLocationUnavailable() {
        Toast.makeText(getActivity(), getString(StringIds.msg_location_sort_by_location_not_available), Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes location updates.
     */
    public final void removeLocationUpdates() {
        // Any exception from the client is logged and swallowed, so callers such as onSortSelected
        // carry on.
        try {
            if (locationClient != null)
                locationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * get view model class
     *
     * @return LocationSearchViewModel Class
     */
    @Override
    public Class<LocationSearchViewModel> getViewModelClass() {
        return LocationSearchViewModel.class;
    }

    /**
     * get view model factory
     *
     * @return LocationSearchViewModelFactory
     */
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory gets the fragment arguments, so the view model sees the same extras that
        // onCreate reads.
        return new LocationSearchViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    /**
     * Observe data state.
     */
    public final void observeDataState() throws Exception {
        viewModel.getDataState().observe(this, new DataStateObserver(this));
    }

    /**
     * Get Resource Id
     *
     * @return layout key
     */
    @Override
    public int getResourceId() {
        return LayoutRes.fragment_location_search;
    }
    //endregion

    //region Initialize

    /**
     * Initialize the views.
     */
    public final void init() throws Exception {

        // view is the layout held by the base class. Each lookup below assumes
        // fragment_location_search contains these ids, and a missing one throws, which
        // onCreateView catches.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(IdRes.sReFreshLayout);
        btnDone = (Button) view.findViewById(IdRes.btnDone);
        tvHint = (TextView) view.findViewById(IdRes.tvHint);
        dividerView = view.findViewById(IdRes.layout_divider);
        locationRecycler = (RecyclerView) view.findViewById(IdRes.rvList);
        sortView = (ViewLocationSort) view.findViewById(IdRes.sortView);
        sortView.setDividerTopVisibility(View.GONE);
        sortView.setAppCompatActivity((AppCompatActivity) getActivity());
        // Sort choices come back through onSortSelected.
        sortView.setmListener(this);
        recognizedList = (HorizontalLocationListView) view.findViewById(IdRes.rvRecognizedUserList);
        progressBar = (ProgressBar) view.findViewById(IdRes.progress_bar);
        // The bar stays hidden until handleLoadingState shows it for a load that happens while
        // data is already on screen.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }

        // Fresh lists are created here and given to the adapters. From then on the adapters and
        // the fragment fields share them.
        locations = new ArrayList<>();
        searchResults = new ArrayList<>();

        locationAdapter = new LocationSearchAdapter(this, locations, getToolbarBackgroundColor(), getToolbarForegroundColor(), true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        locationRecycler.setLayoutManager(llm);
        locationRecycler.setAdapter(locationAdapter);

        searchRecycler = (RecyclerView) view.findViewById(IdRes.rvSearch);
        searchAdapter = new LocationSearchAdapter(this, searchResults, getToolbarBackgroundColor(), getToolbarForegroundColor(), true, true);
        LinearLayoutManager searchLlm = new LinearLayoutManager(getActivity());
        searchRecycler.setLayoutManager(searchLlm);
        searchRecycler.setAdapter(searchAdapter);

        ColorUtils.tintButton(btnDone,
                ColorUtils.getAccentColor(getActivity()),
                ColorUtils.getAccentTextColor(getActivity()));

        // Paging for each list is driven from its own scroll listener, which receives that list's
        // layout manager.
        locationRecycler.addOnScrollListener(new LocationScrollListener(this, llm));

        searchRecycler.addOnScrollListener(new LocationSearchScrollListener(this, searchLlm));

        // The observers are registered before updateSortOption, which can start the first load.
        observeDataState();
        observeSearchResults();
        observeLocationSettings();
        observeSelectedLocations();
        observeRecognizedLocations();
        updateSortOption();
        updateHint();
        updateSelectedView();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        btnDone.setOnClickListener(new ClickListenerWrapper(this));

        TextView tvTryAgain = (TextView) view.findViewById(IdRes.tvTryAgain);
        // Try again calls back into the fragment through RetryClickListener.
        tvTryAgain.setOnClickListener(new RetryClickListener(this));

    }
    //endregion

    /**
     * Check whether Location search loaded or not.
     *
     * @return boolean
     */
    @Override
    public boolean isLoaded() {
        // The fragment counts as loaded when search results exist, or when the plain list has rows
        // and no query is active. Example: 20 list rows, query "par" and no results yet gives
        // false. The same state with query "" gives true.
        return (locations == null || locations.isEmpty() || !TextUtils.isEmpty(query)) &&
                (searchResults == null || searchResults.isEmpty()) ? false : true;
    }

    @Override
    public void onBeforeLoad() throws Exception {
    }

    @Override
    public void onAfterLoad() throws Exception {
    }

    //region Reactive

    /**
     * Search location based on given keyword.
     *
     * @param searchTerm Search keyword.
     */
    public void search(String searchTerm) {
        try {
            // Runs for every term, whether short or long.
            hideEmptyState();
            query = searchTerm;
            // Terms shorter than two characters after trimming return to the plain list. "a "
            // trims to "a" and shows the list, while " ab" is sent untrimmed as a search from
            // offset 0. A null term throws inside the try and is only logged.
            if (TextUtils.isEmpty(searchTerm.trim()) || searchTerm.trim().length() < 2) {
                searchResults.clear();
                // Loading is ended only if the fragment still counts as loaded after the clear.
                if (isLoaded()) {
                    handleLoadingState(LoadState.LOADING_COMPLETED);
                }
                searchRecycler.setVisibility(View.GONE);
                // Pull-to-refresh is enabled again whenever the plain list is shown.
                mSwipeRefreshLayout.setEnabled(true);
                locationRecycler.setVisibility(View.VISIBLE);
            } else {
                if (searchTerm.trim().length() >= 2) {
                    viewModel.searchLocations(query, 0, buildRequestParams());
                    searchRecycler.setVisibility(View.VISIBLE);
                    locationRecycler.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            Log(ex);
        }
    }

    /**
     * Cancelling leaves both lists and the current query as they are.
     */
    public void onSearchCancelled() {

    }
    //endregion

    /**
     * Clears the lists and loads the first page again.
     */
    @Override
    public void onRefresh() {
        // Only the list offset is reset. Both lists are cleared and both adapters notified,
        // because the adapters share these lists.
        offset = 0;
        try {
            locations.clear();
            searchResults.clear();
            locationAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }

        // This call sits outside the try, so the first page is requested even if clearing or
        // showLoading throws.
        loadLocations();
    }

    //region Life Cycle

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LocationSettingsStates.fromIntent(data);
        // Only request code 2 with RESULT_OK repeats the settings check. A cancelled or other
        // result does nothing more here.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                requestLocationSettings();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface is used. Otherwise picks are only logged.
        if (context instanceof LocationSelectionListener) {
            selectionListener = (LocationSelectionListener) context;
        }
    }

    /**
     * Handles click event.
     *
     * @param v Source of view.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Done hands over the whole selectedLocations list. Without a listener, the picks go
        // nowhere and only a log line is written.
        if (v == btnDone) {
            if (selectionListener != null) {
                selectionListener.onLocationsSelected(selectedLocations);
            } else {
                Log(String.format("%1$s is not Implemented!", LocationSelectionListener.class.getName()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match those written by newInstance5. Without arguments,
        // selectedLocations stays null and pickMode stays SEARCH_ONLY.
        if (getArguments() != null) {
            String mode = getArguments().getString("extra_action");
            selectedLocations = getArguments().getParcelableArrayList("extra_location_list");
            if (selectedLocations == null)
                selectedLocations = new ArrayList<Location>();
            maxLocations = getArguments().getInt("extra_max_locations", 0);
            hint = getArguments().getString("extra_hint_text");

            if (!TextUtils.isEmpty(mode)) {
                // valueOf needs the exact enum constant name, which newInstance5 stores with
                // mode.name(). An unknown name throws IllegalArgumentException.
                pickMode = SearchLocationListActivity.Action.valueOf(mode);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A failure in init is logged, not rethrown, so the returned view may be only partly
        // wired. onViewCreated checks its fields for null for that reason.
        try {
            init();
        } catch (Exception ex) {
            Log(String.format("Class name : %1$s, %2$s", LocationSearchFragment.class.getName(), ex.getMessage()));
        }
        return view;
    }

    /**
     * Called when application permission request resolved.
     *
     * @param requestCode  App defined request code.
     * @param permissions  List of permission.
     * @param grantResults Permission grant result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSIONS_REQUEST_CODE:
                // Only the first result is checked, matching the single permission requested in
                // onSortSelected. The settings check then also needs fine location specifically.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == LOCATION_PERMISSIONS_REQUEST_CODE) {
                            requestLocationSettings();
                        }
                    }
                } else {
                    // shouldShowRequestPermissionRationale is false, for example, once the user
                    // has blocked further prompts. In that case the dialog offers the settings
                    // screen; otherwise a toast says distance sort is unavailable.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.AppCompatAlertDialogStyle);
                        builder.setMessage(getPermissionDescription(LOCATION_PERMISSIONS_REQUEST_CODE));
                        builder.setPositiveButton(StringIds.dialog_positive_button_settings, new SettingsDialogListener(this));
                        builder.setNegativeButton(getString(StringIds.cancel), null);
                        // Kept in a field so that onResume can dismiss it.
                        permissionDialog = builder.create();
                        permissionDialog.show();
                    } else {
                        showLocationUnavailable();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs once per time the flag is set: the dialog is closed, permissions are checked again,
        // and the flag is cleared whatever the outcome.
        if (pendingPermission) {
            if (permissionDialog != null && permissionDialog.isShowing())
                permissionDialog.dismiss();
            if (BackNavigationHelper.hasPermissions(getActivity(), BackNavigationHelper.LOCATION_PERMISSIONS)) {
                requestLocationSettings();
            } else {
                showLocationUnavailable();
            }
            pendingPermission = false;
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null checks cover init having failed in onCreateView. The tint repeats the one
        // applied in init, here using getContext.
        if (btnDone != null) {
            ColorUtils.tintButton(btnDone,
                    ColorUtils.getAccentColor(getContext()),
                    ColorUtils.getAccentTextColor(getContext()));
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }
    }

    //endregion

    /**
     * Loads the list again when nothing has been loaded yet.
     */
    @Override
    public void reload() {
        // Does nothing while isLoaded holds. With query "ab" (two trimmed characters) the list
        // branch runs and the offset restarts. A three-character query restarts the search from 0.
        if (isLoaded())
            return;
        hideEmptyState();
        if (TextUtils.isEmpty(query) || query.trim().length() <= 2) {
            offset = 0;
            loadLocations();
        } else {
            pageNumber = 0;
            viewModel.searchLocations(query, pageNumber, buildRequestParams());
        }
    }

    /**
     * Update view with selected locations.
     */
    public final void updateSelectedView() throws Exception {
        // With picks present, the strip, the Done button and the divider appear. Otherwise the
        // divider becomes INVISIBLE and keeps its space, while the other two become GONE.
        if (selectedLocations != null && !selectedLocations.isEmpty()) {
            recognizedList.setLocationList(selectedLocations, this);
            recognizedList.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            recognizedList.setVisibility(View.GONE);
            btnDone.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests location settings.
     */
    public final void requestLocationSettings() {
        // Stored in the field because startLocationUpdates reuses it. It asks for high accuracy,
        // an update every 10 s, and none faster than every 1 s.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000L)
                .setFastestInterval(1000L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(getActivity())
                .checkLocationSettings(builder.build());

        // Three listeners are attached to the same task. The success and failure listeners are
        // tied to the activity lifecycle; the completion listener is not.
        result.addOnCompleteListener(new ResolutionResultCallback(this));
        result.addOnSuccessListener(getActivity(), new LocationPermissionListener(this));
        result.addOnFailureListener(getActivity(), new ResolvableErrorListener(this));
    }

    /**
     * Loads the location list.
     */
    public final void loadLocations() {
        // Each call uses the current offset and freshly built parameters, so the sort and last
        // position at call time decide the request.
        viewModel.loadLocations(offset, buildRequestParams());
    }

    /**
     * Update hint text.
     */
    public final void updateHint() {
        // An empty or null hint hides the hint text entirely.
        if (!TextUtils.isEmpty(hint)) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(hint);
        } else {
            tvHint.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the given locations in the background.
     *
     * @param collection Collection of location.
     */
    public final void saveLocations(final List<Location> collection) throws Exception {
        // The action runs on the io scheduler. Its completion or error reaches
        // CompletableErrorObserver on the main thread.
        io.reactivex.Completable.fromAction(new LocationSelectionAction(this, collection))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableErrorObserver(this));
    }

    /**
     * Selects single location.
     *
     * @param location Location to select.
     */
    public final void selectLocation(Location location) {
        // Replaces all picks with this one location and hands them over at once. Without a
        // listener, selectedLocations is left unchanged and only a log line is written.
        if (selectionListener != null) {
            selectedLocations.clear();
            selectedLocations.add(location);
            selectionListener.onLocationsSelected(selectedLocations);
        } else {
            Log(String.format("%1$s is not Implemented!", LocationSelectionListener.class.getName()));
        }

    }

    /**
     * Toggle location.
     *
     * @param location Location to toggle.
     */
    public final void persistLocation(Location location) {
        // The toggle runs on the io scheduler, and RefreshObserver receives the outcome on the
        // main thread.
        io.reactivex.Completable.fromAction(new ToggleLocationSelectionAction(this, location))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshObserver(this));
    }

    //endregion

    //region Click Listeners

    /**
     * Called from adapter when an item of the location list is selected.
     *
     * @param position Selected position.
     * @param location Selected location.
     */
    @Override
    public void onLocationLongClick(int position, Location location) {
        try {
            // In PICK mode the row toggles. A picked row is unmarked and passed to storeLocation;
            // an unpicked one is added only while below maxLocations. Example: maxLocations 3 with
            // 3 picks shows the limit toast and marks nothing.
            if (pickMode == SearchLocationListActivity.Action.PICK) {
                if (location.isSelected()) {
                    locations.get(position).setSelected(false);
                    storeLocation(location);
                } else {
                    if (selectedLocations.size() < maxLocations) {
                        locations.get(position).setSelected(true);
                        selectedLocations.add(location);
                    } else {
                        Toast.makeText(getActivity(), getString(StringIds.max_location_select, maxLocations), Toast.LENGTH_SHORT).show();
                    }
                }
                // The row and the picks strip are refreshed even when the limit blocked the pick.
                locationAdapter.updateItem(position);
                updateSelectedView();
            } else if (pickMode == SearchLocationListActivity.Action.PICK_SINGLE) {
                location.setSelected(true);
                selectLocation(location);
            }

        } catch (Exception ex) {
            // Errors such as a position outside locations are logged, not rethrown.
            Log(ex);
        }
    }

    /**
     * Stores the mode by enum name, which onCreate turns back into the enum with valueOf. The hint
     * and the limit go under the keys that onCreate reads.
     */
    public static LocationSearchFragment newInstance5(SearchLocationListActivity.Action mode, ArrayList<Location> locations, String hint,
                                                      int maxLocationSelect) {
        Bundle args = new Bundle();
        args.putString("extra_action", mode.name());
        args.putParcelableArrayList("extra_location_list", locations);
        args.putInt("extra_max_locations", maxLocationSelect);
        args.putString("extra_hint_text", hint);
        LocationSearchFragment fragment = new LocationSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from adapter when an item of the search result list is clicked.
     *
     * @param position     Clicked position.
     * @param locationList Clicked location
     */
    @Override
    public void onLocationClick(int position, Location locationList) {
        try {
            // Toggles in the same way as onLocationLongClick, but on searchResults and
            // searchAdapter. Afterwards persistLocation runs for the clicked location, whether or
            // not the limit blocked the pick.
            if (pickMode == SearchLocationListActivity.Action.PICK) {
                if (locationList.isSelected()) {
                    searchResults.get(position).setSelected(false);
                    storeLocation(locationList);
                } else {
                    if (selectedLocations.size() < maxLocations) {
                        searchResults.get(position).setSelected(true);
                        selectedLocations.add(locationList);
                    } else {
                        Toast.makeText(getActivity(), getString(StringIds.max_location_select, maxLocations), Toast.LENGTH_SHORT).show();
                    }
                }
                searchAdapter.updateItem(position);
                updateSelectedView();
                persistLocation(locationList);
            } else if (pickMode == SearchLocationListActivity.Action.PICK_SINGLE) {
                locationList.setSelected(true);
                selectLocation(locationList);
            }
        } catch (Exception ex) {
            Log(ex);
        }
    }

    /**
     * Called when a selected location is removed.
     *
     * @param position         Clicked position.
     * @param selectedLocation Clicked location
     */
    @Override
    public void onLocationRemoved(int position, Location selectedLocation) {
        try {
            // In PICK_SINGLE the whole selection is cleared. In PICK mode, selectedLocations is
            // not changed by this method.
            if (pickMode == SearchLocationListActivity.Action.PICK_SINGLE) {
                selectedLocation.setSelected(false);
                selectedLocations.clear();
            }
            // Three background actions follow, each with its own observer on the main thread.
            persistLocation(selectedLocation);
            cacheRecentLocation(selectedLocation);
            storeLocation(selectedLocation);

            // Only the Done button and the divider are hidden here; the visibility of
            // recognizedList is not changed.
            if (selectedLocations.isEmpty()) {
                btnDone.setVisibility(View.GONE);
                dividerView.setVisibility(View.INVISIBLE);
            }

        } catch (Exception ex) {
            Log(String.format("Class name : %1$s, %2$s", LocationSearchFragment.class.getName(), ex.getMessage()));
        }
    }

    public final void cacheRecentLocation(Location location) {
        io.reactivex.Completable.fromAction(new ToggleSavedLocationSelectionAction(this, location))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AdapterRefreshObserver(this));
    }

    /**
     * Handles screen loading state change.
     *
     * @param loadingState New loading state.
     */
    public final void handleLoadingState(LoadState loadingState) throws Exception {
        // With nothing loaded, the full loading view appears unless pull-to-refresh is already
        // spinning. With data shown, only the small progress bar appears, again skipped while
        // refreshing. Other states pass through the switch untouched.
        switch (loadingState) {
            case LOADING:
                if (!isLoaded()) {
                    if (mSwipeRefreshLayout != null) {
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            showLoading();
                        }
                    } else {
                        showLoading();
                    }
                } else {
                    if (mSwipeRefreshLayout != null) {
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            if (progressBar != null)
                                progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case LOADING_COMPLETED:
                // Completion clears both indicators.
                hideLoading();
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                break;
        }
    }

    public final void storeLocation(Location selectedLocation) {
        // Called when a pick is undone. RemoveLocationAction runs on io, and
        // LoadCompletionObserver gets the result on the main thread.
        io.reactivex.Completable.fromAction(new RemoveLocationAction(this, selectedLocation))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadCompletionObserver(this));
    }

    @Override
    public void onSortSelected(Sort sort, int position) {
        // Choosing the current sort again does nothing. Alphabet is applied at once, the list
        // reloads and location updates stop. Distance is not marked as selected here; it goes to
        // the settings check or, without permission, to the fine-location prompt with code 2.
        if (sort != null) {
            if (sort.getId() != sortView.getSelectedSort().getId()) {
                if (sort.getId() == ViewLocationSort.SortType.Alphabet.value()) {
                    sortView.setSelectedSort(sort);
                    loadLocations();
                    removeLocationUpdates();
                } else if (sort.getId() == ViewLocationSort.SortType.Distance.value()) {
                    if (BackNavigationHelper.hasPermissions(getActivity(), BackNavigationHelper.LOCATION_PERMISSIONS)) {
                        requestLocationSettings();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSIONS_REQUEST_CODE);
                    }
                }
            }
        }
    }
    //endregion

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only the location request code leads on to the settings check; other codes are ignored.
        if (requestCode == LOCATION_PERMISSIONS_REQUEST_CODE) {
            requestLocationSettings();
        }
    }

    //region Accessors of the observers, listeners and background steps

    public static void refreshAll(LocationSearchFragment fragment) {
        // Only hides the empty state; the lists and adapters are left untouched.
        fragment.hideEmptyState();
    }

    /**
     * These static accessors let the helper observers and listeners, which hold this fragment,
     * read and change its state.
     */
    public static LocationSearchAdapter getLocationAdapter(LocationSearchFragment fragment) {
        return fragment.locationAdapter;
    }

    public static LocationSearchAdapter getSearchAdapter(LocationSearchFragment fragment) {
        return fragment.searchAdapter;
    }

    public static SwipeRefreshLayout getRefreshLayout(LocationSearchFragment fragment) {
        return fragment.mSwipeRefreshLayout;
    }

    public static int getOffset(LocationSearchFragment fragment) {
        return fragment.offset;
    }

    public static int getPageNumber(LocationSearchFragment fragment) {
        return fragment.pageNumber;
    }

    /** The rows of the location list. */
    public static ArrayList<Location> getSelectedLocations(LocationSearchFragment fragment) {
        return fragment.locations;
    }

    public static ArrayList<Location> getSearchResults(LocationSearchFragment fragment) {
        return fragment.searchResults;
    }

    /** The locations picked. */
    public static ArrayList<Location> getSelectedList(LocationSearchFragment fragment) {
        return fragment.selectedLocations;
    }

    public static SearchLocationListActivity.Action getPickMode(LocationSearchFragment fragment) {
        return fragment.pickMode;
    }

    /** Marks the loaded locations that are picked (in the background). */
    public static void loadSearchLocations(LocationSearchFragment fragment, List<Location> list) {
        try {
            fragment.saveLocations(list);
        } catch (Exception e) {
            fragment.Log(e);
        }
    }

    public static LocationSearchViewModel getViewModel(LocationSearchFragment fragment) {
        return fragment.viewModel;
    }

    /** The next page of search results starts after the results shown. */
    public static void incrementPageNumber(LocationSearchFragment fragment) {
        // Example: with 20 results shown, the next search request starts at 20.
        fragment.pageNumber = fragment.searchResults.size();
    }

    public static String getQuery(LocationSearchFragment fragment) {
        return fragment.query;
    }

    public static Map<String, String> getRequestParams(LocationSearchFragment fragment) {
        return fragment.buildRequestParams();
    }

    public static void reloadLocations(LocationSearchFragment fragment) {
        // Requests the list again from the current offset.
        fragment.reloadLocations();
    }

    /**
     * This overload only logs the exception; it does not reload.
     */
    public static void reloadLocations(LocationSearchFragment fragment, Exception e) {
        fragment.Log(e);
    }

    public static void logLoadError(LocationSearchFragment fragment, Exception e) {
        fragment.Log(e);
    }

    public static void logLocationError(LocationSearchFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void setLastLocation(LocationSearchFragment fragment, android.location.Location location) {
        // Affects only the next buildRequestParams call; nothing is reloaded here.
        fragment.lastLocation = location;
    }

    public static android.location.Location getLastLocation(LocationSearchFragment fragment) {
        return fragment.lastLocation;
    }

    public static ViewLocationSort getSortView(LocationSearchFragment fragment) {
        return fragment.sortView;
    }

    public static void triggerRemoveUpdates(LocationSearchFragment fragment) {
        fragment.removeLocationUpdates();
    }

    public LocationSearchAdapter getLocationAdapter() {
        return locationAdapter;
    }

    public LocationSearchAdapter getSearchAdapter() {
        return searchAdapter;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public String getQuery() {
        return query;
    }

    /** The rows of the location list. */
    public ArrayList<Location> getSelectedLocations() {
        return locations;
    }

    public ArrayList<Location> getSearchResults() {
        return searchResults;
    }

    /** The locations picked. */
    public ArrayList<Location> getSelectedList() {
        return selectedLocations;
    }

    public LocationSearchViewModel getViewModelForCache() {
        return viewModel;
    }

    /** The next page of the list starts after the rows shown. */
    public void incrementOffset() {
        // Example: after 40 rows are loaded, the next list request uses offset 40.
        offset = locations.size();
    }

    public void reloadLocations() {
        loadLocations();
    }

    /**
     * Both adapters are notified because a pick can appear in either list.
     */
    public void refreshSelectedView() throws Exception {
        locationAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        updateSelectedView();
    }

    public void handleLoadError(Throwable throwable) {
        // Passes the throwable straight to the base class error handling.
        handleError(throwable);
    }

    /**
     * Must be set before startLocationUpdates or removeLocationUpdates do anything.
     */
    public void setLocationClient(FusedLocationProviderClient locationClient) {
        this.locationClient = locationClient;
    }

    public FusedLocationProviderClient getLocationClient() {
        return locationClient;
    }

    public void setLastLocation(android.location.Location location) {
        lastLocation = location;
    }

    public ViewLocationSort getSortView() {
        return sortView;
    }

    /**
     * Starts updates only if a client is set and a location permission is held.
     */
    public void triggerStartLocationUpdates() {
        startLocationUpdates();
    }

    public void logRefreshError(Throwable e) {
        Log(e);
    }

    public void logSortError(Throwable e) {
        Log(e);
    }

    public void logSearchError(Throwable e) {
        Log(e);
    }

    //endregion

    @Override
    public void onColorsApplied() {

    }
}
