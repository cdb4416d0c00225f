package app.shared.base.language;

/**
 * Holds the language code of the signed-in user (e.g. "en", "zh-CN") for the parts of the app that
 * format text for that language; JalleRelPrefs keeps it up to date.
 */
public class LanguageHolder {

    public static String languageCode;
}
