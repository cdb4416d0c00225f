package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.JalleRelPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the day the greetings were last shown on: each greeting (morning, afternoon, evening, hello) is
 * shown once a day.
 */
public class CalendarHelper {

    public static final String GREETINGS_DAY_KEY = "greetings_day";

    public static final String[] GREETING_KEYS = {
            "greetings_good_morning", "greetings_good_afternoon", "greetings_good_evening", "greetings_hello"
    };

    /**
     * On a new day, forgets which greetings were shown and stores the new day.
     */
    public static void update(Context context) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String storedDay = JalleRelPrefs.getStringPref(context, GREETINGS_DAY_KEY);
        if (!TextUtils.equals(today, storedDay)) {
            for (String key : GREETING_KEYS) {
                JalleRelPrefs.removePreference(context, key);
            }
            JalleRelPrefs.saveStringPref(context, GREETINGS_DAY_KEY, today);
        }
    }
}
