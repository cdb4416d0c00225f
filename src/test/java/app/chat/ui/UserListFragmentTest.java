package app.chat.ui;

import static app.chat.ui.PeopleTesting.row;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.IdRes;
import app.R;

import com.cybenex.app.AppTesting;
import com.cybenex.base.model.UserData;
import com.cybenex.users.activities.UserListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.RestStandIn;

/**
 * The people picker: a screen that asks the user to pick people (a recognition, type 7: at most so many, each costing
 * points out of a budget, from some groups) opens UserListActivity in PICK mode and gets the chosen people back.
 * No screen in the build passes a points budget yet, so the test starts the picker with the extras such a caller
 * passes, after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserListFragmentTest {

    /** Three people in group 3 and one in group 9, all found by "acme". */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\", \"groupIds\": [3]},"
            + " {\"id\": 8, \"email\": \"bob@acme.test\", \"firstName\": \"Bob\", \"lastName\": \"Ray\", \"langCode\": \"en\", \"groupIds\": [3]},"
            + " {\"id\": 9, \"email\": \"cat@acme.test\", \"firstName\": \"Cat\", \"lastName\": \"Fox\", \"langCode\": \"en\", \"groupIds\": [5]},"
            + " {\"id\": 10, \"email\": \"dan@acme.test\", \"firstName\": \"Dan\", \"lastName\": \"Oak\", \"langCode\": \"en\", \"groupIds\": [9]}],"
            + " \"data\": {\"menu\": [{\"id\": 1, \"label\": \"News\", \"appMenuType\": 2, \"order\": 1}]}}";

    /**
     * Replaced before every test, so requests and stored data from one test never reach another.
     */
    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        // The seed supplies the people the search returns, and logIn needs one of its emails.
        server = AppTesting.startServer(SEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The three limits go straight into the intent extras. With 100 available points and 40 per
     * person, two picks cost 80 and pass, while a third would cost 120 and is refused.
     */
    public UserListActivity openPicker(int maxUsers, int availablePoints, long individualPoints) throws Exception {
        // Groups 3 and 5 hold ids 7, 8 and 9 in the seed, while id 10 is only in group 9, so the
        // search should find exactly three people.
        ArrayList<Integer> groups = new ArrayList<>();
        groups.add(3);
        groups.add(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class)
                .putExtra("extra_action", UserListActivity.Action.PICK.name())
                .putExtra("CONTENT_TYPE", 7)
                .putExtra("extra_max_users", maxUsers)
                .putExtra("extra_available_points", availablePoints)
                .putExtra("extra_individual_points", individualPoints)
                .putIntegerArrayListExtra("extra_group_ids", groups);
        UserListActivity picker = AppTesting.start(UserListActivity.class, intent);
        UserListFragment fragment = picker.fragment;
        // Before any query the fragment shows its empty state with the new-search prompt. Checking
        // it here makes a picker that skips that state fail early.
        assertEquals(View.VISIBLE, fragment.rlEmptyState.getVisibility());
        assertEquals(picker.getString(R.string.error_user_search_new), fragment.tvConnectivityDesc.getText().toString());

        ((SearchView) picker.findViewById(IdRes.svUserSearch)).setQuery("acme", false);
        // The results arrive only after the server round trip, so the test waits for them instead
        // of asserting at once. A count of 3 also shows that the group filter applied.
        idleUntil("the people of groups 3 and 5", () -> fragment.searchResults.size() == 3);
        return picker;
    }

    /**
     * Clicks the row at that adapter position as a user would, so the fragment's own click
     * handling applies the limits.
     */
    public static void pick(Activity activity, UserListFragment fragment, int position) throws InterruptedException {
        row(activity, fragment.searchRecyclerView, position).performClick();
    }

    @Test
    public void thePickerReturnsTheChosenPeopleToItsCaller() throws Exception {
        logIn(server, "ann@acme.test");
        UserListActivity picker = openPicker(3, 100, 40);
        UserListFragment fragment = picker.fragment;
        // Results follow the seed order: positions 0, 1 and 2 are ids 7, 8 and 9.
        assertEquals("Cat", fragment.searchResults.get(2).getFirstName());

        // Two picks at 40 points each use 80 of the 100 and stay under the maximum of 3.
        pick(picker, fragment, 0);
        pick(picker, fragment, 1);
        assertEquals(2, fragment.selectedUsers.size());
        assertTrue(fragment.searchResults.get(0).isSelected());
        assertEquals(View.VISIBLE, fragment.doneButton.getVisibility());

        // Finishing returns RESULT_OK with the chosen people under extra_user_list, in pick order:
        // id 7, then id 8.
        fragment.doneButton.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<UserData> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_user_list");
        assertEquals(2, chosen.size());
        assertEquals(Integer.valueOf(7), chosen.get(0).getId());
        assertEquals(Integer.valueOf(8), chosen.get(1).getId());
    }

    @Test
    public void pickingPastThePointsBudgetOrPastTheMaximumShowsTheAppsMessage() throws Exception {
        logIn(server, "ann@acme.test");
        UserListActivity budget = openPicker(3, 100, 40);
        UserListFragment fragment = budget.fragment;
        pick(budget, fragment, 0);
        pick(budget, fragment, 1);
        // This third pick would bring the total to 120 of the 100 points, so the app shows its
        // points message and leaves the row unselected.
        pick(budget, fragment, 2);
        assertEquals(budget.getString(R.string.error_points), ShadowToast.getTextOfLatestToast());
        assertEquals(2, fragment.selectedUsers.size());
        assertEquals(false, fragment.searchResults.get(2).isSelected());

        // A second picker is opened in the same test with a maximum of one. The second pick gets
        // the max-user message, formatted with 1, and the selection stays at one.
        UserListActivity limited = openPicker(1, -1, 0);
        UserListFragment one = limited.fragment;
        pick(limited, one, 0);
        pick(limited, one, 1);
        assertEquals(limited.getString(R.string.max_user, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(1, one.selectedUsers.size());
    }
}
