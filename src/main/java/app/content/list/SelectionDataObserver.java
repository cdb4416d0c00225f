package app.content.list;

import androidx.lifecycle.Observer;

/**
 * The user picked in the avatar strip: the cards move to that user's card.
 */
public class SelectionDataObserver implements Observer<Integer> {
    private final RecognizedUsersFragment fragment;

    public SelectionDataObserver(RecognizedUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer position) {
        if (position == null) {
            return;
        }
        try {
            fragment.selectPosition(position);
        } catch (Exception e) {
            RecognizedUsersFragment.logError(fragment, e);
        }
    }
}
