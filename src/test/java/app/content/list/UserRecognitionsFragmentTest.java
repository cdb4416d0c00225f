/*
 * Follows another user's profile in the dashboard to that user's recognitions screen. The screen
 * has two tabs, received and posted, and each is a ContentListFragment. The seed holds two users;
 * the second one has feed, posts and recognitions visibility flags, and one recognition is served
 * for that user's path. waitFor and layout come from PeopleTesting, and tearDown stops the server.
 */
package app.content.list;

import static app.chat.ui.PeopleTesting.layout;
import static app.chat.ui.PeopleTesting.waitFor;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.chat.ui.ProfileFragment;

import com.cybenex.app.AppTesting;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.activities.DashboardActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserRecognitionsFragmentTest {

    /** Ann, and Bob whose profile shows his recognitions, with one recognition of his. */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"},"
            + " {\"id\": 8, \"email\": \"bob@acme.test\", \"firstName\": \"Bob\", \"lastName\": \"Ray\", \"langCode\": \"en\","
            + " \"permissions\": {\"isFeedVisible\": true, \"isPostsVisible\": true, \"isRecognitionsVisible\": true}}],"
            + " \"data\": {\"menu\": [{\"id\": 1, \"label\": \"News\", \"appMenuType\": 2, \"order\": 1}],"
            + " \"user/apppermission\": {\"feed\": {\"isEnabled\": true}, \"post\": {\"isEnabled\": true}, \"recognition\": {\"isEnabled\": true}},"
            + " \"recognition/user/8\": [{\"id\": 30, \"type\": 7, \"title\": \"Thanks Bob\"}]}}";

    public RestStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPersonsRecognitionsShowOnTheReceivedAndPostedTabs() throws Exception {
        server = AppTesting.startServer(SEED);
        // The "extra_user_id" of 8 makes the dashboard open on that user's profile, which the test
        // waits for as a ProfileFragment.
        Intent intent = logIn(server, "ann@acme.test").putExtra("extra_user_id", 8);
        DashboardActivity dashboard = AppTesting.start(DashboardActivity.class, intent);
        ProfileFragment profile = waitFor(dashboard, ProfileFragment.class);
        idleUntil("the person", () -> profile.userData != null);
        // Lays out the dashboard so the recognitions entry can take the click.
        layout(dashboard);
        profile.llRecognitions.performClick();

        UserRecognitionsFragment recognitions = waitFor(dashboard, UserRecognitionsFragment.class);
        idleUntil("the tabs", () -> recognitions.tabLayout != null && recognitions.tabLayout.getTabCount() == 2);
        // Tab 0 of the pager holds the received list.
        ContentListFragment received = (ContentListFragment) recognitions.pagerAdapter.getItem(0);
        idleUntil("the received recognitions", () -> received.contents != null && received.contents.size() == 1);
        assertTrue(server.requests.contains("GET app/recognition/user/8"));
        RecyclerView rows = received.view.findViewById(IdRes.recyclerView_content);
        assertEquals("Thanks Bob", ((TextView) DashboardActivityTest.row(rows, 0).findViewById(IdRes.tvContentTitle)).getText().toString());

        // Switching to tab 1 starts the posted list's load.
        recognitions.viewPager.setCurrentItem(1);
        ContentListFragment posted = (ContentListFragment) recognitions.pagerAdapter.getItem(1);
        idleUntil("the posted recognitions", () -> posted.contents != null && posted.contents.size() == 1);
        // The tabs differ in their view model's filter: 2 for the received tab and 1 for the
        // posted tab.
        assertEquals(2, received.viewModel.filter);
        assertEquals(1, posted.viewModel.filter);
    }
}
