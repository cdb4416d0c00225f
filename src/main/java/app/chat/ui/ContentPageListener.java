package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The search tab's Content list pages with {@link SearchScrollListener}; this asks for the next page when the list
 * nears its end.
 */
public class ContentPageListener extends SearchScrollListener {

    public ContentPageListener(ContentFragment contentFragment, LinearLayoutManager layoutManager) {
        super(contentFragment, layoutManager);
    }

    /**
     * loadNextPage checks for a next page and a query itself, so this call needs no check.
     */
    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }
}
