/*
 * Runs the dashboard as parts wired once in onCreate: toolbar, drawer, menu strip, home feed,
 * bottom bar, and LiveData observers whose menus, sub-menus, permissions and counts feed back into
 * the views. The menus list is shared by the menu adapter, quick launch, coach marks and the type
 * lookups, and only showMenus refills it. Tab screens are fragments tagged by tab type and shown
 * or hidden in one container, while opened screens are added over them on the back stack. Menu
 * taps, sheet rows, drawer entries and fragment navigation callbacks all end in openMenu, showTab
 * or showScreen.
 */
package com.cybenex.dashboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.UrlOpener;
import app.base.BaseActivity;
import app.autolink.text.LinkHandler;
import app.autolink.text.LinkType;
import app.base.BaseFragment;
import app.chat.ui.ChatListFragment;
import app.chat.ui.FeedFragment;
import app.chat.ui.NotificationsFragment;
import app.chat.ui.ProfileFragment;
import app.chat.ui.SearchFragment;
import app.chat.ui.SocialChannelFragment;
import app.content.list.ContentListFragment;
import app.core.actionsheet.listeners.ActionSheetListener;
import app.core.menu.listeners.OnMenuItemClickListener;
import app.dashboard.adapters.ActionSheetAdapter;
import app.dashboard.adapters.MenuAdapter;
import app.dashboard.fragments.MilestonesFragment;
import app.interaction.list.InteractionListFragment;
import app.location.list.LocationListFragment;
import app.core.overlay.OverlayListener;
import app.overlay.OverlayMenu;
import app.overlay.OverlayMessage;
import app.prefs.JalleRelPrefs;
import app.rewards.claimed.ClaimRewardsFragment;
import app.ui.theme.ColorUtils;
import core.sdk.interaction.ui.listeners.LeaderboardObserver;
import jallerel.lifecycle.listeners.ActionListener;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cybenex.app.fragments.AboutScreenFragment;
import com.cybenex.app.views.ActionLayoutNew;
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.customviews.DashboardTabItem;
import com.cybenex.dashboard.customviews.ProfileView;
import com.cybenex.dashboard.newmodels.NotificationChatCount;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.viewmodel.DashboardViewModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.users.activities.UserListActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard, where the app lands after login: a bottom bar of tabs (home, search, chat, recognition,
 * notifications), the home tab with the user's menus (GET menu, with the badge counts of GET menu/badges)
 * and their quick-launch actions, the action sheet of a menu's sub-menus, and the navigation drawer with the
 * user's name and picture; the home tab shows the feed below the menus. The screens the menus, tabs and
 * fragments open are shown over the tabs.
 */
public class DashboardActivity extends BaseActivity<DashboardViewModel>
        implements OnMenuItemClickListener, ActionListener, ActionSheetListener, AHBottomNavigation.OnTabSelectedListener,
        BaseFragment.SharedElementListener, LinkHandler {

    /**
     * These are tab types, not bar positions. The bar holds only the tabs the user may see, so
     * tabPosition maps a type to its index. With chat and recognition off, notifications sits at
     * position 2.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SEARCH = 1;
    public static final int TAB_CHAT = 2;
    public static final int TAB_RECOGNITION = 3;
    public static final int TAB_NOTIFICATIONS = 4;

    public AHBottomNavigation bottomNavigation;
    public View homeView;
    public RecyclerView rvMenus;
    public LinearLayout llQuickLaunch;
    public FrameLayout fragmentContainer;
    public Fragment homeFeed;
    public MenuAdapter menuAdapter;
    /**
     * Mutated in place so the adapter built in setupMenus keeps seeing the current contents.
     * Replacing the list object would leave that adapter on the old one.
     */
    public final ArrayList<AppMenu> menus = new ArrayList<>();
    public AppStyle style;
    public ProfileView profileView;
    public BottomSheetDialog actionSheet;
    public ActionSheetAdapter actionSheetAdapter;
    /**
     * The menu the open sheet belongs to. The sub-menus observer compares results against it by
     * identity, so a late result for another menu leaves the sheet alone.
     */
    public AppMenu actionSheetMenu;
    /**
     * Shared with the sheet's adapter and always refilled in place, for the same reason as menus.
     */
    public final ArrayList<AppMenu> actionSheetRows = new ArrayList<>();
    /**
     * The tab last chosen. setupTabs reselects it after a rebuild, and back handling and
     * showDashboard return to it.
     */
    public int currentTabType = TAB_HOME;
    /**
     * Set when the first non-empty menus arrive, so the coach marks start at most once per
     * activity instance even though menus reload.
     */
    public boolean coachMarksStarted;
    public final ArrayList<Object> tabPrompts = new ArrayList<>();

    @Override
    public int getResourceId() {
        return R.layout.activity_dashboard;
    }

    @Override
    public Class<DashboardViewModel> getViewModelClass() {
        return DashboardViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    public DashboardViewModel getDashboardViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The menu strip and adapter must exist before observers deliver menus, and
        // the bottom bar must be found before setupTabs and the permissions and counts observers
        // use it. Any exception is logged and leaves the dashboard partly built instead of closing
        // it.
        try {
            style = JalleRelPrefs.loadAppStyle(this);
            setupToolbar();
            setupDrawer();
            setupMenus();
            showHomeFeed();
            bottomNavigation = findViewById(R.id.bottom_navigation);
            bottomNavigation.setOnTabSelectedListener(this);
            setupTabs();
            observeDashboard();
            loadData();
            viewModel.loadPermissions();
            viewModel.loadCounts();
            // A profile request in the launching intent is honoured once setup is done.
            openRequestedScreen(getIntent());
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the newest request.
        setIntent(intent);
        openRequestedScreen(intent);
    }

    public final void setupToolbar() {
        setToolbarTitle(getString(R.string.dashboard_home));
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_tab_home);
            toolbar.setNavigationContentDescription(R.string.dashboard_open_drawer);
            toolbar.setNavigationOnClickListener(v -> openDrawer());
        }
    }

    /**
     * The drawer: the user's name and picture above the profile, about and logout entries.
     */
    public final void setupDrawer() {
        if (navigationView == null) {
            return;
        }
        // A ProfileView placed in the navigation view's layout is reused as the header. It is
        // removed from the children first because a view that still has a parent cannot be added
        // elsewhere.
        for (int i = 0; i < navigationView.getChildCount(); i++) {
            if (navigationView.getChildAt(i) instanceof ProfileView) {
                profileView = (ProfileView) navigationView.getChildAt(i);
                navigationView.removeView(profileView);
                break;
            }
        }
        // Without one in the layout, a new header is built.
        if (profileView == null) {
            profileView = new ProfileView(this);
        }
        navigationView.addHeaderView(profileView);
        navigationView.inflateMenu(R.menu.menu_dashboard_drawer);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        bindUser();
    }

    public final void bindUser() {
        // Prefers the user held in memory, then the stored copy. If loading fails, user stays null
        // and is passed to bind as it is.
        UserData user = JalleRelPrefs.currentUser;
        if (user == null) {
            try {
                user = JalleRelPrefs.loadUserData(this);
            } catch (Exception e) {
                Log(e);
            }
        }
        profileView.bind(user);
    }

    public final boolean onDrawerItemSelected(MenuItem item) {
        closeDrawer();
        int id = item.getItemId();
        if (id == R.id.nav_profile) {
            openProfile(JalleRelPrefs.loadUserId(this), true);
        } else if (id == R.id.nav_about) {
            showScreen(AboutScreenFragment.newInstance());
        } else if (id == R.id.nav_logout) {
            UrlOpener.logout(this);
        }
        // Returns true for every item so the selection counts as handled, including ids not
        // matched above.
        return true;
    }

    public final void setupMenus() {
        homeView = findViewById(R.id.rlDashboardHome);
        fragmentContainer = findViewById(R.id.dashboard_fragment_container);
        llQuickLaunch = findViewById(R.id.llQuickLaunch);
        rvMenus = findViewById(R.id.rvDashboardMenus);
        // Menus scroll sideways in a single strip.
        rvMenus.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menuAdapter = new MenuAdapter(this, menus);
        menuAdapter.setListener(this);
        // A style that fails to apply is only logged, so the adapter is still attached below.
        try {
            if (style != null) {
                menuAdapter.setStyle(style);
            }
        } catch (Exception e) {
            Log(e);
        }
        rvMenus.setAdapter(menuAdapter);
    }

    /**
     * The home tab's feed (FeedFragment) below the menus.
     */
    public final void showHomeFeed() {
        FragmentManager manager = getSupportFragmentManager();
        // Looked up by tag first so a recreated activity reuses the restored feed instead of
        // adding a second copy.
        homeFeed = manager.findFragmentByTag("dashboard_home_feed");
        if (homeFeed == null) {
            homeFeed = FeedFragment.newInstance();
            // Committed now so the feed is attached before the rest of onCreate runs.
            manager.beginTransaction().add(R.id.dashboard_home_feed, homeFeed, "dashboard_home_feed").commitNowAllowingStateLoss();
        }
    }

    /**
     * The tabs: home and search always, chat when the app has a chat server, recognition when it is enabled
     * for the user, and notifications.
     */
    public final void setupTabs() {
        // Rebuilt from scratch on each permissions result, because chat and recognition can appear
        // or vanish.
        bottomNavigation.removeAllItems();
        bottomNavigation.addItem(new DashboardTabItem(getString(R.string.dashboard_home), R.drawable.ic_tab_home, TAB_HOME));
        bottomNavigation.addItem(new DashboardTabItem(getString(R.string.dashboard_search), R.drawable.ic_tab_search, TAB_SEARCH));
        if (UrlOpener.isChatEnabled(this)) {
            bottomNavigation.addItem(new DashboardTabItem(getString(R.string.messages), R.drawable.ic_tab_chat, TAB_CHAT));
        }
        if (UrlOpener.isRecognitionEnabled(this)) {
            bottomNavigation.addItem(new DashboardTabItem(getString(R.string.dashboard_recognition), R.drawable.ic_tab_recognition, TAB_RECOGNITION));
        }
        bottomNavigation.addItem(new DashboardTabItem(getString(R.string.notifications), R.drawable.ic_tab_notifications, TAB_NOTIFICATIONS));
        // If the remembered tab is missing after a rebuild, its position is -1 and the bar selects
        // position 0, the home tab.
        int position = tabPosition(currentTabType);
        bottomNavigation.setCurrentItem(position < 0 ? 0 : position, false);
        // the rebuilt tabs show the counts already loaded
        showCounts(viewModel.getCountsData().getValue());
    }

    /**
     * The position of the tab of the type in the bar, or -1.
     */
    public int tabPosition(int type) {
        // A linear scan matching each item's stored type. It is called after every rebuild, so
        // positions are never cached.
        for (int i = 0; i < bottomNavigation.getItemsCount(); i++) {
            if (DashboardTabItem.typeAt(bottomNavigation, i) == type) {
                return i;
            }
        }
        return -1;
    }

    public final void observeDashboard() {
        viewModel.getMenusData().observe(this, this::showMenus);
        // Results refresh the sheet only while it is showing for that same menu object. Results
        // for a dismissed sheet or a different menu are dropped.
        viewModel.getSubMenusData().observe(this, menu -> {
            if (actionSheet != null && actionSheet.isShowing() && menu == actionSheetMenu) {
                actionSheetRows.clear();
                if (menu.getSubMenus() != null) {
                    actionSheetRows.addAll(menu.getSubMenus());
                }
                actionSheetAdapter.notifyDataSetChanged();
            }
        });
        // New permissions rebuild the bar, which can add or remove the chat and recognition tabs.
        viewModel.getPermissionsData().observe(this, permissions -> setupTabs());
        viewModel.getCountsData().observe(this, this::showCounts);
        viewModel.getLeaderboard().observe(this, new LeaderboardObserver(this));
    }

    public final void showMenus(ArrayList<AppMenu> loaded) {
        // A null result empties the list, so the strip and quick launch show nothing.
        menus.clear();
        if (loaded != null) {
            menus.addAll(loaded);
        }
        menuAdapter.notifyDataSetChanged();
        showQuickLaunch();
        // The open sheet's rows may point at menus just reloaded, so they are redrawn too.
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheetAdapter.notifyDataSetChanged();
        }
        showCoachMarks();
    }

    /**
     * On the first visit: the tooltip over the menus, then the tour of the tabs' prompts; each is shown
     * once, and skipping ends the tour.
     */
    public final void showCoachMarks() {
        // Needs loaded menus because the first mark points at the menu strip. The flag keeps later
        // reloads from starting the tour again.
        if (coachMarksStarted || menus.isEmpty()) {
            return;
        }
        coachMarksStarted = true;
        ArrayList<OverlayMessage> marks = new ArrayList<>();
        // The key given to wasShown is also set as the mark's subtitle.
        if (!OverlayMenu.wasShown(this, "overlay_menu_menus")) {
            OverlayMessage menusMark = new OverlayMessage();
            menusMark.setTitle(getString(R.string.overlay_menus));
            menusMark.setMessage(getString(R.string.overlay_menus_msg));
            menusMark.setSubtitle("overlay_menu_menus");
            menusMark.setView(rvMenus);
            marks.add(menusMark);
        }
        // When the menus tip was already seen, the tour goes straight to the tabs.
        if (marks.isEmpty()) {
            startTabTour();
            return;
        }
        // Skipping the menus tooltip moves on to the tab tour. The other two callbacks do nothing
        // here.
        OverlayMenu.show(this, marks, R.id.targetLayout1, R.id.btnSkip1, new OverlayListener() {
            @Override
            public void onSkipOverlay() {
                startTabTour();
            }

            @Override
            public void onItemTap(View view) {
            }

            @Override
            public void sortMenu() {
            }
        });
    }

    public final void startTabTour() {
        // Formats each colour as eight hex digits with leading zeros kept: opaque white 0xFFFFFFFF
        // gives #FFFFFFFF, and 0x0000FF00 gives #0000FF00.
        String primary = String.format("#%08X", getToolbarBackgroundColor());
        String accent = String.format("#%08X", getToolbarForegroundColor());
        // The last argument is a callback that sets OverlayMenu.menusShowing back to false.
        OverlayMenu.startTabTour(this, bottomNavigation, primary, accent, tabPrompts, () -> OverlayMenu.menusShowing = false);
    }

    /**
     * The quick-launch actions: one per menu shown in quick launch, with its menu type's icon.
     */
    public final void showQuickLaunch() {
        // Cleared and rebuilt on every menu load, so the actions always match the current menus.
        llQuickLaunch.removeAllViews();
        for (AppMenu menu : menus) {
            if (menu.getShowInQuickLaunch()) {
                ActionLayoutNew action = new ActionLayoutNew(this);
                action.setDirectionOfView(2);
                action.bindMenu(menu, style);
                action.setListener(this);
                llQuickLaunch.addView(action);
            }
        }
    }

    public final void showCounts(NotificationChatCount counts) {
        // Counts are null before the first load; setupTabs also calls in with whatever value is
        // held.
        if (counts == null) {
            return;
        }
        // Positions are looked up on each call because the bar may have been rebuilt. A tab that
        // is not in the bar gets no badge.
        int notifications = tabPosition(TAB_NOTIFICATIONS);
        if (notifications >= 0) {
            // An empty string clears the badge, and counts above zero are formatted by ColorUtils.
            bottomNavigation.setNotification(counts.getNotificationCount() > 0 ? ColorUtils.formatBadgeCount(counts.getNotificationCount()) : "", notifications);
        }
        showChatCount(counts.getChatCount());
    }

    /** The Chats tab's badge: from the menu's counts, and from the chat list's unread count. */
    public final void showChatCount(int count) {
        int chat = tabPosition(TAB_CHAT);
        if (chat >= 0) {
            bottomNavigation.setNotification(count > 0 ? ColorUtils.formatBadgeCount(count) : "", chat);
        }
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        // Turns the tapped position back into a tab type. A negative type refuses the selection.
        int type = DashboardTabItem.typeAt(bottomNavigation, position);
        if (type < 0) {
            return false;
        }
        showTab(type);
        return true;
    }

    /**
     * Shows the tab's screen: the home view for home, else the tab's fragment (kept while the dashboard
     * lives), dropping the screens opened over the tabs.
     */
    public void showTab(int type) {
        FragmentManager manager = getSupportFragmentManager();
        // Screens opened over the tabs are popped at once, so the chosen tab is not left hidden
        // behind them.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        currentTabType = type;
        Fragment shown = null;
        if (type != TAB_HOME) {
            // Each tab's fragment lives under its own tag, such as dashboard_tab_4 for
            // notifications. It is built once and found again on later visits.
            String tag = "dashboard_tab_" + type;
            shown = manager.findFragmentByTag(tag);
            if (shown == null) {
                // This can be null, for example recognition when no menu of type 12 is loaded. The
                // toast then shows and the current tab stays.
                shown = newTabScreen(type);
                if (shown == null) {
                    Toast.makeText(this, getString(R.string.menu_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }
                // added hidden, so that showing it tells it (onHiddenChanged) to load, as each later visit does
                manager.beginTransaction().add(R.id.dashboard_fragment_container, shown, tag).hide(shown).commitNowAllowingStateLoss();
            }
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every other tab fragment found by the tag prefix. The home feed and opened screens
        // carry other tags and are not touched.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("dashboard_tab_") && fragment != shown) {
                transaction.hide(fragment);
            }
        }
        if (shown != null) {
            transaction.show(shown);
        }
        // Committed now so the container visibility set below matches the fragments.
        transaction.commitNowAllowingStateLoss();
        homeView.setVisibility(type == TAB_HOME ? View.VISIBLE : View.GONE);
        fragmentContainer.setVisibility(type == TAB_HOME ? View.GONE : View.VISIBLE);
        int position = tabPosition(type);
        // Syncs the bar when the tab was chosen from code, such as a menu, back, or showDashboard.
        // The bar is left alone when it already shows that position.
        if (position >= 0 && bottomNavigation.getCurrentItem() != position) {
            bottomNavigation.setCurrentItem(position, false);
        }
    }

    public Fragment newTabScreen(int type) {
        switch (type) {
            case TAB_SEARCH:
                return SearchFragment.newInstance();
            case TAB_CHAT:
                return ChatListFragment.newInstance();
            case TAB_NOTIFICATIONS:
                return NotificationsFragment.newInstance();
            case TAB_RECOGNITION:
                // Takes the first menu of type 12 in menu order and opens that menu's screen.
                AppMenu recognitions = firstMenuOfType(12);
                return recognitions == null ? null : newMenuScreen(recognitions);
            default:
                return null;
        }
    }

    public AppMenu firstMenuOfType(int type) {
        for (AppMenu menu : menus) {
            if (menu.getType() == type) {
                return menu;
            }
        }
        return null;
    }

    @Override
    public void onMenuItemClick(View view, AppMenu menu, AppStyle style, int position) {
        openMenu(menu);
    }

    @Override
    public void onMenuClicked(String label, AppMenu menu) {
        openMenu(menu);
    }

    /**
     * A sort action goes to the screen shown over the tabs, when it sorts.
     */
    @Override
    public void onSortClicked(int sortType) {
        // Only the container's current fragment gets the sort, and only when it is visible and
        // implements ActionListener.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.dashboard_fragment_container);
        if (current instanceof ActionListener && current.isVisible()) {
            ((ActionListener) current).onSortClicked(sortType);
        }
    }

    /**
     * Opens the menu's screen: the action sheet of its sub-menus (social channels and leaderboards load
     * into it; a leaderboard's row shows its ranking), a link, the scanner, the people list, or the screen of
     * its type; an unknown menu shows menu_not_available.
     */
    public void openMenu(AppMenu menu) {
        if (menu == null) {
            showMenuNotAvailable();
            return;
        }
        // A menu with a social channel model opens that channel before any sub-menu or type check.
        if (menu.getSocialChannelModel() != null) {
            showScreen(SocialChannelFragment.newInstance(menu.getSocialChannelModel()));
            return;
        }
        // The sheet opens only when sub-menus are actually present. The flag alone is not enough
        // if the list is null or empty.
        if (menu.getHasSubMenu() && menu.getSubMenus() != null && !menu.getSubMenus().isEmpty()) {
            showActionSheet(menu);
            return;
        }
        switch (menu.getType()) {
            case 1:
                // The chat menu switches to the Chat tab, or shows menu_not_available when chat is
                // not in the bar.
                if (tabPosition(TAB_CHAT) >= 0) {
                    showTab(TAB_CHAT);
                } else {
                    showMenuNotAvailable();
                }
                return;
            case 6:
                // A leaderboard menu from the top-level list opens a sheet that the sub-menus
                // result fills later. A leaderboard menu that is not top-level loads its own
                // ranking, which the leaderboard observer receives.
                if (isTopMenu(menu)) {
                    showActionSheet(menu);
                    viewModel.loadLeaderboards(menu);
                } else {
                    viewModel.loadLeaderboard(menu.getId());
                }
                return;
            case 7:
                if (menu.getOptions() != null && !TextUtils.isEmpty(menu.getOptions().getLink())) {
                    UrlOpener.open(this, menu.getOptions().getLink(), "", menu.getOptions().getOpenInExternalBrowser(), false);
                } else {
                    showMenuNotAvailable();
                }
                return;
            case 14:
                // Raised before the scanner opens. onActivityResult lowers it for the scanner's
                // request code.
                JalleRelPrefs.PAUSE_DASHBOARD_FOR_QR_RESULT = true;
                UrlOpener.startQrScan(this);
                return;
            case 15:
                // Only sub-types 4 and 5 load channels into a sheet. Other type-15 menus break out
                // and go to newMenuScreen.
                if (menu.getMenuSubType() == 4 || menu.getMenuSubType() == 5) {
                    showActionSheet(menu);
                    viewModel.loadSocialChannels(menu);
                    return;
                }
                break;
            case 16:
                startActivity(new Intent(this, UserListActivity.class));
                return;
            default:
                break;
        }
        // Every type not handled above ends here. A null screen from newMenuScreen becomes
        // menu_not_available inside showScreen.
        showScreen(newMenuScreen(menu));
    }

    public boolean isTopMenu(AppMenu menu) {
        // True only for menus found in the top-level list; contains compares with AppMenu's
        // equals.
        return menus.contains(menu);
    }

    /**
     * The screen of the menu's type, or null when the app has no screen for the type.
     */
    public Fragment newMenuScreen(AppMenu menu) {
        switch (menu.getType()) {
            case 2:
            case 5:
            case 9:
            case 10:
            case 12:
                return ContentListFragment.newInstance(menu);
            case 3:
            case 11:
                return InteractionListFragment.newInstance(menu);
            case 8:
                return LocationListFragment.newInstance(menu);
            case 13:
                return ClaimRewardsFragment.newInstance(menu.getLabel());
            case 17:
                // birthdays and anniversaries (milestone/birthdays, milestone/anniversary): no first-commit caller names the type
                return MilestonesFragment.newInstance(menu);
            default:
                return null;
        }
    }

    public void showMenuNotAvailable() {
        Toast.makeText(this, getString(R.string.menu_not_available), Toast.LENGTH_SHORT).show();
    }

    /**
     * The action sheet with the menu's sub-menus and their badges; rows that are still loading show the
     * loading animation.
     */
    public void showActionSheet(AppMenu menu) {
        // An open sheet is closed first so only one is on screen.
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
        }
        actionSheetMenu = menu;
        // Refilled in place before the new adapter is built over it. The sub-menus observer later
        // updates this same list.
        actionSheetRows.clear();
        if (menu.getSubMenus() != null) {
            actionSheetRows.addAll(menu.getSubMenus());
        }
        View sheet = LayoutInflater.from(this).inflate(R.layout.dialog_dashboard_action_sheet, null);
        ((TextView) sheet.findViewById(R.id.tvActionSheetTitle)).setText(menu.getLabel());
        RecyclerView rows = sheet.findViewById(R.id.rvActionSheet);
        rows.setLayoutManager(new LinearLayoutManager(this));
        actionSheetAdapter = new ActionSheetAdapter(this, actionSheetRows);
        if (style != null) {
            actionSheetAdapter.setColors(style.getMenuLabelColor(), style.getMenuBackgroundColor(), style.getBadgeTextColor(), style.getBadgeBackgroundColor());
        }
        actionSheetAdapter.setListener(this);
        rows.setAdapter(actionSheetAdapter);
        actionSheet = new BottomSheetDialog(this);
        actionSheet.setContentView(sheet);
        actionSheet.show();
    }

    @Override
    public void onItemClick(int position) {
        // Ignores taps outside the rows and on rows whose channels or leaderboard are still
        // loading.
        if (position < 0 || position >= actionSheetRows.size()) {
            return;
        }
        AppMenu row = actionSheetRows.get(position);
        if (row.getLoadingSocialChannels() || row.getLoadingLeaderboard()) {
            return;
        }
        // The sheet is closed before openMenu, which may open a new sheet for a nested menu.
        if (actionSheet != null) {
            actionSheet.dismiss();
        }
        openMenu(row);
    }

    /**
     * Shows the screen over the tabs, on the back stack; an absent screen shows menu_not_available.
     */
    public void showScreen(Fragment fragment) {
        if (fragment == null) {
            showMenuNotAvailable();
            return;
        }
        // Screens are added rather than replaced, so the tab fragments beneath keep their state.
        // The home view is hidden so it does not show through.
        closeDrawer();
        homeView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        // Allowing state loss lets this run after the state is saved, for example from a late
        // callback, without throwing. The transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dashboard_fragment_container, fragment, "dashboard_screen")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * The screens the fragments open (BaseFragment.SharedElementListener: navigate, replaceFragment,
     * showFragment, openDetail, startTransition) are shown over the tabs, on the back stack.
     */
    @Override
    public void onSharedElements(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
        // Each of these navigation callbacks ignores the shared elements and opens the fragment
        // through showScreen.
        showScreen(fragment);
    }

    @Override
    public void navigate(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
        showScreen(fragment);
    }

    @Override
    public void replaceFragment(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
        showScreen(fragment);
    }

    @Override
    public void showFragment(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
        showScreen(fragment);
    }

    @Override
    public void openDetail(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
        showScreen(fragment);
    }

    @Override
    public void startTransition(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
        showScreen(fragment);
    }

    /**
     * A hashtag tapped in a post (HashtagAction) opens the feed of that hashtag.
     */
    @Override
    public void onLinkClicked(LinkType mode, String value, SocialFeedDataModel model) {
        // The link's value and post go to SharedElementHelper.forLink. A null screen from it shows
        // menu_not_available.
        showScreen(app.chat.ui.SharedElementHelper.forLink(value, model));
    }

    /**
     * Opens the profile of the user the intent names (extra_user_id), as notifications and links ask.
     */
    public final void openRequestedScreen(Intent intent) {
        // A missing extra reads as 0, so only ids above 0 open a profile.
        if (intent != null && intent.getIntExtra("extra_user_id", 0) > 0) {
            openProfile(intent.getIntExtra("extra_user_id", 0), false);
        }
    }

    public void openProfile(int userId, boolean own) {
        // Passes false for links and notifications and true for the drawer's own profile entry.
        showScreen(ProfileFragment.newInstance(this, userId, own));
    }

    /**
     * Goes back to the dashboard itself: drops the screens opened over it and closes the drawer.
     */
    public void showDashboard() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // showTab below also clears any screens still on the stack and reshows the current tab
        // with its views.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        closeDrawer();
        showTab(currentTabType);
    }

    /**
     * Back closes the drawer first, then the screen shown over the tabs, then goes to the home tab.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // Pops one screen. Once the last one is gone, the current tab is shown again, which
            // restores the views showScreen switched.
            manager.popBackStackImmediate();
            if (manager.getBackStackEntryCount() == 0) {
                showTab(currentTabType);
            }
            return;
        }
        // From any other tab, back goes to home before it leaves the activity.
        if (currentTabType != TAB_HOME) {
            showTab(TAB_HOME);
            return;
        }
        super.onBackPressed();
    }

    /**
     * The scanner's result (menu type 14, a notification's scan action): a scanned link opens, an empty scan
     * shows no_data_found; a cancelled scan shows nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            // Lowered for every scanner result, a cancel included, before the result code is
            // checked.
            JalleRelPrefs.PAUSE_DASHBOARD_FOR_QR_RESULT = false;
            if (resultCode != RESULT_OK) {
                return;
            }
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            String contents = result == null ? null : result.getContents();
            // Only contents matching Patterns.WEB_URL open. A scanned web address opens, while
            // plain text such as a number shows no_data_found.
            if (!TextUtils.isEmpty(contents) && Patterns.WEB_URL.matcher(contents).matches()) {
                UrlOpener.open(this, contents, "", false, false);
            } else {
                Toast.makeText(this, getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Sets OverlayMenu's static cancelled flag as the dashboard is destroyed.
        OverlayMenu.cancelled = true;
        super.onDestroy();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public boolean isLoaded() {
        // The dashboard counts as loaded once at least one menu has arrived.
        return !menus.isEmpty();
    }

    @Override
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void reload() {
        // Clears the empty state before asking again for the menus.
        hideEmptyState();
        loadData();
    }

    @Override
    public void loadData() {
        if (viewModel != null) {
            viewModel.loadMenus();
        }
    }

    @Override
    public void refreshData() {
        // Reloads the menus, then asks the view model for its own refresh.
        loadData();
        if (viewModel != null) {
            viewModel.refresh();
        }
    }
}
