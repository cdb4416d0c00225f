package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.core.dashboard.viewmodel.FeedRepository;
import app.util.DialogUtils;

public class SearchScrollListener extends EndlessScrollListener {
    public final ContentFragment this$0;

    public SearchScrollListener(ContentFragment contentFragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.this$0 = contentFragment;
    }

    @Override
    public void onLoadStart() {
        if (ContentFragment.getSwipeRefresh(this.this$0) != null) {
            ContentFragment.getSwipeRefresh(this.this$0).setEnabled(false);
            ContentFragment.getSwipeRefresh(this.this$0).setRefreshing(false);
            ContentFragment.getSwipeRefresh(this.this$0).setActivated(false);
        }
    }

    @Override
    public void onLoadFinish() {
        if (this.this$0.isLoaded() && ContentFragment.getSwipeRefresh(this.this$0) != null) {
            ContentFragment.getSwipeRefresh(this.this$0).setEnabled(true);
            ContentFragment.getSwipeRefresh(this.this$0).setActivated(true);
        }
    }

    @Override
    public boolean hasMoreItems() {
        return ((FeedRepository) ContentFragment.getFeedRepository(this.this$0)).hasNextPage();
    }

    @Override
    public void onPageReset() {
    }

    @Override
    public void onLoadError() {
        try {
            DialogUtils.showErrorDialog(this.this$0.getActivity());
        } catch (Exception e) {
            ContentFragment.logError(this.this$0, e);
        }
    }

    @Override
    public void onRefresh() {
        ContentFragment.resetPages(this.this$0);
        ContentFragment.getRecyclerView(this.this$0).getRecycledViewPool().clear();
        ((FeedRepository) ContentFragment.getViewModel(this.this$0)).loadPage(ContentFragment.getPageOffset(this.this$0));
    }
}
