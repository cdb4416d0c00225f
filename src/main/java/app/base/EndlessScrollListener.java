package app.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging on scroll for the app's lists: when the last visible row comes within {@link #VISIBLE_THRESHOLD} rows of
 * the end and the screen has more pages, the next page is asked for once, until the list grows (or is reset).
 * Screens override the hooks they need: the scroll start and stop (most disable their swipe refresh meanwhile), the
 * top and the bottom being reached, whether more pages exist, and the loading of the next page, either as
 * {@link #loadNextPage()}, {@link #onLoadMore()} or {@link #onLoadMore(int, int, RecyclerView)}; and
 * {@link #onItemsVisible(int)} for screens that mark what was seen.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static final int VISIBLE_THRESHOLD = 3;

    public final LinearLayoutManager layoutManager;
    public int currentPage = 0;
    public int previousTotalItemCount = 0;
    public boolean loading = false;
    public boolean scrolling = false;

    public EndlessScrollListener(@NonNull LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** The user started dragging the list. */
    public void onScrollStart() {
    }

    /** The list came to rest. */
    public void onScrollStop() {
    }

    /** The first row is visible again. */
    public void onTopReached() {
    }

    /** The last row is visible. */
    public void onBottomReached() {
    }

    /** Whether the screen's source has pages not loaded yet. */
    public boolean hasMorePages() {
        return hasMoreItems();
    }

    /** The same question under the name some screens' listeners answer. */
    public boolean hasMoreItems() {
        return true;
    }

    /** A page load is about to start (screens disable their pull-to-refresh meanwhile). */
    public void onLoadStart() {
    }

    /** The page asked for came in (the list grew). */
    public void onLoadFinish() {
    }

    /** The paging was reset, as after a refresh. */
    public void onPageReset() {
    }

    /** For the screen to call when a page failed to load: the listener tells the user. */
    public void onLoadError() {
    }

    /** For the screen to call on a pull-to-refresh: the listener loads the list again from its start. */
    public void onRefresh() {
    }

    /** Asks for the next page. */
    public void loadNextPage() {
        onLoadMore();
    }

    /** Asks for the next page (for screens that keep their own page index). */
    public void onLoadMore() {
    }

    /**
     * Asks for page {@code page} of a list holding {@code totalItemsCount} rows; returns whether a load started.
     */
    public boolean onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
        loadNextPage();
        return true;
    }

    /** The rows up to {@code lastVisiblePosition} have been shown. */
    public void onItemsVisible(int lastVisiblePosition) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (scrolling) {
                scrolling = false;
                onScrollStop();
            }
        } else if (!scrolling) {
            scrolling = true;
            onScrollStart();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible != RecyclerView.NO_POSITION) {
            onItemsVisible(lastVisible);
        }
        if (firstVisible == 0) {
            onTopReached();
        }
        if (totalItemCount > 0 && lastVisible == totalItemCount - 1) {
            onBottomReached();
        }
        if (totalItemCount < previousTotalItemCount) {
            // the list was cleared or refreshed
            resetState();
            previousTotalItemCount = totalItemCount;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            onLoadFinish();
        }
        if (!loading && totalItemCount > 0 && lastVisible + VISIBLE_THRESHOLD >= totalItemCount && !allLoaded && hasMorePages()) {
            previousTotalItemCount = totalItemCount;
            currentPage++;
            onLoadStart();
            loading = onLoadMore(currentPage, totalItemCount, recyclerView);
        }
    }

    /** The last page came back empty: no more pages are asked for until the state is reset. */
    public boolean allLoaded;

    public void setLoaded() {
        allLoaded = true;
        loading = false;
    }

    /** Forgets the pages asked for, as after a refresh. */
    public void resetState() {
        allLoaded = false;
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = false;
        onPageReset();
    }
}
