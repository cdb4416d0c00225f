/*
 * Watches the search menu item: expanding is always allowed, and collapsing runs the fragment's
 * query-change handler with an empty query before letting the item close.
 */
package app.location.list;

import android.view.MenuItem;

/**
 * Closing the search shows the location list again.
 */
@SuppressWarnings("deprecation")
public class SearchExpandListener implements androidx.core.view.MenuItemCompat.OnActionExpandListener {
    public final LocationListFragment fragment;

    public SearchExpandListener(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // An empty string takes the same path as a query the user cleared by typing.
        fragment.onQueryTextChange("");
        return true;
    }
}
