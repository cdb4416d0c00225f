/*
 * Passes each list of locations that the observed LiveData delivers to the fragment's
 * showLocations, so the fragment draws the page it was given.
 */
package app.location.list;

import androidx.lifecycle.Observer;

import com.cybenex.location.new_models.Location;

import java.util.List;

/**
 * Shows a page of the location list.
 */
public class LocationsObserver implements Observer<List<Location>> {
    public final LocationListFragment fragment;

    public LocationsObserver(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Location> value) {
        // A null value is dropped rather than handed to the fragment.
        if (value != null) {
            fragment.showLocations(value);
        }
    }
}
