/*
 * Handles the choice question's skip button: when a navigation listener is attached, it stops the
 * question view's playback and reports the skip, and otherwise the click does nothing.
 */
package app.department.search;

import android.view.View;

public class SkipClickListener2 implements android.view.View.OnClickListener {
    public final ChoiceQuestionFragment fragment;

    public SkipClickListener2(ChoiceQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.navigationListener != null) {
            fragment.interactionQuestionView.stopPlayback();
            fragment.navigationListener.onSkipped();
        }
    }

}
