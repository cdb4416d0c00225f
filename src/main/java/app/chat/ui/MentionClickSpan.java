package app.chat.ui;

import android.view.View;

import app.autolink.text.ColoredClickableSpan;
import app.util.DialogUtils;

/**
 * A mentioned or tagged user in a post's detail: a tap opens the user's profile.
 */
public class MentionClickSpan extends ColoredClickableSpan {

    public final SocialFeedFragment fragment;
    public final int userId;
    public final String imageUrl;

    public MentionClickSpan(SocialFeedFragment fragment, int textColor, int pressedColor, boolean underline, int userId, String imageUrl) {
        super(textColor, pressedColor, underline);
        this.fragment = fragment;
        this.userId = userId;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View widget) {
        fragment.openProfile(userId, imageUrl);
    }
}
