/*
 * Hosts a two-tab search screen: a ViewPager with a content tab and a search-only user list, under
 * a themed toolbar and SearchView. Each text change stores the query and restarts an 800 ms delay
 * on the fragment's Handler, so searchRunnable fires only once typing pauses. init needs the
 * inflated view. It builds the tabs, styles the search box and dims unselected tab labels, and a
 * page listener keeps that dimming in step with paging. Static accessors and setters expose the
 * fragments, titles, query and timing fields by fragment argument.
 */
package app.chat.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.ColorIds;
import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseFragment;
import app.core.dashboard.adapters.TabPagerAdapter;
import app.core.dashboard.viewmodel.SearchViewModel;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;

import com.google.android.material.tabs.TabLayout;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.Utilities;

public class SearchFragment extends BaseFragment<SearchViewModel> implements SearchView.OnQueryTextListener {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter adapter;
    public UserListFragment userFragment;
    public ContentFragment contentFragment;
    public Toolbar toolbar;
    public SearchView searchView;

    /**
     * Created with the Looper of the thread that constructs the fragment; searchRunnable is posted
     * to it and cancelled on it.
     */
    public Handler handler = new Handler();
    /**
     * Debounce wait in milliseconds between the last keystroke and the search.
     */
    public long delay = 800L;
    /**
     * Wall-clock time of the latest text change; 0 until the user first types.
     */
    public long lastQueryTime = 0L;
    /**
     * query holds the latest text from onQueryTextChange and stays null until the user types; the
     * titles change only through the static setters.
     */
    public String query,contentTitle,usersTitle;

    public static void updateTabAlpha(SearchFragment fragment, int position) {
        fragment.updateTabAlpha(position);
    }

    public static UserListFragment getUserFragment(SearchFragment fragment) {
        return fragment.userFragment;
    }

    public static String getContentTitle(SearchFragment fragment) {
        return fragment.contentTitle;
    }

    public static String getUsersTitle(SearchFragment fragment) {
        return fragment.usersTitle;
    }

    public static long getLastQueryTime(SearchFragment fragment) {
        return fragment.lastQueryTime;
    }

    public static long getDelay(SearchFragment fragment) {
        return fragment.delay;
    }

    public static ViewPager getViewPager(SearchFragment fragment) {
        return fragment.viewPager;
    }

    public static TabPagerAdapter getAdapter(SearchFragment fragment) {
        return fragment.adapter;
    }

    public static String getQuery(SearchFragment fragment) {
        return fragment.query;
    }

    public static ContentFragment getContentFragment(SearchFragment fragment) {
        return fragment.contentFragment;
    }

    public static SearchView getSearchView(SearchFragment fragment) {
        return fragment.searchView;
    }

    /**
     * Returns the value it stored, as does setContentTitle, so callers can assign and use it in
     * one expression.
     */
    public static String setUsersTitle(SearchFragment fragment, String usersTitle) {
        fragment.usersTitle = usersTitle;
        return usersTitle;
    }

    public static void logError(SearchFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static String setContentTitle(SearchFragment fragment, String contentTitle) {
        fragment.contentTitle = contentTitle;
        return contentTitle;
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    /**
     * Each view is null-checked because this can run when init has not set them. Only
     * Resources.NotFoundException is caught here, but both callers wrap the call in their own
     * catch.
     */
    public final void applyTheme() {
        try {
            if (toolbar != null)
                toolbar.setBackgroundColor(this.getToolbarBackgroundColor());
            if (searchView != null) {
                searchView.setBackgroundColor(getToolbarBackgroundColor());
                ((EditText) searchView.findViewById(IdRes.search_src_text)).setHintTextColor(Color.LTGRAY);
                ((EditText) searchView.findViewById(IdRes.search_src_text)).setTextColor(getResources().getColor(ColorIds.text_color));
            }
            if (tabLayout != null) {
                tabLayout.setBackgroundColor(this.getToolbarBackgroundColor());
                tabLayout.setTabTextColors(this.getToolbarForegroundColor(), this.getToolbarForegroundColor());
            }
        } catch (Resources.NotFoundException e) {
            Log(e);
        }
    }

    @Override
    public Class getViewModelClass() {
        return SearchViewModel.class;
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_search;
    }

    @Override
    public void applyViewConfig() {
        try {
            applyTheme();
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Treats the SearchView's first child as its plate and gives it a white rounded background. If
     * that child is a LinearLayout, its EditText children get black text with light gray hints and
     * its ImageView children are tinted light gray. Other and nested views are left alone.
     */
    public final void styleSearchView(SearchView searchView) {
        try {
            View searchPlate = searchView.getChildAt(0);
            searchPlate.setBackgroundResource(DrawableIds.bg_white_rounded);

            if (searchPlate instanceof LinearLayout) {
                for (int i = 0; i < ((LinearLayout) searchPlate).getChildCount(); i++) {
                    if (((LinearLayout) searchPlate).getChildAt(i) instanceof EditText) {
                        EditText searchText = (EditText) ((LinearLayout) searchPlate).getChildAt(i);
                        searchText.setTextColor(Color.BLACK);
                        searchText.setHintTextColor(Color.LTGRAY);
                    } else if (((LinearLayout) searchPlate).getChildAt(i) instanceof ImageView) {
                        ((ImageView) ((LinearLayout) searchPlate).getChildAt(i)).setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Requires the inflated view; a missing searchView or toolbar id throws NullPointerException,
     * which onCreateView logs.
     */
    public final void init() throws Exception {

        searchView = (SearchView) this.view.findViewById(IdRes.searchView);
        toolbar = (Toolbar) view.findViewById(IdRes.app_bar);
        toolbar.setBackgroundColor(this.getToolbarBackgroundColor());
        searchView.setQueryHint(getString(StringIds.hint_global_search_new));
        searchView.setOnQueryTextListener(this);
        searchView.setBackgroundColor(getToolbarBackgroundColor());

        // Apply Styling

        styleSearchView(searchView);

        viewPager = (ViewPager) view.findViewById(IdRes.viewPager);
        tabLayout = (TabLayout) view.findViewById(IdRes.tabLayout);

        // Uses the child fragment manager so the tab fragments belong to this fragment.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        contentFragment = ContentFragment.newInstance();
        userFragment = UserListFragment.newInstance(UserListActivity.Action.SEARCH_ONLY);

        // Tabs are added content first, then users, so index 0 is the content tab.
        adapter.addFragment(contentFragment, getResources().getString(StringIds.title_content));
        adapter.addFragment(userFragment,getResources().getString(StringIds.title_users));

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates the tab views that updateTabAlpha reads; 0
        // marks the content tab as selected.
        updateTabAlpha(0);
        tabLayout.setSelectedTabIndicatorColor(this.getToolbarForegroundColor()); // Set color of the tab indicator

        viewPager.addOnPageChangeListener(new SearchPageChangeListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables options-menu callbacks before the base onCreate runs.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Applies the saved locale before init reads its strings.
        DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));

        try {
            init();
            // Runs after init, so its colours for the search text field replace any set during
            // init.
            applyTheme();
        } catch (Exception e) {
            Log(e);
        }

        return view;
    }

    /**
     * Submitting adds nothing; returning false lets the SearchView keep its default action, and
     * the debounced run from onQueryTextChange performs the search.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Cancels any pending run and schedules a new one, so only the last change within 800 ms
     * triggers a search. For example, typing "a" at 0 ms and "ab" at 300 ms leaves a single run at
     * 1100 ms with query "ab". Returning false keeps SearchView's default handling.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        this.query = query;
        handler.removeCallbacks(searchRunnable);
        lastQueryTime = System.currentTimeMillis();
        handler.postDelayed(searchRunnable, delay);
        return false;
    }

    // Runs the search once typing has paused for the delay
    public Runnable searchRunnable = new SearchQueryRunnable(this);

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void reload() {

    }

    @Override
    public void onFirstLoad() throws Exception {
    }

    @Override
    public void onRefresh() throws Exception {

    }

    /**
     * Reaches into TabLayout's own views: child 0 is taken as the tab strip, and child 1 of each
     * tab view as its label. With two tabs and selectedIndex 1, tab 0 gets alpha 0.6 and tab 1
     * gets 1.0. A differing layout throws a cast or null error, which is only logged.
     */
    public final void updateTabAlpha(int selectedIndex) {
        try {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TextView tabTextView = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i)).getChildAt(1);
                if (i == selectedIndex) {
                    tabTextView.setAlpha(1.0f);
                } else {
                    tabTextView.setAlpha(0.6f);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface SearchCallback {


    }
}
