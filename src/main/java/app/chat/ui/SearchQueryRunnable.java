package app.chat.ui;

/**
 * Runs once the typing in the search tab has paused for the fragment's delay: both pages search for the text.
 */
public class SearchQueryRunnable implements Runnable {
    public final SearchFragment fragment;

    public SearchQueryRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            String query = SearchFragment.getQuery(fragment) == null ? "" : SearchFragment.getQuery(fragment);
            if (SearchFragment.getContentFragment(fragment) != null) {
                SearchFragment.getContentFragment(fragment).search(query);
            }
            if (SearchFragment.getUserFragment(fragment) != null) {
                SearchFragment.getUserFragment(fragment).onSearchQueryChanged(query);
            }
        } catch (Exception e) {
            SearchFragment.logError(fragment, e);
        }
    }
}
