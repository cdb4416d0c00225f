package app.chat.ui;

import android.view.View;

/**
 * The author in the toolbar of a post's detail: a tap opens the author's profile.
 */
public class LastSeenClickListener implements View.OnClickListener {

    public final SocialFeedFragment fragment;

    public LastSeenClickListener(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAuthorProfile();
    }
}
