/*
 * Supported languages, each pairing a name written in that language with a language code, such as
 * "zh-CN" for Chinese_Simplified. toString returns the name for display, and value returns the
 * code.
 */
package app.locale;

public enum Language2 {
    English("English", "en"),
    French("Français", "fr"),
    Spanish("Español", "es"),
    German("Deutsche", "de"),
    Chinese_Simplified("简体中文", "zh-CN"),
    Chinese_Traditional("中國傳統的", "zh-TW"),
    Dutch("Nederlands", "nl"),
    Italian("italiano", "it"),
    Japanese("日本語", "ja"),
    Korean("한국어", "ko"),
    Portuguese("Português", "pt"),
    Russian("русский", "ru");

    public String language;
    public String languageCode;

    private Language2(String language, String languageCode) {
        this.language = language;
        this.languageCode = languageCode;
    }

    public String value() {
        return languageCode;
    }

    public String toString() {
        return language;
    }

    /**
     * Linear scan in declaration order that returns the first constant whose code matches exactly,
     * so "fr" gives French, while "FR", "zh" or null give null.
     */
    public static Language2 fromLanguageCode(String languageCode) {
        Language2[] values = Language2.values();
        int i = 0;
        while (i < values.length) {
            Language2 language = values[i];
            if (!language.languageCode.equals(languageCode)) {
                i++;
            } else {
                return language;
            }
        }
        return null;
    }
}
