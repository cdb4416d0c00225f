/*
 * LiveData observer that reacts to search errors. It stops the pull-to-refresh spinner, empties
 * stale first-page results, passes the error to the fragment's handler and removes the adapter's
 * loading footer. Any exception along the way is caught and logged through the fragment, so a
 * failure while handling the error does not propagate.
 */
package app.department.search;

public class ErrorObserver implements androidx.lifecycle.Observer<Throwable> {

    public final LocationSearchFragment locationSearchFragment;

    public ErrorObserver(LocationSearchFragment locationSearchFragment) {
        this.locationSearchFragment = locationSearchFragment;
    }

    @Override
    public void onChanged(Throwable error) {
        try {
            LocationSearchFragment.getRefreshLayout(locationSearchFragment).setRefreshing(false);
            // Old results are cleared only when the failed request was for page 0; a failure while
            // paging keeps the pages already shown.
            if (LocationSearchFragment.getPageNumber(locationSearchFragment) == 0 && LocationSearchFragment.getSearchResults(locationSearchFragment) != null && !LocationSearchFragment.getSearchResults(locationSearchFragment).isEmpty()) {
                LocationSearchFragment.getSearchResults(locationSearchFragment).clear();
                LocationSearchFragment.getSearchAdapter(locationSearchFragment).notifyDataSetChanged();
            }
            locationSearchFragment.handleError(error);
            // This runs after handleError. If the results were cleared above, the list is empty
            // here and hideLoading is skipped.
            if (LocationSearchFragment.getSearchAdapter(locationSearchFragment) != null && LocationSearchFragment.getSearchResults(locationSearchFragment) != null && !LocationSearchFragment.getSearchResults(locationSearchFragment).isEmpty()) {
                LocationSearchFragment.getSearchAdapter(locationSearchFragment).hideLoading();
            }
        } catch (Exception exception) {
            LocationSearchFragment.logLoadError(locationSearchFragment,exception);
        }
    }
}
