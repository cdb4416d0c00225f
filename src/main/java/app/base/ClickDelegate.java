/*
 * Click listener holding a BaseFragment and a LikeFragment; each click, from whatever view, calls
 * toggleLike on the LikeFragment.
 */
package app.base;

import android.view.View;

import app.content.list.LikeFragment;

public class ClickDelegate implements View.OnClickListener {
    public final BaseFragment fragment;
    public final LikeFragment retryAction;

    public ClickDelegate(BaseFragment paramBaseFragment, LikeFragment paramLikeFragment) {
        this.fragment = paramBaseFragment;
        this.retryAction = paramLikeFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.retryAction.toggleLike();
    }
}
