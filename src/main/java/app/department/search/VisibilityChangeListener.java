/*
 * Keyboard visibility listener that passes each show or hide event to the question fragment, along
 * with its bottom navigation bar.
 */
package app.department.search;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class VisibilityChangeListener implements KeyboardVisibilityEventListener {

    public final QuestionInfoFragment fragment;

    public VisibilityChangeListener(QuestionInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The fragment's applyVisibility decides what the bar does for the given keyboard state.
        fragment.applyVisibility(fragment.getLlBottomNavigation(), visible);
    }
}
