package app.content.list;

import androidx.lifecycle.Observer;

import app.error.ErrorType;
import app.error.NoContentException;

import com.cybenex.content.new_models.Attendee;

import java.util.List;

/**
 * A page of an attendees tab arrived: the first page replaces the list, the next ones add to it; a tab without
 * anybody shows the empty state.
 */
public class RsvpCountObserver implements Observer<List<Attendee>> {

    private final RsvpUsersFragment fragment;

    public RsvpCountObserver(RsvpUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Attendee> page) {
        try {
            if (fragment.mSwipeRefreshLayout != null) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
            }
            if (fragment.offset == 0) {
                fragment.attendees.clear();
            }
            if (page != null) {
                fragment.attendees.addAll(page);
            }
            fragment.attendeeAdapter.notifyDataSetChanged();
            if (fragment.attendees.isEmpty()) {
                fragment.handleError(new NoContentException(ErrorType.ERROR_VIEW));
            } else {
                fragment.hideEmptyState();
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
