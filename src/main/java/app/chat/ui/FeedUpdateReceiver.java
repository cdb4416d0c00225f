/*
 * Reacts to post broadcasts for the fragment's open detail. It consumes the fragment's
 * ownUpdateSent flag to skip one broadcast and ignores broadcasts about other posts. For a delete
 * action it closes the detail; otherwise it shows the post carried in the intent.
 */
package app.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.SocialFeedView;

/**
 * Receives the posts' update broadcasts: the detail shows the post's changes made elsewhere and closes when the
 * post is deleted. Its own broadcasts are skipped.
 */
public class FeedUpdateReceiver extends BroadcastReceiver {

    public final SocialFeedFragment fragment;

    public FeedUpdateReceiver(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The flag is cleared here, so each time the fragment sets it, exactly one broadcast
            // is skipped.
            if (fragment.ownUpdateSent) {
                fragment.ownUpdateSent = false;
                return;
            }
            SocialFeedDataModel current = SocialFeedFragment.getFeedModel(fragment);
            int postId = intent.getIntExtra("extra_social_feed_id", -1);
            // An intent without an id gives -1, so it is ignored unless the shown post's id is -1;
            // with no post shown, nothing happens.
            if (current == null || current.getId() != postId) {
                return;
            }
            // An intent without an action is treated as an update.
            int action = intent.getIntExtra("extra_social_feed_action", SocialFeedView.FEED_ACTION_UPDATED);
            if (action == SocialFeedView.FEED_ACTION_DELETED) {
                fragment.closeAfterDelete();
            } else {
                SocialFeedDataModel updated = intent.getParcelableExtra("extra_social_feed");
                if (updated != null) {
                    fragment.showPost(updated);
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the detail stays as it was.
            fragment.Log(e);
        }
    }
}
