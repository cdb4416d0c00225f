/*
 * Handles taps on a notification row outside selection mode. It closes open swipe rows, marks the
 * notification as interacted when it has an action, asks the adapter to rebind the row, and then
 * hands the position and notification to the adapter's helper.
 */
package app.dashboard.adapters;

import android.view.View;

import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.util.CustomSwipeLayout;

public class NotificationClickListener implements CustomSwipeLayout.OnClickItemListener {
    public final NotificationAdapter.NotificationViewHolder holder;
    public final int position;
    public final NotificationAdapter adapter;
    public final Notification notification;

    public NotificationClickListener(NotificationAdapter adapter, NotificationAdapter.NotificationViewHolder holder, Notification notification, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.notification = notification;
        this.position = position;
    }

    @Override
    public void onClick(View mView) {
        // clicks are ignored while in selection mode
        if (!adapter.selectionMode) {
            // close all swipes
            adapter.itemManager.closeOpenItems();
            holder.swipeLayout.close();
            holder.swipeLayout.setClickToOpen(false);

            // update the notification as user interacted
            if (notification.getActionExists()) {
                // This update and the helper call both look up the adapter's list at the position
                // captured at bind time. The captured notification is used only for the action
                // check.
                adapter.notifications.get(position).setUserInteracted(true);
            }

            // Update data
            adapter.notifyItemChanged(position);

            adapter.helper.onItemClick(position, adapter.notifications.get(position));
        }
    }
}
