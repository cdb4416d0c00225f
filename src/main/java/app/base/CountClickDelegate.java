package app.base;

import android.view.View;

import app.content.list.LikeFragment;

/**
 * Lets the user like the content from the message of the likes' empty state.
 */
public class CountClickDelegate implements View.OnClickListener {
    public final BaseFragment fragment;
    public final LikeFragment likeFragment;

    public CountClickDelegate(BaseFragment fragment, LikeFragment likeFragment) {
        this.fragment = fragment;
        this.likeFragment = likeFragment;
    }

    @Override
    public void onClick(View view) {
        likeFragment.toggleLike();
    }
}
