/*
 * Endless-scroll hook for the location search list. The base listener decides when to ask for
 * more. This class answers whether more pages exist from the view model's last-page flag. It
 * fetches the next page by bumping the fragment's page number and repeating the search with the
 * same query and request parameters.
 */
package app.department.search;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.department.viewmodel.LocationSearchViewModel;

public class LocationSearchScrollListener extends app.base.EndlessScrollListener {

    public final LocationSearchFragment locationSearchFragment;

    public LocationSearchScrollListener(LocationSearchFragment locationSearchFragment, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.locationSearchFragment = locationSearchFragment;
    }

    @Override
    public boolean hasMorePages() {
        return !LocationSearchFragment.getViewModel(locationSearchFragment).isSearchLastPage();
    }

    @Override
    public void loadNextPage() {
        // This must run before the page number is read on the next line, so the request asks for
        // the following page: with page 0 shown, the request is for page 1.
        LocationSearchFragment.incrementPageNumber(locationSearchFragment);
        LocationSearchFragment.getViewModel(locationSearchFragment).searchLocations(LocationSearchFragment.getQuery(locationSearchFragment), LocationSearchFragment.getPageNumber(locationSearchFragment), LocationSearchFragment.getRequestParams(locationSearchFragment));
    }

    /**
     * The remaining scroll callbacks need no action here.
     */
    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStop() {

    }

    @Override
    public void onTopReached() {

    }

    @Override
    public void onBottomReached() {

    }
}
