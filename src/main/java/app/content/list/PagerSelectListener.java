/*
 * Only page selection acts; the scroll callbacks are empty. On selection it records the position
 * in the fragment and hands the position and that user to the view model's showUser.
 */
package app.content.list;

import androidx.viewpager.widget.ViewPager;

import app.main.people.viewmodels.RecognizedUsersViewModel;

/**
 * A user's card became the current one: the view model loads the user's profile and the avatar strip follows.
 */
public class PagerSelectListener implements ViewPager.OnPageChangeListener {
    private final RecognizedUsersFragment fragment;

    public PagerSelectListener(RecognizedUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // The bounds check drops a selection when users is null or has no entry at that
            // position, so get cannot throw.
            if (fragment.users != null && position >= 0 && position < fragment.users.size()) {
                fragment.selectedPosition = position;
                fragment.viewModel.showUser(position, fragment.users.get(position));
            }
        } catch (Exception e) {
            RecognizedUsersFragment.logError(fragment, e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
