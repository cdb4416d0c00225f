/*
 * Handles Skip on a pick question by clearing the current answer and then telling the navigation
 * listener; with no listener attached, the click does nothing.
 */
package app.department.search;

import android.view.View;

public class PickSkipClickListener implements View.OnClickListener {
    public final PickQuestionFragment fragment;

    public PickSkipClickListener(PickQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.navigationListener != null) {
            fragment.interactionQuestionView.clearAnswer();
            fragment.navigationListener.onSkipped();
        }
    }
}
