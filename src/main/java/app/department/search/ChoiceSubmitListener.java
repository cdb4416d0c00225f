/*
 * Builds a boolean answer when Next is clicked on a choice question, adds an optional comment and
 * the selected value, then either stores the answer and moves on or shows the mandatory alert.
 * Whether the user touched the choice comes from answerChanged, which ChoiceGroupListener and
 * ToggleCheckListener set.
 */
package app.department.search;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

public class ChoiceSubmitListener implements android.view.View.OnClickListener {
    public final ChoiceQuestionFragment fragment;

    public ChoiceSubmitListener(ChoiceQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnswerSubmissionModel answer = new AnswerSubmissionModel();
        answer.setQuestionId(ChoiceQuestionFragment.getViewModel(fragment).getQuestion().getId());
        answer.setOptions(null);
        boolean shouldSend = true;

        // The comment is attached only when the question allows comments and the text is
        // non-empty.
        if (ChoiceQuestionFragment.getViewModel(fragment).getQuestion().isCommentEnabled() && !TextUtils.isEmpty(fragment.getComment())) {
            answer.setComment(fragment.getComment());
        }

        if (ChoiceQuestionFragment.getViewModel(fragment).getQuestion().isMandatory()) {
            // A mandatory question needs an actual choice, and a comment alone is not enough:
            // shouldSend turns false and the alert is shown whatever the comment holds.
            if (fragment.answerChanged) { //has answer
                answer.setBooleanValue(ChoiceQuestionFragment.getSelectedValue(fragment));
            } else {
                shouldSend = false;
                if (TextUtils.isEmpty(answer.getComment())) {
                    answer = null;
                }
            }
        } else {
            // For an optional question, an untouched choice with no comment gives no answer at
            // all. A comment alone is still stored, with no boolean value.
            if (fragment.answerChanged) { //has answer
                answer.setBooleanValue(ChoiceQuestionFragment.getSelectedValue(fragment));
            } else {
                if (TextUtils.isEmpty(answer.getComment())) {
                    answer = null;
                }
            }
        }
        // When sending, navigation happens even if answer is null, so an optional question can be
        // passed with nothing added.
        if (shouldSend) {
            if (answer != null) {
                ChoiceQuestionFragment.getViewModel(fragment).getQuestion().addAnswer(answer);
            }
            fragment.interactionQuestionView.stopPlayback();
            // Proceed to next questions
            fragment.navigateNext();
        } else {
            //Show Mandatory Alert
            fragment.showMandatoryAlert();
        }
    }

}
