/*
 * Full-screen greeting that records when it was shown. It can show a time-of-day greeting with the
 * user's first name, and it closes on a tap anywhere on the root layout.
 */
package com.cybenex.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.prefs.JalleRelPrefs;

import java.util.Calendar;

/**
 * Greets the user for the time of day when the app comes back; a tap closes it.
 */
public class GreetingActivity extends AppCompatActivity {

    public TextView tvGreeting;
    public TextView tvName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting);
        tvGreeting = findViewById(R.id.tvGreeting);
        tvName = findViewById(R.id.tvGreetingName);
        // The time is saved on every launch, even when no greeting text is shown.
        JalleRelPrefs.saveGreetingsScreenTime(this);
        // Without this extra, both labels keep the text from the layout.
        if (getIntent().getBooleanExtra("extra_show_greeting_text", false)) {
            tvGreeting.setText(getGreeting(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
            if (JalleRelPrefs.currentUser != null && JalleRelPrefs.currentUser.getFirstName() != null) {
                tvName.setText(JalleRelPrefs.currentUser.getFirstName());
            }
        }
        findViewById(R.id.rlGreeting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The same time slots as GreetingLifecycleCallbacks.showGreetingIfNeeded. */
    public final String getGreeting(int hour) {
        // Slots on the 24-hour clock: 5 to 11 is morning, 12 to 16 afternoon, 17 to 18 evening,
        // and 19 to 4 a plain hello. For example, 18 gives evening and 19 gives hello.
        if (hour >= 5 && hour < 12) {
            return getString(R.string.good_morning);
        } else if (hour >= 12 && hour < 17) {
            return getString(R.string.good_afternoon);
        } else if (hour >= 17 && hour < 19) {
            return getString(R.string.good_evening);
        }
        return getString(R.string.hello);
    }
}
