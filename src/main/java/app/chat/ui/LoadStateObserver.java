package app.chat.ui;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the people screen's loading (see {@link UserListFragment#handleLoadState}).
 */
public class LoadStateObserver implements Observer<LoadState> {
    public final UserListFragment fragment;

    public LoadStateObserver(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState loadState) {
        try {
            if (loadState != null) {
                UserListFragment.dispatchLoadState(fragment, loadState);
            }
        } catch (Exception e) {
            UserListFragment.logError(fragment, e);
        }
    }
}
