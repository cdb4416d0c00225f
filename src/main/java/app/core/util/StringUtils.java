package app.core.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks on texts the screens show or open (a profile's email row, a chat message's links).
 */
public class StringUtils {

    /** Whether the text is an email address (opened in the mail app rather than the dialer or the browser). */
    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    public static boolean isEmailAddress(String text) {
        return isEmail(text);
    }
}
