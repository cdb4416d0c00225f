/*
 * Hands each page of search results from the observed LiveData to the fragment's
 * showSearchResults, dropping null values so the fragment never receives one.
 */
package app.location.list;

import androidx.lifecycle.Observer;

import com.cybenex.location.new_models.Location;

import java.util.List;

/**
 * Shows a page of the search results.
 */
public class SearchResultsObserver implements Observer<List<Location>> {
    public final LocationListFragment fragment;

    public SearchResultsObserver(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Location> value) {
        if (value != null) {
            fragment.showSearchResults(value);
        }
    }
}
