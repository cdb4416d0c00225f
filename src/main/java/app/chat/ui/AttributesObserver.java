/*
 * Updates the profile's details list when the attribute LiveData changes: it refreshes the
 * fragment's adapter and shows or hides the list.
 */
package app.chat.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.cybenex.users.newmodels.UserProfileAttribute;

import java.util.List;

/**
 * The person's attributes changed: the details list shows them, and hides when there are none to show.
 */
public class AttributesObserver implements Observer<List<UserProfileAttribute>> {
    public final ProfileFragment fragment;

    public AttributesObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<UserProfileAttribute> attributes) {
        try {
            // The adapter and list may not exist yet if the change arrives before the views are
            // built, so each is checked for null.
            if (fragment.mAdapter != null) {
                fragment.mAdapter.notifyDataSetChanged();
            }
            if (fragment.rvUserDetails != null) {
                // Visibility is decided from the fragment's own attributes field, not from the
                // list passed in; a null or empty field hides the list.
                fragment.rvUserDetails.setVisibility(fragment.attributes == null || fragment.attributes.isEmpty() ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            ProfileFragment.logError(fragment, e);
        }
    }
}
