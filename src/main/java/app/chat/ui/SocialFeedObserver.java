package app.chat.ui;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import androidx.lifecycle.Observer;

public class SocialFeedObserver implements Observer<SocialFeedDataModel> {
    public final SocialFeedFragment this$0;

    public SocialFeedObserver(SocialFeedFragment socialFeedFragment) {
        this.this$0 = socialFeedFragment;
    }

    @Override
    public void onChanged(SocialFeedDataModel socialFeedDataModel) {
        if (socialFeedDataModel != null) {
            try {
                SocialFeedFragment.setFeedDataModel(this.this$0, socialFeedDataModel);
                SocialFeedFragment.refreshLikeSummary(this.this$0, socialFeedDataModel, socialFeedDataModel.isLiked());
                SocialFeedFragment.notifyFeedUpdate(this.this$0, SocialFeedFragment.getFeedModel(this.this$0), 1);
            } catch (Exception e) {
                SocialFeedFragment.logPostError(this.this$0, e);
            }
        }
    }
}
