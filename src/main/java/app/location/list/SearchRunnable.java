package app.location.list;

/**
 * Searches with the query once typing has paused (the search is debounced).
 */
public class SearchRunnable implements Runnable {
    public final LocationListFragment fragment;

    public SearchRunnable(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.searchOffset = 0;
            fragment.loadSearchPage();
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
