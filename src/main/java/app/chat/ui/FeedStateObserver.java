/*
 * Passes each non-null post that the observed data emits to the fragment's showPost, which redraws
 * the detail.
 */
package app.chat.ui;

import androidx.lifecycle.Observer;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The post came (GET social/posts/{id}): the detail shows it.
 */
public class FeedStateObserver implements Observer<SocialFeedDataModel> {

    public final SocialFeedFragment fragment;

    public FeedStateObserver(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(SocialFeedDataModel model) {
        // Null emissions are ignored, so the detail keeps the post it last showed.
        if (model != null) {
            fragment.showPost(model);
        }
    }
}
