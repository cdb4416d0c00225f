package sdk.core.feed.view;

import android.view.View;

import com.cybenex.socialfeed.view.SocialFeedSearchView;

/**
 * A tap on a post found by the search opens the post.
 */
public class SearchViewClickListener implements View.OnClickListener {

    public final SocialFeedSearchView view;

    public SearchViewClickListener(SocialFeedSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (SocialFeedSearchView.getPresenter(view) != null) {
            SocialFeedSearchView.getPresenter(view).onFeedItemClicked();
        }
    }
}
