package app.sdk.dashboard.listeners;

/**
 * Told when the sticky header of the feed is tapped.
 */
public interface StickyHeaderClickListener {
    void onHeaderClick();
}
