/*
 * Handles Next on a text question. When the input validates, it stores an answer made of the
 * trimmed text and/or an allowed comment, then stops playback and moves on. When validation fails,
 * it shows the input's own error message or the generic mandatory alert.
 */
package app.department.search;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

public class TextSubmitListener implements android.view.View.OnClickListener {
    public final TextQuestionFragment fragment;

    public TextSubmitListener(TextQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (TextQuestionFragment.isAnswerValid(fragment)) {
            // The text is trimmed, so input made only of spaces counts as empty.
            String text = TextQuestionFragment.getAnswerInput(fragment).getEditText().getText().toString().trim();
            // An answer is stored only if there is text or an allowed non-empty comment; with
            // neither, the listener still moves on without adding one. For example, input "  "
            // with no comment adds nothing.
            if (!TextUtils.isEmpty(text) || (TextQuestionFragment.getViewModel(fragment).getQuestion().isCommentEnabled() && !TextUtils.isEmpty(fragment.getComment()))) {
                AnswerSubmissionModel answer = new AnswerSubmissionModel();
                answer.setQuestionId(TextQuestionFragment.getViewModel(fragment).getQuestion().getId());
                if (!TextUtils.isEmpty(text))
                    answer.setValue(text);
                answer.setOptions(null);
                if (TextQuestionFragment.getViewModel(fragment).getQuestion().isCommentEnabled() && !TextUtils.isEmpty(fragment.getComment())) {
                    answer.setComment(fragment.getComment());
                }

                TextQuestionFragment.getViewModel(fragment).getQuestion().addAnswer(answer);
            }
            fragment.interactionQuestionView.stopPlayback();
            // Proceed to next questions
            fragment.navigateNext();
        } else {
            //validation error
            if (TextUtils.isEmpty(TextQuestionFragment.getAnswerInput(fragment).getErrorMessage(TextQuestionFragment.getProfileAttribute(fragment).getAttributeName()))) {
                fragment.showMandatoryAlert();
            } else {
                fragment.showSnackbar(TextQuestionFragment.getAnswerInput(fragment).getErrorMessage(TextQuestionFragment.getProfileAttribute(fragment).getAttributeName()));
            }
        }
    }


}
