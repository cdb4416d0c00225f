/*
 * Endless-scroll hooks for a ContentFragment. While a page loads, pull-to-refresh is disabled and
 * its spinner stopped. After the load it is re-enabled only if the fragment reports itself loaded.
 * More pages are offered while the fragment's view model, cast to FeedRepository, reports a next
 * page. A refresh resets paging, clears recycled views and reloads from the page offset, and a
 * load error shows an error dialog.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.core.dashboard.viewmodel.FeedRepository;
import app.util.DialogUtils;

public class SearchScrollListener extends EndlessScrollListener {
    public final ContentFragment fragment;

    public SearchScrollListener(ContentFragment contentFragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = contentFragment;
    }

    @Override
    public void onLoadStart() {
        // The refresh layout is optional; without it nothing is toggled.
        if (ContentFragment.getSwipeRefresh(this.fragment) != null) {
            ContentFragment.getSwipeRefresh(this.fragment).setEnabled(false);
            ContentFragment.getSwipeRefresh(this.fragment).setRefreshing(false);
            ContentFragment.getSwipeRefresh(this.fragment).setActivated(false);
        }
    }

    @Override
    public void onLoadFinish() {
        // Gated on isLoaded, so while the fragment reports not loaded, pull-to-refresh stays off
        // after each page load.
        if (this.fragment.isLoaded() && ContentFragment.getSwipeRefresh(this.fragment) != null) {
            ContentFragment.getSwipeRefresh(this.fragment).setEnabled(true);
            ContentFragment.getSwipeRefresh(this.fragment).setActivated(true);
        }
    }

    @Override
    public boolean hasMoreItems() {
        // Assumes the fragment's view model is a FeedRepository; any other type throws
        // ClassCastException here.
        return ((FeedRepository) ContentFragment.getViewModel(this.fragment)).hasNextPage();
    }

    @Override
    public void onPageReset() {
    }

    @Override
    public void onLoadError() {
        try {
            // A failure to show the dialog, for example with no activity attached, is only logged.
            DialogUtils.showErrorDialog(this.fragment.getActivity());
        } catch (Exception e) {
            ContentFragment.logError(this.fragment, e);
        }
    }

    @Override
    public void onRefresh() {
        // Pages are reset before the offset is read for loadPage, so the reload starts from the
        // reset offset; clearing the pool drops views recycled from the old data.
        ContentFragment.resetPages(this.fragment);
        ContentFragment.getRecyclerView(this.fragment).getRecycledViewPool().clear();
        ((FeedRepository) ContentFragment.getViewModel(this.fragment)).loadPage(ContentFragment.getPageOffset(this.fragment));
    }
}
