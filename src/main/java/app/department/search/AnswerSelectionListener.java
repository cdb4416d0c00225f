/*
 * Spinner selection listener that copies the chosen answer into the dropdown fragment's
 * selectedAnswer field, which submitSelection later reads.
 */
package app.department.search;

import android.view.View;
import android.widget.AdapterView;

public class AnswerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final DropdownQuestionFragment fragment;

    public AnswerSelectionListener(DropdownQuestionFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        // Position 0 is the hint row that DropdownQuestionFragment.init inserts at index 0, so it
        // maps to no answer rather than to a real one.
        if (position > 0) {
            fragment.selectedAnswer = fragment.answers.get(position);
        } else {
            fragment.selectedAnswer = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> spinner) {
    }
}
