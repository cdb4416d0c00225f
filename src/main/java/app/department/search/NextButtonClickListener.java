/*
 * Click listener for the dropdown question's next button; it hands off to the fragment's
 * submitSelection, which decides whether to store and move on.
 */
package app.department.search;

import android.view.View;

public class NextButtonClickListener implements View.OnClickListener {

    public final DropdownQuestionFragment fragment;

    public NextButtonClickListener(DropdownQuestionFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitSelection();
    }
}
