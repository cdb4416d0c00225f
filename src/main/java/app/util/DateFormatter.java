package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.R;
import app.prefs.JalleRelPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the dates the server sends (UTC timestamps such as "2020-05-01T09:30:00.000Z") for display in
 * the device's time zone and the user's language.
 */
public class DateFormatter {

    public static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * The patterns server timestamps come in: with and without milliseconds.
     */
    public static final String[] SERVER_PATTERNS = {SERVER_PATTERN, "yyyy-MM-dd'T'HH:mm:ss'Z'"};

    /**
     * The current time as a server timestamp (UTC).
     */
    public static String getCurrentTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Reads a UTC date written in the input pattern and writes it in the output pattern, in the device's
     * time zone ("" when the date does not match the input pattern).
     */
    public static String formatDate(String inputPattern, String outputPattern, String date) {
        Date parsed = parse(inputPattern, date);
        return parsed != null ? format(outputPattern, parsed) : "";
    }

    /**
     * A server timestamp written in the given pattern, in the device's time zone ("" when it cannot be read).
     */
    public static String formatDate(String date, String outputPattern) {
        Date parsed = parseServerDate(date);
        return parsed != null ? format(outputPattern, parsed) : "";
    }

    /**
     * A server timestamp with its time of day (e.g. "hh:mm aaa, EEE, d MMM, yyyy"), in the device's time zone.
     */
    public static String formatDateTime(String date, String outputPattern) {
        return formatDate(date, outputPattern);
    }

    /**
     * The day of a server timestamp ("yyyy-MM-dd" in the device's time zone), to tell whether two dates fall on
     * the same day ("" when it cannot be read).
     */
    public static String formatDate(String date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * A server timestamp in a short pattern with its time of day (an event's start or end), in the device's
     * time zone.
     */
    public static String formatDateTimeShort(String date, String outputPattern) {
        return formatDate(date, outputPattern);
    }

    /**
     * How long ago a server timestamp was, e.g. "Just now", "5 min. ago", "Yesterday"; older dates are
     * written as a date. The text is returned unchanged when it is not a server timestamp.
     */
    public static String formatDate(Context context, String date) {
        Date parsed = parseServerDate(date);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        long now = System.currentTimeMillis();
        long time = Math.min(parsed.getTime(), now);
        if (context != null && now - time < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.just_now);
        }
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /**
     * Whether a server timestamp falls on today's date in the device's time zone (a birthday or an anniversary
     * of today).
     */
    public static boolean isToday(String date) {
        Date parsed = parseServerDate(date);
        return parsed != null && DateUtils.isToday(parsed.getTime());
    }

    public static Date parseServerDate(String date) {
        for (String pattern : SERVER_PATTERNS) {
            Date parsed = parse(pattern, date);
            if (parsed != null) {
                return parsed;
            }
        }
        return null;
    }

    public static Date parse(String pattern, String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(String pattern, Date date) {
        Locale locale = JalleRelPrefs.currentLocale != null ? JalleRelPrefs.currentLocale : Locale.getDefault();
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }
}
