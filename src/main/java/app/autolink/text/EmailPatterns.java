/*
 * Exposes the regular expression text of Android's standard email address pattern as a shared
 * constant.
 */
package app.autolink.text;

import android.util.Patterns;

public class EmailPatterns {
    public static final String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
}
