package app.chat.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.cybenex.base.model.UserData;

/**
 * The person loaded: the screen's header and picture show, and the person goes to the profile model, whose
 * observers show the details (see {@link ProfileObserver}).
 */
public class ProfileDataObserver implements Observer<UserData> {
    public final ProfileFragment fragment;

    public ProfileDataObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(UserData userData) {
        if (userData == null) {
            return;
        }
        try {
            fragment.hideEmptyState();
            ProfileFragment.getAppbarLayout(fragment).setVisibility(View.VISIBLE);
            ProfileFragment.getProfileImage(fragment).setVisibility(View.VISIBLE);
            fragment.profileViewModel.setProfile(userData);
            fragment.onDataLoaded();
        } catch (Exception e) {
            ProfileFragment.logProfileError(fragment, e);
        }
    }
}
