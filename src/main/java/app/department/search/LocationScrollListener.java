/*
 * Adapts endless scrolling to the location list. Scrolling disables pull-to-refresh and stopping
 * may turn it back on. Reaching the end pages forward, but only while the cache view model reports
 * being online.
 */
package app.department.search;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.department.viewmodel.LocationSearchViewModel;

public class LocationScrollListener extends EndlessScrollListener {
    public final LocationSearchFragment fragment;

    public LocationScrollListener(LocationSearchFragment fragment, LinearLayoutManager manager) {
        super(manager);
        this.fragment = fragment;
    }

    @Override
    public void onTopReached() {

    }

    @Override
    public void onBottomReached() {

    }

    @Override
    public void onScrollStart() {
        fragment.getRefreshLayout().setEnabled(false);
    }

    @Override
    public void onScrollStop() {
        if (fragment.getRefreshLayout() != null) {
            // Refresh comes back only for an empty query or one shorter than two characters; a
            // query such as "ab" (length 2) leaves it disabled.
            if (TextUtils.isEmpty(fragment.getQuery()) || fragment.getQuery().length() < 2) {
                fragment.getRefreshLayout().setEnabled(true);
            }
        }
    }

    @Override
    public boolean hasMorePages() {
        return fragment.getViewModelForCache().isOnline();
    }

    @Override
    public void onLoadMore() {
        // The offset must advance before the reload so that the reload asks for the next page.
        fragment.incrementOffset();
        fragment.reloadLocations();
    }
}
