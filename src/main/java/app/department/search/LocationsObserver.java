/*
 * LiveData observer for a loaded page of locations. It refreshes the fragment, removes the
 * adapter's loading footer, and resets the accumulated list on a refresh or at offset 0. It then
 * appends the new page, shows the end-of-list marker when the view model reports the last page,
 * and redraws the adapter. Exceptions are caught and logged with the fragment's class name.
 */
package app.department.search;

import app.base.BaseFragment;
import app.department.viewmodel.LocationSearchViewModel;

import com.cybenex.location.new_models.Location;

import java.util.List;

public class LocationsObserver implements androidx.lifecycle.Observer<List<Location>> {

    public final LocationSearchFragment locationSearchFragment;

    public LocationsObserver(LocationSearchFragment locationSearchFragment) {
        this.locationSearchFragment = locationSearchFragment;
    }

    @Override
    public void onChanged(List<Location> locations) {
        try {
            LocationSearchFragment.refreshAll(locationSearchFragment);
            LocationSearchFragment.getLocationAdapter(locationSearchFragment).hideLoading();
            // Either an active pull-to-refresh or a load from offset 0 starts the list over;
            // otherwise the page is appended to what is already held.
            if (LocationSearchFragment.getRefreshLayout(locationSearchFragment).isRefreshing() || LocationSearchFragment.getOffset(locationSearchFragment) == 0) {
                LocationSearchFragment.getRefreshLayout(locationSearchFragment).setRefreshing(false);
                LocationSearchFragment.getSelectedLocations(locationSearchFragment).clear();
            }
            // loadSearchLocations receives the page before it is added to the selected-locations
            // list.
            LocationSearchFragment.loadSearchLocations(locationSearchFragment, locations);
            LocationSearchFragment.getSelectedLocations(locationSearchFragment).addAll(locations);
            if (LocationSearchFragment.getViewModel(locationSearchFragment).isLocationsLastPage()) {
                LocationSearchFragment.getLocationAdapter(locationSearchFragment).showNoMoreItems();
            }
            // Notifying last means a single redraw covers the clear, the append and the footer
            // change.
            LocationSearchFragment.getLocationAdapter(locationSearchFragment).notifyDataSetChanged();
        } catch (Exception exception) {
            BaseFragment.Log(String.format("Class name : %1$s, %2$s", LocationSearchFragment.class.getName(), exception.getMessage()));
        }
    }
}
