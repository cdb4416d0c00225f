package app.chat.ui;

import androidx.lifecycle.Observer;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * A changed item came from the content view model: when it is this post, the detail shows it.
 */
public class FeedChangesObserver implements Observer<Object> {

    public final SocialFeedFragment fragment;

    public FeedChangesObserver(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object item) {
        SocialFeedDataModel current = SocialFeedFragment.getFeedModel(fragment);
        if (item instanceof SocialFeedDataModel && current != null && ((SocialFeedDataModel) item).getId() == current.getId()) {
            fragment.showPost((SocialFeedDataModel) item);
        }
    }
}
