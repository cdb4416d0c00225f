package com.cybenex.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.prefs.JalleRelPrefs;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Small helpers shared all over the app: logging, names and initials, versions, paths and the session key.
 */
public class Utilities {

    public static final String TAG = "JalleRel";

    /**
     * Background colours of the initials avatars, one a letter (see InitialsDrawable).
     */
    public static final String[] INITIALS_COLORS = {
            "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4",
            "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FBC02D"
    };

    public static void Log(Throwable e) {
        if (e == null) {
            return;
        }
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /** The size in pixels of the given density-independent pixels on this screen. */
    public static int dpToPx(int dp, android.content.res.Resources resources) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /** The width of the screen in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    /** Logs a message about a caught problem. */
    public static void Log(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** The width of the activity's screen in pixels. */
    public static int GetDeviceWidth(android.app.Activity activity) {
        return getWidth(activity);
    }

    /** The icon of an attachment: every document shows the document icon. */
    public static int getAttachmentIconByExtension(String path) {
        return app.DrawableIds.ic_document;
    }

    /**
     * Compares two dotted version names part by part as numbers ("2.10.0" is newer than "2.9.1").
     *
     * @return -1 when the first is older, 1 when it is newer, 0 when both are the same
     */
    public static int compare(String version1, String version2) {
        String[] parts1 = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long part1 = i < parts1.length ? versionPart(parts1[i]) : 0;
            long part2 = i < parts2.length ? versionPart(parts2[i]) : 0;
            if (part1 < part2) {
                return -1;
            }
            if (part1 > part2) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * The number at the start of a version part ("3-beta" gives 3), 0 when there is none.
     */
    public static long versionPart(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    /**
     * A new unique key for an app session (sent as the session id of the requests and activity trackers).
     */
    public static String createAppSession() {
        return UUID.randomUUID().toString();
    }

    /**
     * The file extension of a path or url, lower case and without the dot ("" when there is none).
     */
    public static String getExtentionFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int fragment = name.indexOf('#');
        if (fragment >= 0) {
            name = name.substring(0, fragment);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The size in bytes of the file at the path (a plain path or a file:// url), 0 when there is no such file.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        String filePath = path.startsWith("file://") ? path.substring("file://".length()) : path;
        File file = new File(filePath);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * The language code the app works in: the one the user chose (stored locale), else the device's
     * language, with the country for Chinese ("zh-CN", "zh-TW").
     */
    public static String getLanguageCode(Context context) {
        String code = context != null ? JalleRelPrefs.getLocale(context) : "";
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage()) && !TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage() + "-" + locale.getCountry();
        }
        return locale.getLanguage();
    }

    /**
     * The initials of a person (first letters of the first and the last name) or, when only one name is
     * given, of its first and last word; upper case, at most two letters.
     */
    public static String getName(String firstName, String lastName) {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        if (TextUtils.isEmpty(last)) {
            String[] words = first.split("\\s+");
            if (words.length > 1) {
                first = words[0];
                last = words[words.length - 1];
            }
        }
        StringBuilder initials = new StringBuilder();
        if (!first.isEmpty()) {
            initials.appendCodePoint(first.codePointAt(0));
        }
        if (!last.isEmpty()) {
            initials.appendCodePoint(last.codePointAt(0));
        }
        return initials.toString().toUpperCase(Locale.getDefault());
    }

    /**
     * The full name to show for a person: first and last name separated by a space.
     */
    public static String getUserName(String firstName, String lastName) {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        if (first.isEmpty()) {
            return last;
        }
        if (last.isEmpty()) {
            return first;
        }
        return first + " " + last;
    }

    /**
     * The background colour (hex code) of the initials avatar for each letter A to Z.
     */
    public static HashMap<String, String> GetInitialsColorHashMap() {
        HashMap<String, String> colors = new HashMap<>();
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            colors.put(String.valueOf(letter), INITIALS_COLORS[(letter - 'A') % INITIALS_COLORS.length]);
        }
        return colors;
    }

    /** The current time as a server timestamp (UTC), e.g. "2024-05-01T10:00:00.000Z". */
    public static String getDateInUTCFormat() {
        return app.util.DateFormatter.getCurrentTimestamp();
    }

    /** A file's URL without its query and fragment (the part that names the file). */
    public static String getFileUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The extension of a file's name or URL, lower case without the dot ("" when it has none). */
    public static String getFileExtension(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return "";
        }
        String name = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /** Lets web views be inspected from a desktop browser in a debuggable build only. */
    public static void enableWebViewDebugging(android.webkit.WebView webView) {
        if (webView != null) {
            android.webkit.WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags
                    & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }
}
