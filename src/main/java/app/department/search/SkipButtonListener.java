/*
 * Skips the date-time question; when a navigation listener is attached, the question view is told
 * it is being left before the skip is reported.
 */
package app.department.search;

import android.view.View;

public class SkipButtonListener implements View.OnClickListener {
    public final DateTimeQuestionFragment fragment;

    public SkipButtonListener(DateTimeQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.navigationListener != null) {
            fragment.interactionQuestionView.onLeaveQuestion();
            fragment.navigationListener.onSkipped();
        }
    }
}
