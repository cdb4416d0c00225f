package app.content.list;

import android.view.View;

import app.main.people.viewmodels.RecognizedUsersViewModel;

import com.cybenex.dashboard.customviews.SnappingRecyclerView;

/**
 * An avatar settled in the centre of the strip: unless the cards are being dragged, that user is picked.
 */
public class ProfileImageSelectListener implements SnappingRecyclerView.OnViewSelectedListener {
    private final RecognizedUsersFragment fragment;

    public ProfileImageSelectListener(RecognizedUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(View view, int position) {
        // While scrollingEnabled is false the snap picks no one. The position reaches selectUser
        // unchecked.
        try {
            if (fragment.scrollingEnabled) {
                fragment.viewModel.selectUser(position);
            }
        } catch (Exception e) {
            RecognizedUsersFragment.logError(fragment, e);
        }
    }
}
