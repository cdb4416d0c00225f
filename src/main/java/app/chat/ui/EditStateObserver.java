package app.chat.ui;

import androidx.lifecycle.Observer;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.SocialFeedView;

/**
 * The edited post was saved: the detail shows the new text and the feed hears of it.
 */
public class EditStateObserver implements Observer<SocialFeedDataModel> {

    public final SocialFeedFragment fragment;

    public EditStateObserver(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(SocialFeedDataModel model) {
        if (model != null) {
            fragment.showPost(model);
            fragment.broadcastFeedUpdate(model, SocialFeedView.FEED_ACTION_UPDATED);
        }
    }
}
