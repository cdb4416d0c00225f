/*
 * Shows a fixed "user not available" empty view once the deleted-state LiveData reports true.
 */
package app.chat.ui;

import androidx.lifecycle.Observer;

import app.DrawableIds;
import app.StringIds;

/**
 * The person is no longer there: the screen's empty view says so.
 */
public class DeleteStateObserver implements Observer<Boolean> {
    public final ProfileFragment fragment;

    public DeleteStateObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean deleted) {
        // A null or false value does nothing, and an empty view that is already shown is not taken
        // back.
        if (deleted != null && deleted) {
            try {
                fragment.showEmptyStateNoRetry("", fragment.getString(StringIds.user_not_available),
                        fragment.getResources().getDrawable(DrawableIds.ic_error_no_content));
            } catch (Exception e) {
                ProfileFragment.logError(fragment, e);
            }
        }
    }
}
