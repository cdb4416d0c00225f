/*
 * Backs a RecyclerView of notifications in which a null entry in the shared notifications list
 * stands for a trailing loading row. getItemViewType maps null to type 1, a progress spinner, and
 * any other entry to type 0, a notification row, and both onCreateViewHolder and onBindViewHolder
 * switch on that code. addLoadingItem and removeLoadingItem edit the list and then notify the
 * RecyclerView. Rows can be swiped unless selectionMode is set, in which case their checkboxes
 * show instead. Row clicks go to NotificationClickListener, and each bound row is reported to the
 * inherited itemManager.
 */
package app.dashboard.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ColorIds;
import app.IdRes;
import app.LayoutRes;
import app.util.DateFormatter;
import app.core.list.listener.NotificationItemListener;
import app.core.swipe.adapters.BaseRecyclerAdapter;
import app.ui.theme.ColorUtils;
import app.core.loading.LoadStateListener;

import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.notifications.swipelist.SwipeLayout;
import com.cybenex.util.CustomSwipeLayout;

import java.util.ArrayList;

public class NotificationAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    public Context context;
    public boolean selectionMode; // shows the checkboxes and disables swiping
    public NotificationItemListener helper;
    public LoadStateListener listener;
    /**
     * Both lists are the caller's own objects, kept by reference, so changes made on either side
     * show up here; membership in selectedNotifications is tested with contains, which uses
     * Notification's equals.
     */
    public ArrayList<Notification> notifications, selectedNotifications;

    /**
     * Only stores references, so the lists must be non-null before the first getItemCount or bind.
     */
    public NotificationAdapter(Context context, ArrayList<Notification> notifications, ArrayList<Notification> selectedNotifications, NotificationItemListener helper, LoadStateListener listener) {
        this.context = context;
        this.listener = listener;
        this.notifications = notifications;
        this.selectedNotifications = selectedNotifications;
        this.helper = helper;
    }

    /**
     * Only sets the flag without notifying, so rows already on screen keep their old checkbox and
     * swipe state until they are bound again.
     */
    public void setSelectionMode(boolean selection) {
        this.selectionMode = selection;
    }

    public void removeLoadingItem() {

        if (notifications == null || notifications.isEmpty()) {
            return;
        }

        // Removes only when the last entry is the null loading marker, so calling this when no
        // loader is present does nothing.
        if (notifications.get(notifications.size() - 1) == null) {

            notifications.remove(notifications.size() - 1);
            // After removal the size equals the removed row's old index; for example, 10 items
            // plus a loader at index 10 leaves size 10, and notifyItemRemoved(10) is sent.
            notifyItemRemoved(notifications.size());
        }
    }

    public void addLoadingItem() {
        // Appends without checking for an existing marker, so each call adds one more loading row;
        // with 10 items the null goes to index 10 and notifyItemInserted(10) is sent.
        notifications.add(null);
        notifyItemInserted(notifications.size() - 1);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, timeView, tvDismiss;
        public LinearLayout interactionWrapper, innerLayout, checkboxContainer;
        public CustomSwipeLayout swipeLayout;
        public ImageView ivNotificationNext;
        public CheckBox checkBox;
        public NotificationViewHolder(View itemView) {
            super(itemView);

            // Swiping right reveals interaction_wrapper, and swipe events go to the adapter's
            // helper; this wiring is done once per holder and reused across binds.
            swipeLayout = (CustomSwipeLayout)itemView.findViewById(IdRes.swipe);
            swipeLayout.addDrag(SwipeLayout.SwipeDirection.Right, itemView.findViewById(IdRes.interaction_wrapper));
            swipeLayout.setListener(helper);

            titleView = (TextView) itemView.findViewById(IdRes.notificationTitle);
            timeView = (TextView) itemView.findViewById(IdRes.timeText);
            tvDismiss = (TextView) itemView.findViewById(IdRes.tvDismiss);
            interactionWrapper = (LinearLayout) itemView.findViewById(IdRes.interaction_wrapper);
            innerLayout = (LinearLayout) itemView.findViewById(IdRes.innerLayout);
            ivNotificationNext = (ImageView) itemView.findViewById(IdRes.ivNotificationNext);
            checkboxContainer = (LinearLayout) itemView.findViewById(IdRes.ll_checkbox_notification);
            checkBox = (CheckBox) itemView.findViewById(IdRes.check_notification);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(IdRes.progressBar);

            // A value other than -1 from getAccentColor tints the spinner with that color;
            // otherwise it falls back to the social_feed_username_color resource.
            if (ColorUtils.getAccentColor(v.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getAccentColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null loading entry when one is present.
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null means the loading row (type 1); any real notification is type 0.
        return notifications.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder != null) {
            // Any exception while binding is caught and printed rather than thrown, so a failing
            // row keeps whatever its recycled views last showed.
            try {

                int viewType = holder.getItemViewType();
                switch (viewType) {
                    case 0:
                        if (holder instanceof NotificationViewHolder) {
                            NotificationViewHolder myHolder = (NotificationViewHolder) holder;

                            final Notification notification = notifications.get(position);
                            String time = DateFormatter.formatDate(context, notifications.get(position).getSentOn());
                            myHolder.titleView.setText(notifications.get(position).getMessage());
                            myHolder.timeView.setText(time);
                            myHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                            // The swipe layout is given its adapter position on every bind because
                            // holders are recycled across positions; closeOpenItems then runs for
                            // each notification row bound.
                            myHolder.swipeLayout.setPosition(position);
                            closeOpenItems();

                            // show / hide checkbox based on selection mode
                            if (selectionMode) {
                                // disable the swipe gesture
                                myHolder.swipeLayout.setSwipeEnabled(false);
                                myHolder.checkboxContainer.setVisibility(View.VISIBLE);
                            } else {
                                // enable the swipe gesture
                                myHolder.swipeLayout.setSwipeEnabled(true);
                                myHolder.checkboxContainer.setVisibility(View.GONE);
                            }

                            // Rows the user has interacted with use text_color; others use
                            // social_feed_username_color.
                            if (notifications.get(position).getUserInteracted()) {
                                myHolder.titleView.setTextColor(context.getResources().getColor(ColorIds.text_color));
                            } else {
                                myHolder.titleView.setTextColor(context.getResources().getColor(ColorIds.social_feed_username_color));
                            }

                            // Both branches set visibility explicitly because a recycled holder
                            // may still show the arrow from an earlier row.
                            if (notifications.get(position).getActionExists()) {
                                myHolder.ivNotificationNext.setVisibility(View.VISIBLE);
                            } else {
                                myHolder.ivNotificationNext.setVisibility(View.GONE);
                            }

                            // see if it's in the checked list or not
                            if (selectedNotifications.contains(notifications.get(position))) {
                                myHolder.checkBox.setChecked(true);
                            } else {
                                myHolder.checkBox.setChecked(false);
                            }

                            // handle clicks on the row
                            myHolder.swipeLayout.setOnClickItemListener(new NotificationClickListener(this, myHolder, notification, position));

                            // bind the row to the swipe item manager
                            itemManager.onItemBound(holder.itemView, position);
                        }
                        break;
                    case 1:
                        // The cast is not guarded by instanceof; a holder of another class would
                        // throw here and be caught by the catch below.
                        ProgressViewHolder vh = (ProgressViewHolder) holder;
                        vh.progressBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any view type other than 1 gets a notification row, so the default branch matches case
        // 0.
        switch (viewType) {
            case 0:
                View notificationView = inflater.inflate(LayoutRes.row_notification_list_new, parent, false);
                return new NotificationViewHolder(notificationView);
            case 1:
                View loadingView = inflater.inflate(LayoutRes.progress_item, parent, false);
                return new ProgressViewHolder(loadingView);
            default:
                View view = inflater.inflate(LayoutRes.row_notification_list_new, parent, false);
                return new NotificationViewHolder(view);
        }
    }

    @Override
    public int getSwipeId(int i) {
        // Every position uses the same swipe layout id, as each notification row inflates the same
        // layout.
        return IdRes.swipe;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the notification, so an item's id changes when items before
        // it are inserted or removed.
        return position;
    }
}
