/*
 * Question screen that asks for a date, a time or both, shows only the fields the question's type
 * needs, and collects values through picker dialogs. Picks land in onDateSet and onTimeSet, which
 * store each part in plain int fields and in a shared Calendar, then rewrite the text fields. For
 * a combined date-time question, a date pick opens the time picker straight after if no time has
 * been chosen. getSelectedDateString formats the shared Calendar with the pattern for the
 * question's type, and answered records that the value completing the question was picked.
 */
package app.department.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.department.R;
import app.ui.theme.ColorUtils;
import com.department.interaction.question.QuestionType;
import app.common.click.ClickListenerWrapper;

import com.cybenex.util.Utilities;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeQuestionFragment extends QuestionInfoFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {


    public EditText etDate;

    public EditText etTime;


    public TextView tvDateLabel;

    public TextView tvTimeLabel;

    public LinearLayout llDate;

    public LinearLayout llTime;

    /**
     * Starts at the current moment; picks overwrite only the date or the time fields, so the part
     * never picked keeps the moment the fragment was created.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Seconds from the time picker: kept in the Calendar and offered again on reopening, but never
     * displayed.
     */
    public int second;

    /**
     * Set only for date-time questions, so that picking a date chains straight into the time
     * picker.
     */
    public boolean pendingTimePick;
    /**
     * Becomes true after a date pick for date questions, or after a time pick for time and
     * date-time questions; a date pick alone never completes a date-time question.
     */
    public boolean answered;

    public static DateTimeQuestionFragment newInstance(Bundle args) {
        DateTimeQuestionFragment fragment = new DateTimeQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the date/time layout into the question content area, wires the field and button
     * clicks and hides whichever field the question type does not use; any exception is printed
     * and the screen stays as far as it got.
     */
    public final void init() {
        try {
            LayoutInflater inflater;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            view = inflater.inflate(R.layout.fragment_question_date, null);

            llDate = view.findViewById(R.id.llDate);
            tvDateLabel = view.findViewById(R.id.tvDateLabel);
            etDate = view.findViewById(R.id.etDate);

            llTime = view.findViewById(R.id.llTime);
            tvTimeLabel = view.findViewById(R.id.tvTimeLabel);
            etTime = view.findViewById(R.id.etTime);

            // Index 0 puts the inputs above any children already in the content area.
            llQuestionContent.addView(view, 0);

            etDate.setOnClickListener(new ClickListenerWrapper(new DateFieldClickListener(this)));

            etTime.setOnClickListener(new ClickListenerWrapper(new TimeFieldClickListener(this)));

            /**Set views visibility depending on question type**/
            if (viewModel.getQuestion().getDateTimeType() == QuestionType.DATE) {
                llDate.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.GONE);
            } else if (viewModel.getQuestion().getDateTimeType() == QuestionType.TIME) {
                llDate.setVisibility(View.GONE);
                llTime.setVisibility(View.VISIBLE);
            } else if (viewModel.getQuestion().getDateTimeType() == QuestionType.DATE_TIME) {
                // Both fields stay visible here; a question type matching none of the three
                // branches leaves the visibility the layout defines.
                pendingTimePick = true;
                llDate.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.VISIBLE);
            }


            btnSkip.setOnClickListener(new ClickListenerWrapper(new SkipButtonListener(this)));
            btnNext.setOnClickListener(new ClickListenerWrapper(new NextButtonListener(this)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // init already catches its own exceptions, so this outer catch only sees errors thrown
            // before init's try block.
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * year stays 0 until a date is picked, which showDatePicker uses to tell whether a date
     * exists; month is 1-based, as onDateSet stores it.
     */
    public int year;
    public int month;
    public int day;
    /**
     * -1 means no time picked yet; showTimePicker and onDateSet test for it.
     */
    public int hourOfDay = -1;
    public int minute;

    /**
     * Opens the date picker on the stored date when one exists, else on today; the dialog cannot
     * be dismissed by tapping outside.
     */
    public final void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog;
        if (year > 0) {
            // The picker takes a 0-based month, so the stored 1-based month is shifted back:
            // stored 3 opens on index 2.
            datePickerDialog = DatePickerDialog.newInstance(this, year, month - 1, day);
        } else {
            datePickerDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.show(getFragmentManager(), "DatePicker");
        datePickerDialog.setAccentColor(ColorUtils.getAccentColor(getContext()));
        datePickerDialog.setCancelable(false);
    }

    /**
     * Opens a 24-hour time picker on the stored time when one exists, else on the current time,
     * seconds included.
     */
    public final void showTimePicker() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePickerDialog;
        if (hourOfDay != -1) {
            timePickerDialog = TimePickerDialog.newInstance(this, hourOfDay, minute, second, true);
        } else {
            timePickerDialog = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), true);
        }

        timePickerDialog.show(getFragmentManager(), "TimePicker");
        timePickerDialog.setAccentColor(ColorUtils.getAccentColor(getContext()));
        timePickerDialog.setCancelable(false);
    }

    /**
     * Stores the pick as a 1-based month, so monthOfYear 0 becomes month 1, and sets the
     * Calendar's date fields back to the 0-based index.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        if (viewModel.getQuestion().getDateTimeType() == QuestionType.DATE) {
            this.answered = true;
        }
        this.year = year;
        this.month = monthOfYear + 1;
        this.day = dayOfMonth;
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, this.year);
        // Only the first date pick in a date-time question opens the time picker; once a time
        // exists, changing the date leaves the time alone.
        if (pendingTimePick && hourOfDay == -1) {
            showTimePicker();
        }
        // The fields are redrawn even while a chained time picker is open.
        refreshDisplayedValues();
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

        // A date question never reaches this branch, since its time field is hidden.
        if (viewModel.getQuestion().getDateTimeType() == QuestionType.TIME) {
            this.answered = true;
        } else if (viewModel.getQuestion().getDateTimeType() == QuestionType.DATE_TIME) {
            this.answered = true;
        }

        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.second = second;
        refreshDisplayedValues();
    }

    /**
     * Tints the first non-null compound drawable of each field with the accent colour and
     * reinstalls it as the end drawable, which drops any other compound drawables on that field;
     * errors are printed and logged.
     */
    public final void tintCompoundDrawables() {
        try {
            Drawable[] compoundDrawables = etDate.getCompoundDrawables();
            if (compoundDrawables != null && compoundDrawables.length > 0) {

                for (Drawable drawable : compoundDrawables) {

                    if (drawable != null) {

                        // Mutating first gives the drawable its own state, so the tint does not
                        // spread to other views sharing the same resource.
                        drawable.mutate();
                        Drawable wrapped = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(wrapped.mutate(), ColorUtils.getAccentColor(getContext()));
                        etDate.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapped, null);

                        break;
                    }
                }
            }

            compoundDrawables = etTime.getCompoundDrawables();
            if (compoundDrawables != null && compoundDrawables.length > 0) {

                for (Drawable drawable : compoundDrawables) {

                    if (drawable != null) {

                        drawable.mutate();
                        Drawable wrapped = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(wrapped.mutate(), ColorUtils.getAccentColor(getContext()));
                        etTime.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapped, null);

                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
    }

    /**
     * Writes year/month/day and hour:minute into the fields the question type shows, e.g. month 3
     * and minute 5 appear as "03" and "05", then re-tints the field icons.
     */
    public final void refreshDisplayedValues() {
        if (viewModel.getQuestion().getDateTimeType() == QuestionType.DATE) {
            etDate.setText(formatTwoDigits(year) + "/" + formatTwoDigits(month) + "/" + formatTwoDigits(day));
        } else if (viewModel.getQuestion().getDateTimeType() == QuestionType.DATE_TIME) {
            etDate.setText(formatTwoDigits(year) + "/" + formatTwoDigits(month) + "/" + formatTwoDigits(day));
            etTime.setText(formatTwoDigits(hourOfDay) + ":" + formatTwoDigits(minute));
        } else if (viewModel.getQuestion().getDateTimeType() == QuestionType.TIME) {
            etTime.setText(formatTwoDigits(hourOfDay) + ":" + formatTwoDigits(minute));
        }
        tintCompoundDrawables();
    }

    /**
     * Zero-pads to at least two digits: 7 becomes "07", while 12 and 2024 come back unchanged.
     */
    public final String formatTwoDigits(int value) {
        return String.format("%02d", value);
    }

    /**
     * Formats the shared Calendar with the pattern for the question type; if building or applying
     * the format throws, the error is logged and an empty string is returned.
     */
    public final String getSelectedDateString() {
        String formatString = "";
        if (viewModel.getQuestion().getDateTimeType() == QuestionType.DATE) {
            formatString = QuestionType.DATE_FORMAT;
        } else if (viewModel.getQuestion().getDateTimeType() == QuestionType.TIME) {
            formatString = QuestionType.TIME_FORMAT;
        } else if (viewModel.getQuestion().getDateTimeType() == QuestionType.DATE_TIME) {
            formatString = QuestionType.DATE_TIME_FORMAT;
        }
        String formattedDate = "";
        SimpleDateFormat format = null;
        try {
            format = new SimpleDateFormat(formatString);
            formattedDate = format.format(calendar.getTime());
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return formattedDate;
    }
}
