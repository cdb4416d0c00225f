/*
 * Shows the chat conversation list in a RecyclerView, backed by a ProfileViewModel. onCreateView
 * registers the socket-status receiver and then calls init. init finds the views, builds the
 * adapter and scroll listener, registers the user-edit receiver, attaches the LiveData observers
 * for chat list, load state, socket errors, unread items and errors, and starts a one-shot
 * unread-count query. Menu actions open a user picker or a share screen. The share screen's
 * request-203 result either syncs an existing room or asks the view model to start a chat. Static
 * accessors expose the adapter, refresh layout, selected user and pendingRefresh flag by fragment
 * argument, and route errors to Log.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.IdRes;
import app.LayoutRes;
import app.MenuRes;
import app.StringIds;
import app.api.LoadState;
import app.base.BaseFragment;
import app.base.EndlessScrollListener;
import app.chat.messages.ChatUserAdapter;
import app.chat.messages2.ChatMessageRepository;
import app.chat.messages.ChatSync;
import app.core.chat.viewmodel.ProfileViewModel;
import app.ui.theme.ColorUtils;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;
import app.common.click.MenuActionRunner;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.InternalShareActivity;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatListFragment extends BaseFragment<ProfileViewModel> implements View.OnClickListener {

    public Toolbar toolbar;
    public RecyclerView rvChatList;
    public ChatUserAdapter chatAdapter;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public TextView mTxtConnectionText;
    public LinearLayout llConnectionIndicator;
    /**
     * Read and written only through isPendingRefresh and setPendingRefresh; no instance method of
     * this class touches it directly.
     */
    public boolean pendingRefresh;
    public LocalBroadcastManager broadcastManager;
    public int unreadCount;
    /**
     * Set from the request-203 result in onActivityResult and replaced on each such result,
     * including with null when the intent has no user extra.
     */
    public UserData selectedUser;

    /**
     * This wrapper, like logException, reportError, reportException, handleError and
     * handleException below, only forwards the throwable to the fragment's Log; they differ by
     * name alone.
     */
    public static void logError(ChatListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static RecyclerView getChatRecyclerView(ChatListFragment fragment) {
        return fragment.rvChatList;
    }

    public static void hideEmptyState(ChatListFragment fragment) {
        fragment.hideEmptyState();
    }

    public static ViewModel getViewModel(ChatListFragment fragment) {
        return fragment.viewModel;
    }

    public static boolean isPendingRefresh(ChatListFragment fragment) {
        return fragment.pendingRefresh;
    }

    public static UserData getSelectedUser(ChatListFragment fragment) {
        return fragment.selectedUser;
    }

    public static ChatUserAdapter getChatAdapter(ChatListFragment fragment) {
        return fragment.chatAdapter;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(ChatListFragment fragment) {
        return fragment.mSwipeRefreshLayout;
    }

    public static void logException(ChatListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportError(ChatListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportException(ChatListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void handleError(ChatListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void handleException(ChatListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    /**
     * Returns the value it just stored, so a caller can assign and test the flag in one
     * expression.
     */
    public static boolean setPendingRefresh(ChatListFragment fragment, boolean pendingRefresh) {
        fragment.pendingRefresh = pendingRefresh;
        return pendingRefresh;
    }

    /**
     * Static bridge to the instance buildUserIdJson; it declares Exception because JSONObject.put
     * can throw JSONException.
     */
    public static JSONObject buildUserIdJson(ChatListFragment fragment, UserData userData) throws Exception {
        return fragment.buildUserIdJson(userData);
    }

    public static ChatListFragment newInstance() {
        ChatListFragment fragment = new ChatListFragment();
        return fragment;
    }

    @Override
    public Class<ProfileViewModel> getViewModelClass() {
        return ProfileViewModel.class;
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_chatlist;
    }

    /**
     * Either view may still be null if this runs before init, so each is checked on its own, and
     * any failure is only logged.
     */
    @Override
    public void applyThemeAndTitle() {
        try {
            if (toolbar != null) {
                ColorUtils.setupToolbar(this, toolbar, getString(StringIds.messages));
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    /**
     * Requires the inflated view, since every lookup uses view.findViewById, and a ready
     * viewModel, since the observe calls at the end use it; onCreateView calls it after
     * super.onCreateView.
     */
    public final void init() throws Exception {
        toolbar = (Toolbar) view.findViewById(IdRes.app_bar);
        ColorUtils.setupToolbar(this, toolbar, getString(StringIds.messages));
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Pairs with the unregister in onDestroy, which is why broadcastManager is kept in a
        // field.
        broadcastManager.registerReceiver(userEditReceiver, new IntentFilter("extra_user_edit_action"));
        // Menu setup failures are printed and swallowed so the rest of init still runs.
        try {
            getActivity().invalidateOptionsMenu();

            toolbar.setOnMenuItemClickListener(new ChatMenuItemClickListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
        mSwipeRefreshLayout = view.findViewById(IdRes.mSwipeRefreshLayout);
        // The refresh layout is optional; without it no pull-to-refresh listener is attached and
        // the colour step is skipped.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(this.getToolbarBackgroundColor());
            mSwipeRefreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
        }

        mTxtConnectionText = view.findViewById(IdRes.mTxtConnectionText);
        llConnectionIndicator = view.findViewById(IdRes.llConnectionIndicator);

        rvChatList = (RecyclerView) view.findViewById(IdRes.rvChatList);
        chatAdapter = new ChatUserAdapter();
        rvChatList.setAdapter(chatAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvChatList.setLayoutManager(layoutManager);
        // The scroll listener gets the same layoutManager the RecyclerView uses.
        rvChatList.addOnScrollListener(createScrollListener(layoutManager));

        // Observers are attached only after chatAdapter, rvChatList and the connection views
        // exist, because handleLoadState and showReconnecting use them.
        observeChatList();
        observeMessages();
        observeSocketStatus();
        observeUnread();
        observeErrors();
        // One-shot query, unlike the LiveData observers above, so the unread count is fetched once
        // per init.
        loadUnreadCount();
    }

    public final EndlessScrollListener createScrollListener(LinearLayoutManager layoutManager) {
        return new ChatScrollListener(this, layoutManager);
    }

    @Override
    public void reload() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Ignores the supplied menu and inflater and rebuilds the toolbar's own menu. Clearing first
     * keeps repeated calls, including the direct one from onHiddenChanged, from stacking duplicate
     * items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            if (toolbar != null) {

                if (toolbar.getMenu() != null)
                    toolbar.getMenu().clear();

                toolbar.inflateMenu(MenuRes.menu_chat_list);
                if (toolbar.getMenu() != null) {
                    tintMenuIcons(toolbar.getMenu());
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        try {

            // The saved locale is applied before init, which reads string resources through
            // getString.
            DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));
            // Registered here but unregistered in onDetach, so its lifetime differs from
            // userEditReceiver's.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(socketStatusReceiver, new IntentFilter("action_status_socket_connection"));
            init();
        } catch (Exception e) {
            Log(e);
        }

        // The view is returned even if init failed part way, leaving a partly built screen rather
        // than none.
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(socketStatusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only reacts when the fragment becomes visible again.
        if (hidden == false) {
            try {
                if (getActivity() != null && toolbar != null) {
                    // Rebuilds the menu when it is missing or has no visible items, by calling
                    // onCreateOptionsMenu directly with the toolbar's own menu.
                    if (toolbar.getMenu() == null || (toolbar.getMenu() != null && toolbar.getMenu().hasVisibleItems() == false)) {
                        try {
                            getActivity().invalidateOptionsMenu();
                            onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                        } catch (Exception e) {
                            Log(e);
                        }
                    }
                }
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    /**
     * Despite its name, this watches the view model's load state and passes each value to
     * handleLoadState; exceptions are caught and logged inside the observer.
     */
    public final void observeMessages() {
        final Observer<LoadState> loadStateObserver = loadState -> {
            try {
                handleLoadState(loadState);
            } catch (Exception e) {
                Log(e);
            }
        };
        viewModel.getLoadState().observe(this, loadStateObserver);
    }

    /**
     * onErrorReturnItem(0) turns any error into a count of 0, so UnreadCountObserver receives a
     * value instead of an error. The query runs on the io scheduler and delivers on the main
     * thread.
     */
    public final void loadUnreadCount() {
        viewModel.getUnreadCount()
                .onErrorReturnItem(0)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new UnreadCountObserver(this));
    }

    public final void observeSocketStatus() {
        // Observes the error stream of the ChatMessageRepository singleton, tied to this
        // fragment's lifecycle.
        ChatMessageRepository.getInstance().getErrors().observe(this, new SocketEventObserver(this));
    }

    public final void observeChatList() {
        viewModel.getChatList().observe(this, new ChatListObserver(this));
    }

    public final void observeUnread() {
        viewModel.getUnread().observe(this, new UnreadObserver(this));
    }

    public final void observeErrors() {
        viewModel.getErrors().observe(this, new ChatErrorObserver(this));
    }

    /**
     * LOADING shows the loader only when the adapter's item list is null or empty, so a list that
     * already has rows stays as is. LOADING_COMPLETED always hides the loader, and any other state
     * is ignored.
     */
    public final void handleLoadState(LoadState loadState) throws Exception {
        switch (loadState) {
            case LOADING:
                if (chatAdapter.getItems() == null || chatAdapter.getItems().isEmpty()) {
                    showLoader();
                }
                break;
            case LOADING_COMPLETED:
                hideLoader();
                break;
        }
    }

    /**
     * Uses views found in init; if the layout lacks them, this throws.
     */
    public void showReconnecting() {
        Utilities.e("ChatFragment", "socketReconnecting");
        mTxtConnectionText.setText(StringIds.reconnecting);
        llConnectionIndicator.setVisibility(View.VISIBLE);
    }

    public void hideConnectionIndicator() {
        llConnectionIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        try {
            // The null check covers init failing before broadcastManager was assigned.
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(userEditReceiver);
            }
        } catch (Exception e) {
            Log(e);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // This is a receiver to get notified when socket connection status is changed
    public BroadcastReceiver socketStatusReceiver = new SocketStatusReceiver(this);

    // This receiver gets notified when a user is edited
    public final BroadcastReceiver userEditReceiver = new UserEditReceiver(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The selected action runs through the MenuActionRunner singleton; whatever it does, this
        // method returns the base class's result.
        MenuActionRunner.getInstance().run(() -> {
            if (item.getItemId() == IdRes.action_create_group) {
                Bundle userListBundle = new Bundle();
                userListBundle.putString("extra_label", getString(StringIds.pick_user));
                userListBundle.putString("extra_action", UserListActivity.Action.PICK.name());
                // Opens the picker in PICK mode, capped at 300 users, with this class's simple
                // name as the origin.
                userListBundle.putInt("extra_max_users", 300);
                userListBundle.putInt("CONTENT_TYPE", 1);
                userListBundle.putString("extra_from", ChatListFragment.class.getSimpleName());
                UserListActivity.start(getActivity(), userListBundle);
            } else if (item.getItemId() == IdRes.action_search) {
                // Request code 203 must match the check in onActivityResult, or the picked user is
                // never handled.
                InternalShareActivity.startForResult(203, this);
            }
        });

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // Only OK results for request 203 that carry data are handled; everything else passes
            // through to super only.
            if (requestCode == 203 && data != null) {
                try {
                    selectedUser = data.getParcelableExtra("extra_user");
                    if (selectedUser != null) {
                        // If user has roomId then sync the conversation
                        if (TextUtils.isEmpty(selectedUser.getRoomId()) == false) {

                            // The sync runs on io and reports on the main thread through
                            // UserSyncObserver.
                            ChatSync.getInstance().syncUser(getActivity(),
                                    selectedUser.getRoomId())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new UserSyncObserver(this));
                        } else {
                            // With no room yet, the view model is asked for a chat with this
                            // single user, using the payload built by buildUserIdJson.
                            viewModel.requestUserChat(buildUserIdJson(selectedUser));
                        }
                    }
                } catch (Exception e) {
                    Log(e);
                }
            }
        }
    }

    /**
     * Puts the single user's id in a one-element JSON array under "userId", so one user yields
     * {"userId":[id]}.
     */
    public final JSONObject buildUserIdJson(UserData userData) throws Exception {
        final JSONObject params = new JSONObject();
        JSONArray userIds = new JSONArray();
        userIds.put(userData.getId());
        params.put("userId", userIds);
        return params;
    }
}
