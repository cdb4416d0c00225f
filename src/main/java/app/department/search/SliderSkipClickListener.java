/*
 * Skip handler for the slider question: with a navigation listener present, it hides the keyboard
 * and reports a skip, leaving any slider value unsaved.
 */
package app.department.search;

import android.view.View;

public class SliderSkipClickListener implements View.OnClickListener {

    public final SliderQuestionFragment sliderQuestionFragment;

    public SliderSkipClickListener(SliderQuestionFragment sliderQuestionFragment) {
        this.sliderQuestionFragment = sliderQuestionFragment;
    }

    @Override
    public void onClick(View v) {
        // No navigation listener means the click has no effect.
        if (this.sliderQuestionFragment.navigationListener != null) {
            this.sliderQuestionFragment.interactionQuestionView.hideKeyboard();
            this.sliderQuestionFragment.navigationListener.onSkipped();
        }
    }
}
