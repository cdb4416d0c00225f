package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import app.R;
import app.UrlOpener;
import app.prefs.JalleRelPrefs;

import com.cybenex.content.new_models.Content;
import com.cybenex.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps the day the greetings were last shown on: each greeting (morning, afternoon, evening, hello) is
 * shown once a day; adds events to the user's calendar.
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

    /**
     * Adds an event (a content item of type 2) to the user's calendar: written to the first calendar of the
     * calendar provider (the calendar permission, request 3, was granted before), with its title, text, place,
     * start and end (an hour after the start when it has no end). Without a calendar on the device the calendar
     * app is opened on the new event instead.
     */
    public static void addEvent(Context context, Content content) {
        if (context == null || content == null) {
            return;
        }
        Date start = DateFormatter.parseServerDate(content.getStartedOn());
        if (start == null) {
            return;
        }
        Date end = DateFormatter.parseServerDate(content.getEndedOn());
        long endMillis = end != null ? end.getTime() : start.getTime() + DateUtils.HOUR_IN_MILLIS;
        String description = UrlOpener.getContentText(content);
        long calendarId = findCalendarId(context);
        if (calendarId != -1) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, content.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_LOCATION, content.getWhere());
            values.put(CalendarContract.Events.DTSTART, start.getTime());
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri != null) {
                Toast.makeText(context, context.getString(R.string.event_added_to_calendar), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, content.getTitle())
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, content.getWhere())
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utilities.Log(e);
        }
    }

    /** Adds an event of a content list to the calendar, as {@link #addEvent(Context, Content)}. */
    public static void addToCalendar(Context context, Content content) {
        addEvent(context, content);
    }

    /**
     * The id of the calendar events go to: the primary calendar, else the first one the provider lists (-1 when
     * there is none).
     */
    public static long findCalendarId(Context context) {
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY};
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection,
                null, null, null)) {
            long first = -1;
            while (cursor != null && cursor.moveToNext()) {
                if (first == -1) {
                    first = cursor.getLong(0);
                }
                if (cursor.getInt(1) == 1) {
                    return cursor.getLong(0);
                }
            }
            return first;
        } catch (Exception e) {
            Utilities.Log(e);
            return -1;
        }
    }
}
