/*
 * Marks a reported user's cards as failed and redraws them, but only cards that have no attributes
 * yet; errors in the loop go to the fragment's error report.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import com.cybenex.base.model.UserData;

/**
 * A recognised user's profile could not be loaded: the user's card says so instead of showing details.
 */
public class AttributeDataObserver implements Observer<Integer> {
    private final RecognizedUsersFragment fragment;

    public AttributeDataObserver(RecognizedUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer userId) {
        // A null id or a user list not yet set leaves every card as it is.
        if (userId == null || fragment.users == null) {
            return;
        }
        try {
            for (int i = 0; i < fragment.users.size(); i++) {
                UserData user = fragment.users.get(i);
                // Cards that already have attributes keep them; every entry with this id is
                // marked, since the loop does not stop at the first match.
                if (user != null && userId.equals(user.getId()) && !fragment.hasAttributes(i)) {
                    user.setAttributesError(true);
                    fragment.pagerAdapter.notifyItemChanged(i);
                }
            }
        } catch (Exception e) {
            RecognizedUsersFragment.logError(fragment, e);
        }
    }
}
