package app.autolink.text;

import android.util.Patterns;

import com.cybenex.dashboard.newmodels.RichTextModelClass;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The patterns of the links in posts, comments and messages, and the parsing of a text into its links.
 */
public class LinkPatterns {

    /** A hashtag: # and a word, at the start of the text or after whitespace (the match keeps that whitespace). */
    public static final Pattern HASHTAG = Pattern.compile("(?:^|\\s)#[\\p{L}0-9_]+");

    /** A mention as the posts store it: @{id}, the id of the mentioned user. */
    public static final Pattern MENTION = Pattern.compile("@\\{-?\\d+\\}");

    public static final Pattern EMAIL = Pattern.compile(EmailPatterns.emailPattern);

    /** A phone number: an optional +country and (area) part, then at least 5 digits with single separators. */
    public static final Pattern PHONE = Pattern.compile(
            "(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9](?:[\\- \\.]?[0-9]){4,})");

    public static final Pattern WEB_URL = Patterns.WEB_URL;

    public static Matcher hashtagMatcher(CharSequence text) {
        return HASHTAG.matcher(text);
    }

    public static Matcher mentionMatcher(CharSequence text) {
        return MENTION.matcher(text);
    }

    public static Matcher emailMatcher(CharSequence text) {
        return EMAIL.matcher(text);
    }

    public static Matcher phoneMatcher(CharSequence text) {
        return PHONE.matcher(text);
    }

    public static Matcher webUrlMatcher(CharSequence text) {
        return WEB_URL.matcher(text);
    }

    /**
     * The text with the web links found in it, in the order they appear (the domain of an email is not a link).
     * Null for no text.
     */
    public static RichTextModelClass parseRichText(String text) {
        if (text == null) {
            return null;
        }
        RichTextModelClass richText = new RichTextModelClass();
        richText.setText(text);
        ArrayList<String> urls = new ArrayList<>();
        Matcher matcher = webUrlMatcher(text);
        while (matcher.find()) {
            if (matcher.start() > 0 && text.charAt(matcher.start() - 1) == '@') {
                continue;
            }
            urls.add(matcher.group());
        }
        richText.setUrls(urls);
        return richText;
    }
}
