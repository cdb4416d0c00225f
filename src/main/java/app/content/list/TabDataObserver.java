/*
 * Stores the shown card's position in the fragment and scrolls the avatar strip to it. Null
 * positions are ignored, and exceptions are logged through the fragment.
 */
package app.content.list;

import androidx.lifecycle.Observer;

/**
 * The card shown: the avatar strip brings that user's avatar to its centre.
 */
public class TabDataObserver implements Observer<Integer> {
    private final RecognizedUsersFragment fragment;

    public TabDataObserver(RecognizedUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer position) {
        if (position == null) {
            return;
        }
        try {
            fragment.selectedPosition = position;
            // The Integer is unboxed for the comparison. When the strip already has this position
            // selected, no smooth scroll is started.
            if (fragment.rvProfileImage.selectedPosition != position) {
                fragment.rvProfileImage.smoothScrollToItem(position);
            }
        } catch (Exception e) {
            RecognizedUsersFragment.logError(fragment, e);
        }
    }
}
