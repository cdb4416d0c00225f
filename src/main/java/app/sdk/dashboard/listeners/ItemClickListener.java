package app.sdk.dashboard.listeners;

/**
 * Told when an item of the unified feed (or a part of it) is tapped: what was tapped (the item's container type,
 * or an action such as 16 author, 19 menu, 22 report, 23 delete), the item or id, and its position.
 */
public interface ItemClickListener {
    void onItemClick(int type, Object item, int position);
}
