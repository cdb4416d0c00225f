package app.search;

/**
 * Told when a row of a searchable list (or of its search results) is tapped, and when its data changed.
 */
public interface SearchQueryListener {
    void onItemClicked(int position, Object item, boolean isSearch);

    void onDataChanged();
}
