package app.chat.ui;

import androidx.lifecycle.Observer;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The post was loaded again: the detail shows its new counts.
 */
public class PresenterCountObserver implements Observer<SocialFeedDataModel> {

    public final SocialFeedFragment fragment;

    public PresenterCountObserver(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(SocialFeedDataModel model) {
        if (model != null) {
            fragment.showPost(model);
        }
    }
}
