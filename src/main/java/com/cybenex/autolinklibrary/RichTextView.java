/*
 * Turns raw text into a SpannableStringBuilder in two passes and shows it with
 * LinkTouchMovementMethod so the spans respond to touch. The first pass runs only in mention mode:
 * it swaps each mention token for "@" plus the user's name and spans it. The second pass scans the
 * resulting text with each enabled mode's pattern and spans matches not already covered. The built
 * text stays in spannableText so appendMoreLink can later cut it and add a ShowMoreSpan.
 */
package com.cybenex.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.autolink.text.LinkPatterns;
import app.autolink.text.LinkSpan;
import app.autolink.text.LinkTouchMovementMethod;
import app.autolink.text.LinkType;
import app.autolink.text.ShowMoreSpan;

import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

/**
 * A text view that turns the hashtags, mentions, web links, phone numbers and emails of its text into tappable
 * links (the spans and their actions are in app.autolink.text), with the colour set for each kind, and that cuts
 * a long text with a "more" link.
 */
public class RichTextView extends AppCompatTextView {

    /**
     * No setter is shown for maxLength or trimLength, so these defaults hold; truncate uses
     * trimLength.
     */
    public static final int DEFAULT_MAX_LENGTH = 300;
    public static final int DEFAULT_TRIM_LENGTH = 200;

    public SpannableStringBuilder spannableText;
    /**
     * Modes are scanned in list order. Earlier modes win overlaps, because a later match over an
     * already-spanned range is skipped.
     */
    public List<LinkType> linkModes = new ArrayList<>();
    public int hashtagModeColor = Color.BLUE;
    public int mentionModeColor = Color.BLUE;
    public int urlModeColor = Color.BLUE;
    public int phoneModeColor = Color.BLUE;
    public int emailModeColor = Color.BLUE;
    /**
     * Every span gets this colour as its pressed-state colour.
     */
    public int selectedStateColor = Color.LTGRAY;
    public int maxLength = DEFAULT_MAX_LENGTH;
    public int trimLength = DEFAULT_TRIM_LENGTH;
    public OnLinkClickListener linkClickListener;
    public UrlProvider urlProvider;
    public OnShowMoreListener showMoreListener;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This replaces any earlier list. Modes are read only when the text is built, so set them
     * before setRichText.
     */
    public void setAutoLinkModes(LinkType... modes) {
        linkModes = new ArrayList<>(Arrays.asList(modes));
    }

    public void setHashtagModeColor(int color) {
        hashtagModeColor = color;
    }

    public void setMentionModeColor(int color) {
        mentionModeColor = color;
    }

    public void setUrlModeColor(int color) {
        urlModeColor = color;
    }

    public void setPhoneModeColor(int color) {
        phoneModeColor = color;
    }

    public void setEmailModeColor(int color) {
        emailModeColor = color;
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setUrlProvider(UrlProvider provider) {
        urlProvider = provider;
    }

    public void setShowMoreListener(OnShowMoreListener listener) {
        showMoreListener = listener;
    }

    /** Shows the text with its links (mentions as @{id} become the names of the mentioned users). */
    public void setRichText(String text, List<MentionedUser> mentions) {
        // buildText must run first because it is what fills spannableText.
        buildText(this, text, mentions);
        setText(spannableText);
        setMovementMethod(new LinkTouchMovementMethod());
    }

    /**
     * MODE_URL, and any type not listed, takes the url colour.
     */
    public int getModeColor(LinkType type) {
        switch (type) {
            case MODE_HASHTAG:
                return hashtagModeColor;
            case MODE_MENTION:
                return mentionModeColor;
            case MODE_PHONE:
                return phoneModeColor;
            case MODE_EMAIL:
                return emailModeColor;
            default:
                return urlModeColor;
        }
    }

    /** Builds the view's spannable text: mentions replaced by names first, then a span on each link found. */
    public static void buildText(RichTextView view, String text, List mentions) {
        // Null text becomes empty, which yields no spans and an empty view.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (view.linkModes.contains(LinkType.MODE_MENTION)) {
            Matcher matcher = LinkPatterns.mentionMatcher(builder.toString());
            // All matches are collected first and replaced from the last one back. Each
            // replacement changes the text's length, so going backwards keeps the offsets of
            // earlier matches valid. Example: in "@{12} hi @{7}", replacing "@{12}" first would
            // shift "@{7}" and leave its stored offsets stale.
            List<int[]> found = new ArrayList<>();
            while (matcher.find()) {
                found.add(new int[]{matcher.start(), matcher.end()});
            }
            for (int i = found.size() - 1; i >= 0; i--) {
                int start = found.get(i)[0], end = found.get(i)[1];
                // The code drops the match's first two characters and its last one, so "@{12}"
                // yields the id "12".
                String id = builder.subSequence(start + 2, end - 1).toString();
                MentionedUser user = findMention(mentions, id);
                // An id with no matching user keeps its original token text, and that text is
                // still spanned as a mention carrying the id.
                String name = user == null ? builder.subSequence(start, end).toString()
                        : "@" + Utilities.getUserName(user.getFirstName(), user.getLastName());
                builder.replace(start, end, name);
                builder.setSpan(new LinkSpan(view, view.mentionModeColor, view.selectedStateColor, false, false,
                        LinkType.MODE_MENTION, id), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Patterns run on a snapshot taken after the mentions were replaced. From here on the
        // builder only gains spans and never changes length, so offsets in plain match offsets in
        // builder.
        String plain = builder.toString();
        for (LinkType mode : view.linkModes) {
            Matcher matcher;
            switch (mode) {
                case MODE_HASHTAG:
                    matcher = LinkPatterns.hashtagMatcher(plain);
                    break;
                case MODE_URL:
                    matcher = LinkPatterns.webUrlMatcher(plain);
                    break;
                case MODE_PHONE:
                    matcher = LinkPatterns.phoneMatcher(plain);
                    break;
                case MODE_EMAIL:
                    matcher = LinkPatterns.emailMatcher(plain);
                    break;
                default:
                    // Mentions were handled in the first pass, so this loop skips them.
                    continue;
            }
            while (matcher.find()) {
                int start = matcher.start();
                String match = matcher.group();
                if (mode == LinkType.MODE_HASHTAG) {
                    // A hashtag match may start before its '#', for example with a leading
                    // character. The span and its payload then start at the '#'.
                    int skip = match.indexOf('#');
                    start += skip;
                    match = match.substring(skip);
                }
                int end = start + match.length();
                // A match that overlaps any LinkSpan already in place is skipped, so a mention or
                // an earlier mode keeps its range.
                if (builder.getSpans(start, end, LinkSpan.class).length > 0) {
                    continue;
                }
                if (mode == LinkType.MODE_URL && start > 0 && plain.charAt(start - 1) == '@') {
                    continue;
                }
                // The span carries the mode and the matched text, trimmed for hashtags, as its
                // payload.
                builder.setSpan(new LinkSpan(view, view.getModeColor(mode), view.selectedStateColor, false, false,
                        mode, match), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.spannableText = builder;
    }

    public static MentionedUser findMention(List mentions, String id) {
        if (mentions != null) {
            for (Object each : mentions) {
                if (each instanceof MentionedUser && String.valueOf(((MentionedUser) each).getUserId()).equals(id)) {
                    return (MentionedUser) each;
                }
            }
        }
        return null;
    }

    /** Cuts the text to the trim length and ends it with the "more" link. */
    public static void truncate(RichTextView view) {
        appendMoreLink(view, getTrimLength(view), getViewContext(view).getString(app.StringIds.more));
    }

    /** Shows the first characters of the text (up to the length, and to the third line at most) and "... more". */
    public static void appendMoreLink(RichTextView view, int length, String moreText) {
        if (view.spannableText == null) {
            return;
        }
        // The text is cut at the length limit or just before the third newline, whichever comes
        // first. Example: with length 200 and newlines at 40, 80 and 120, it ends at 120. With
        // fewer than three newlines in the first 200 characters, it ends at 200.
        int end = Math.min(length, view.spannableText.length());
        int lineEnd = -1;
        for (int i = 0, lines = 0; i < end; i++) {
            if (view.spannableText.charAt(i) == '\n' && ++lines == 3) {
                lineEnd = i;
                break;
            }
        }
        if (lineEnd >= 0) {
            end = lineEnd;
        }
        // Text that fits within the limit is shown whole, with no more link.
        if (end >= view.spannableText.length()) {
            view.setText(view.spannableText);
            return;
        }
        // subSequence of the builder keeps the spans in the kept part, clipped at the cut.
        SpannableStringBuilder shown = new SpannableStringBuilder(view.spannableText.subSequence(0, end));
        shown.append("... ");
        int start = shown.length();
        shown.append(moreText);
        shown.setSpan(new ShowMoreSpan(view, view.urlModeColor, view.selectedStateColor, false), start, shown.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(shown);
        // The movement method is set again so the more link responds to taps even if setRichText
        // never ran on this view.
        view.setMovementMethod(new LinkTouchMovementMethod());
    }

    public static int countLines(String text) {
        // A split limit of -1 keeps trailing empty parts, so "a\n" counts as 2 lines. Null or
        // empty text counts as 0.
        return text == null || text.isEmpty() ? 0 : text.split("\n", -1).length;
    }

    public static Context getViewContext(RichTextView view) {
        return view.getContext();
    }

    public static OnLinkClickListener getLinkClickListener(RichTextView view) {
        return view.linkClickListener;
    }

    public static UrlProvider getUrlProvider(RichTextView view) {
        return view.urlProvider;
    }

    public static OnShowMoreListener getShowMoreListener(RichTextView view) {
        return view.showMoreListener;
    }

    public static int getMaxLength(RichTextView view) {
        return view.maxLength;
    }

    public static int getTrimLength(RichTextView view) {
        return view.trimLength;
    }

    /** Hears of taps on hashtags (and on the other links, after they are opened). */
    public interface OnLinkClickListener {
        void onLinkClick(LinkType type, String text, Object item);
    }

    /** The full urls of the text's links, in order (a shown link may be shortened). */
    public interface UrlProvider {
        List getUrls();
    }

    public interface OnShowMoreListener {
        void onMoreClick();
    }
}
