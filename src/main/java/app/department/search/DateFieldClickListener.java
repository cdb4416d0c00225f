/*
 * A tap on the date field opens the fragment's date picker.
 */
package app.department.search;

import android.view.View;

public class DateFieldClickListener implements View.OnClickListener {
    public final DateTimeQuestionFragment fragment;

    public DateFieldClickListener(DateTimeQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePicker();
    }
}
