package app.chat.ui;

/**
 * Binds the post's text once more after the detail is laid out, so the text measures its full lines.
 */
public class DelayedFeedBinder implements Runnable {

    public final SocialFeedFragment fragment;

    public DelayedFeedBinder(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.isAdded() && SocialFeedFragment.getFeedModel(fragment) != null) {
                fragment.bindFeedText();
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
