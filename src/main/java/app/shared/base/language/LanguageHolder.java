package app.shared.base.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Holds the language code of the signed-in user (e.g. "en", "zh-CN") for the parts of the app that
 * format text for that language; JalleRelPrefs keeps it up to date.
 */
public class LanguageHolder {

    public static String languageCode;

    /** Shows the context's texts in the user's language (when one is known). */
    public static void apply(Context context) {
        if (context == null || TextUtils.isEmpty(languageCode)) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(languageCode));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
