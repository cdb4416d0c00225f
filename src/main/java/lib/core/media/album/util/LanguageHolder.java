package lib.core.media.album.util;

import android.app.Activity;
import android.content.Context;

/** The picker screens' texts in the user's language (the app's language holder). */
public class LanguageHolder {

    public static void applyLocale(Activity activity) {
        app.shared.base.language.LanguageHolder.apply(activity);
    }

    public static void updateLocale(Context context) {
        app.shared.base.language.LanguageHolder.apply(context);
    }
}
