/*
 * Toggle counterpart of ChoiceGroupListener: any change marks the choice question's answer as
 * changed and stores the new checked state as the selected value.
 */
package app.department.search;

import android.widget.CompoundButton;

public class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ChoiceQuestionFragment fragment;

    public ToggleCheckListener(ChoiceQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isToggled) {
        fragment.answerChanged = true;
        fragment.selected = isToggled;
    }
}
