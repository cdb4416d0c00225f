/*
 * Applies each list of submissions published by the view model to the fragment's shared list and
 * adapter. On page 0 the list is replaced, and on later pages the new items are appended. The
 * loading footer is removed first and added back only when more pages remain, and an empty overall
 * list shows a no-content error that names the list title.
 */
package app.department.search;

import androidx.lifecycle.Observer;

import app.StringIds;
import app.error.ErrorType;
import app.error.NoContentException;
import app.search.viewmodels.SubmissionListViewModel;

import com.cybenex.interactions.NewInteraction.models.SubmissionModel;

import java.util.ArrayList;
import java.util.List;

public class SubmissionListObserver implements Observer<List<SubmissionModel>> {
    public final SubmissionListFragment fragment;

    public SubmissionListObserver(SubmissionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<SubmissionModel> models) {
        SubmissionListFragment.refreshEmptyState(fragment);
        // The footer is taken off before the new items are appended and is added back below only
        // when hasMorePages says another page exists.
        SubmissionListFragment.getSubmissionAdapter(fragment).removeLoadingFooter();
        // A page count of 0 means a first load or refresh, so earlier items are dropped;
        // refreshing with 20 items listed and receiving 15 leaves exactly 15.
        if (SubmissionListFragment.getViewModel(fragment).getPageCount() == 0) {
            if (SubmissionListFragment.getSubmissions(fragment) != null && !SubmissionListFragment.getSubmissions(fragment).isEmpty()) {
                SubmissionListFragment.getSubmissions(fragment).clear();
            }
        }
        SubmissionListFragment.getSubmissions(fragment).addAll(models);
        SubmissionListFragment.getSubmissionAdapter(fragment).notifyDataSetChanged();
        if (SubmissionListFragment.getViewModel(fragment).hasMorePages()) {
            SubmissionListFragment.getSubmissionAdapter(fragment).addLoadingFooter();
        }
        //Show the empty message when there are no results
        if (SubmissionListFragment.getSubmissions(fragment) == null || (SubmissionListFragment.getSubmissions(fragment) != null && SubmissionListFragment.getSubmissions(fragment).size() == 0)) {
            SubmissionListFragment.getViewModel(fragment).getSubmissionsLiveData().setValue(new ArrayList<>());
            // The empty message is formatted with the view model's title and shown as an
            // ERROR_VIEW error.
            fragment.handleError(new NoContentException(fragment.getActivity().getResources().getString(StringIds.empty_message, SubmissionListFragment.getViewModel(fragment).getTitle()), ErrorType.ERROR_VIEW));
        }
    }

}
