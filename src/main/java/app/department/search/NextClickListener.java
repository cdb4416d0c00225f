/*
 * Handles Next on a signature question. It builds an answer from the optional comment and the
 * captured signature URL, stores it on the question, and moves on. The exception is a mandatory
 * question with nothing to submit: it shows the mandatory alert and stays on the screen.
 */
package app.department.search;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

public class NextClickListener implements View.OnClickListener {

    public final SignatureQuestionFragment signatureQuestionFragment;

    public NextClickListener(SignatureQuestionFragment signatureQuestionFragment) {
        this.signatureQuestionFragment = signatureQuestionFragment;
    }

    @Override
    public void onClick(View view) {
        // This stays true unless a mandatory question ends up with no answer.
        boolean isValid = true;
        AnswerSubmissionModel answerSubmissionModel = new AnswerSubmissionModel();
        answerSubmissionModel.setQuestionId(SignatureQuestionFragment.getViewModel(this.signatureQuestionFragment).getQuestion().getId());
        // The comment counts only when the question enables comments and the text is non-empty.
        if (SignatureQuestionFragment.getViewModel(this.signatureQuestionFragment).getQuestion().isCommentEnabled() && !TextUtils.isEmpty(this.signatureQuestionFragment.getComment())) {
            answerSubmissionModel.setComment(this.signatureQuestionFragment.getComment());
        }
        // A signature alone or a comment alone is enough for an answer; with neither, the model is
        // discarded and treated as no answer.
        if (!TextUtils.isEmpty(SignatureQuestionFragment.getSignatureUrl(this.signatureQuestionFragment))) {
            answerSubmissionModel.setSignatureUrl(SignatureQuestionFragment.getSignatureUrl(this.signatureQuestionFragment));
        } else if (TextUtils.isEmpty(answerSubmissionModel.getComment())) {
            answerSubmissionModel = null;
        }
        // An optional question with nothing to submit leaves the question's existing answer
        // unchanged and still navigates next.
        if (SignatureQuestionFragment.getViewModel(this.signatureQuestionFragment).getQuestion().isMandatory()) {
            if (answerSubmissionModel != null) {
                SignatureQuestionFragment.getViewModel(this.signatureQuestionFragment).getQuestion().setAnswer(answerSubmissionModel);
            } else {
                isValid = false;
                this.signatureQuestionFragment.showMandatoryAlert();
            }
        } else if (answerSubmissionModel != null) {
            SignatureQuestionFragment.getViewModel(this.signatureQuestionFragment).getQuestion().setAnswer(answerSubmissionModel);
        }
        if (isValid) {
            this.signatureQuestionFragment.interactionQuestionView.hideKeyboard();
            this.signatureQuestionFragment.navigateNext();
        }
    }
}
