/*
 * Shows a paged, sortable list of content items with an auto-advancing pager strip above it,
 * configured from the arguments that createFromMenu or createFromBundle put in. onCreate reads
 * those arguments into fields such as currentSort and filterUserId. onCreateView then runs init,
 * which finds the views, builds the adapter over the contents list, registers two local broadcast
 * receivers and subscribes six view-model observers before requesting page 0. The static accessors
 * give the separate observer, receiver and scroll-listener classes access to this fragment's
 * fields, which is how they feed results back in. Changing the sort or refreshing empties contents
 * and restarts from page 0, and onDestroy stops the pager timer and unregisters the receivers.
 */
package app.content.list;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.IdRes;
import app.LayoutRes;
import app.MenuRes;
import app.DrawableIds;
import app.StringIds;
import app.api.LoadState;
import app.base.BaseFragment;
import app.base.EndlessScrollListener;
import app.core.base.navigation.BackNavigationHelper;
import app.chat.listeners.ItemClickListener;
import app.sdk.dashboard.listeners.ViewPagerItemClickListener;
import app.core.dashboard.callbacks.ViewStateListener;
import app.chat.ui.ProfileFragment;
import app.content.viewmodel.ContentViewModel;
import app.ui.recognition.ContentAdapter;
import app.engagement.dialogs.SortDialog;
import app.content.listener.ContentActionListener;
import app.content.viewmodel.ContentListViewModel;
import app.content.viewmodel.ContentListViewModelFactory;
import app.prefs.JalleRelPrefs;
import app.util.CalendarHelper;
import app.util.DialogUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.cybenex.content.activities.HEPostRecognition;
import com.cybenex.content.activities.HEPostStory;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.Sort;
import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

import app.common.action.ActionExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the sort dialog, pager strip, adapter, confirmation dialog and view-state callbacks,
 * so each of those components calls back into this single fragment.
 */
public class ContentListFragment extends BaseFragment<ContentListViewModel> implements ContentActionListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SortDialog.SortDialogListener, ViewPagerItemClickListener, ItemClickListener,
        DialogUtils.ActivityResultListener,ViewStateListener {

    /**
     * Argument keys shared by the two factories and onCreate. onCreate reads only the label, sort,
     * menu type, categories, user filter and from-user-recognition keys.
     */
    public static final String EXTRA_LABEL = "extra_label";
    private static final String EXTRA_USER_NAME = "extra_user_name";
    public static final String EXTRA_CAN_SUBMIT = "extra_can_submit";
    private static final String EXTRA_CATEGORY = "extra_category";
    private static final String EXTRA_CATEGORIES = "extra_categories";
    private static final String EXTRA_POSTED_BY = "extra_posted_by";
    private static final String EXTRA_CONTENT_FILTER = "extra_content_filter";
    public static final String EXTRA_CONTENT_FILTER_USERID = "extra_content_filter_userid";
    public static final String EXTRA_FROM_USER_RECOGNITION = "extra_from_user_recognition";
    private static final String EXTRA_CONTENT_SORT = "extra_content_sort";
    public static final String EXTRA_MENU_TYPE = "extra_menu_type";

    public RelativeLayout sortLayout;
    public TextView sortLabelView;
    public SwipeRefreshLayout swipeLayout;
    public LinearLayoutManager layoutManager;
    public CustomViewPagerLayoutUsingRecyclerView mCustomViewPagerLayout;
    /**
     * Non-null only while the pager timer runs: startRefreshTimer creates it and stopRefreshTimer
     * sets it back to null. Because startRefreshTimer posts only when it is null, this prevents a
     * second loop from being posted.
     */
    public Handler autoRefreshHandler;
    /**
     * A single task is reused for every start. Its cancelled flag makes a run that is still queued
     * return without posting again.
     */
    public ContentRefreshTask refreshTask = new ContentRefreshTask();
    public ContentAdapter contentAdapter;
    public EndlessScrollListener scrollListener;
    public String label;
    public ArrayList<Sort> sortOptions;
    public Sort currentSort = null;
    /**
     * Null until init creates it and hands it to ContentAdapter. In this class every edit to it is
     * followed by an adapter notify call.
     */
    public List<Content> contents;
    public AppBarLayout appBar;
    /**
     * The next page to ask the view model for. It is reset to 0 on refresh or sort change and
     * advanced through getAndIncrementCurrentPage.
     */
    public int currentPage = 0;
    public ArrayList<Integer> categories = new ArrayList<>();
    public SortDialog sortDialog;
    public ContentViewModel contentViewModel;
    /**
     * Used by loadPage as list indices. lastLoadedPage is the end of the last slice handed to
     * contentViewModel and starts at 0, the same as requestedPage.
     */
    public int requestedPage = 0;
    public int lastLoadedPage = requestedPage;
    /**
     * Set just before the calendar confirmation dialog opens and read in onPermissionGranted once
     * access is given.
     */
    public Content pendingCalendarContent;
    public Content selectedContent;
    public int filterUserId;
    public boolean swipeEnabled;
    /**
     * Records which of the two fetch actions in onItemAction started the latest fetchContent call;
     * it is read back through isCalendarActionPending.
     */
    public boolean calendarActionPending;
    public LocalBroadcastManager broadcastManager;
    public boolean fromUserRecognition;
    public boolean canPost;
    public MenuItem postStoryMenuItem;
    public int menuType;

    /**
     * Registered in init and unregistered in onDestroy on the same broadcastManager.
     */
    public BroadcastReceiver contentUpdateReceiver = new ContentActionReceiver(this);

    public BroadcastReceiver commentUpdateReceiver = new ContentCommentReceiver(this);

    /**
     * These static accessors let the helper classes in this package reach the fragment's fields
     * through the fragment instance they hold.
     */
    public static int getCurrentPage(ContentListFragment fragment) {
        return fragment.currentPage;
    }

    /**
     * Returns the page before incrementing it. For example, if currentPage is 2, the caller gets 2
     * and currentPage becomes 3.
     */
    public static int getAndIncrementCurrentPage(ContentListFragment fragment) {
        return fragment.currentPage++;
    }

    public static Sort getCurrentSort(ContentListFragment fragment) {
        return fragment.currentSort;
    }

    public static CustomViewPagerLayoutUsingRecyclerView getCustomViewPager(ContentListFragment fragment) {
        return fragment.mCustomViewPagerLayout;
    }

    /**
     * Clears the task's cancelled flag every time, but posts a new loop only when no handler
     * exists yet.
     */
    public static void beginRefreshTimer(ContentListFragment fragment) {
        fragment.startRefreshTimer();
    }

    public static RelativeLayout getSortLayout(ContentListFragment fragment) {
        return fragment.sortLayout;
    }

    public static ContentAdapter getContentAdapter(ContentListFragment fragment) {
        return fragment.contentAdapter;
    }

    public static List<Content> getContents(ContentListFragment fragment) {
        return fragment.contents;
    }

    public static ContentListViewModel getViewModel(ContentListFragment fragment) {
        return fragment.viewModel;
    }

    public static AppBarLayout getAppBar(ContentListFragment fragment) {
        return fragment.appBar;
    }

    public static boolean isCalendarActionPending(ContentListFragment fragment) {
        return fragment.calendarActionPending;
    }

    public static Content getSelectedContent(ContentListFragment fragment) {
        return fragment.selectedContent;
    }

    public static ContentViewModel getContentViewModel(ContentListFragment fragment) {
        return fragment.contentViewModel;
    }

    public static boolean isSwipeEnabled(ContentListFragment fragment) {
        return fragment.swipeEnabled;
    }

    public static SwipeRefreshLayout getSwipeLayout(ContentListFragment fragment) {
        return fragment.swipeLayout;
    }

    public static ContentRefreshTask getRefreshTask(ContentListFragment fragment) {
        return fragment.refreshTask;
    }

    public static Handler getRefreshHandler(ContentListFragment fragment) {
        return fragment.autoRefreshHandler;
    }

    public static LinearLayoutManager getLayoutManager(ContentListFragment fragment) {
        return fragment.layoutManager;
    }

    public static EndlessScrollListener getScrollListener(ContentListFragment fragment) {
        return fragment.scrollListener;
    }

    @Override
    public Class<ContentListViewModel> getViewModelClass() {
        return ContentListViewModel.class;
    }

    @Override
    public void onViewReady() {
        BackNavigationHelper.attach(this);
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_contentlist;
    }

    @Override
    public void reload() {
        clearAndReload();
    }

    @Override
    public boolean isLoaded() {
        // Reports loaded only once contents holds at least one item; before init, contents is null
        // and this returns false.
        try {
            return contents != null && !contents.isEmpty();
        } catch (Exception e) {
            Log(e);
            return false;
        }
    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    @Override
    public void onRefresh() {
        clearAndReload();
    }

    @Override
    public void clearAndReload() {
        // Resets both page counters together with the list so that loadPage slices from index 0
        // again. If contents or the adapter is not yet built, the exception is only logged.
        try {
            currentPage = 0;
            lastLoadedPage = 0;
            contents.clear();
            contentAdapter.notifyDataSetChanged();
            viewModel.loadContents(currentPage, currentSort.getId());
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Matches the request code used in onConfirm.
        if (requestCode == 3) {
            try {
                CalendarHelper.addToCalendar(getContext(), pendingCalendarContent);
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    /** Yes to adding the event to the calendar: asks for the calendar (request 3), then onPermissionGranted adds it. */
    @Override
    public void onConfirm() {
        requestPermissionsWithRationale(new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR}, 3);
    }

    /**
     * Builds the three sort choices with ids 0, 1 and 2, and marks the one whose id equals
     * currentSort's as selected. currentSort must already be set, which onCreate does. For
     * example, currentSort id 1 leaves only the date option selected.
     */
    public final void buildSortOptions() throws Exception {
        sortOptions = new ArrayList<>();
        sortOptions.add(new Sort(getString(StringIds.comments), 0, DrawableIds.ic_comment));
        sortOptions.add(new Sort(getString(StringIds.date), 1, DrawableIds.ic_calendar));
        sortOptions.add(new Sort(getString(StringIds.likes), 2, DrawableIds.ic_like));

        for (Sort sort : sortOptions) {
            if (currentSort.getId() == sort.getId()) {
                sort.setSelected(true);
            } else {
                sort.setSelected(false);
            }
        }

    }

    /**
     * Marks the task cancelled, then removes every pending callback and message. Finally it drops
     * the handler, so the next startRefreshTimer builds a new one and posts a fresh loop.
     */
    public final void stopRefreshTimer() {
        if (autoRefreshHandler != null) {
            ContentRefreshTask.deactivate(refreshTask);
            autoRefreshHandler.removeCallbacks(refreshTask);
            autoRefreshHandler.removeMessages(0);
            autoRefreshHandler.removeCallbacksAndMessages(null);

            autoRefreshHandler = null;
        }
    }

    /**
     * Treats page + 1 as an index into contents and passes the slice from lastLoadedPage up to it
     * to contentViewModel. It acts only when contents holds at least page + 1 items and that end
     * lies past the last slice. For example, lastLoadedPage 2 and page 4 give requestedPage 5,
     * hand over items 2 to 4, and set lastLoadedPage to 5. A repeated or smaller page does
     * nothing.
     */
    public final void loadPage(int page) throws Exception {
        requestedPage = page + 1;
        if (contents.size() >= requestedPage && lastLoadedPage < requestedPage) {
            // The local variable shadows the field, so the field is reached through
            // ContentListFragment.this. subList returns a view backed by the field, not a copy.
            List<Content> contents = ContentListFragment.this.contents.subList(lastLoadedPage, requestedPage);
            lastLoadedPage = requestedPage;

            contentViewModel.updateContents(contents);
        }
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the fragment's arguments so the view model is built with the same
        // label, sort and filter values.
        return new ContentListViewModelFactory(getActivity().getApplication(), getArguments());
    }

    /**
     * Called from onCreateView. It needs currentSort from onCreate and the inflated view field to
     * be in place.
     */
    public final void init() throws Exception {

        // Built first because showSortDialog passes sortOptions to the dialog.
        buildSortOptions();

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // These action strings must match the ones used by the senders, or the receivers never
        // fire.
        broadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));
        broadcastManager.registerReceiver(commentUpdateReceiver, new IntentFilter("action_comment_update"));

        sortLabelView = (TextView) view.findViewById(IdRes.tvSort);
        sortLayout = (RelativeLayout) view.findViewById(IdRes.rlSort);
        appBar = (AppBarLayout)view.findViewById(IdRes.appbar);

        // The sort bar starts hidden; helper classes reach it through getSortLayout.
        sortLayout.setVisibility(View.GONE);
        sortLayout.setOnClickListener(this);
        if (toolbar != null)
            toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(IdRes.swipe_container);
        // The list must be pulled 150 pixels before a refresh starts.
        swipeLayout.setDistanceToTriggerSync(150);

        mCustomViewPagerLayout = (CustomViewPagerLayoutUsingRecyclerView) view.findViewById(IdRes.mCustomViewPagerLayout);

        // The pager strip's sticky title shows the current sort's label.
        mCustomViewPagerLayout.setStickyTitle(currentSort.getLabel());
        mCustomViewPagerLayout.setOnViewPagerItemClickListener(this);
        // Lets the pager layout turn pull-to-refresh on and off through setSwipeRefreshEnabled.
        mCustomViewPagerLayout.setSwipeRefreshEnableDisableListener(this::setSwipeRefreshEnabled);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(IdRes.recyclerView_content);
        // Created here, before the adapter, so the adapter and the rest of the fragment work on
        // the same list instance.
        contents = new ArrayList<>();
        contentAdapter = new ContentAdapter(this, contents);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(contentAdapter);
        androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));

        recyclerView.addItemDecoration(dividerItemDecoration);
        // With no item animator, rows updated through replaceContent change in place without an
        // animation.
        recyclerView.setItemAnimator(null);

        // The scroll listener reads positions from the same layoutManager the list uses.
        scrollListener = new ContentScrollListener(this, layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        observeSortChanges();
        observeContentList();
        observeResults();
        observeLoadingFlag();
        observeMenuState();
        observeErrors();

        // The first request always uses page 0 with the chosen sort id.
        viewModel.loadContents(currentPage, currentSort.getId());
        // The pager strip is loaded only for the unfiltered list, not when showing one user's
        // items or when opened from user recognition.
        if (!fromUserRecognition && filterUserId == -1)
            viewModel.loadPagerContents(currentSort.getId());

        // Scoped to this fragment; loadPage hands it slices of contents.
        contentViewModel = ViewModelProviders.of(this).get(ContentViewModel.class);
        updateSortLabel();

        // The pull gesture goes to onRefresh, which calls clearAndReload.
        swipeLayout.setOnRefreshListener(this);
        if (swipeLayout != null)
            swipeLayout.setColorSchemeColors(getToolbarBackgroundColor());
    }

    /**
     * sortLabelView is assigned in init, so calling this any earlier throws.
     */
    public final void updateSortLabel() throws NullPointerException {
        sortLabelView.setText(currentSort.getLabel());
    }

    // Advances the view pager every 5 seconds until it is deactivated
    class ContentRefreshTask implements Runnable {

        /**
         * Checked at the top of run; once it is true, the next queued run ends the loop.
         */
        public boolean refreshCancelled = false;

        public ContentRefreshTask() {}

        public static void activate(ContentRefreshTask task) {
            task.markActive();
        }

        public static void deactivate(ContentRefreshTask task) {
            task.markCancelled();
        }

        public final void markCancelled() {
            refreshCancelled = true;
        }

        public final void markActive() {
            refreshCancelled = false;
        }

        /**
         * Each run shows the next pager item and reposts this fragment's refreshTask on its
         * current handler, so the loop continues until the flag is set or the callbacks are
         * removed.
         */
        @Override
        public void run() {
            if (this.refreshCancelled)
                return;
            getCustomViewPager(ContentListFragment.this).showNextItem();
            getRefreshHandler(ContentListFragment.this).postDelayed(getRefreshTask(ContentListFragment.this), 5000);
        }


    }

    /**
     * The null check covers calls that arrive before init has found swipeLayout.
     */
    @Override
    public void setSwipeRefreshEnabled(boolean enabled) {
        if(swipeLayout != null) swipeLayout.setEnabled(enabled);
    }

    /**
     * The cancelled flag is cleared on every call, but the first run is posted only when no
     * handler exists, so repeated calls keep a single loop. The first advance comes after 5
     * seconds.
     */
    public final void startRefreshTimer() {
        ContentRefreshTask.activate(refreshTask);
        try {
            if (autoRefreshHandler == null) {
                // The no-argument Handler binds to the calling thread's looper, so this must run
                // on a thread that has one, such as the main thread.
                autoRefreshHandler = new Handler();
                autoRefreshHandler.postDelayed(refreshTask, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base class handles the click first; here only the sort bar reacts, by opening the sort
     * dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            if (v == sortLayout) {
                showSortDialog();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Reads the arguments before any view exists. The defaults are sort 0, menu type 9, user
     * filter -1 and not from user recognition; categories stays null when its key is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        label = getArguments().getString(EXTRA_LABEL);
        int sortType = getArguments().getInt(EXTRA_CONTENT_SORT, 0);
        menuType = getArguments().getInt(EXTRA_MENU_TYPE, 9);
        categories = (ArrayList<Integer>) getArguments().getSerializable(EXTRA_CATEGORIES);
        filterUserId = getArguments().getInt(EXTRA_CONTENT_FILTER_USERID, -1);
        fromUserRecognition = getArguments().getBoolean(EXTRA_FROM_USER_RECOGNITION, false);

        // Values 0 to 2 pick comments, date or likes. Any other value falls back to date with id
        // 1.
        if (sortType == 0) {
            currentSort = new Sort(getString(StringIds.comments), 0, DrawableIds.ic_comment);
        } else if (sortType == 1) {
            currentSort = new Sort(getString(StringIds.date), 1, DrawableIds.ic_calendar);
        } else if (sortType == 2) {
            currentSort = new Sort(getString(StringIds.likes), 2, DrawableIds.ic_like);
        } else {
            currentSort = new Sort(getString(StringIds.date), 1, DrawableIds.ic_calendar);
        }
    }

    /**
     * Builds the menu on the fragment's own toolbar rather than on the passed menu. Clearing it
     * first stops repeated calls from stacking duplicate items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (toolbar != null) {
            if (toolbar.getMenu() != null)
                toolbar.getMenu().clear();

            toolbar.inflateMenu(MenuRes.menu_idea);
            Menu m = toolbar.getMenu();
            if (m != null) {

                // The menu_idea layout must contain this item, or the setVisible calls below
                // throw. canPost is updated through setCanPost and takes effect the next time this
                // menu is built.
                postStoryMenuItem = m.findItem(IdRes.action_post_story);

                // Content and recognition menus show the post story option according to the canPost response.
                if (menuType == 9) {
                    if (canPost) {
                        postStoryMenuItem.setVisible(true);
                    } else {
                        postStoryMenuItem.setVisible(false);
                    }
                } else if (menuType == 12) {
                    if (canPost) {
                        postStoryMenuItem.setVisible(true);
                    } else {
                        postStoryMenuItem.setVisible(false);
                    }
                } else {
                    // Every other menu type always hides the post story option.
                    postStoryMenuItem.setVisible(false);
                }
                tintMenuIcons(m);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The item id is checked inside the task passed to ActionExecutor, and the method returns
        // the base class's result for every item.
        ActionExecutor.getInstance().execute(() -> {
            // A tap on the home item does nothing here.
            if (item.getItemId() == android.R.id.home) {

            } else if (item.getItemId() == IdRes.action_post_story) {
                if (menuType == 12) {//recognition menus open the recognition create activity
                    startActivity(new Intent(getActivity(), HEPostRecognition.class));
                } else {
                    Intent intent = new Intent(getActivity(), HEPostStory.class);
                    // Passes along the categories read from the arguments, which may be null.
                    intent.putExtra(EXTRA_CATEGORIES, categories);
                    startActivity(intent);
                }
            } else if (item.getItemId() == IdRes.action_sort) {
                try {
                    showSortDialog();
                } catch (Exception e) {
                    Log(e);
                }
            }
        });
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init looks up widgets in the view field that is returned at the end, so the base call
        // has to come first.
        super.onCreateView(inflater, container, savedInstanceState);

        try{
            // set Locale for Current Activity
            DialogUtils.applyLocale(getContext(), JalleRelPrefs.getLocale(getContext()));
            // Set Options menu only when not from userRecognition screen
            if (!fromUserRecognition)
                setHasOptionsMenu(true);
            // Show toolbar title only when no user filter is set
            if (filterUserId == -1)
                setToolbarTitle(label);
            else
                toolbar.setVisibility(View.GONE);

            // A failure anywhere in setup is only logged, and the view is still returned.
            init();
        }catch (Exception e){
            Log(e);
        }

        return view;
    }

    @Override
    public void onSortSelected(Sort sort) throws Exception {
        changeSort(sort);
    }

    /**
     * Compares labels ignoring case, not ids, so choosing the current option again does nothing.
     * Otherwise it performs the same reset as clearAndReload, requests page 0 with the new sort
     * id, and updates the label.
     */
    public final void changeSort(Sort sort) throws Exception {
        if (!sort.getLabel().equalsIgnoreCase(currentSort.getLabel())) {
            currentSort = sort;
            currentPage = 0;
            lastLoadedPage = 0;
            contents.clear();
            contentAdapter.notifyDataSetChanged();
            viewModel.loadContents(currentPage, currentSort.getId());
            updateSortLabel();
        }
    }

    /**
     * The dialog is created once and reused, so it keeps the sortOptions list it was given on the
     * first show.
     */
    public final void showSortDialog() throws Exception {
        if (sortDialog == null) {
            sortDialog = SortDialog.newInstance(sortOptions);
            sortDialog.setListener(this);
        }
        sortDialog.show(getChildFragmentManager(), SortDialog.class.getName());
    }

    /**
     * Type 7 items open the recognition detail screen and all others the content detail screen,
     * both built from id and type. The shared-element list stays empty.
     */
    @Override
    public void onContentItemTapped(Content item, int position) {
        try {
            ArrayList<kotlin.Pair<View, String>> views = new ArrayList<>();

            if (item.getType() == 7) {
                sharedElementListener.showFragment(RecognitionDetailFragment.newInstanceFromIds(item.getId(), item.getType()), views);
            } else {
                sharedElementListener.showFragment(ContentDetailFragment.newInstanceWithIds(item.getId(), item.getType()), views);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Dispatches each adapter action by its code and casts item to the type that branch expects. A
     * cast or lookup failure is caught and logged, and unknown codes do nothing.
     */
    @Override
    public void onItemAction(int action, Object item, int index) {
        try {
            ArrayList<kotlin.Pair<View, String>> views = new ArrayList<kotlin.Pair<View, String>>();

            if (action == 0) {
                Content content = (Content) item;
                if (content.getType() == 7)
                    sharedElementListener.showFragment(RecognitionDetailFragment.newInstance(content), views);
                else
                    sharedElementListener.showFragment(ContentDetailFragment.newInstance(content), views);
            } else if (action == 1) {
                replaceContent(index, (Content) item);
            } else if (action == 26) {
                // The comment count update is run on the UI thread.
                getActivity().runOnUiThread(new CommentCountUpdateTask(this, item));
            } else if (action == 16) {
                // For this action, item is the user id, not a Content object.
                Integer userId = (Integer) item;
                sharedElementListener.showFragment(ProfileFragment.newInstance(getActivity(), userId, false), views);
            } else if (action == 17) {
                // This action and the next both fetch the full item by id and differ only in the
                // calendarActionPending flag they set.
                calendarActionPending = false;
                selectedContent = (Content) item;
                viewModel.fetchContent(selectedContent.getId());

            } else if (action == 23) {
                calendarActionPending = true;
                selectedContent = (Content) item;
                viewModel.fetchContent(selectedContent.getId());

            } else if (action == 2) {
                Content content = (Content) item;
                sharedElementListener.showFragment(AttendeesFragment.newInstance(content.getTitle(), content.getId()), views);
            } else if (action == 3) {
                // Saved so that onPermissionGranted can add it to the calendar after the user
                // confirms in onConfirm.
                pendingCalendarContent = (Content) item;

                DialogUtils.showConfirmationDialog(getContext(), this, getContext().getResources().getString(StringIds.alert),
                        getContext().getResources().getString(StringIds.calendar_event_alert_message, pendingCalendarContent.getTitle()),
                        getContext().getResources().getString(StringIds.yes),
                        getContext().getResources().getString(StringIds.cancel));

            }

        } catch (Exception e) {
            Log(e);
        }

    }

    /**
     * index must lie within contents, otherwise set throws and the caller logs the error.
     */
    public void replaceContent(int index, Content content) throws Exception {
        contents.set(index, content);
        contentAdapter.updateItem(index, contents.get(index));
    }

    @Override
    public void onEmptyViewShown() {

    }

    @Override
    public void onDestroy() {
        // The timer is stopped first so no pager advance runs after teardown.
        stopRefreshTimer();
        broadcastManager.unregisterReceiver(contentUpdateReceiver);
        broadcastManager.unregisterReceiver(commentUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        try {
            // The pager loop is paused while the fragment is hidden and resumed when it is shown,
            // but only if the pager strip is visible.
            if (hidden) {
                if (mCustomViewPagerLayout.getVisibility() == View.VISIBLE)
                    stopRefreshTimer();
            } else {
                if (mCustomViewPagerLayout.getVisibility() == View.VISIBLE)
                    startRefreshTimer();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onPageShown() {

    }

    /**
     * Each observer takes this fragment as its lifecycle owner and receives the fragment so it can
     * use the static accessors.
     */
    public final void observeContentList() {
        viewModel.getContentList().observe(this, new ContentListObserver(this));
    }

    public final void observeLoadingFlag() {
        viewModel.getLoadingFlag().observe(this, new LoadingObserver(this));
    }

    public final void observeErrors() {
        viewModel.getErrors().observe(this, new ErrorObserver(this));
    }

    public final void observeResults() {
        viewModel.getResults().observe(this, new ResultObserver(this));
    }

    public final void observeSortChanges() throws NullPointerException {
        viewModel.getSortChanges().observe(this, new SortChangeObserver(this));
    }

    public final void observeMenuState() {
        viewModel.getMenuState().observe(this, new MenuStateObserver(this));
    }

    /**
     * Maps each load state to a base-class loader call; any state not listed is ignored.
     */
    public final void handleLoadState(LoadState loadState) throws Exception {
        switch (loadState) {
            case LOADING:
                showLoader();
                break;
            case LOADING_COMPLETED:
                hideLoader();
                break;
            case CIRCULAR_LOADING:
                applyThemeColors();
                break;
            case CIRCULAR_LOADING_COMPLETED:
                hideProgressDialog();
                break;
        }
    }

    /**
     * Every one of these static wrappers forwards the throwable to the fragment's Log.
     */
    public static void logError(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void logException(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void logFailure(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportError(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportException(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportFailure(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void recordError(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void recordException(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void recordFailure(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void handleError(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void handleException(ContentListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    /**
     * Returns the value it stores.
     */
    public static boolean setCanPost(ContentListFragment fragment, boolean canPost) {
        fragment.canPost = canPost;
        return canPost;
    }

    public static boolean setSwipeEnabled(ContentListFragment fragment, boolean swipeEnabled) {
        fragment.swipeEnabled = swipeEnabled;
        return swipeEnabled;
    }

    /**
     * Lets observers drive the loader display through handleLoadState.
     */
    public static void dispatchLoadState(ContentListFragment fragment, LoadState loadState) throws Exception {
        fragment.handleLoadState(loadState);
    }

    public static void requestPage(ContentListFragment fragment, int page) throws Exception {
        fragment.loadPage(page);
    }

    /** The screen of a content menu, as the dashboard builds it by class name. */
    public static ContentListFragment newInstance(AppMenu menu) {
        return createFromMenu(menu);
    }

    /**
     * Only the options present on the menu are written. A missing sort type leaves onCreate's
     * default of 0, which selects comments.
     */
    public static ContentListFragment createFromMenu(AppMenu menu) {

        ContentListFragment fragment = new ContentListFragment();
        Bundle arguments = new Bundle();

        arguments.putString(EXTRA_LABEL, menu.getLabel());
        if (menu.getOptions() != null) {
            if (menu.getOptions().getCategoryIds() != null)
                arguments.putSerializable(EXTRA_CATEGORIES, menu.getOptions().getCategoryIds());

            if (menu.getOptions().getPostedBy() != null)
                arguments.putInt(EXTRA_POSTED_BY, menu.getOptions().getPostedBy());

            if (menu.getOptions().getSortType() != null)
                arguments.putInt(EXTRA_CONTENT_SORT, menu.getOptions().getSortType());
        }

        // onCreateOptionsMenu uses the menu type to decide whether the post story item may show.
        arguments.putInt(EXTRA_MENU_TYPE, menu.getType());
        arguments.putBoolean(EXTRA_CAN_SUBMIT, menu.getCanSubmit());

        fragment.setArguments(arguments);


        return fragment;
    }

    /**
     * Fixes menu type 12, category 0, sort 1 and no submit, and copies only the label, user name,
     * poster, filters and from-user-recognition flag from bundle. Both filters default to -1 when
     * absent.
     */
    public static ContentListFragment createFromBundle(Bundle bundle) {

        ContentListFragment fragment = new ContentListFragment();
        Bundle arguments = new Bundle();

        arguments.putString(EXTRA_LABEL, bundle.getString(EXTRA_LABEL));
        arguments.putString(EXTRA_USER_NAME, bundle.getString(EXTRA_USER_NAME));
        arguments.putInt(EXTRA_MENU_TYPE, 12);
        arguments.putInt(EXTRA_CATEGORY, 0);
        arguments.putInt(EXTRA_POSTED_BY, bundle.getInt(EXTRA_POSTED_BY));
        arguments.putInt(EXTRA_CONTENT_SORT, 1);
        arguments.putInt(EXTRA_CONTENT_FILTER, bundle.getInt(EXTRA_CONTENT_FILTER, -1));
        arguments.putInt(EXTRA_CONTENT_FILTER_USERID, bundle.getInt(EXTRA_CONTENT_FILTER_USERID, -1));
        arguments.putBoolean(EXTRA_CAN_SUBMIT, false);
        arguments.putBoolean(EXTRA_FROM_USER_RECOGNITION, bundle.getBoolean(EXTRA_FROM_USER_RECOGNITION, false));

        fragment.setArguments(arguments);

        return fragment;
    }
}
