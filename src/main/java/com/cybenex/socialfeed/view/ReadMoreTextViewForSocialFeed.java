/*
 * Shows text unchanged when it has at most 250 characters. Longer text is cut to its first 250
 * characters, followed by "… " and a clickable view_more string. The span reads
 * viewMoreClickListener when tapped, so the listener can be set before or after the text.
 */
package com.cybenex.socialfeed.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.StringIds;

/**
 * A post's text shortened to its first lines, ending in "view more", whose tap goes to the view-more listener.
 */
public class ReadMoreTextViewForSocialFeed extends AppCompatTextView {

    public static final int MAX_CHARACTERS = 250;

    public View.OnClickListener viewMoreClickListener;
    /**
     * The last text passed to setText, uncut; null when null was set.
     */
    public CharSequence fullText;

    public ReadMoreTextViewForSocialFeed(Context context) {
        super(context);
    }

    public ReadMoreTextViewForSocialFeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadMoreTextViewForSocialFeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewMoreClickListener(View.OnClickListener listener) {
        this.viewMoreClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        if (text == null || text.length() <= MAX_CHARACTERS) {
            super.setText(text, type);
            return;
        }
        // Example: 300 characters become characters 0–249, then "… " at 250–251, then the
        // view_more text starting at 252, which alone carries the span.
        SpannableStringBuilder shortened = new SpannableStringBuilder(text.subSequence(0, MAX_CHARACTERS)).append("… ");
        int start = shortened.length();
        shortened.append(getContext().getString(StringIds.view_more));
        shortened.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (viewMoreClickListener != null) {
                    viewMoreClickListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // Colours the link in the paint's link colour, without the underline that
                // ClickableSpan's default drawing adds.
                paint.setColor(paint.linkColor);
            }
        }, start, shortened.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(shortened, BufferType.SPANNABLE);
    }
}
