/*
 * Applies each non-null SocialFeedDataModel from LiveData to a SocialFeedFragment. In order, it
 * stores the model, refreshes the like summary using the model's liked flag, and notifies the
 * fragment with its feed model and the value 1. Null values are skipped, and any exception from
 * these steps is logged through the fragment.
 */
package app.chat.ui;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import androidx.lifecycle.Observer;

public class SocialFeedObserver implements Observer<SocialFeedDataModel> {
    public final SocialFeedFragment fragment;

    public SocialFeedObserver(SocialFeedFragment socialFeedFragment) {
        this.fragment = socialFeedFragment;
    }

    @Override
    public void onChanged(SocialFeedDataModel socialFeedDataModel) {
        if (socialFeedDataModel != null) {
            try {
                SocialFeedFragment.setFeedDataModel(this.fragment, socialFeedDataModel);
                SocialFeedFragment.refreshLikeSummary(this.fragment, socialFeedDataModel, socialFeedDataModel.isLiked());
                SocialFeedFragment.notifyFeedUpdate(this.fragment, SocialFeedFragment.getFeedModel(this.fragment), 1);
            } catch (Exception e) {
                SocialFeedFragment.logPostError(this.fragment, e);
            }
        }
    }
}
