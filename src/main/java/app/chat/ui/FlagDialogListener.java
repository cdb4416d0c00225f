package app.chat.ui;

import app.engagement.dialogs.FlagDialog;

/**
 * Hands the reason of the flag dialog to the post's presenter, which flags the post (POST flag/{id}, type 1).
 */
public class FlagDialogListener implements FlagDialog.FlagListener {

    public final SocialFeedFragment fragment;

    public FlagDialogListener(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlagSubmitted(String reason) {
        fragment.getPresenter().flagFeed(reason);
    }
}
