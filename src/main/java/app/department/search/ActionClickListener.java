/*
 * Sends a click to one of the fragment's three action handlers. It checks the first, second and
 * third view models' questions in that order, and the first whose type equals its expected pick
 * type wins; if none match, the click does nothing.
 */
package app.department.search;

import android.view.View;

import com.department.interaction.question.QuestionType;

public class ActionClickListener implements View.OnClickListener {
    public final PickQuestionFragment fragment;

    public ActionClickListener(PickQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getFirstViewModel().getQuestion().getType() == QuestionType.FIRST_PICK)
            fragment.handleFirstAction();
        else if (fragment.getSecondViewModel().getQuestion().getType() == QuestionType.SECOND_PICK)
            fragment.handleSecondAction();
        else if (fragment.getThirdViewModel().getQuestion().getType() == QuestionType.THIRD_PICK)
            fragment.handleThirdAction();
    }
}
