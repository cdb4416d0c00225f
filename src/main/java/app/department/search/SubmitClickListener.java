/*
 * Click listener for information-only questions: it stores a submission with no answer text and
 * moves to the next question.
 */
package app.department.search;

import android.view.View;

import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

import com.department.interaction.question.QuestionType;

public class SubmitClickListener implements View.OnClickListener {

    public final QuestionInfoFragment fragment;

    public SubmitClickListener(QuestionInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        /**Info questions are submitted without any answer**/
        if (QuestionInfoFragment.getViewModel(fragment).getQuestion().getType() == QuestionType.INFO) {
            // The submission carries only the question id, which marks the question as seen
            // without any answer.
            AnswerSubmissionModel answerModel = new AnswerSubmissionModel();
            answerModel.setQuestionId(QuestionInfoFragment.getViewModel(fragment).getQuestion().getId());
            answerModel.setAnswerText(null);
            QuestionInfoFragment.getViewModel(fragment).getQuestion().setSubmission(answerModel);

            // Questions of any other type ignore the click entirely and the user stays put.
            fragment.interactionQuestionView.onLeaveQuestion();
            fragment.navigateNext();
        }
    }
}
