/*
 * Drives the featured carousel from the featured list. A non-empty list is shown in the carousel
 * layout and its refresh timer is started. A null or empty list stops the timer and hides the
 * layout. Exceptions are logged through the fragment.
 */
package app.content.list;

import android.view.View;

import androidx.lifecycle.Observer;

import com.cybenex.content.new_models.Content;

import java.util.List;

/**
 * Shows the featured items of the list's sort in the carousel and starts its timer; with none the carousel hides.
 */
public class SortChangeObserver implements Observer<List<Content>> {

    public final ContentListFragment fragment;

    public SortChangeObserver(ContentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Content> featured) {
        try {
            // A null list and an empty list take the same branch.
            if (featured != null && !featured.isEmpty()) {
                fragment.mCustomViewPagerLayout.setVisibility(View.VISIBLE);
                fragment.mCustomViewPagerLayout.setData(featured);
                ContentListFragment.beginRefreshTimer(fragment);
            } else {
                // The timer is stopped before the layout is set to GONE, so hiding never leaves
                // the timer started.
                fragment.stopRefreshTimer();
                fragment.mCustomViewPagerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ContentListFragment.logException(fragment, e);
        }
    }
}
