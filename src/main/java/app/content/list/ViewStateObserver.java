/*
 * Maps load states onto the fragment's single loader: LOADING and CIRCULAR_LOADING show it, and
 * every other non-null state hides it. Exceptions are logged through the fragment.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the loader while the chat with a recognised user is being opened.
 */
public class ViewStateObserver implements Observer<LoadState> {
    private final RecognizedUsersFragment fragment;

    public ViewStateObserver(RecognizedUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState state) {
        if (state == null) {
            return;
        }
        try {
            // Both spinner kinds show the same loader, so the completion state of either kind
            // hides it.
            if (state == LoadState.LOADING || state == LoadState.CIRCULAR_LOADING) {
                fragment.showLoader();
            } else {
                fragment.hideLoader();
            }
        } catch (Exception e) {
            RecognizedUsersFragment.logError(fragment, e);
        }
    }
}
