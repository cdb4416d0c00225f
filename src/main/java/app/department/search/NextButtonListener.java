package app.department.search;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

/**
 * Next on a date and time question: the picked date/time (in the question type's format) is the answer;
 * a mandatory question without one shows the mandatory alert.
 */
public class NextButtonListener implements View.OnClickListener {
    public final DateTimeQuestionFragment fragment;

    public NextButtonListener(DateTimeQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnswerSubmissionModel answer = new AnswerSubmissionModel();
        answer.setQuestionId(fragment.viewModel.getQuestion().getId());
        if (fragment.viewModel.getQuestion().isCommentEnabled() && !TextUtils.isEmpty(fragment.getComment())) {
            answer.setComment(fragment.getComment());
        }
        if (fragment.answered) {
            answer.setValue(fragment.getSelectedDateString());
        } else if (TextUtils.isEmpty(answer.getComment())) {
            answer = null;
        }
        if (fragment.viewModel.getQuestion().isMandatory() && !fragment.answered) {
            fragment.showMandatoryAlert();
            return;
        }
        if (answer != null) {
            fragment.viewModel.getQuestion().setAnswer(answer);
        }
        fragment.interactionQuestionView.onLeaveQuestion();
        fragment.navigateNext();
    }
}
