/*
 * Links the submission list's scrolling to paging. It asks the fragment's view model whether more
 * pages exist, raises the page counter and reloads with offset params, and turns pull-to-refresh
 * off while a scroll is in progress and back on when it stops.
 */
package app.department.search;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.search.viewmodels.SubmissionListViewModel;

public class PagingScrollListener extends EndlessScrollListener {
    public final SubmissionListFragment fragment;

    public PagingScrollListener(SubmissionListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean hasMorePages() {
        return SubmissionListFragment.getViewModel(fragment).hasMorePages();
    }

    @Override
    public void onScrollStart() {
        // The swipe layout is null until bindViews finds it, so both scroll callbacks check it
        // first.
        if (SubmissionListFragment.getSwipeLayout(fragment) != null) {
            SubmissionListFragment.getSwipeLayout(fragment).setEnabled(false);
        }
    }

    @Override
    public void onTopReached() {

    }

    @Override
    public void onScrollStop() {
        try {
            if (SubmissionListFragment.getSwipeLayout(fragment) != null) {
                SubmissionListFragment.getSwipeLayout(fragment).setEnabled(true);
            }
        } catch (Exception ex) {
            // A failure while re-enabling refresh is logged instead of propagating out of the
            // scroll callback.
            SubmissionListFragment.logLoadError(fragment, ex);
        }
    }

    @Override
    public void onBottomReached() {

    }

    @Override
    public void loadNextPage() {
        // The counter is raised before the params are built because buildPageParams reads it as
        // the offset; after page 0 the next request carries offset "1".
        SubmissionListFragment.getViewModel(fragment).setPageCount(SubmissionListFragment.getViewModel(fragment).getPageCount() + 1);
        SubmissionListFragment.getViewModel(fragment).loadSubmissions(SubmissionListFragment.getPageParams(fragment));
    }
}
