/*
 * Shows a paged list of locations with a debounced search list over it, sorted by name or by
 * distance from the device. Refresh, paging, search text and sort choice all call the view model
 * with an item offset and the params from buildSearchParams. showLocations and showSearchResults
 * clear their list on offset 0 and append otherwise. Distance sort goes through a permission
 * check, a location-settings check and fused location updates before the list reloads, and request
 * code 2 ties the permission and settings results together. Both lists share the swipe-refresh
 * layout, the empty state and the query, which decides the mode used by reload and the loading
 * logic.
 */
package app.location.list;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.R;
import app.api.LoadState;
import app.base.BaseFragment;
import app.core.base.navigation.BackNavigationHelper;
import sdk.core.ui.listener.SwipeRefreshListener;
import app.ui.theme.ColorUtils;
import app.location.adapter.LocationAdapter;
import app.location.viewmodel.LocationViewModel;
import app.location.viewmodel.LocationViewModelFactory;
import app.prefs.JalleRelPrefs;
import app.search.SearchQueryListener;
import app.util.DialogUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.cybenex.customview.ViewLocationSort;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.location.new_models.Location;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class LocationListFragment extends BaseFragment<LocationViewModel> implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, SearchQueryListener,
        SwipeRefreshListener {

    public SearchView searchView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Label from the arguments; it goes into the toolbar title, the search hint and each detail
     * fragment opened from a row.
     */
    public String title = "";
    /**
     * Current search text: longer than two characters after trimming it means search mode in
     * reload and showLocations, shorter it means the plain list.
     */
    public String query = "";
    /**
     * Item offset, not page number, of the next list request: 0 restarts the list, otherwise it is
     * the count already shown (set in loadNextPage).
     */
    public int pageOffset = 0;
    /**
     * Same offset rule for search results; it is set from searchResults.size() in
     * loadNextSearchPage and reset to 0 when the query gets too short.
     */
    public int searchOffset = 0;
    public RecyclerView listContentView;
    public RecyclerView searchListView;
    public ArrayList<Location> locations;
    public ArrayList<Location> searchResults;
    public LocationAdapter locationAdapter;
    public LocationAdapter searchAdapter;
    public ProgressBar progressBar;
    public AlertDialog permissionDialog;
    /**
     * When set, onResume closes the permission dialog and rechecks location permission once, then
     * clears the flag.
     */
    public boolean pendingPermissionResult = false;
    public ViewLocationSort sortView;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationRequest locationRequest;
    /**
     * Latest device fix; buildSearchParams sends its coordinates only under distance sort.
     */
    public android.location.Location lastLocation;
    public LocationCallback locationCallbackListener;
    /**
     * Debounce wait in milliseconds between the last qualifying search keystroke and running
     * searchRunnable.
     */
    public long delay = 800;
    public long lastQueryTime = 0;
    public Handler handler = new Handler();
    public Runnable searchRunnable;


    /**
     * Stores the menu label under "extra_label", which onCreate reads back as the title.
     */
    public static LocationListFragment newInstance(AppMenu menu) {
        LocationListFragment locationListFragment = new LocationListFragment();

        // Supply inputs as an argument
        Bundle bundle = new Bundle();
        bundle.putString("extra_label", menu.getLabel());
        locationListFragment.setArguments(bundle);

        return locationListFragment;
    }

    /**
     * The runnable and the location callback are created once, so the same instances can later be
     * removed from the handler and from the location client; new instances would not match.
     */
    public LocationListFragment(){
        searchRunnable = new SearchRunnable(this);
        locationCallbackListener = new LocationCallbackListener(this);
    }

    @Override
    public Class<LocationViewModel> getViewModelClass() {
        return LocationViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The fragment arguments go to the view model factory along with the application and the
        // activity.
        return new LocationViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    public final void observeSearchResults() {
        // Each observer is bound to the fragment as lifecycle owner, so it stops receiving when
        // the fragment is destroyed.
        viewModel.searchResultsLiveData().observe(this, new SearchResultsObserver(this));
    }

    public final void observeLocations() {
        viewModel.locationsLiveData().observe(this, new LocationsObserver(this));
    }

    public final void observeSelection() {
        viewModel.selectionLiveData().observe(this, new SelectionObserver(this));
    }


    public final void observeCount() {
        viewModel.countLiveData().observe(this, new CountObserver(this));
    }

    public final void observeFailures() {
        viewModel.failuresLiveData().observe(this, new FailureObserver(this));
    }

    @Override
    public int getResourceId() {
        return R.layout.he_list_data;
    }

    /**
     * Order matters here. Both adapters and their backing lists exist before any observer is
     * registered. applyLocationSort runs last because it needs sortView and the view model and may
     * start a load at once.
     */
    public final void init() throws Exception {

        progressBar = view.findViewById(R.id.progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            // The indeterminate spinner is tinted with the toolbar background colour.
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        searchListView = view.findViewById(R.id.searchListView);


        sortView = view.findViewById(R.id.sortView);
        sortView.setAppCompatActivity((AppCompatActivity) getActivity());
        // Sort choices from this view come back through onSortSelected.
        sortView.setmListener(this);

        final LinearLayoutManager searchListLayoutManager = new LinearLayoutManager(getActivity());
        searchListView.setLayoutManager(searchListLayoutManager);
        searchResults = new ArrayList<>();
        searchAdapter = new LocationAdapter(searchResults, this, true);
        searchListView.setAdapter(searchAdapter);


        locations = new ArrayList<>();
        listContentView = view.findViewById(R.id.list_content);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listContentView.setLayoutManager(linearLayoutManager);
        locationAdapter = new LocationAdapter(locations, this);
        listContentView.setAdapter(locationAdapter);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Swipe refresh stays off until a page of the plain list is shown; showLocations turns it
        // on.
        mSwipeRefreshLayout.setEnabled(false);


        listContentView.addOnScrollListener(new ListScrollListener(this, linearLayoutManager));
        searchListView.addOnScrollListener(new SearchScrollListener(this, searchListLayoutManager));

        observeSearchResults();
        observeLocations();
        observeSelection();
        observeCount();
        observeFailures();

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }

        // Picks the starting sort, which also decides when the first list load happens.
        applyLocationSort();


    }

    /**
     * With location permission and location turned on, only the location update path starts here
     * and no list load is made. Otherwise alphabetical sort is selected and the list loads at once
     * from offset 0.
     */
    public final void applyLocationSort() {
        if(BackNavigationHelper.checkPermission(getActivity(),BackNavigationHelper.LOCATION_PERMISSION) && BackNavigationHelper.isLocationEnabled(getActivity())){
            if (sortView != null) {
                startLocationUpdates();
            }
        }else {
            if(sortView!=null) {
                sortView.setSelectedSort(sortView.getAlphabetSort());
                resetAndLoad();
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // By Java precedence this reads (locations non-empty and query empty) or search results
        // non-empty. For example, 5 locations with query "ca" and no search results gives false.
        return locations != null && !locations.isEmpty() && TextUtils.isEmpty(query) || searchResults != null && !searchResults.isEmpty();
    }

    @Override
    public void onRefresh() {
        try {
            // Restarts from offset 0: rows are cleared before the request, so old rows do not stay
            // above the new first page.
            pageOffset = 0;
            locations.clear();
            locationAdapter.notifyDataSetChanged();
            viewModel.loadNearby(pageOffset, this.buildSearchParams());
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LocationSettingsStates.fromIntent(data);

        // 2 is the request code used for location settings and permission requests
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // An approved settings change runs the whole settings check and location update
                // start again.
                startLocationUpdates();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the title stays empty.
        title = getArguments() != null ? getArguments().getString("extra_label") : "";

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // The toolbar's own menu is used instead of the one passed in; clearing it first stops
            // repeated calls from adding the search item twice.
            if (toolbar != null) {
                if (toolbar.getMenu() != null) {
                    toolbar.getMenu().clear();
                }
                toolbar.inflateMenu(R.menu.menu_search);
                menu = toolbar.getMenu();
                if (menu != null) {

                    MenuItem action_search = menu.findItem(R.id.action_search);
                    SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                    if (action_search != null) {
                        searchView = (SearchView) MenuItemCompat.getActionView(action_search);
                    }
                    if (searchView != null) {
                        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                    }

                    // The hint is the search_for text, a space, then the title, with nothing after
                    // the space when the title is empty.
                    String searchHint = getString(R.string.search_for) + " " + (TextUtils.isEmpty(title) ? "" : title);

                    searchView.setQueryHint(searchHint);
                    searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    searchView.setIconified(true);
                    // The maximum width lets the expanded search view take the full toolbar width.
                    searchView.setMaxWidth(Integer.MAX_VALUE);

                    ImageView v = searchView.findViewById(androidx.appcompat.R.id.search_button);
                    if (v != null) {
                        v.setColorFilter(getToolbarForegroundColor(), android.graphics.PorterDuff.Mode.SRC_IN);
                    }

                    SearchView.SearchAutoComplete searchEditText = searchView.findViewById(R.id.search_src_text);
                    // The text and close icon take the toolbar foreground colour; the hint and
                    // idle close icon use 70% alpha, and onQueryTextChange raises the icon to full
                    // alpha once text exists.
                    searchEditText.setHintTextColor(ColorUtils.withAlpha(getToolbarForegroundColor(), 0.7f));
                    searchEditText.setTextColor(getToolbarForegroundColor());

                    ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
                    searchClose.setColorFilter(getToolbarForegroundColor());
                    searchClose.setAlpha(0.7f);

                    MenuItemCompat.setOnActionExpandListener(action_search, new SearchExpandListener(this));
                    searchView.setOnQueryTextListener(this);

                    tintMenuIcons(menu);
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // The locale is applied in its own try, so a failure there still lets the toolbar and
            // lists set up.
            DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            Log(e);
        }
        try {
            setHasOptionsMenu(true);
            setToolbarTitle(title);
            init();
        } catch (Exception e) {
            Log(e);
        }
        return view;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling; searches start
        // only from text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        try {
            if (TextUtils.isEmpty(query)) {
                ((ImageView) searchView.findViewById(R.id.search_close_btn)).setAlpha(0.7f);
            } else {
                ((ImageView) searchView.findViewById(R.id.search_close_btn)).setAlpha(1f);
            }
        } catch (Exception e) {
            Log(e);
        }

        // Search mode needs more than two characters before trimming. "caf" schedules a search and
        // "ca" or "" returns to the plain list, while "  a" (three characters) schedules a search
        // for "a".
        if (!TextUtils.isEmpty(query) && query.length() > 2) {
            this.query = query.trim();

            // Each keystroke cancels the pending runnable and posts it again, so typing "cafe"
            // within 800 ms of "caf" leaves one run, for "cafe".
            handler.removeCallbacks(searchRunnable);
            lastQueryTime = System.currentTimeMillis();
            handler.postDelayed(searchRunnable, delay);

        } else {
            this.query = query;
            try {
                // Drops every pending post on this handler, including a scheduled search, then
                // clears the loading indicators.
                handler.removeCallbacksAndMessages(null);
                handleLoadingState(LoadState.LOADING_COMPLETED);
            } catch (Exception e) {
                Log(e);
            }

            // Search state is reset and the plain list returns; swipe refresh comes back only when
            // locations exist, otherwise the empty view shows.
            this.searchOffset = 0;
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
            searchListView.setVisibility(View.GONE);
            if (!locations.isEmpty()) {
                hideEmptyState();
                mSwipeRefreshLayout.setEnabled(true);
                listContentView.setVisibility(View.VISIBLE);
            } else {
                showEmptyState();
                listContentView.setVisibility(View.GONE);
            }
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Granted: fine location is checked again before location updates start.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED && requestCode == 2) {
                        startLocationUpdates();
                    }

                } else {
                    // With no rationale to show, a dialog offers to open the settings and keeps a
                    // reference for onResume; otherwise a toast says sorting by location is
                    // unavailable.
                    boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (!showRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), lib.permissions.ui.R.style.AppCompatAlertDialogStyle);
                        builder.setMessage(getPermissionDescription(2));
                        builder.setPositiveButton(lib.permissions.ui.R.string.dialog_positive_button_settings, new OpenSettingsListener(this));
                        builder.setNegativeButton(getString(R.string.cancel), null);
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
        // Runs before super.onResume: the pending result is handled once, with the dialog
        // dismissed and the permission read again.
        if (pendingPermissionResult) {
            if ( permissionDialog != null && permissionDialog.isShowing() ) {
                permissionDialog.dismiss();
            }
            if(BackNavigationHelper.checkPermission(getActivity(), BackNavigationHelper.LOCATION_PERMISSION)) {
                startLocationUpdates();
            }else{
                showLocationUnavailable();
            }
            pendingPermissionResult = false;
        }
        super.onResume();
    }

    public final void showLocationUnavailable() {
        Toast.makeText(getActivity(), getString(R.string.msg_location_sort_by_location_not_available), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBeforeLoad() throws Exception {

    }

    @Override
    public void onAfterLoad() throws Exception {

    }

    @Override
    public void reload() {
        // Reloads when the plain list is empty with no query, or when the search list is empty
        // whatever the query. An empty query, or at most two trimmed characters such as " ab ",
        // reloads the list from 0; a longer query searches from 0.
        if ( ( locations != null && locations.isEmpty() && TextUtils.isEmpty( query ) ) || ( searchResults != null && searchResults.isEmpty() ) ) {
            hideEmptyState();
            if ( TextUtils.isEmpty( query ) || query.trim().length() <= 2 ) {

                pageOffset = 0;
                viewModel.loadNearby(pageOffset, this.buildSearchParams());
            } else {
                searchOffset = 0;
                viewModel.search(searchOffset, query, this.buildSearchParams() );
            }
        }
    }




    @Override
    public void onDataChanged() {

    }

    public final void handleLoadingState(LoadState state) throws Exception {
        switch (state) {

            // With nothing shown, the full loading view appears unless the swipe spinner already
            // runs. With content shown, only the small progress bar appears, and that too is
            // skipped during a swipe refresh.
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
                        if (!mSwipeRefreshLayout.isRefreshing() && progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case LOADING_COMPLETED:

                // Both indicators hide; any other state changes nothing.
                hideLoading();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                break;


        }
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        // Only request code 2, the location request, starts updates.
        if (requestCode == 2) {
            startLocationUpdates();
        }
    }

    /** A page of the location list loaded (the first page starts the list again); none shows the empty view. */
    public void showLocations(java.util.List<Location> page) {
        // Offset 0 means a fresh first page, so old rows go; any other offset appends to them.
        if (pageOffset == 0) {
            locations.clear();
        }
        locations.addAll(page);
        locationAdapter.notifyDataSetChanged();
        // Ends any swipe-refresh spinner.
        mSwipeRefreshLayout.setRefreshing(false);
        // The empty state and swipe refresh change only outside search mode, so a list page
        // arriving during a search leaves the search view's state alone.
        if (TextUtils.isEmpty(query) || query.trim().length() <= 2) {
            mSwipeRefreshLayout.setEnabled(true);
            if (locations.isEmpty()) {
                showEmptyState();
            } else {
                hideEmptyState();
            }
        }
    }

    /** A page of search results loaded (the first page starts them again); none shows the empty view. */
    public void showSearchResults(java.util.List<Location> page) {
        if (searchOffset == 0) {
            searchResults.clear();
        }
        searchResults.addAll(page);
        searchAdapter.notifyDataSetChanged();
        // Swipe refresh is off while search results show, since onRefresh only reloads the plain
        // list.
        mSwipeRefreshLayout.setEnabled(false);
        searchListView.setVisibility(View.VISIBLE);
        if (searchResults.isEmpty()) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    /** Loading failed: the error shows (in place of the list when nothing is shown). */
    public void showFailure(Throwable throwable) {
        mSwipeRefreshLayout.setRefreshing(false);
        handleError(throwable);
    }

    /** Loads the next page of the list, after the locations shown. */
    public void loadNextPage() {
        // The offset is the number of rows already shown: with 20 rows this calls loadNearby(20,
        // ...).
        pageOffset = locations.size();
        viewModel.loadNearby(pageOffset, buildSearchParams());
    }

    /** Loads the next page of the search results. */
    public void loadNextSearchPage() throws Exception {
        // The offset is the number of results already shown, as for the plain list.
        searchOffset = searchResults.size();
        loadSearchPage();
    }

    /** Sorts by distance from the location found, loading the list again. */
    public void onLocationFound(android.location.Location location) {
        // The fix is stored before resetAndLoad, so buildSearchParams includes its coordinates.
        lastLocation = location;
        sortView.setSelectedSort(sortView.getDistanceSort());
        resetAndLoad();
    }

    /** No location to sort by: the list sorts by name. */
    public void sortAlphabetically() {
        sortView.setSelectedSort(sortView.getAlphabetSort());
        resetAndLoad();
    }

    @Override
    public void onColorsApplied() {

    }


    @Override
    public void onItemClicked(int position, Object item, boolean isSearch) {
        // The row at position must still hold an item with the same id, so a click on a row that
        // changed since binding opens nothing; an out-of-range position throws and is logged. An
        // empty shared-element list is passed; a DashboardActivity opens the detail itself, and
        // any other host goes through sharedElementListener.
        try {
            if (item instanceof Location) {
                if ( isSearch ) {
                    if( searchResults != null && !searchResults.isEmpty() && searchResults.get(position) != null && searchResults.get(position).getId() == ((Location) item).getId() ) {
                        ArrayList<Pair<View, String>> elements = new ArrayList<>();
                        if (getActivity() instanceof DashboardActivity) {
                            ((DashboardActivity) getActivity()).openDetail(LocationListAdapterHolder.createDetailFragment(searchResults.get(position), title), elements);
                        } else {
                            sharedElementListener.openDetail(LocationListAdapterHolder.createDetailFragment(searchResults.get(position), title), elements);
                        }

                    }
                } else {

                    if( locations != null && !locations.isEmpty() && locations.get(position) != null && locations.get(position).getId() == ((Location) item).getId() ) {
                        ArrayList<Pair<View, String>> elements = new ArrayList<>();
                        if (getActivity() instanceof DashboardActivity) {
                            ((DashboardActivity) getActivity()).openDetail(LocationListAdapterHolder.createDetailFragment(locations.get(position),title), elements);
                        } else {
                            sharedElementListener.openDetail(LocationListAdapterHolder.createDetailFragment(locations.get(position),title), elements);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onSortSelected(Sort selectedSort, int position) {
        // Null, or the sort already selected, does nothing.
        if(selectedSort!=null && selectedSort.getId()!=sortView.getSelectedSort().getId()) {
            if (selectedSort.getId() == ViewLocationSort.SortType.Alphabet.value()) {
                // Alphabet is selected and the list reloads at once; location updates stop because
                // distance is no longer used.
                sortView.setSelectedSort(selectedSort);
                resetAndLoad();
                stopLocationUpdates();
            } else if (selectedSort.getId() == ViewLocationSort.SortType.Distance.value()) {

                // Distance is not selected here. Without permission, code 2 is requested and
                // handled in onRequestPermissionsResult.
                if ( BackNavigationHelper.checkPermission(getActivity(), BackNavigationHelper.LOCATION_PERMISSION) ) {
                    startLocationUpdates();
                } else {
                    requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                }
            }
        }
    }

    public final void stopLocationUpdates(){
        try {
            // Does nothing without a client; a failure while removing is logged, not thrown.
            if(fusedLocationClient!=null) {
                fusedLocationClient.removeLocationUpdates(locationCallbackListener);
            }
        }catch (Exception ex){
            Utilities.Log(ex);
        }
    }

    public final void requestLocationUpdates(){
        if(fusedLocationClient!=null) {
            // Returns without requesting when neither fine nor coarse location is granted; updates
            // are delivered on the main looper.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallbackListener, Looper.getMainLooper());
        }
    }

    public final void startLocationUpdates() {
        // Create the location request to start receiving updates
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(1000);

        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        // Check the current location settings
        SettingsClient settingsClient = LocationServices.getSettingsClient(getActivity());
        // The device location settings are checked against this request, and the listeners carry
        // on from the result. The failure and cancel listeners are registered with the activity,
        // so they are removed when it stops; the success listener is not tied to it.
        Task<LocationSettingsResponse> locationSettingsResponseTask = settingsClient.checkLocationSettings(locationSettingsRequest);
        locationSettingsResponseTask.addOnSuccessListener(new LocationSettingsSuccessListener(this));
        locationSettingsResponseTask.addOnFailureListener(getActivity(), new SettingsFailureListener(this));
        locationSettingsResponseTask.addOnCanceledListener(getActivity(), new SettingsCancelListener(this));

    }


    public final void loadSearchPage() throws Exception {
        // Hides the plain list so only the search results show.
        listContentView.setVisibility(View.GONE);
        viewModel.search(this.searchOffset, this.query, this.buildSearchParams() );
    }

    public final void resetAndLoad() {
        // Clears the shown rows before the first-page request; showLocations then starts fresh
        // because pageOffset is 0.
        this.pageOffset = 0;
        locations.clear();
        locationAdapter.notifyDataSetChanged();
        viewModel.loadNearby(pageOffset, this.buildSearchParams());
    }


    /**
     * Distance sort gives "sort" plus "latitude" and "longitude" once a fix exists, e.g. 12.5 and
     * -3.25 sent as "12.5" and "-3.25". Alphabet sort gives only "sort". No sort view or no
     * selection gives an empty map.
     */
    public final Map<String, String> buildSearchParams() {
        Map<String, String> params = new HashMap<>();
        if(sortView!=null && sortView.getSelectedSort()!=null) {
            if (sortView.getSelectedSort().getId() == ViewLocationSort.SortType.Distance.value()) {
                params.put("sort", Integer.toString(ViewLocationSort.SortType.Distance.value()));
                if (lastLocation != null) {
                    params.put("latitude", Double.toString(lastLocation.getLatitude()));
                    params.put("longitude", Double.toString(lastLocation.getLongitude()));
                }
            } else if (sortView.getSelectedSort().getId() == ViewLocationSort.SortType.Alphabet.value()) {
                params.put("sort", Integer.toString(ViewLocationSort.SortType.Alphabet.value()));
            }
        }
        return params;
    }
}
