/*
 * Merges a loaded profile into the matching entries of the fragment's user list and refreshes each
 * changed card through the pager adapter. Any exception is logged through the fragment.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import com.cybenex.base.model.UserData;

/**
 * A recognised user's profile loaded (GET user/{id}): the user's card shows the profile's details.
 */
public class ProfileDataObserver implements Observer<UserData> {
    private final RecognizedUsersFragment fragment;

    public ProfileDataObserver(RecognizedUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(UserData profile) {
        // Without a profile id there is nothing to match on, and without the list there is nothing
        // to update.
        if (profile == null || profile.getId() == null || fragment.users == null) {
            return;
        }
        try {
            // The loop does not stop at the first match, so every entry with that id is updated
            // and notified at its own position.
            for (int i = 0; i < fragment.users.size(); i++) {
                UserData user = fragment.users.get(i);
                if (user != null && profile.getId().equals(user.getId())) {
                    user.setAttributes(profile.getAttributes());
                    user.setAttributesError(false);
                    // A null title keeps the user's current title, but attributes are copied even
                    // when null.
                    if (profile.getTitle() != null) {
                        user.title = profile.getTitle();
                    }
                    fragment.pagerAdapter.notifyItemChanged(i);
                }
            }
        } catch (Exception e) {
            RecognizedUsersFragment.logError(fragment, e);
        }
    }
}
