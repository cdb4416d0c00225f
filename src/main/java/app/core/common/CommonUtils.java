package app.core.common;

import android.content.Context;

import app.util.DialogUtils;

import com.cybenex.content.new_models.Content;

/**
 * The language the screens show their texts in, and what the user may do with a content item's comments.
 */
public class CommonUtils {

    /** Shows the resources' texts in the language of the code (e.g. "en", "zh-CN"). */
    public static void applyLanguage(Context context, String languageCode) {
        DialogUtils.setLocale(context, languageCode);
    }

    /** Whether the user may comment on the item. */
    public static boolean canComment(Content content) {
        return DialogUtils.canComment(content);
    }

    /** Whether the user may see the item's comments. */
    public static boolean canViewComments(Content content) {
        return DialogUtils.canViewComments(content);
    }
}
