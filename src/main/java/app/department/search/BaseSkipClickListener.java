/*
 * Click listener that skips the current question without submitting anything.
 */
package app.department.search;

import android.view.View;

public class BaseSkipClickListener implements View.OnClickListener {

    public final QuestionInfoFragment fragment;

    public BaseSkipClickListener(QuestionInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when no navigation listener is set; otherwise the question view is told it
        // is being left before the skip is reported.
        if (fragment.navigationListener != null) {
            fragment.interactionQuestionView.onLeaveQuestion();
            fragment.navigationListener.onSkipped();
        }
    }
}
