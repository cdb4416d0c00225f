/*
 * Skip handler for the signature question: if a navigation listener is set, it hides the keyboard
 * and reports the question as skipped, without storing any answer.
 */
package app.department.search;

import android.view.View;

public class SkipClickListener implements View.OnClickListener {

    public final SignatureQuestionFragment signatureQuestionFragment;

    public SkipClickListener(SignatureQuestionFragment signatureQuestionFragment) {
        this.signatureQuestionFragment = signatureQuestionFragment;
    }

    @Override
    public void onClick(View v) {
        // Without a navigation listener the click is ignored entirely.
        if (this.signatureQuestionFragment.navigationListener != null) {
            this.signatureQuestionFragment.interactionQuestionView.hideKeyboard();
            this.signatureQuestionFragment.navigationListener.onSkipped();
        }
    }
}
