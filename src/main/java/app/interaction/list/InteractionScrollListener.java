package app.interaction.list;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;

/**
 * Loads the next page of interactions when the end of the list comes near and the server has more.
 */
public class InteractionScrollListener extends EndlessScrollListener {
    public final InteractionListFragment fragment;

    public InteractionScrollListener(InteractionListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean hasMorePages() {
        return fragment.viewModel.hasMore() && !fragment.viewModel.isLoading();
    }

    @Override
    public void onLoadMore() {
        fragment.requestInteractions();
    }
}
