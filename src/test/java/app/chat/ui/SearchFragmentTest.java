package app.chat.ui;

import static app.chat.ui.PeopleTesting.count;
import static app.chat.ui.PeopleTesting.layout;
import static app.chat.ui.PeopleTesting.openDashboard;
import static app.chat.ui.PeopleTesting.row;
import static app.chat.ui.PeopleTesting.waitFor;
import static com.cybenex.app.AppTesting.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import app.IdRes;
import app.R;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /** Ann's company: a menu, two people besides Ann and two content items and a result of search type 13 the unified search can find. */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"},"
            + " {\"id\": 8, \"email\": \"bob@acme.test\", \"firstName\": \"Bob\", \"lastName\": \"Ray\", \"title\": \"Designer\", \"langCode\": \"en\"},"
            + " {\"id\": 9, \"email\": \"cat@acme.test\", \"firstName\": \"Cat\", \"lastName\": \"Fox\", \"langCode\": \"en\"}],"
            + " \"data\": {\"menu\": [{\"id\": 1, \"label\": \"News\", \"appMenuType\": 2, \"order\": 1}],"
            + " \"unifiedfeed/search\": ["
            + "{\"searchType\": 0, \"content\": {\"id\": 11, \"type\": 1, \"title\": \"Quarterly results\", \"description\": \"Revenue grew\"}},"
            + "{\"searchType\": 13, \"content\": {\"id\": 13, \"type\": 1, \"title\": \"Holiday rota\"}},"
            + "{\"searchType\": 0, \"content\": {\"id\": 12, \"type\": 1, \"title\": \"Holiday party\", \"description\": \"On Friday\"}}]}}";

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        server = com.cybenex.app.AppTesting.startServer(SEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Selects the search tab and waits until both pages have views; each poll lays the window out,
     * since the pager's pages are created only during layout.
     */
    public SearchFragment openSearchTab(DashboardActivity dashboard) throws Exception {
        AHBottomNavigation tabs = dashboard.findViewById(IdRes.bottom_navigation);
        tabs.setCurrentItem(dashboard.tabPosition(DashboardActivity.TAB_SEARCH), true);
        SearchFragment search = waitFor(dashboard, SearchFragment.class);
        idleUntil("both pages", () -> {
            layout(dashboard);
            return search.contentFragment.getView() != null && search.userFragment.getView() != null;
        });
        return search;
    }

    /** Types the text into the search box and lets the typing pause. */
    public static void type(SearchFragment search, String text) {
        // Passing false sets the text without submitting it, so the search can only come from the
        // delayed path.
        search.searchView.setQuery(text, false);
    }

    @Test
    public void theSearchTabSearchesContentAndPeopleOnceTheTypingPauses() throws Exception {
        DashboardActivity dashboard = openDashboard(server, "ann@acme.test");
        SearchFragment search = openSearchTab(dashboard);

        // The three queries are set at the same clock time; each one restarts the delay, so only
        // "quarterly" can be searched.
        type(search, "qu");
        type(search, "quar");
        type(search, "quarterly");
        // One millisecond short of the delay, no search has gone out; one more millisecond sends
        // exactly one unified search.
        ShadowLooper.idleMainLooper(search.delay - 1, TimeUnit.MILLISECONDS);
        assertEquals(0, count(server, "POST app/unifiedfeed/search"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        ContentFragment content = search.contentFragment;
        // Only the seeded result titled "Quarterly results" matches, so the content page holds one
        // item.
        idleUntil("the content results", () -> content.items.size() == 1);
        assertEquals(1, count(server, "POST app/unifiedfeed/search"));
        View result = row(dashboard, content.recyclerView, 0);
        assertEquals("Quarterly results", ((TextView) result.findViewById(IdRes.tvSearchTitle)).getText().toString());

        // Switches to the people page, then searches "bob", which matches only one of the three
        // users.
        search.viewPager.setCurrentItem(1);
        type(search, "bob");
        ShadowLooper.idleMainLooper(search.delay, TimeUnit.MILLISECONDS);
        UserListFragment people = search.userFragment;
        idleUntil("the people found", () -> people.searchResults.size() == 1);
        // one people search per pause: "quarterly", then "bob"
        assertEquals(2, count(server, "GET app/user"));
        View person = row(dashboard, people.searchRecyclerView, 0);
        assertEquals("Bob Ray", ((TextView) person.findViewById(IdRes.tvUserListName)).getText().toString());
        assertEquals("Designer", ((TextView) person.findViewById(IdRes.tvUserListTitle)).getText().toString());

        // "holiday" finds a result of search type 13, which takes a row, then the holiday party
        search.viewPager.setCurrentItem(0);
        // Back on the content page, "holiday" matches two results, and the searchType 13 result
        // comes first.
        type(search, "holiday");
        ShadowLooper.idleMainLooper(search.delay, TimeUnit.MILLISECONDS);
        idleUntil("the holiday results", () -> content.items.size() == 2);
        assertEquals(13, content.items.get(0).getSearchType());
        // The searchType 13 item gets its own row at position 0, which puts the party at position
        // 1.
        assertNotNull(row(dashboard, content.recyclerView, 0));
        View party = row(dashboard, content.recyclerView, 1);
        assertEquals("Holiday party", ((TextView) party.findViewById(IdRes.tvSearchTitle)).getText().toString());
    }

    @Test
    public void aSearchThatFindsNothingShowsTheEmptyView() throws Exception {
        DashboardActivity dashboard = openDashboard(server, "ann@acme.test");
        SearchFragment search = openSearchTab(dashboard);

        // "zzz" matches nothing, and both pages show their empty state.
        type(search, "zzz");
        ShadowLooper.idleMainLooper(search.delay, TimeUnit.MILLISECONDS);
        ContentFragment content = search.contentFragment;
        UserListFragment people = search.userFragment;
        // The wait requires exactly one search on each page and each page's own empty text:
        // no_search_results for content and no_user_found for people.
        idleUntil("both searches to answer", () -> count(server, "POST app/unifiedfeed/search") == 1 && count(server, "GET app/user") == 1
                && content.getString(R.string.no_search_results).equals(content.tvConnectivityDesc.getText().toString())
                && people.getString(R.string.no_user_found).equals(people.tvConnectivityDesc.getText().toString()));
        assertEquals(View.VISIBLE, content.rlEmptyState.getVisibility());
        assertEquals(View.VISIBLE, people.rlEmptyState.getVisibility());
        assertEquals(0, content.items.size());
    }
}
