/*
 * Shows the user's notifications in a paged RecyclerView, marks rows as read as they scroll into
 * view, and lets the user open, swipe-delete, multi-select delete or clear all of them. Opened
 * notifications are routed to content, social, reward, survey, scan, video, menu, referral or
 * web-link screens. Requests go out through the presenter (viewModel from the base class) and the
 * ThreadViewModel. The results come back as LiveData that the observe* methods, all registered in
 * onViewCreated, turn into list edits, dialogs and navigation. The notifications and
 * selectedNotifications lists are created once in initViews2 and handed to the adapter by
 * reference, so the list is redrawn by editing them in place and then calling a notify method.
 * pageIndex and lastMarkedIndex hold paging and read-marking progress, and pull-to-refresh resets
 * both to zero.
 */
package app.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.R;
import app.UrlOpener;
import app.base.BaseFragment;
import app.base.EndlessScrollListener;
import app.core.base.State;
import app.core.base.navigation.BackNavigationHelper;
import app.dashboard.adapters.NotificationAdapter;
import app.ui.theme.ColorUtils;
import app.core.chat.viewmodel.NotificationsPresenter;
import app.core.chat.viewmodel.NotificationsViewModelFactory;
import app.core.chat.viewmodel.ThreadViewModel;
import app.content.list.ContentDetailFragment;
import app.content.list.RecognitionDetailFragment;
import app.core.dashboard.viewmodel.NotificationViewModel;
import app.error.ErrorType;
import app.error.NoContentException;
import app.error.NotificationException;
import app.core.list.listener.NotificationItemListener;
import app.core.loading.LoadStateListener;
import app.core.overlay.OverlayListener;
import app.overlay.OverlayMenu;
import app.overlay.OverlayMessage;
import app.prefs.JalleRelPrefs;
import app.core.profile.ui.ProfileFragmentFactory;
import jallerel.widget.RecyclerItemTouchListener;
import app.rewards.claimed.ClaimedRewardDetailsFragment;
import app.rewards.claimed.RewardDetailFragment;
import app.notifications.settings.NotificationSettingsFragment;
import app.util.DialogUtils;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.cybenex.app.model.AppReferral;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.notificationmodels.ARScan;
import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignAction;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignItem;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteRequestModel;
import com.cybenex.dashboard.newmodels.notificationmodels.Weblink;
import com.cybenex.notifications.views.ActionGridView;
import com.cybenex.socialfeed.models.FeedVideoItem;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

/**
 * Serves as the pull-to-refresh target, the adapter's item and load-state listener, and the action
 * grid's listener, so all of these call back into this fragment.
 */
public class NotificationsFragment extends BaseFragment<NotificationsPresenter> implements SwipeRefreshLayout.OnRefreshListener, NotificationItemListener, LoadStateListener, ActionGridView.ActionListener {

    /**
     * Static, so one value is shared by every instance of this fragment for the life of the
     * process. It is set true when a selection result starts action mode, and set false when
     * action mode is destroyed or a delete succeeds.
     */
    public static boolean multiSelectMode = false;
    public SwipeRefreshLayout swipeLayout;

    public int itemPosition;

    /**
     * Reloads from the first page whenever the "extra_user_edit_action" local broadcast arrives.
     * It is registered in initViews2 and unregistered in onDestroy.
     */
    public final BroadcastReceiver userEditReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // This is the fragment's onRefresh, which resets pageIndex and lastMarkedIndex to
                // 0 before loading, so the reloaded page replaces the list.
                onRefresh();
            } catch (final Exception e) {
                Log(e);
            }
        }
    };

    public RecyclerView rvNotifications;
    public NotificationAdapter adapter;
    /**
     * Ids gathered by collectSelectedIds and by swipes. buildDeleteRequest sends them only when
     * deleteAll is false.
     */
    public List<Integer> idsToDelete;
    /**
     * The same instance is given to the adapter, and this fragment changes it only in place with
     * clear, addAll and remove. That way the adapter keeps seeing the current rows.
     */
    public ArrayList<Notification> notifications;
    public ArrayList<Notification> selectedNotifications;

    /**
     * ThreadViewModel scoped to this fragment. It opens message threads and reports list and
     * unread updates that trigger a reload.
     */
    public ThreadViewModel listViewModel;

    /**
     * Zero-based page last requested. While it is 0, a successful load replaces the list; at
     * higher values the loaded rows are appended.
     */
    public int pageIndex = 0;

    public Toolbar toolbar;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    /**
     * Builds the single tutorial message and shows it over the toolbar's settings action. It is
     * called from observeFeedState only after the menu has been inflated, so the settings action
     * view can be found.
     */
    public final void showOverlayTutorial() {
        ArrayList<OverlayMessage> overlayNotificationsList = new ArrayList<>();
        overlayNotificationsList.add(buildOverlayConfigDialog());
        if (!overlayNotificationsList.isEmpty()) {
            OverlayMenu.show(getActivity(), overlayNotificationsList, R.id.targetLayout1, R.id.btnSkip1,
                    new OverlayListener() {
                        @Override
                        public void onSkipOverlay() {
                        }

                        @Override
                        public void onItemTap(View v) {

                            if (v.getId() == R.id.action_settings) {
                                // Opening the in-app settings only happens when the system reports
                                // that notifications are enabled for the app. Otherwise the user
                                // is sent to the enable dialog.
                                boolean notificationsEnabled = NotificationManagerCompat.from(getActivity())
                                        .areNotificationsEnabled();

                                if (notificationsEnabled) {


                                    // No views are passed for a shared-element transition when the
                                    // settings fragment replaces this one.
                                    ArrayList<Pair<View, String>> sharedViews = new ArrayList<>();

                                    sharedElementListener.replaceFragment(NotificationSettingsFragment.newInstance(false), sharedViews);

                                } else {
                                    showEnableNotificationsDialog();
                                }
                            }
                        }

                        @Override
                        public void sortMenu() {

                        }
                    });
        }
    }

    /**
     * Returns a message only while the "overlay_notification_config" preference is false, and
     * otherwise returns null. The subtitle carries that same key.
     */
    public final OverlayMessage buildOverlayConfigDialog() {

        if (!JalleRelPrefs.getBooleanPref(getActivity(), "overlay_notification_config")) {
            OverlayMessage overlayNotificationsConfigMsg = new OverlayMessage();
            overlayNotificationsConfigMsg.setTitle(getResources().getString(R.string.overlay_notifications_msg));
            overlayNotificationsConfigMsg.setMessage(getResources().getString(R.string.overlay_notification_config_msg));
            overlayNotificationsConfigMsg.setSubtitle("overlay_notification_config");
            // Inside this branch the preference was just read as false, so the message is built as
            // not shown.
            overlayNotificationsConfigMsg.setShown(JalleRelPrefs.getBooleanPref(getActivity(), "overlay_notification_config"));
            // Anchors the message to the settings action. If the menu has not been inflated yet,
            // findViewById returns null here.
            overlayNotificationsConfigMsg.setView(toolbar.findViewById(R.id.action_settings));
            return overlayNotificationsConfigMsg;
        } else {
            return null;
        }
    }


    /**
     * Exclusive end of the range of rows seen on screen: the last visible position plus one.
     */
    public int lastVisibleIndex = 0;
    /**
     * Exclusive end of the range already sent to markAsRead. Field initializers run in order, so
     * it starts at 0 from lastVisibleIndex.
     */
    public int lastMarkedIndex = lastVisibleIndex;

    /**
     * Wires up the toolbar, broadcast receiver, swipe layout, progress bar, recycler, scroll
     * listener, the shared lists and the adapter. It does nothing when the activity or view is
     * null. It must run before the observers, because they read the adapter and the lists.
     */
    public final void initViews2(View view) throws Exception {
        if (getActivity() != null && view != null) {


            this.toolbar = view.findViewById(R.id.app_bar);

            ColorUtils.setupToolbar(this, toolbar, getResources().getString(R.string.notifications));

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_all_delete:
                            // Set before the dialog, so both the dialog message and
                            // buildDeleteRequest take the delete-all path. It is set even when the
                            // list is empty and no dialog appears.
                            deleteAll = true;
                            if (notifications != null && !notifications.isEmpty())
                                showDeleteDialog();
                            break;
                        case R.id.action_settings:

                            boolean notificationsEnabled = NotificationManagerCompat.from(getActivity())
                                    .areNotificationsEnabled();

                            if (notificationsEnabled) {

                                ArrayList<Pair<View, String>> sharedViews = new ArrayList<>();

                                sharedElementListener.replaceFragment(NotificationSettingsFragment.newInstance(false), sharedViews);

                            } else {
                                showEnableNotificationsDialog();
                            }
                            break;
                    }
                    // Returns true for every item, so the toolbar treats every click as handled.
                    return true;
                }
            });


            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            // Registration is paired with unregisterReceiver in onDestroy.
            broadcastManager.registerReceiver(userEditReceiver, new IntentFilter("extra_user_edit_action"));

            swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            swipeLayout.setOnRefreshListener(this);

            // Reads the base class's view field, not the view parameter.
            progressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                // Tints the spinner with the toolbar background colour so the loader matches the
                // theme.
                progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            }

            rvNotifications = view.findViewById(R.id.rvNotifications);
            layoutManager = new LinearLayoutManager(getActivity());
            rvNotifications.setLayoutManager(layoutManager);

            // One listener drives both paging (onLoadMore) and read marking (onItemsVisible).
            scrollListener = createScrollListener(layoutManager);
            rvNotifications.addOnScrollListener(scrollListener);
            notifications = new ArrayList<>();
            selectedNotifications = new ArrayList<>();
            idsToDelete = new ArrayList<>();
            // The adapter shares both list instances and receives this fragment as its two
            // listeners.
            adapter = new NotificationAdapter(getActivity(), notifications, selectedNotifications, this, this);
            adapter.setSelectionMode(false);

            rvNotifications.setAdapter(adapter);

            // Scoped to this fragment. In this file it is used only to send markAsRead.
            notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);

            // Both tap and long press go to toggleSelection, which returns at once unless action
            // mode is active.
            rvNotifications.addOnItemTouchListener(
                    new RecyclerItemTouchListener(getActivity(), rvNotifications,
                            new RecyclerItemTouchListener.RecyclerItemClickListener() {

                                @Override
                                public void onItemClick(final View view, final int position) {
                                    toggleSelection(position);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                    toggleSelection(position);
                                }
                            }));
        }
    }

    /**
     * onLoadMore increments pageIndex before requesting, so the next page is fetched and then
     * appended by observeFeedState. onItemsVisible forwards the last visible adapter position to
     * markItemsRead. Exceptions in either path are logged, not rethrown.
     */
    public final EndlessScrollListener createScrollListener(LinearLayoutManager manager) {
        return new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                try {
                    pageIndex++;
                    viewModel.loadNotifications(pageIndex);
                } catch (Exception e) {
                    Log(e);
                }
            }

            @Override
            public void onItemsVisible(int lastVisiblePosition) {
                try {
                    markItemsRead(lastVisiblePosition);
                } catch (Exception e) {
                    Log(e);
                }
            }
        };
    }

    // Marks the notifications that became visible since the last call as read.
    public final void markItemsRead(int lastVisiblePosition) throws Exception {
        // Example: last visible position 9 gives 10. With lastMarkedIndex at 4 and at least 10
        // rows, subList(4, 10) sends rows 4 to 9 and lastMarkedIndex becomes 10. If the user
        // scrolls back up, the new end is not greater than lastMarkedIndex, so nothing is sent.
        lastVisibleIndex = lastVisiblePosition + 1;
        if (notifications.size() >= lastVisibleIndex && lastMarkedIndex < lastVisibleIndex) {
            // subList returns a view backed by notifications, not a copy.
            List<Notification> toMark = notifications.subList(lastMarkedIndex, lastVisibleIndex);
            // Advanced before the call, so each range is sent once even if markAsRead throws.
            lastMarkedIndex = lastVisibleIndex;
            notificationViewModel.markAsRead(toMark);
        }
    }

    /**
     * Works only while action mode is active. It adds the row to the selection if absent and
     * removes it if present, then titles the action bar with the count, for example "3 selected".
     * When the count reaches zero it re-enables swipe and finishes action mode, whose destroy
     * callback clears the selection.
     */
    public final void toggleSelection(int position) {
        if (actionMode == null || notifications.size() < position || notifications.get(position) == null) {
            return;
        }
        // contains and remove match rows with Notification.equals.
        if (selectedNotifications.contains(notifications.get(position))) {
            selectedNotifications.remove(notifications.get(position));
        } else {
            selectedNotifications.add(notifications.get(position));
        }
        if (selectedNotifications.size() > 0) {
            actionMode.setTitle(selectedNotifications.size() + " " + getString(R.string.selected));
        } else {
            if (swipeLayout != null) {
                swipeLayout.setEnabled(true);
                swipeLayout.setActivated(true);
            }
            if (actionMode != null)
                actionMode.finish();
        }

        // Redraws the adapter using the static multiSelectMode value.
        updateSelectionMode(multiSelectMode);
    }

    /**
     * Changes only the swipe layout's activated state; enabled is left as it is.
     */
    public final void setSwipeActivated(boolean multiSelectMode) {

        if (multiSelectMode) {
            swipeLayout.setActivated(false);
        } else {
            swipeLayout.setActivated(true);
        }
    }

    /**
     * Reassigns the adapter's list fields to the shared instances, then redraws every row, because
     * selection can change any row's look.
     */
    public final void updateSelectionMode(boolean selectionMode) {
        setSwipeActivated(selectionMode);
        adapter.setSelectionMode(selectionMode);
        adapter.selectedNotifications = selectedNotifications;
        adapter.notifications = notifications;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPermissionGranted(final int permCode) {
        // Permission code 4 starts a QR scan. The static PAUSE_DASHBOARD_FOR_QR_RESULT flag is set
        // before the scanner launches.
        if (permCode == 4) {
            JalleRelPrefs.PAUSE_DASHBOARD_FOR_QR_RESULT = true;
            UrlOpener.startQrScan(getActivity());
        }
    }

    /**
     * Chooses between clearing everything and deleting idsToDelete. The delete-all menu item sets
     * it true; action-mode delete and swipes set it false.
     */
    public boolean deleteAll;
    /**
     * Row index from the last swipe. observeSelectionResult also reads it to pick the first
     * selected row.
     */
    public int pos;
    public Notification notification;

    public EndlessScrollListener scrollListener;
    public LinearLayoutManager layoutManager;
    public LocalBroadcastManager broadcastManager;

    /**
     * Kept so that a dialog already showing is dismissed before a new one is shown.
     */
    public AlertDialog deleteDialog;

    public NotificationViewModel notificationViewModel;

    public ProgressBar progressBar;

    /**
     * Runs after a successful delete. It removes each selected row from the list, or, when nothing
     * is selected and deleteAll is set, clears the whole list. Exceptions are logged.
     */
    public final void removeDeletedNotifications() {
        try {
            if (selectedNotifications != null && !selectedNotifications.isEmpty()) {
                for (Notification not : selectedNotifications) {
                    if (notifications != null && !notifications.isEmpty()) {
                        notifications.remove(not);
                    }
                }
            } else {
                if (deleteAll || multiSelectMode) {
                    if (deleteAll) {
                        if (notifications != null && !notifications.isEmpty())
                            notifications.clear();
                    }
                }
            }
        } catch (final Exception e) {
            Log(e);
        }
    }

    /**
     * Shows the error view for an existing but empty list. A null list is left alone.
     */
    public final void checkEmptyState() {
        try {
            if (notifications != null && notifications.isEmpty()) {
                handleError(new NotificationException(ErrorType.ERROR_VIEW));
            }
        } catch (final Exception e) {
            Log(e);
        }
    }

    /**
     * Sends the delete request built from deleteAll and idsToDelete. The outcome arrives in
     * observeDeleteResult.
     */
    public final void deleteNotifications() {
        try {
            viewModel.delete(buildDeleteRequest());
        } catch (final Exception e) {
            Log(e);
        }
    }

    /**
     * Appends the selected rows' ids to idsToDelete without clearing it first.
     */
    public final void collectSelectedIds() {
        if (selectedNotifications != null && !selectedNotifications.isEmpty()) {
            for (Notification notification : selectedNotifications) {
                idsToDelete.add(notification.getId());
            }
        }
    }

    /**
     * The message is the delete-all text when deleteAll is set. Otherwise it is a plural string
     * chosen by the selected count, so 1 and 2 pick different forms in English. Yes collects ids
     * and then sends the delete; No only dismisses.
     */
    public final void showDeleteDialog() {
        AlertDialog.Builder builder;
        // On Lollipop and newer the platform Material alert theme is used; on older releases the
        // app's own dialog theme is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
        }

        builder.setMessage(deleteAll ? getResources().getString(R.string.delete_all_notifications) : getResources()
                .getQuantityString(R.plurals.numberOfNotificationsAvailable, selectedNotifications.size()))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            collectSelectedIds();
                            deleteNotifications();
                        } catch (final Exception e) {
                            Log(e);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // Dismisses any earlier delete dialog so two never stack.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }

        deleteDialog = builder.create();

        deleteDialog.setInverseBackgroundForced(true);
        // Touches outside the dialog do not close it; the buttons do.
        deleteDialog.setCanceledOnTouchOutside(false);

        deleteDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts in so the host calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));
            listViewModel = ViewModelProviders.of(this).get(ThreadViewModel.class);
            initViews2(view);
            applyThemeAndTitle();
            observeCampaignItem();
            observeRefreshResult();
            observeCampaignAction();
            observeDeleteResult();
            observeMarkReadResult();
            observeSelectionResult();
            observeFeedState();
            observeListUpdates();
            observeUnreadUpdates();
        } catch (final Exception e) {
            Log(e);
        }
    }

    /**
     * A successful page 0 replaces the list, and later pages append to it. Example: with 20 rows
     * shown and a page of 10, notifyItemRangeInserted(20, 10) redraws only the new rows.
     */
    public final void observeFeedState() {

        viewModel.getNotifications().observe(getViewLifecycleOwner(), new State<ArrayList<Notification>>(this) {

            @Override
            public void onFirstLoad() throws Exception {
                // The loader is shown only for the first page, so paging does not cover rows
                // already on screen.
                if (pageIndex == 0)
                    showLoader();
            }

            @Override
            public void onRefresh() throws Exception {
                if (pageIndex == 0)
                    refreshInProgress = true;
                checkLoadingProgress(true);
            }

            @Override
            public void onSuccess(ArrayList<Notification> data) throws Exception {
                // Clearing before the add is what makes a refresh replace the rows instead of
                // duplicating them.
                if (pageIndex == 0) {
                    showLoader();
                    notifications.clear();
                    adapter.notifyDataSetChanged();
                }

                try {
                    // A null result shows the no-content view only when nothing is on screen; rows
                    // already shown are kept.
                    if (data == null) {
                        if (notifications.isEmpty())
                            handleError(new NoContentException(ErrorType.ERROR_VIEW));
                        return;
                    }
                    if (!data.isEmpty()) {
                        notifications.addAll(data);
                        adapter.selectedNotifications = selectedNotifications;
                        adapter.notifications = notifications;
                        adapter.notifyItemRangeInserted(notifications.size() - data.size(), data.size());
                        if (toolbar.getMenu() == null || !toolbar.getMenu().hasVisibleItems()) {
                            // the settings and delete-all links come with the first rows, and the settings mark with them
                            onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                            showOverlayTutorial();
                        }
                    } else {
                        // An empty page calls setLoaded on the scroll listener.
                        scrollListener.setLoaded();
                        // An empty first page with no rows shows the no-content view; any other
                        // empty page counts as loaded.
                        if (pageIndex == 0 && notifications.isEmpty()) {
                            handleError(new NoContentException(ErrorType.ERROR_VIEW));
                        } else {
                            dataLoaded(true);
                        }
                    }
                } catch (final Exception e) {
                    Log(e);
                }
            }
        });
    }

    /**
     * Acts only when the result is true. It drops the deleted rows, leaves selection mode,
     * redraws, and shows the empty view if no rows remain. If the list is now empty, it reruns
     * onCreateOptionsMenu, which clears the toolbar menu and inflates nothing.
     */
    public final void observeDeleteResult() {
        viewModel.getDeleteResult().observe(getViewLifecycleOwner(), new State<Boolean>(this) {
            @Override
            public void onFirstLoad() throws Exception {
                showLoader();
            }

            @Override
            public void onRefresh() throws Exception {
                refreshInProgress = true;
                checkLoadingProgress(true);
            }

            @Override
            public void onSuccess(Boolean data) throws Exception {
                if (data) {
                    hideLoader();
                    removeDeletedNotifications();
                    multiSelectMode = false;
                    if (actionMode != null)
                        actionMode.finish();

                    adapter.setSelectionMode(false);
                    adapter.notifyDataSetChanged();
                    checkEmptyState();

                    if (notifications == null || notifications.isEmpty())
                        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                }
            }
        });
    }

    /**
     * A true result refreshes the dashboard and requests the current pageIndex again. False does
     * nothing.
     */
    public final void observeMarkReadResult() {
        viewModel.getMarkReadResult().observe(getViewLifecycleOwner(), new State<Boolean>(this) {
            @Override
            public void onFirstLoad() {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    refreshDashboard();
                    try {
                        viewModel.loadNotifications(pageIndex);
                    } catch (Exception e) {
                        Log(e);
                    }
                }
            }
        });
    }

    /**
     * Success hides the loader and calls onHiddenChanged(false), which reloads the current page
     * and rebuilds the menu if it has no visible items.
     */
    public final void observeRefreshResult() {
        viewModel.getRefreshResult().observe(getViewLifecycleOwner(), new State<Object>(this) {
            @Override
            public void onFirstLoad() throws Exception {
                showLoader();
            }

            @Override
            public void onRefresh() throws Exception {
                refreshInProgress = true;
                checkLoadingProgress(true);
            }

            @Override
            public void onSuccess(Object data) throws Exception {
                hideLoader();
                onHiddenChanged(false);
            }
        });
    }

    /**
     * A true result enters selection mode. It starts action mode, whose callback hides the
     * toolbar, titles it "1 selected", and selects the row at pos, so pos must already point at a
     * valid row.
     */
    public final void observeSelectionResult() throws Exception {
        viewModel.getSelectionResult().observe(getViewLifecycleOwner(), new State<Boolean>(this) {
            @Override
            public void onFirstLoad() {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    multiSelectMode = true;
                    actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                    actionMode.setTitle("1" + " " + getString(R.string.selected));
                    selectedNotifications.add(notifications.get(pos));
                    updateSelectionMode(true);
                }
            }
        });
    }

    /**
     * A non-null action is dispatched by type. A null one hides the loader, refreshes the
     * dashboard and reloads through onHiddenChanged(false).
     */
    public final void observeCampaignAction() {
        NotificationsPresenter vm = viewModel;
        vm.getCampaignAction().observe(getViewLifecycleOwner(), new State<NotificationCampaignAction>(this) {
            @Override
            public void onFirstLoad() throws Exception {
                showLoader();
            }

            @Override
            public void onRefresh() throws Exception {
                refreshInProgress = true;
                checkLoadingProgress(true);
            }

            @Override
            public void onSuccess(NotificationCampaignAction data) throws Exception {
                if (data != null) {
                    hideLoader();
                    handleCampaignAction(data);
                } else {
                    hideLoader();
                    refreshDashboard();
                    onHiddenChanged(false);
                }
            }
        });
    }

    /**
     * A non-null item is routed by type. A null one hides the loader, refreshes the dashboard and
     * reloads through onHiddenChanged(false).
     */
    public final void observeCampaignItem() {
        NotificationsPresenter vm = viewModel;
        vm.getCampaignItem().observe(getViewLifecycleOwner(), new State<NotificationCampaignItem>(this) {
            @Override
            public void onFirstLoad() throws Exception {
                showLoader();
            }

            @Override
            public void onRefresh() throws Exception {
                refreshInProgress = true;
                checkLoadingProgress(true);
            }

            @Override
            public void onSuccess(NotificationCampaignItem data) throws Exception {
                if (data != null) {
                    hideLoader();
                    handleCampaignItem(data);
                } else {
                    hideLoader();
                    refreshDashboard();
                    onHiddenChanged(false);
                }
            }
        });
    }

    /**
     * A true update from the thread view model refreshes the dashboard and reloads the list.
     */
    public final void observeListUpdates() {
        listViewModel.getListUpdates().observe(getViewLifecycleOwner(), new State<Boolean>(this) {
            @Override
            public void onFirstLoad() throws Exception {

            }

            @Override
            public void onRefresh() throws Exception {

            }

            @Override
            public void onSuccess(Boolean data) throws Exception {
                if (data) {
                    refreshDashboard();
                    onHiddenChanged(false);
                }
            }
        });
    }

    /**
     * A true unread update refreshes the dashboard and reloads the list. Loading and refresh
     * states are ignored.
     */
    public final void observeUnreadUpdates() {
        listViewModel.getUnreadUpdates().observe(getViewLifecycleOwner(), new State<Boolean>(this) {
            @Override
            public void onFirstLoad() throws Exception {

            }

            @Override
            public void onRefresh() throws Exception {

            }

            @Override
            public void onSuccess(Boolean data) throws Exception {
                if (data) {
                    refreshDashboard();
                    onHiddenChanged(false);
                }
            }
        });
    }

    /**
     * Routes on the item type string; types not listed here do nothing. Every screen swap passes
     * an empty shared-view list.
     */
    public final void handleCampaignItem(NotificationCampaignItem campaignItem) throws Exception {
        ArrayList<Pair<View, String>> sharedViews = new ArrayList<>();
        switch (campaignItem.getType()) {
            case "content":
                // Thread ids are compared with equalsIgnoreCase, so "C-COM" also matches. "c-com"
                // and "m-com" pass true, "c-like" and "m-like" pass false. Any other id falls
                // through to the content type check.
                if (!TextUtils.isEmpty(campaignItem.getContent().getThreadId())) {
                    if (campaignItem.getContent().getThreadId().equalsIgnoreCase("c-com")) {
                        DialogUtils.openContentThread(getActivity(), true, campaignItem.getContent());
                    } else if (campaignItem.getContent().getThreadId().equalsIgnoreCase("c-like")) {
                        DialogUtils.openContentThread(getActivity(), false, campaignItem.getContent());
                    } else if (campaignItem.getContent().getThreadId().equalsIgnoreCase("m-com")) {
                        DialogUtils.openContentMessageThread(getActivity(), true, campaignItem.getContent());
                    } else if (campaignItem.getContent().getThreadId().equalsIgnoreCase("m-like")) {
                        DialogUtils.openContentMessageThread(getActivity(), false, campaignItem.getContent());
                    } else if (campaignItem.getContent().getType() == 7) {
                        sharedElementListener.replaceFragment(RecognitionDetailFragment.newInstance(campaignItem.getContent()), sharedViews);
                    } else {
                        sharedElementListener.replaceFragment(ContentDetailFragment.newInstance(campaignItem.getContent()), sharedViews);
                    }
                } else if (campaignItem.getContent().getType() == 7) {
                    sharedElementListener.replaceFragment(RecognitionDetailFragment.newInstance(campaignItem.getContent()), sharedViews);

                } else {
                    sharedElementListener.replaceFragment(ContentDetailFragment.newInstance(campaignItem.getContent()), sharedViews);

                }
                break;
            case "social":

                // "c-com" and "c-like" open the post thread with true and false respectively. Any
                // other or empty thread id opens the social feed for the post's id.
                if (!TextUtils.isEmpty(campaignItem.getSocialFeedPostData().getThreadId())) {
                    if (campaignItem.getSocialFeedPostData().getThreadId().equalsIgnoreCase("c-com")) {
                        DialogUtils.openPostThread(getActivity(), true, campaignItem.getSocialFeedPostData());
                    } else if (campaignItem.getSocialFeedPostData().getThreadId().equalsIgnoreCase("c-like")) {
                        DialogUtils.openPostThread(getActivity(), false, campaignItem.getSocialFeedPostData());
                    } else {
                        sharedElementListener.replaceFragment(SocialFeedFragment.newInstance(campaignItem.getSocialFeedPostData().getId()), sharedViews);
                    }
                } else {
                    sharedElementListener.replaceFragment(SocialFeedFragment.newInstance(campaignItem.getSocialFeedPostData().getId()), sharedViews);
                }
                break;
            case "reward":
                // For rewards where isTangoReward is true, an unredeemed reward opens its detail
                // screen and a redeemed one only shows a toast. Other rewards open the
                // claimed-reward details.
                if (campaignItem.getReward().isTangoReward()) {
                    if (!campaignItem.getReward().isRedeemed()) {
                        sharedElementListener.replaceFragment(RewardDetailFragment
                                .newInstance(campaignItem.getReward().getId(), campaignItem.getReward().getTangoRewardInfo()), sharedViews);
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_redeemed_tango_reward), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    sharedElementListener.replaceFragment(ClaimedRewardDetailsFragment.newInstanceWithArgs(campaignItem.getReward().getId(), 0
                            , false), sharedViews);
                }
                break;
            case "social-channel":
                sharedElementListener.replaceFragment(SocialChannelFragment.newInstance(campaignItem.getSocialChannel()), sharedViews);
                break;

            case "survey":
                // Errors from opening the survey are logged here and do not reach the caller.
                try {
                    UrlOpener.openSurvey(getActivity(), campaignItem.getInteraction());
                } catch (Exception e) {
                    Utilities.Log(e);
                }
                break;
        }
    }

    /**
     * Dispatches to the same listener callbacks this fragment implements for the action grid.
     * Types not listed here are ignored.
     */
    public final void handleCampaignAction(NotificationCampaignAction campaignAction) throws Exception {
        switch (campaignAction.getType()) {
            case "scan":
                onScanClicked(campaignAction.getScan());
                break;
            case "video":
                onVideoClicked(campaignAction.getVideo());
                break;
            case "app-menu":
                onAppMenuClicked(campaignAction.getAppMenu());
                break;
            case "app-referral":
                onAppReferralClicked(campaignAction.getAppReferral());
                break;
            case "web-link":
                onWeblinkClicked(campaignAction.getWebLink());
                break;
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_notifications;
    }

    @Override
    public void applyThemeAndTitle() {
        try {
            if (getActivity() != null && toolbar != null) {

                ColorUtils.setupToolbar(this, toolbar, getResources().getString(R.string.notifications));
            }

            if (this.swipeLayout != null) {
                this.swipeLayout.setColorSchemeColors(getToolbarBackgroundColor());
            }
        } catch (final Exception e) {
            Log(e);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            if (toolbar != null) {
                if (toolbar.getMenu() != null) {
                    toolbar.getMenu().clear();
                }
                if (notifications != null && !notifications.isEmpty()) {
                    toolbar.inflateMenu(R.menu.menu_all_delete);
                    if (toolbar.getMenu() != null) {
                        tintMenuItems(toolbar.getMenu());
                    }
                }
            }
        } catch (final Exception e) {
            Log(e);
        }
    }

    /**
     * Creating action mode inflates the delete menu and hides the toolbar. Destroying it clears
     * the selection and shows the toolbar again.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
            toolbar.setVisibility(View.GONE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Returning false tells action mode that nothing was changed on prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Cleared so the delete request carries the selected ids.
                    deleteAll = false;
                    showDeleteDialog();
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first, so toggleSelection ignores taps from now on.
            actionMode = null;
            selectedNotifications.clear();
            updateSelectionMode(false);
            swipeLayout.setEnabled(true);
            multiSelectMode = false;
            toolbar.setVisibility(View.VISIBLE);
        }
    };

    public ActionMode actionMode;


    /**
     * Handles the same two items as the toolbar listener when they come through the host options
     * menu, then returns the super result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_all_delete:
                deleteAll = true;
                if (notifications != null && !notifications.isEmpty()) {
                    showDeleteDialog();
                }

                break;

            case R.id.action_settings:

                boolean notificationsEnabled = NotificationManagerCompat.from(getActivity())
                        .areNotificationsEnabled();
                if (notificationsEnabled) {
                    ArrayList<Pair<View, String>> sharedViews = new ArrayList<>();
                    sharedElementListener.replaceFragment(NotificationSettingsFragment.newInstance(false), sharedViews);
                } else {
                    showEnableNotificationsDialog();
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the local receiver before the base teardown runs. Failures are logged.
     */
    @Override
    public void onDestroy() {
        try {
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(userEditReceiver);
            }
        } catch (final Exception e) {
            Log(e);
        }
        super.onDestroy();
    }

    /**
     * Observers also call this directly with false to force a reload. When shown, it requests the
     * current page, resets lastMarkedIndex to 0 so visible rows are marked again, and rebuilds an
     * empty toolbar menu. When hidden, it ends action mode.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Utilities.e("Notification", hidden + "");
        if (!hidden) {
            if (getActivity() != null)
                getActivity().invalidateOptionsMenu();

            viewModel.loadNotifications(pageIndex);
            lastMarkedIndex = 0;
        }
        if (hidden) {
            if (actionMode != null)
                actionMode.finish();
        }
        try {
            if (!hidden) {
                if (getActivity() != null && toolbar != null) {
                    if (toolbar.getMenu() == null || (toolbar.getMenu() != null && !toolbar.getMenu().hasVisibleItems())) {
                        Utilities.e("Notifications Fragment", "Menu was null.. Calling OnCreateOptionsMenu Again");
                        try {
                            getActivity().invalidateOptionsMenu();
                            onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                        } catch (Exception e) {
                            Log(e);
                        }
                    }
                }
            }
        } catch (final Exception e) {
            Log(e);
        }
    }

    /**
     * Continue opens the system app-details screen for this package, where the user can enable
     * notifications. Cancel only dismisses.
     */
    public final void showEnableNotificationsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.enable_notification);
        dialog.setMessage(getString(R.string.enable_notification_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        Intent settings = new Intent();
                        settings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        settings.addCategory(Intent.CATEGORY_DEFAULT);
                        // The "package:" scheme makes the details screen show this app.
                        settings.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        // A new task is needed because the activity is started from a plain
                        // Context. No-history and exclude-from-recents keep the settings screen
                        // out of the back stack and the recents list.
                        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        settings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        settings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        getContext().startActivity(settings);

                        dialog.dismiss();
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public Class<NotificationsPresenter> getViewModelClass() {
        return NotificationsPresenter.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory is built from the host activity and its application, so an activity must be
        // attached when it is requested.
        return new NotificationsViewModelFactory(getActivity().getApplication(), getActivity());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean isLoaded() {
        // True once at least one row is present.
        return notifications != null && !notifications.isEmpty();
    }

    @Override
    public void reload() {
        // Requests the current page only when no rows are present.
        if (!isLoaded()) {
            try {
                viewModel.loadNotifications(pageIndex);
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    @Override
    public void onItemClick(int position, Object obj) {
        try {
            Notification notification = (Notification) obj;
            itemPosition = position;
            if (notification.getActionExists()) {
                if (!TextUtils.isEmpty(notification.getThreadId())) {
                    // message thread ids look like "m-<number>"
                    Pattern pattern = Pattern.compile("(m)-\\d");
                    Matcher matcher = pattern.matcher(notification.getThreadId());
                    // find matches anywhere in the id, and replace removes every "m-". For
                    // example, "m-42" loads thread "42".
                    if (matcher.find()) {
                        String id = notification.getThreadId().replace("m-", "");
                        listViewModel.loadThread(id);
                    } else {
                        // Any other thread id fetches the notification's details by id from the
                        // presenter.
                        viewModel.fetchNotificationDetails(notification.getId());
                        if (notifications.size() == 0) {
                            handleError(new NoContentException(ErrorType.ERROR_VIEW));
                        }
                    }
                } else {
                    viewModel.fetchNotificationDetails(notification.getId());
                    if (notifications.size() == 0) {
                        handleError(new NoContentException(ErrorType.ERROR_VIEW));
                    }
                }
            } else {
                refreshDashboard();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onAppReferralClicked(AppReferral model) {
        ArrayList<Pair<View, String>> sharedViews = new ArrayList<>();
        sharedElementListener.replaceFragment(ProfileFragmentFactory.newInstance(),
                sharedViews);
    }

    @Override
    public void onVideoClicked(FeedVideoItem videoItem) {
        try {
            String url = videoItem.getUrl();
            UrlOpener.openVideo(getContext(), url);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onWeblinkClicked(Weblink weblinkItem) {
        // Passes the link, its title and its open-in-external-browser flag to the opener; failures
        // are logged.
        try {
            UrlOpener.openWebLink(getContext(), weblinkItem.getLink(),
                    weblinkItem.getTitle(), false, weblinkItem.getOpenInExternalBrowser());
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onScanClicked(ARScan scanItem) {
        BackNavigationHelper.openScanner(this);
    }

    @Override
    public void onAppMenuClicked(AppMenu appMenu) {
        try {
            AppMenu menu = UrlOpener.findAppMenu(getContext(), appMenu.getId());
            if (menu != null) {
                if (menu.getType() != 14) {
                    UrlOpener.openAppMenu(getActivity(), sharedElementListener, menu, false);
                } else {
                    BackNavigationHelper.openScanner(this);
                }
            } else {
                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.menu_not_available), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * With deleteAll set, the request carries no ids. Otherwise it carries idsToDelete: for
     * example, ids 3 and 8 gathered from the selection are sent as [3, 8].
     */
    public final NotificationDeleteRequestModel buildDeleteRequest() throws Exception {
        NotificationDeleteRequestModel model = new NotificationDeleteRequestModel();
        if (!deleteAll)
            model.setIds(idsToDelete);
        return model;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK, and never on request code 10.
        if (resultCode == Activity.RESULT_OK && requestCode != 10) {
            if (requestCode == IntentIntegrator.REQUEST_CODE) {
                // A missing result, or one with empty contents, shows a no-data toast; non-empty
                // contents need nothing further here.
                final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result != null) {
                    if (TextUtils.isEmpty(result.getContents())) {
                        Toast.makeText(getActivity(), getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 104) {
                boolean notificationsEnabled = NotificationManagerCompat.from(getActivity())
                        .areNotificationsEnabled();
                if (notificationsEnabled) {
                    ArrayList<Pair<View, String>> sharedViews = new ArrayList<>();
                    sharedElementListener.replaceFragment(NotificationSettingsFragment.newInstance(false), sharedViews);
                }
            }
        }
    }

    /**
     * Removes the swiped row from the list, tells the adapter, and sends a delete for its id
     * straight away, with no dialog. pos and notification keep the swiped row.
     */
    @Override
    public void onItemSwiped(final int position) {
        try {
            if (notifications != null && !notifications.isEmpty()) {
                deleteAll = false;
                pos = position;
                if (notifications.get(pos) != null) {
                    notification = notifications.get(pos);
                    idsToDelete.add(notification.getId());
                    if (notifications.size() >= pos) {
                        notifications.remove(pos);
                        adapter.removeItem(pos);
                    }
                    deleteNotifications();
                }
            }
        } catch (final Exception e) {
            Log(e);
        }
    }

    @Override
    public void onRefresh() {
        try {
            lastMarkedIndex = 0;
            pageIndex = 0;
            viewModel.loadNotifications(pageIndex);
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    @Override
    public void onNextLoad() throws Exception {

    }
}
