package app.chat.listeners;

/**
 * Told when an action is taken on an item of a list: the action (0 open, 1 item changed, 2 attendees, 3 add to the
 * calendar, 16 author, 17 load the item again, 23 load it for the calendar, 26 comment count), the item or id, and
 * its position.
 */
public interface ItemClickListener {
    void onItemAction(int action, Object item, int index);
}
