/*
 * Click handler that skips the current text question: when the fragment has a navigation listener,
 * it hides the keyboard and then reports the skip.
 */
package app.department.search;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final TextQuestionFragment textQuestionFragment;

    public DismissClickListener(TextQuestionFragment textQuestionFragment) {
        this.textQuestionFragment = textQuestionFragment;
    }

    @Override
    public void onClick(View v) {
        // With no navigation listener the click does nothing, and the keyboard is not hidden
        // either.
        if (this.textQuestionFragment.navigationListener != null) {
            this.textQuestionFragment.interactionQuestionView.hideKeyboard();
            this.textQuestionFragment.navigationListener.onSkipped();
        }
    }
}
