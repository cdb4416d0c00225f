/*
 * Opens the date-time question fragment's time picker whenever the time field is tapped.
 */
package app.department.search;

import android.view.View;

public class TimeFieldClickListener implements View.OnClickListener {
    public final DateTimeQuestionFragment fragment;

    public TimeFieldClickListener(DateTimeQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showTimePicker();
    }
}
