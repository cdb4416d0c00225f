package app.chat.ui;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the profile screen's loader while the person loads (or a flag is sent), and hides it after.
 */
public class ProfileLoadStateObserver implements Observer<LoadState> {
    public final ProfileFragment fragment;

    public ProfileLoadStateObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState loadState) {
        if (loadState == null) {
            return;
        }
        switch (loadState) {
            case LOADING:
            case CIRCULAR_LOADING:
                ProfileFragment.refresh(fragment);
                break;
            default:
                ProfileFragment.updateUi(fragment);
                break;
        }
    }
}
