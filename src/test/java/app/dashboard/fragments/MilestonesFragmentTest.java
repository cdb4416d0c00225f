/*
 * Tests the birthdays-and-anniversaries screen reached from a one-menu dashboard. seed builds the
 * company and menu; milestone builds one milestone with a recognised user and the like and wish
 * permissions; openMilestones logs in, taps the menu and waits for the first page or the empty
 * state. The tests cover the rows, celebrating, opening comments, the wish card, the anniversaries
 * tab, hidden actions, a failed request and an empty list. Every test assigns the shared server
 * field, and tearDown stops it.
 */
package app.dashboard.fragments;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static com.cybenex.dashboard.activities.DashboardActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.StringIds;

import com.cybenex.base.model.UserData;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.wish.ActivityWish;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class MilestonesFragmentTest {

    /** Ann's company with a birthdays-and-anniversaries menu (type 17); {@code data} adds the milestone lists. */
    public static String seed(String data) {
        // The data argument follows "menu/badges" inside "data". It must be empty or begin with a
        // comma.
        return "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
                + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\","
                + " \"preferredName\": \"Ann\", \"langCode\": \"en\", \"isAdmin\": false, \"isFirstLogin\": false}],"
                + " \"data\": {\"menu\": [{\"id\": 1, \"label\": \"Celebrations\", \"appMenuType\": 17, \"order\": 1}],"
                + " \"menu/badges\": []" + data + "}}";
    }

    /** A milestone of the type for the user, with the wish text and what Ann may do with it. */
    public static String milestone(int id, int type, int userId, String first, String last, String text, boolean allowed) {
        // The text and names are pasted in raw, so they must not contain quotes or backslashes.
        // The allowed flag sets both canLikeMilestones and canWishMilestones.
        return "{\"id\": " + id + ", \"milestoneType\": " + type + ", \"description\": \"" + text + "\","
                + " \"recognizedDate\": \"2020-03-04T00:00:00.000Z\","
                + " \"recognizedUsers\": [{\"id\": " + userId + ", \"firstName\": \"" + first + "\", \"lastName\": \"" + last + "\","
                + " \"title\": \"Designer\"}],"
                + " \"permissions\": {\"canLikeMilestones\": " + allowed + ", \"canWishMilestones\": " + allowed + "}}";
    }

    /**
     * Two birthdays, for users 8 and 9, both allowed. The leading comma lets the string be passed
     * straight to seed.
     */
    public static final String BIRTHDAYS = ", \"milestone/birthdays\": ["
            + milestone(31, 1, 8, "Bob", "Ray", "Happy birthday Bob!", true) + ","
            + milestone(32, 1, 9, "Cy", "Poe", "Have a great day Cy", true) + "]";

    public RestStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in and opens the birthdays-and-anniversaries menu: the screen once its first page is in. */
    public static MilestonesFragment openMilestones(RestStandIn server) throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // Only one menu is seeded, so the list is ready once it holds one entry.
        idleUntil("the menus", () -> dashboard.menus.size() == 1);
        row(dashboard.findViewById(IdRes.rvDashboardMenus), 0).performClick();
        idleUntil("the milestones", () -> dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_screen") instanceof MilestonesFragment);
        MilestonesFragment milestones = (MilestonesFragment) dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_screen");
        // Accepts either the loaded flag or a visible empty state, so the same helper serves the
        // empty-list test.
        idleUntil("the first page", () -> milestones.loaded || milestones.rlEmptyState.getVisibility() == View.VISIBLE);
        return milestones;
    }

    /**
     * Returns the text of the TextView with the given id inside the row.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsBirthdaysAndAnniversariesCelebratesCommentsAndPlaysACard() throws Exception {
        server = startServer(seed(BIRTHDAYS + ", \"milestone/anniversary\": ["
                + milestone(41, 2, 10, "Dee", "Fox", "Five years with us", true) + "]"));
        MilestonesFragment milestones = openMilestones(server);
        assertTrue(server.requests.contains("GET app/milestone/birthdays"));
        RecyclerView rows = milestones.view.findViewById(IdRes.rvMilestones);
        View bob = row(rows, 0);
        assertEquals("Bob Ray", text(bob, IdRes.firstName));
        assertEquals("Designer", text(bob, IdRes.tvTitle));
        // The date is filled in after binding, so its visibility and text are polled.
        idleUntil("the date", () -> bob.findViewById(IdRes.tvDate).getVisibility() == View.VISIBLE && text(bob, IdRes.tvDate).length() > 0);
        assertEquals("Cy Poe", text(row(rows, 1), IdRes.firstName));

        // celebrate: the like goes to the server and the card shows it
        bob.findViewById(IdRes.rlLike).performClick();
        // The celebration shows up as the liked state of the first item in contents.
        idleUntil("the celebration", () -> milestones.contents.get(0).isLiked());
        assertTrue(server.requests.contains("POST app/content/action/31/like"));

        // comment: the comments open, where Ann wishes Bob
        row(rows, 0).findViewById(IdRes.rlComment).performClick();
        Intent comments = nextStarted(milestones.getActivity());
        assertEquals(CommentsAndLikesActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(31, comments.getIntExtra("extra_id", 0));
        assertTrue(comments.getBooleanExtra("extra_is_for_comment", false));
        // The comments screen receives the milestone's recognised user as the parcelable
        // "extra_user".
        assertEquals("Bob", ((UserData) comments.getParcelableExtra("extra_user")).getFirstName());

        // a card plays the list's wishes from its own
        row(rows, 1).findViewById(IdRes.rlMain).performClick();
        // Tapping the second card passes all 2 wishes of the list, along with index 1, the tapped
        // position.
        Intent wish = nextStarted(milestones.getActivity());
        assertEquals(ActivityWish.class.getName(), wish.getComponent().getClassName());
        ArrayList<Content> wishes = wish.getParcelableArrayListExtra(ActivityWish.EXTRA_WISHES);
        assertEquals(2, wishes.size());
        assertEquals(1, wish.getIntExtra(ActivityWish.EXTRA_INDEX, -1));

        // the anniversaries tab
        milestones.tabLayout.getTabAt(1).select();
        idleUntil("the anniversaries", () -> milestones.contents.size() == 1 && milestones.contents.get(0).getId() == 41);
        assertTrue(server.requests.contains("GET app/milestone/anniversary"));
        assertEquals("Dee Fox", text(row(rows, 0), IdRes.firstName));
    }

    @Test
    public void hidesWhatTheUserMayNotDoAndShowsEmptyAndFailedLists() throws Exception {
        // no anniversaries are seeded: that list's request fails
        server = startServer(seed(", \"milestone/birthdays\": [" + milestone(33, 1, 8, "Bob", "Ray", "Hi", false) + "]"));
        MilestonesFragment milestones = openMilestones(server);
        RecyclerView rows = milestones.view.findViewById(IdRes.rvMilestones);
        View bob = row(rows, 0);
        assertEquals(View.GONE, bob.findViewById(IdRes.rlLike).getVisibility());
        assertEquals(View.GONE, bob.findViewById(IdRes.rlComment).getVisibility());

        milestones.tabLayout.getTabAt(1).select();
        // The anniversaries request fails because that key is not seeded. The empty state appears,
        // contents are cleared and the description is not blank.
        idleUntil("the error view", () -> milestones.rlEmptyState.getVisibility() == View.VISIBLE);
        assertTrue(milestones.contents.isEmpty());
        assertFalse(milestones.tvConnectivityDesc.getText().toString().isEmpty());
    }

    @Test
    public void anEmptyListShowsItsEmptyView() throws Exception {
        server = startServer(seed(", \"milestone/birthdays\": []"));
        MilestonesFragment milestones = openMilestones(server);
        assertEquals(View.VISIBLE, milestones.rlEmptyState.getVisibility());
        // An empty birthdays list shows the empty state with the no_birthdays text.
        assertEquals(milestones.getString(StringIds.no_birthdays), milestones.tvConnectivityDesc.getText().toString());
    }
}
