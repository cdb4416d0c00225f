/*
 * Shows a paged user list and a separate paged search list, and in PICK mode lets the person build
 * a selection that goes to the host when the done button is pressed. onCreate reads the arguments
 * packed by the two factory methods. onCreateView then calls init, which binds views, builds one
 * adapter per list, attaches the paging scroll listeners and starts observing the view model's
 * live data. Observer, scroll-listener and task classes reach this fragment's state through the
 * static accessors at the end. Selection is held in three places that must change together: each
 * UserData's selected flag, selectedUsers, and initialUsers.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.LoadState;
import app.base.BaseFragment;
import app.common.click.ClickListenerWrapper;
import app.ui.theme.ColorUtils;
import app.chat.viewmodel.UserViewModel;
import app.chat.viewmodel.UserViewModelFactory;
import app.error.ErrorType;
import app.error.SearchUserException;
import app.prefs.JalleRelPrefs;
import app.ui.recognition.RecognizedUserAdapter;
import app.users.adapter.UserListAdapter;
import app.util.DialogUtils;

import com.cybenex.base.model.UserData;
import com.cybenex.content.views.RecognizedUserView;
import com.cybenex.users.activities.UserListActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserListFragment extends BaseFragment<UserViewModel> implements UserListAdapter.UserClickListener, UserSelectionHost.Callback, SwipeRefreshLayout.OnRefreshListener, RecognizedUserAdapter.ItemClickListener, View.OnClickListener {
    /**
     * listAdapter is built over users and searchAdapter over searchResults; code that changes
     * those lists then calls notifyDataSetChanged or refreshItem on the matching adapter.
     */
    public UserListAdapter listAdapter;
    public UserListAdapter searchAdapter;
    public RecyclerView recyclerView;
    public View dividerView;
    public RecognizedUserView recognizedUserView;
    public Button doneButton;
    public String hint;
    public TextView tvHint;
    public RecyclerView searchRecyclerView;
    /**
     * Parsed in onCreate from the "extra_action" argument, with LIST_AND_SEARCH when that string
     * is empty; it stays null when there are no arguments at all.
     */
    public UserListActivity.Action action;
    public ArrayList<UserData> users;
    /**
     * The users picked in PICK mode; shown in recognizedUserView and handed to selectionListener
     * when done is pressed.
     */
    public ArrayList<UserData> selectedUsers;
    public ArrayList<UserData> searchResults;
    public ArrayList<Integer> groupIds;
    /**
     * Used only for contentType 7: a pick is rolled back when individualPoints times the selection
     * count exceeds availablePoints, and availablePoints of -1 turns that check off.
     */
    public long individualPoints;
    public int availablePoints;
    /**
     * Defaults to -1 when the argument is missing; contentType 7 and the search path treat -1 or
     * zero as no cap.
     */
    public int maxUsers;
    /**
     * Users passed in through "extra_user_list"; init replaces a null or empty value with a new
     * empty list, so later remove calls have a list to act on.
     */
    public ArrayList<UserData> initialUsers;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page indexes sent to loadUsers and searchUsers; reset to 0 on refresh, reload or a new
     * query, and advanced through the static increment accessors.
     */
    public int pageOffset = 0;
    public int searchPageOffset = 0;
    public int contentType;
    /**
     * Starts empty, so isLoaded and reload see no active search until onSearchQueryChanged stores
     * text.
     */
    public String query = "";
    public ProgressBar progressBar;
    public UserListActivity userListActivity;
    /**
     * reload does nothing unless this is true; cleared whenever the search prompt view replaces
     * the list, and set from outside through setNeedsReload.
     */
    public boolean needsReload;
    public UserListFragment.SelectionListener selectionListener;

    public UserListFragment() {
    }

    /**
     * Each observe call ties its observer to this fragment's lifecycle, so updates stop when the
     * fragment is destroyed.
     */
    public final void observeUserList() throws Exception {
        this.viewModel.getUserList().observe(this, new UserListObserver(this));
    }

    @Override
    public Class<UserViewModel> getViewModelClass() {
        return UserViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Needs an attached activity, because it reads both the activity and its application.
        return new UserViewModelFactory(this.getActivity().getApplication(), this.getActivity());
    }

    public final void observeSearchResults() throws Exception {
        this.viewModel.getSearchResults().observe(this, new SearchResultsObserver(this));
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_user_search;
    }

    @Override
    public void refreshColors() {
        // Guarded because the swipe layout is only bound in init, and the view may not have been
        // built yet.
        if (this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setColorSchemeColors(new int[]{this.getToolbarBackgroundColor()});
        }

    }

    public final void init() throws Exception {
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) this.view.findViewById(IdRes.sReFreshLayout);
        this.tvHint = (TextView) this.view.findViewById(IdRes.tvHint);
        this.doneButton = this.view.findViewById(IdRes.btnDone);
        ColorUtils.tintButton(this.doneButton, ColorUtils.getPrimaryColor(this.getContext()), ColorUtils.getSecondaryColor(this.getContext()));
        // For contentType 1 the done button is relabelled with the "next" string.
        if (this.contentType == 1) {
            this.doneButton.setText(this.getResources().getString(StringIds.next));
        }

        this.dividerView = this.view.findViewById(IdRes.layout_divider);
        this.recyclerView = (RecyclerView) this.view.findViewById(IdRes.rvUserList);
        this.recognizedUserView = (RecognizedUserView) this.view.findViewById(IdRes.rvRecognizedUserList);
        this.progressBar = this.view.findViewById(IdRes.progress_bar);
        // The layout may lack a progress bar; when present it starts hidden and tinted with the
        // toolbar colour.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
            this.progressBar.getIndeterminateDrawable().setColorFilter(this.getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }

        // The lists are created before the adapters that receive them, so every adapter and
        // accessor shares these same list objects.
        this.users = new ArrayList<>();
        this.searchResults = new ArrayList<>();
        this.selectedUsers = new ArrayList<>();
        this.listAdapter = new UserListAdapter(this, this.users, ColorUtils.getPrimaryColor(this.getContext()), ColorUtils.getSecondaryColor(this.getContext()), true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.listAdapter);
        this.searchRecyclerView = (RecyclerView) this.view.findViewById(IdRes.rvUserSearch);
        this.searchAdapter = new UserListAdapter(this, this.searchResults, ColorUtils.getPrimaryColor(this.getContext()), ColorUtils.getSecondaryColor(this.getContext()), true, true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this.getActivity());
        this.searchRecyclerView.setLayoutManager(layoutManager1);
        this.searchRecyclerView.setAdapter(this.searchAdapter);
        // Each scroll listener gets the layout manager of its own list so it can follow that
        // list's scroll position for paging.
        this.recyclerView.addOnScrollListener(new UserListScrollListener(this, layoutManager));
        this.searchRecyclerView.addOnScrollListener(new UserSearchScrollListener(this, layoutManager1));
        this.updateHint();
        // All observers are registered before the first loadUsers request below.
        this.observeSearchResults();
        this.observeLoadState();
        this.observeErrors();
        this.observeUserUpdates();
        this.observeUserList();
        // The first load depends on action: SEARCH_ONLY loads nothing and gets no refresh
        // listener, PICK loads nothing but keeps the listener, and any other action, including
        // null, requests page 0. Pull-to-refresh is disabled in every branch.
        if (this.action == UserListActivity.Action.SEARCH_ONLY) {
            this.mSwipeRefreshLayout.setEnabled(false);
        } else if (this.action == UserListActivity.Action.PICK) {
            this.mSwipeRefreshLayout.setEnabled(false);
            this.mSwipeRefreshLayout.setOnRefreshListener(this);
        } else {
            this.viewModel.loadUsers(this.pageOffset, this.contentType, this.groupIds);
            this.mSwipeRefreshLayout.setEnabled(false);
            this.mSwipeRefreshLayout.setOnRefreshListener(this);
        }

        // Initial users start out selected and visible in the strip, except for contentType 1,
        // where they are kept only in initialUsers. With no initial users, PICK mode opens on the
        // search prompt view.
        if (this.initialUsers != null && !this.initialUsers.isEmpty()) {
            if (this.contentType != 1) {
                this.selectedUsers.addAll(this.initialUsers);
                this.recognizedUserView.setUsers(this.selectedUsers, this);
                this.recognizedUserView.setVisibility(View.VISIBLE);
                this.doneButton.setVisibility(View.VISIBLE);
                this.dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.action == UserListActivity.Action.PICK) {
                this.showErrorView(new SearchUserException(this.getContext().getResources().getString(StringIds.error_user_search_new), ErrorType.ERROR_VIEW));
            }

            this.initialUsers = new ArrayList<>();
        }

        // The done button's click goes through ClickListenerWrapper with this fragment as the
        // listener; onClick matches it by view identity.
        this.doneButton.setOnClickListener(new ClickListenerWrapper(this));
    }

    @Override
    public boolean isLoaded() {
        // Evaluates as (users non-empty and no query) or searchResults non-empty. Example: 10
        // users, query "ab", no search results gives false, so handleLoadState shows the full
        // loader.
        return this.users != null && !this.users.isEmpty() && TextUtils.isEmpty(this.query) || this.searchResults != null && !this.searchResults.isEmpty();
    }

    public void onSearchQueryChanged(String query) {
        try {
            // Only text of at least two characters after trimming starts a search. Example: " a "
            // trims to "a", length 1, so it takes the clearing branch, and the untrimmed text is
            // still stored in query.
            if (!TextUtils.isEmpty(query.trim()) && query.trim().length() >= 2) {
                if (query.trim().length() >= 2) {
                    this.query = query;
                    // A new query always starts again at search page 0.
                    this.searchPageOffset = 0;
                    this.viewModel.searchUsers(this.query, this.searchPageOffset, this.contentType, this.groupIds);
                    this.searchRecyclerView.setVisibility(View.VISIBLE);
                    this.recyclerView.setVisibility(View.GONE);
                }
            } else {
                this.hideEmptyState();
                this.searchResults.clear();
                this.searchRecyclerView.setVisibility(View.GONE);
                // SEARCH_ONLY and PICK have no full list to fall back to, so the search prompt
                // view is shown instead.
                if (this.action != UserListActivity.Action.SEARCH_ONLY && this.action != UserListActivity.Action.PICK) {
                    this.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    this.showErrorView(new SearchUserException(this.getContext().getResources().getString(StringIds.error_user_search_new), ErrorType.ERROR_VIEW));
                    this.needsReload = false;
                }

                this.query = query;
            }
        } catch (Exception e) {
            this.Log(e);
        }

    }

    @Override
    public void onRefresh() {
        try {
            if (this.action != UserListActivity.Action.SEARCH_ONLY) {
                this.pageOffset = 0;
                this.users.clear();
                this.listAdapter.notifyDataSetChanged();
                this.viewModel.loadUsers(this.pageOffset, this.contentType, this.groupIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof UserListActivity) {
            this.userListActivity = (UserListActivity) activity;
        }

        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == this.doneButton) {
            if (this.selectionListener != null) {
                this.selectionListener.onSelectionChanged(this.selectedUsers);
            } else {
                Log(String.format("%1$s is not Implemented!", UserListFragment.SelectionListener.class.getName()));
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            String action = this.getArguments().getString("extra_action");
            this.initialUsers = this.getArguments().getParcelableArrayList("extra_user_list");
            this.individualPoints = this.getArguments().getLong("extra_individual_points", 0L);
            this.availablePoints = this.getArguments().getInt("extra_available_points", -1);
            this.maxUsers = this.getArguments().getInt("extra_max_users", -1);
            this.contentType = this.getArguments().getInt("CONTENT_TYPE", 0);
            this.groupIds = this.getArguments().getIntegerArrayList("extra_group_ids");
            this.hint = this.getArguments().getString("extra_hint_text");
            if (!TextUtils.isEmpty(action)) {
                this.action = UserListActivity.Action.valueOf(action);
            } else {
                this.action = UserListActivity.Action.LIST_AND_SEARCH;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        try {
            // A failure to apply the locale is only logged, so view setup still goes ahead.
            DialogUtils.applyLocale(this.getActivity(), JalleRelPrefs.getLocale(this.getActivity()));
        } catch (Exception e) {
            this.Log(e);
        }

        try {
            // The search prompt is shown before init for modes that start without a list. If init
            // throws, the exception is logged and the partly set-up view is still returned.
            if (this.action == UserListActivity.Action.SEARCH_ONLY || this.action == UserListActivity.Action.PICK) {
                this.showErrorView(new SearchUserException(this.getContext().getResources().getString(StringIds.error_user_search_new), ErrorType.ERROR_VIEW));
            }

            this.init();
            this.refreshColors();
        } catch (Exception e) {
            this.Log(e);
        }

        return this.view;
    }

    /**
     * Scrolls the strip to the last entry, the most recent pick. An empty selection hides the
     * strip and makes the divider INVISIBLE, which keeps its space, but it leaves the done
     * button's visibility as it was.
     */
    public final void updateSelectedView() throws Exception {
        if (this.selectedUsers != null && !this.selectedUsers.isEmpty()) {
            this.recognizedUserView.setUsers(this.selectedUsers, this);
            this.recognizedUserView.setVisibility(View.VISIBLE);
            this.recognizedUserView.scrollToPosition(this.selectedUsers.size() - 1);
            this.doneButton.setVisibility(View.VISIBLE);
            this.dividerView.setVisibility(View.VISIBLE);
        } else {
            this.recognizedUserView.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.INVISIBLE);
        }

    }

    public final void observeErrors() throws Exception {
        this.viewModel.getErrors().observe(this, new ErrorObserver(this));
    }

    public final void observeLoadState() throws Exception {
        this.viewModel.getLoadState().observe(this, new LoadStateObserver(this));
    }

    @Override
    public void reload() {
        try {
            if (this.needsReload) {
                if (this.action != UserListActivity.Action.SEARCH_ONLY && this.action != UserListActivity.Action.PICK) {
                    if (!TextUtils.isEmpty(this.query) && this.query.length() >= 2) {
                        this.searchPageOffset = 0;
                        this.viewModel.searchUsers(this.query, this.searchPageOffset, this.contentType, this.groupIds);
                    } else {
                        this.pageOffset = 0;
                        this.users.clear();
                        this.listAdapter.notifyDataSetChanged();
                        this.viewModel.loadUsers(this.pageOffset, this.contentType, this.groupIds);
                    }
                } else if (!TextUtils.isEmpty(this.query) && this.query.length() >= 2) {
                    this.searchPageOffset = 0;
                    this.viewModel.searchUsers(this.query, this.searchPageOffset, this.contentType, this.groupIds);
                }
            }
        } catch (Exception e) {
            this.Log(e);
        }

    }

    public final void observeUserUpdates() throws Exception {
        this.viewModel.getUserUpdates().observe(this, new UserUpdateObserver(this));
    }

    public final void updateHint() {
        // With no hint text the hint view is removed from the layout entirely.
        if (!TextUtils.isEmpty(this.hint)) {
            this.tvHint.setVisibility(View.VISIBLE);
            this.tvHint.setText(this.hint);
        } else {
            this.tvHint.setVisibility(View.GONE);
        }

    }

    @Override
    public void refreshData() throws Exception {
    }

    @Override
    public void onFirstLoad() throws Exception {
    }

    /**
     * UserListTask runs on the io scheduler, and AdapterUpdateObserver receives the result on the
     * main thread, where adapter work must happen.
     */
    public final void submitUsers(@NonNull List<UserData> users) throws Exception {
        Completable.fromAction(new UserListTask(this, users)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AdapterUpdateObserver(this));
    }

    public final void handleLoadState(@NonNull LoadState loadState) throws Exception {
        // LOADING with data on screen shows the small progress bar unless the swipe spinner is
        // already running. With nothing shown it uses the full loader, again unless the swipe
        // layout is refreshing. Example: empty users, no search results, not refreshing leads to
        // showLoader. Other states are ignored.
        switch (loadState) {
            case LOADING:
                if (this.isLoaded()) {
                    if (this.mSwipeRefreshLayout != null) {
                        if (!this.mSwipeRefreshLayout.isRefreshing() && this.progressBar != null) {
                            this.progressBar.setVisibility(View.VISIBLE);
                        }
                    } else if (this.progressBar != null) {
                        this.progressBar.setVisibility(View.VISIBLE);
                    }
                } else if (this.mSwipeRefreshLayout != null) {
                    if (!this.mSwipeRefreshLayout.isRefreshing()) {
                        this.showLoader();
                    }
                } else {
                    this.showLoader();
                }
                break;
            case LOADING_COMPLETED:
                this.hideLoader();
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.GONE);
                }
        }

    }

    @Override
    public void onUserSelected(int position, UserData selectedUser) {
        try {
            if (this.action == UserListActivity.Action.PICK) {
                // Deselecting removes the user from both selectedUsers and initialUsers. For
                // contentType 21 or 22 the listener is told at once.
                if (this.users.get(position).isSelected()) {
                    this.users.get(position).setSelected(false);
                    this.selectedUsers.remove(selectedUser);
                    if (this.initialUsers != null && !this.initialUsers.isEmpty()) {
                        this.initialUsers.remove(selectedUser);
                    }

                    if ((this.contentType == 21 || this.contentType == 22) && this.selectionListener != null) {
                        this.selectionListener.onSelectionChanged(this.selectedUsers);
                    }
                } else if (this.contentType == 7) {
                    if (this.maxUsers != -1 && this.selectedUsers.size() >= this.maxUsers) {
                        Toast.makeText(this.getActivity(), this.getString(StringIds.max_user, this.maxUsers), Toast.LENGTH_SHORT).show();
                    } else {
                        this.users.get(position).setSelected(true);
                        this.selectedUsers.add(selectedUser);
                        // individualPoints is a long, so the product is computed in long
                        // arithmetic.
                        if (this.availablePoints != -1 && this.individualPoints * (long) this.selectedUsers.size() > (long) this.availablePoints) {
                            Toast.makeText(this.getActivity(), this.getString(StringIds.error_points), Toast.LENGTH_SHORT).show();
                            this.users.get(position).setSelected(false);
                            this.selectedUsers.remove(selectedUser);
                        }
                    }
                } else if (this.contentType == 1) {
                    if (this.selectedUsers.size() < this.maxUsers) {
                        this.users.get(position).setSelected(true);
                        this.selectedUsers.add(selectedUser);
                    } else {
                        Toast.makeText(this.getActivity(), this.getString(StringIds.max_user, this.maxUsers), Toast.LENGTH_SHORT).show();
                    }
                } else if (this.contentType == 4) {
                    if (this.selectedUsers.size() < this.maxUsers) {
                        this.users.get(position).setSelected(true);
                        this.selectedUsers.add(selectedUser);
                    } else {
                        Toast.makeText(this.getActivity(), this.getString(StringIds.alert_max_user, this.maxUsers), Toast.LENGTH_SHORT).show();
                    }
                } else if (this.contentType != 21 && this.contentType != 22) {
                    this.users.get(position).setSelected(true);
                    this.selectedUsers.add(selectedUser);
                } else if (this.selectedUsers.size() < 1) {
                    this.users.get(position).setSelected(true);
                    this.selectedUsers.add(selectedUser);
                } else {
                    Toast.makeText(this.getActivity(), this.getString(StringIds.max_user, this.maxUsers), Toast.LENGTH_SHORT).show();
                }

                // Runs after every PICK branch, including rejected ones, so the row and the
                // selection strip always reflect the final state.
                this.listAdapter.refreshItem(position);
                this.updateSelectedView();
            } else {
                DialogUtils.openUserProfile(this.getActivity(), selectedUser.getId(), selectedUser.getDisplayImageUrl(), true);
            }
        } catch (Exception e) {
            this.Log(e);
        }

    }

    @Override
    public void onUserRemoved(int position, UserData selectedUser) {
        try {
            this.updateSelectedUsers(selectedUser);
            this.updateUserSelection(selectedUser);
            this.initialUsers.remove(selectedUser);
            if (this.selectedUsers.isEmpty()) {
                this.doneButton.setVisibility(View.GONE);
                this.dividerView.setVisibility(View.INVISIBLE);
                // In search-driven modes an emptied selection returns the screen to the search
                // prompt and stops reload.
                if (this.action == UserListActivity.Action.SEARCH_ONLY || this.action == UserListActivity.Action.PICK) {
                    this.showErrorView(new SearchUserException(this.getContext().getResources().getString(StringIds.error_user_search_new), ErrorType.ERROR_VIEW));
                    this.needsReload = false;
                }
            }

            // This runs after the hide above, so for types 21 and 22 the done button stays visible
            // even with nothing selected.
            if (this.contentType == 21 || this.contentType == 22) {
                this.doneButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            this.Log(e);
        }

    }

    @Override
    public void onUserClicked(int position, UserData selectedUser) {
        try {
            if (this.action == UserListActivity.Action.PICK) {
                if (this.searchResults.get(position).isSelected()) {
                    this.searchResults.get(position).setSelected(false);
                    this.selectedUsers.remove(selectedUser);
                    if (this.initialUsers != null && !this.initialUsers.isEmpty()) {
                        this.initialUsers.remove(selectedUser);
                    }

                    if ((this.contentType == 21 || this.contentType == 22) && this.selectionListener != null) {
                        this.selectionListener.onSelectionChanged(this.selectedUsers);
                    }
                } else if (this.contentType == 7) {
                    if (this.maxUsers != -1 && this.selectedUsers.size() >= this.maxUsers) {
                        Toast.makeText(this.getActivity(), this.getString(StringIds.max_user, this.maxUsers), Toast.LENGTH_SHORT).show();
                    } else {
                        this.searchResults.get(position).setSelected(true);
                        this.selectedUsers.add(selectedUser);
                        if (this.availablePoints != -1 && this.individualPoints * (long) this.selectedUsers.size() > (long) this.availablePoints) {
                            Toast.makeText(this.getActivity(), this.getString(StringIds.error_points), Toast.LENGTH_SHORT).show();
                            this.searchResults.get(position).setSelected(false);
                            this.selectedUsers.remove(selectedUser);
                        }
                    }
                } else if (this.contentType == 1) {
                    if (this.selectedUsers.size() < this.maxUsers) {
                        this.searchResults.get(position).setSelected(true);
                        this.selectedUsers.add(selectedUser);
                    } else {
                        Toast.makeText(this.getActivity(), this.getString(StringIds.max_user, this.maxUsers), Toast.LENGTH_SHORT).show();
                    }
                } else if (this.contentType == 4) {
                    if (this.selectedUsers.size() < this.maxUsers) {
                        this.searchResults.get(position).setSelected(true);
                        this.selectedUsers.add(selectedUser);
                    } else {
                        Toast.makeText(this.getActivity(), this.getString(StringIds.alert_max_user, this.maxUsers), Toast.LENGTH_SHORT).show();
                    }
                } else if (this.contentType != 21 && this.contentType != 22) {
                    // A positive maxUsers caps this branch; zero or -1 allows unlimited picks.
                    if (this.maxUsers > 0) {
                        if (this.selectedUsers.size() < this.maxUsers) {
                            this.searchResults.get(position).setSelected(true);
                            this.selectedUsers.add(selectedUser);
                        } else {
                            Toast.makeText(this.getActivity(), this.getString(StringIds.alert_max_user, this.maxUsers), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        this.searchResults.get(position).setSelected(true);
                        this.selectedUsers.add(selectedUser);
                    }

                } else if (this.selectedUsers.size() < 1) {
                    this.searchResults.get(position).setSelected(true);
                    this.selectedUsers.add(selectedUser);
                } else {
                    Toast.makeText(this.getActivity(), this.getString(StringIds.max_user, this.maxUsers), Toast.LENGTH_SHORT).show();
                }

                this.searchAdapter.refreshItem(position);
                this.updateSelectedView();
                this.updateSelectedUsers(selectedUser);
            } else {
                DialogUtils.openUserProfile(this.getActivity(), selectedUser.getId(), selectedUser.getDisplayImageUrl(), true);
            }
        } catch (Exception e) {
            this.Log(e);
        }

    }

    public final void updateSelectedUsers(UserData selectedUser) {
        // Runs SelectedUserTask on the io scheduler and then notifies AdapterUpdateObserver on the
        // main thread.
        Completable.fromAction(new SelectedUserTask(this, selectedUser)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AdapterUpdateObserver(this));
    }

    public final void updateUserSelection(UserData selectedUser) {
        // Same threading as updateSelectedUsers, but completion goes to UserSelectionSubscriber.
        Completable.fromAction(new UserSelectionTask(this, selectedUser)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserSelectionSubscriber(this));
    }

    @Override
    public void onPermissionGranted(int type) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UserListFragment.SelectionListener) {
            this.selectionListener = (UserListFragment.SelectionListener) context;
        }

    }

    /**
     * Only the action is set, so onCreate falls back to every other default: no cap, no points
     * check, contentType 0 and no initial users, which in PICK mode opens on the search prompt.
     */
    public static UserListFragment newInstance(UserListActivity.Action action) {
        Bundle args = new Bundle();
        args.putString("extra_action", action.name());
        UserListFragment userListFragment = new UserListFragment();
        userListFragment.setArguments(args);
        return userListFragment;
    }

    public static UserListFragment newInstanceWithUsers(UserListActivity.Action action, ArrayList<UserData> userList, String userHint, long individualPoints, int availablePoints, int maxUsers, int contentType, @Nullable ArrayList<Integer> groupIds) {
        Bundle args = new Bundle();
        args.putString("extra_action", action.name());
        args.putString("extra_hint_text", userHint);
        args.putInt("CONTENT_TYPE", contentType);
        args.putInt("extra_available_points", availablePoints);
        args.putLong("extra_individual_points", individualPoints);
        args.putInt("extra_max_users", maxUsers);
        args.putParcelableArrayList("extra_user_list", userList);
        // When groupIds is null the key is omitted, so onCreate reads null for it.
        if (groupIds != null) {
            args.putIntegerArrayList("extra_group_ids", groupIds);
        }

        UserListFragment userListFragment = new UserListFragment();
        userListFragment.setArguments(args);
        return userListFragment;
    }

    /**
     * These static accessors let the separate observer, listener and task classes read and change
     * this fragment's private state.
     */
    public static int getPageOffset(UserListFragment fragment) {
        return fragment.pageOffset;
    }

    public static int incrementPageOffset(UserListFragment fragment) {
        // Post-increment returns the value before the step. Example: with pageOffset 2 it returns
        // 2 and leaves the field at 3.
        return fragment.pageOffset++;
    }

    public static int getContentType(UserListFragment fragment) {
        return fragment.contentType;
    }

    public static ViewModel getViewModel(UserListFragment fragment) {
        return fragment.viewModel;
    }

    public static void clearEmptyState(UserListFragment fragment) {
        fragment.hideEmptyState();
    }

    public static UserListAdapter getListAdapter(UserListFragment fragment) {
        return fragment.listAdapter;
    }

    public static ArrayList getUsers(UserListFragment fragment) {
        return fragment.users;
    }

    public static ArrayList getGroupIds(UserListFragment fragment) {
        return fragment.groupIds;
    }

    public static RecyclerView getRecyclerView(UserListFragment fragment) {
        return fragment.recyclerView;
    }

    public static ArrayList getInitialUsers(UserListFragment fragment) {
        return fragment.initialUsers;
    }

    public static ArrayList getSelectedUsers(UserListFragment fragment) {
        return fragment.selectedUsers;
    }

    public static void dismissEmptyState(UserListFragment fragment) {
        fragment.hideEmptyState();
    }

    public static UserListAdapter getSearchAdapter(UserListFragment fragment) {
        return fragment.searchAdapter;
    }

    public static ArrayList getSearchResults(UserListFragment fragment) {
        return fragment.searchResults;
    }

    public static RecyclerView getSearchRecyclerView(UserListFragment fragment) {
        return fragment.searchRecyclerView;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(UserListFragment fragment) {
        return fragment.mSwipeRefreshLayout;
    }

    public static String getQuery(UserListFragment fragment) {
        return fragment.query;
    }

    public static UserListActivity.Action getAction(UserListFragment fragment) {
        return fragment.action;
    }

    public static int getSearchPageOffset(UserListFragment fragment) {
        return fragment.searchPageOffset;
    }

    public static int incrementSearchPageOffset(UserListFragment fragment) {
        return fragment.searchPageOffset++;
    }

    /**
     * Each of these logging variants forwards the throwable to the same Log method.
     */
    public static void logError(UserListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void logException(UserListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportError(UserListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportException(UserListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void handleError(UserListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void handleException(UserListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void logThrowable(UserListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportThrowable(UserListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void handleThrowable(UserListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void dispatchLoadState(UserListFragment fragment, LoadState loadState) throws Exception {
        fragment.handleLoadState(loadState);
    }

    public static void deliverUsers(UserListFragment fragment, List users) throws Exception {
        fragment.submitUsers(users);
    }

    public static boolean setNeedsReload(UserListFragment fragment, boolean needsReload) {
        // Returns the value that was passed in, not the previous one.
        fragment.needsReload = needsReload;
        return needsReload;
    }

    /**
     * Implemented by the host context. It receives the fragment's own selectedUsers list object,
     * so later selection changes show through that reference.
     */
    public interface SelectionListener {
        void onSelectionChanged(ArrayList<UserData> users);
    }

}
