/*
 * Handles Next on a slider question. It builds an answer holding the selected slider value and any
 * enabled comment, and stores it on the question when there is something to store. It then
 * navigates next, or, for a mandatory question with no value chosen, shows the mandatory alert.
 */
package app.department.search;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

public class SliderNextClickListener implements View.OnClickListener {

    public final SliderQuestionFragment sliderQuestionFragment;

    public SliderNextClickListener(SliderQuestionFragment sliderQuestionFragment) {
        this.sliderQuestionFragment = sliderQuestionFragment;
    }

    @Override
    public void onClick(View v) {
        boolean isValid = true;
        AnswerSubmissionModel answerSubmissionModel = new AnswerSubmissionModel();
        answerSubmissionModel.setQuestionId(SliderQuestionFragment.getViewModel(this.sliderQuestionFragment).getQuestion().getId());
        // Selected options are cleared explicitly, since a slider answer carries only a value.
        answerSubmissionModel.setSelectedOptions(null);
        if (SliderQuestionFragment.getViewModel(this.sliderQuestionFragment).getQuestion().isCommentEnabled() && !TextUtils.isEmpty(this.sliderQuestionFragment.getComment())) {
            answerSubmissionModel.setComment(this.sliderQuestionFragment.getComment());
        }
        // For a mandatory question only a slider value makes it valid. With no value but a comment
        // such as "late", the comment-only answer is still saved, isValid becomes false, and the
        // alert is shown.
        if (SliderQuestionFragment.getViewModel(this.sliderQuestionFragment).getQuestion().isMandatory()) {
            if (this.sliderQuestionFragment.slider.isValueSelected()) {
                answerSubmissionModel.setValue(this.sliderQuestionFragment.slider.getSelectedVal());
            } else {
                isValid = false;
                if (TextUtils.isEmpty(answerSubmissionModel.getComment())) {
                    answerSubmissionModel = null;
                }
            }
        } else if (this.sliderQuestionFragment.slider.isValueSelected()) {
            answerSubmissionModel.setValue(this.sliderQuestionFragment.slider.getSelectedVal());
        } else if (TextUtils.isEmpty(answerSubmissionModel.getComment())) {
            answerSubmissionModel = null;
        }
        // This applies after every branch, so a partial answer is saved even when validation
        // fails.
        if (answerSubmissionModel != null) {
            SliderQuestionFragment.getViewModel(this.sliderQuestionFragment).getQuestion().setAnswer(answerSubmissionModel);
        }
        if (isValid) {
            this.sliderQuestionFragment.interactionQuestionView.hideKeyboard();
            this.sliderQuestionFragment.navigateNext();
            return;
        }
        this.sliderQuestionFragment.showMandatoryAlert();
    }
}
