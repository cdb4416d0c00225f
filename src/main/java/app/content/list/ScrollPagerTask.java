package app.content.list;

import app.main.people.viewmodels.RecognizedUsersViewModel;

/**
 * Runs once the cards are laid out: shows the card of the user tapped on the recognition, and loads that user's
 * profile.
 */
public class ScrollPagerTask implements Runnable {
    private final RecognizedUsersFragment fragment;

    public ScrollPagerTask(RecognizedUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // selectedPosition is read when the task runs, not when it was posted. An out-of-range
        // position leaves the pager where it is.
        try {
            int position = fragment.selectedPosition;
            if (fragment.users == null || position < 0 || position >= fragment.users.size()) {
                return;
            }
            fragment.pager.setCurrentItem(position);
            fragment.viewModel.showUser(position, fragment.users.get(position));
        } catch (Exception e) {
            RecognizedUsersFragment.logError(fragment, e);
        }
    }
}
