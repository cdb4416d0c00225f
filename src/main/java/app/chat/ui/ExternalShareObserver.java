/*
 * Reacts to an ExternalShare value by storing its share link on the SocialFeedFragment's feed
 * model, then opening that model with UrlOpener in the fragment's activity. The link is set before
 * opening so the opener receives the updated model. Any exception, including one from a null
 * value, is caught and logged through the fragment.
 */
package app.chat.ui;

import android.app.Activity;

import com.cybenex.content.new_models.ExternalShare;

import androidx.lifecycle.Observer;

import app.UrlOpener;

public class ExternalShareObserver implements Observer<ExternalShare> {
    public final SocialFeedFragment fragment;

    public ExternalShareObserver(SocialFeedFragment socialFeedFragment) {
        this.fragment = socialFeedFragment;
    }

    @Override
    public void onChanged(ExternalShare externalShare) {
        try {
            SocialFeedFragment.getFeedModel(this.fragment).setLinkUrl(externalShare.getShareLink());
            UrlOpener.open((Activity) this.fragment.getActivity(), (Object) SocialFeedFragment.getFeedModel(this.fragment));
        } catch (Exception e) {
            SocialFeedFragment.logCommentError(this.fragment, e);
        }
    }
}
