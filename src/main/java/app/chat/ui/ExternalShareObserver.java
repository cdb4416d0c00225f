package app.chat.ui;

import android.app.Activity;

import com.cybenex.content.new_models.ExternalShare;

import androidx.lifecycle.Observer;

import app.UrlOpener;

public class ExternalShareObserver implements Observer<ExternalShare> {
    public final SocialFeedFragment this$0;

    public ExternalShareObserver(SocialFeedFragment socialFeedFragment) {
        this.this$0 = socialFeedFragment;
    }

    @Override
    public void onChanged(ExternalShare externalShare) {
        try {
            SocialFeedFragment.getFeedModel(this.this$0).setLinkUrl(externalShare.getShareLink());
            UrlOpener.open((Activity) this.this$0.getActivity(), (Object) SocialFeedFragment.getFeedModel(this.this$0));
        } catch (Exception e) {
            SocialFeedFragment.logCommentError(this.this$0, e);
        }
    }
}
