/*
 * Pages a LikeFragment's liked-users list as it is scrolled. hasMorePages asks the fragment's view
 * model, cast to ContentPager, whether more items exist. loadNextPage advances the fragment's
 * offset before requesting likes for its content id at that new offset, and the four scroll hooks
 * do nothing.
 */
package app.content.list;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.content.viewmodel.ContentPager;

public class ContentPaginationListener extends EndlessScrollListener
{
    public final LikeFragment likeFragment;

    public ContentPaginationListener(LikeFragment likeFragment, LinearLayoutManager layoutManager)
    {
        super(layoutManager);
        this.likeFragment = likeFragment;
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStop() {

    }

    @Override
    public void onTopReached() {

    }

    @Override
    public void onBottomReached() {

    }

    @Override
    public boolean hasMorePages()
    {
        return ((ContentPager) LikeFragment.getViewModel(likeFragment)).hasMoreItems();
    }

    @Override
    public void loadNextPage() {
        LikeFragment.getAndIncrementOffset(likeFragment);
        ((ContentPager) LikeFragment.getViewModel(likeFragment)).loadLikes(LikeFragment.getContentId(likeFragment), LikeFragment.getOffset(likeFragment));
    }
}
