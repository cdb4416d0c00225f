/*
 * LiveData observer that reacts to location load errors posted to it.
 */
package app.department.search;

import androidx.lifecycle.Observer;

public class LoadErrorObserver implements Observer<Throwable> {

    public final LocationSearchFragment fragment;

    public LoadErrorObserver(LocationSearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        try {
            // The refresh indicator is stopped first, so it stops even if the error handling that
            // follows throws.
            fragment.getRefreshLayout().setRefreshing(false);
            fragment.handleLoadError(throwable);
            // The adapter hears of the failure only if it exists and the fragment reports itself
            // loaded.
            if (fragment.getLocationAdapter() != null) {
                if (fragment.isLoaded()) {
                    fragment.getLocationAdapter().onLoadFailed();
                }
            }
        } catch (Exception e) {
            // Anything thrown while handling the error is passed to the fragment's sort-error
            // logger.
            fragment.logSortError(e);
        }
    }
}
