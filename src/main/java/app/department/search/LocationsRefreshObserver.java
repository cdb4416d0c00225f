/*
 * LiveData observer for search result pages. It hides the loading footer and disables
 * pull-to-refresh. On page 0 it replaces the results; later pages are appended. It then redraws
 * and shows the end marker on the last page. Any exception is handed to the fragment's
 * reloadLocations.
 */
package app.department.search;

import app.department.viewmodel.LocationSearchViewModel;

import com.cybenex.location.new_models.Location;

import java.util.List;

public class LocationsRefreshObserver implements androidx.lifecycle.Observer<List<Location>> {

    public final LocationSearchFragment locationSearchFragment;

    public LocationsRefreshObserver(LocationSearchFragment locationSearchFragment) {
        this.locationSearchFragment = locationSearchFragment;
    }

    @Override
    public void onChanged(List<Location> locations) {
        try {
            LocationSearchFragment.getSearchAdapter(locationSearchFragment).hideLoading();
            LocationSearchFragment.getRefreshLayout(locationSearchFragment).setEnabled(false);
            // Page 0 means a new search, so earlier results are dropped; page 2, for example, adds
            // to the results from pages 0 and 1.
            if (LocationSearchFragment.getPageNumber(locationSearchFragment) == 0) {
                LocationSearchFragment.getSearchResults(locationSearchFragment).clear();
            }
            LocationSearchFragment.loadSearchLocations(locationSearchFragment, locations);
            LocationSearchFragment.getSearchResults(locationSearchFragment).addAll(locations);
            LocationSearchFragment.getSearchAdapter(locationSearchFragment).notifyDataSetChanged();
            // The end marker is set after the notify call, so it applies on top of the refreshed
            // list.
            if (LocationSearchFragment.getViewModel(locationSearchFragment).isSearchLastPage()) {
                LocationSearchFragment.getSearchAdapter(locationSearchFragment).showNoMoreItems();
            }
        } catch (Exception exception) {
            LocationSearchFragment.reloadLocations(locationSearchFragment, exception);
        }
    }
}
