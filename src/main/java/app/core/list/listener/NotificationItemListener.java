package app.core.list.listener;

/**
 * Rows of the notifications list report their taps and swipes through it.
 */
public interface NotificationItemListener {
    void onItemClick(int position, Object item);

    void onItemSwiped(int position);
}
