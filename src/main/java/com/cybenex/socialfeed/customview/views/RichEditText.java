package com.cybenex.socialfeed.customview.views;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.socialfeed.models.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The comment input with mentions: a mention shows the person's name and is sent as "@{id}"
 * (the form the app's texts carry mentions in), with the person among the mentioned users.
 */
public class RichEditText extends AppCompatEditText {

    public final ArrayList<MentionedUser> mentionedUsers = new ArrayList<>();

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The span that marks a mention in the text. */
    public static class MentionSpan extends ForegroundColorSpan {
        public final Person person;

        public MentionSpan(Person person, int color) {
            super(color);
            this.person = person;
        }
    }

    /**
     * Replaces the text from start to end (the typed token) with the person's name, marked as a mention.
     */
    public void insertMention(Person person, int start, int end) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        String name = person.getMentionText();
        text.replace(start, end, name + " ");
        text.setSpan(new MentionSpan(person, getCurrentHintTextColor()), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MentionedUser user = new MentionedUser();
        user.setUserId(person.getId());
        user.setFirstName(person.getFirstName());
        user.setLastName(person.getLastName());
        if (!mentionedUsers.contains(user)) {
            mentionedUsers.add(user);
        }
        setSelection(Math.min(text.length(), start + name.length() + 1));
    }

    /**
     * The text with each mention written as "@{id}".
     */
    public String getRawText() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        StringBuilder raw = new StringBuilder();
        int last = 0;
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            raw.append(text, last, start).append("@{").append(span.person.getId()).append('}');
            last = end;
        }
        raw.append(text, last, text.length());
        return raw.toString();
    }

    /**
     * The users mentioned in the text (the list the screens clear once the comment is sent).
     */
    public List<MentionedUser> getMentionedUsers() {
        Editable text = getText();
        if (text != null) {
            MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
            List<Integer> ids = new ArrayList<>();
            for (MentionSpan span : spans) {
                ids.add(span.person.getId());
            }
            mentionedUsers.removeIf(user -> !ids.contains(user.getUserId()));
        }
        return mentionedUsers;
    }
}
