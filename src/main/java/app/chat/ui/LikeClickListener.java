package app.chat.ui;

import android.view.View;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The like button of a post's detail: likes the post, or unlikes it, showing the new state at once.
 */
public class LikeClickListener implements View.OnClickListener {

    public final SocialFeedFragment fragment;

    public LikeClickListener(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            SocialFeedDataModel model = SocialFeedFragment.getFeedModel(fragment);
            if (model == null || model.isLoading()) {
                return;
            }
            boolean like = !model.isLiked();
            model.setLoading(true);
            fragment.updateLikeState(model, like);
            fragment.viewModel.toggleLike(model, like);
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
