/*
 * Records a yes/no radio choice on the owning ChoiceQuestionFragment by marking the answer as
 * changed and setting selected from whether the checked button is the yes button.
 */
package app.department.search;

import android.widget.RadioGroup;

import app.IdRes;

public class ChoiceGroupListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    public final ChoiceQuestionFragment fragment;

    public ChoiceGroupListener(ChoiceQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.answerChanged = true;
        // Any id other than btnYes, including -1 when the group is cleared, stores false.
        if (checkedId == IdRes.btnYes) {
            fragment.selected = true;
        } else {
            fragment.selected = false;
        }
    }
}
