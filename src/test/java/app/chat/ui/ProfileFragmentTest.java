/*
 * Tests the profile screen that the dashboard shows for a person, reached either from the people
 * search or directly through an intent with extra_user_id, as openProfile builds it. The seed has
 * user 7, who logs in, and user 8, who has a title, a picture, one attribute, visibility
 * permissions, one post and one recognition; user 99 is not seeded at all. loaded waits for the
 * ProfileFragment and its user data and then lays the window out once more so that the view
 * assertions read bound values. Request counts come from PeopleTesting.count, and started intents
 * are checked instead of being launched.
 */
package app.chat.ui;

import static app.chat.ui.PeopleTesting.count;
import static app.chat.ui.PeopleTesting.layout;
import static app.chat.ui.PeopleTesting.openDashboard;
import static app.chat.ui.PeopleTesting.row;
import static app.chat.ui.PeopleTesting.waitFor;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.IdRes;
import app.R;
import app.content.list.ContentListFragment;
import app.content.list.UserRecognitionsFragment;
import app.engagement.dialogs.FlagDialog;
import app.main.people.posts.PostsFragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cybenex.app.AppTesting;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.settings.activities.EditProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /** Ann, and Bob with a title, a picture, an email attribute, one post, and the modules that show his posts. */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"},"
            + " {\"id\": 8, \"email\": \"bob@acme.test\", \"firstName\": \"Bob\", \"lastName\": \"Ray\", \"title\": \"Designer\", \"langCode\": \"en\","
            + " \"profileImageUrl\": \"http://127.0.0.1:9/bob.png\","
            + " \"attributes\": [{\"attributeName\": \"email\", \"attributeLabel\": \"Email\", \"placeholder\": \"bob@acme.test\"}],"
            + " \"permissions\": {\"isFeedVisible\": true, \"isPostsVisible\": true, \"isRecognitionsVisible\": true}}],"
            + " \"data\": {\"menu\": [{\"id\": 1, \"label\": \"News\", \"appMenuType\": 2, \"order\": 1}],"
            + " \"user/apppermission\": {\"feed\": {\"isEnabled\": true}, \"post\": {\"isEnabled\": true}, \"recognition\": {\"isEnabled\": true}},"
            + " \"content/post/user/8\": [{\"searchType\": 0, \"content\": {\"id\": 21, \"type\": 1, \"title\": \"Bob's post\"}}],"
            + " \"recognition/user/8\": [{\"id\": 31, \"type\": 7, \"title\": \"Thanks, Bob\"}]}}";

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppTesting.startServer(SEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The dashboard opened for a person's profile, as a notification or a link opens it (extra_user_id). */
    public DashboardActivity openProfile(int userId) throws Exception {
        // The login intent for user 7 with extra_user_id added; given that extra, the dashboard
        // opens the profile of that user.
        Intent intent = logIn(server, "ann@acme.test").putExtra("extra_user_id", userId);
        return AppTesting.start(DashboardActivity.class, intent);
    }

    /**
     * waitFor finds the fragment once its view exists; userData is set only after the person has
     * loaded, and the final layout pass binds the views the tests then read.
     */
    public static ProfileFragment loaded(DashboardActivity dashboard) throws Exception {
        ProfileFragment profile = waitFor(dashboard, ProfileFragment.class);
        idleUntil("the person", () -> profile.userData != null);
        layout(dashboard);
        return profile;
    }

    @Test
    public void aPersonFoundInThePeopleSearchShowsTheProfileWhosePostsAndRecognitionsOpen() throws Exception {
        DashboardActivity dashboard = openDashboard(server, "ann@acme.test");
        // Goes to the search tab and switches its pager to page 1, the people page.
        AHBottomNavigation tabs = dashboard.findViewById(IdRes.bottom_navigation);
        tabs.setCurrentItem(dashboard.tabPosition(DashboardActivity.TAB_SEARCH), true);
        SearchFragment search = waitFor(dashboard, SearchFragment.class);
        search.viewPager.setCurrentItem(1);
        idleUntil("the people page", () -> {
            layout(dashboard);
            return search.userFragment.getView() != null;
        });
        // The query is set without being submitted, and the looper is advanced by search.delay so
        // that the delayed search fires.
        search.searchView.setQuery("bob", false);
        ShadowLooper.idleMainLooper(search.delay, TimeUnit.MILLISECONDS);
        // Only user 8 matches "bob", so exactly one result is expected.
        idleUntil("Bob", () -> search.userFragment.searchResults.size() == 1);
        row(dashboard, search.userFragment.searchRecyclerView, 0).performClick();
        // The result row starts a dashboard intent carrying user 8's id; Robolectric records
        // started activities instead of launching them, so the test passes that intent back
        // through onNewIntent.
        Intent open = nextStarted(dashboard);
        assertEquals(8, open.getIntExtra("extra_user_id", 0));
        dashboard.onNewIntent(open);

        ProfileFragment profile = loaded(dashboard);
        // The person is fetched once; a second fetch would show up as a count of 2.
        assertEquals(1, count(server, "GET app/user/8"));
        assertEquals("Bob Ray", profile.tvProfileName.getText().toString());
        assertEquals("Designer", profile.tvProfileDesignation.getText().toString());
        // User 8 is seeded with exactly one attribute.
        assertEquals(1, profile.attributes.size());
        // The message button is visible on another person's profile; on the user's own profile it
        // is hidden.
        assertEquals(View.VISIBLE, profile.btnMessage.getVisibility());

        assertEquals(View.VISIBLE, profile.llPosts.getVisibility());
        // The posts row is visible because the seed turns on both the post module and the person's
        // isPostsVisible flag, and it opens a PostsFragment holding user 8's one post.
        profile.llPosts.performClick();
        PostsFragment posts = waitFor(dashboard, PostsFragment.class);
        idleUntil("Bob's posts", () -> posts.items.size() == 1);
        assertEquals(1, count(server, "GET app/content/post/user/8"));

        // Back to the profile before opening the recognitions.
        dashboard.onBackPressed();
        assertEquals(View.VISIBLE, profile.llRecognitions.getVisibility());
        profile.llRecognitions.performClick();
        UserRecognitionsFragment recognitions = waitFor(dashboard, UserRecognitionsFragment.class);
        // The recognitions screen is opened for user 8 through its arguments and has two pages;
        // the first page is the one the test reads as received.
        assertEquals(8, recognitions.getArguments().getInt("extra_content_filter_userid"));
        assertEquals(2, recognitions.pagerAdapter.getCount());
        ContentListFragment received = (ContentListFragment) recognitions.pagerAdapter.getItem(0);
        idleUntil("Bob's recognitions", () -> {
            layout(dashboard);
            return received.contents != null && received.contents.size() == 1;
        });
        assertEquals("Thanks, Bob", received.contents.get(0).getTitle());
        // At least once rather than exactly once, because the count is not pinned for this
        // endpoint.
        assertTrue(count(server, "GET app/recognition/user/8") >= 1);
    }

    @Test
    public void fromAProfileTheUserFlagsThePersonSendsAMessageAndOpensThePicture() throws Exception {
        // Opens user 8's profile directly, without going through the search.
        DashboardActivity dashboard = openProfile(8);
        ProfileFragment profile = loaded(dashboard);

        // The flag menu item opens a FlagDialog; sending it with a comment makes one POST to
        // flag/8 and shows the user_flagged toast.
        profile.toolbar.getMenu().performIdentifierAction(IdRes.action_flag_profile, 0);
        FlagDialog dialog = waitFor(dashboard, FlagDialog.class);
        ((EditText) dialog.getView().findViewById(IdRes.etComment)).setText("Spam messages");
        dialog.getView().findViewById(IdRes.ivSend).performClick();
        idleUntil("the flag", () -> count(server, "POST app/flag/8") == 1
                && dashboard.getString(R.string.user_flagged).equals(ShadowToast.getTextOfLatestToast()));
        // The stored flag body holds type 3 and the typed comment.
        assertEquals(3, server.collection("flag/8").get(0).get("type").getAsInt());
        assertEquals("Spam messages", server.collection("flag/8").get(0).get("comment").getAsString());
        // A second flag attempt on the same person only shows the user_already_flagged toast.
        profile.toolbar.getMenu().performIdentifierAction(IdRes.action_flag_profile, 0);
        assertEquals(dashboard.getString(R.string.user_already_flagged), ShadowToast.getTextOfLatestToast());

        // The message button creates a chat room with a single POST.
        profile.btnMessage.performClick();
        idleUntil("the chat room", () -> count(server, "POST app/chat/room") == 1);

        // Tapping the picture starts DragToDismissActivity.
        profile.ivProfileImage.performClick();
        Intent picture = nextStarted(dashboard);
        assertEquals(DragToDismissActivity.class.getName(), picture.getComponent().getClassName());
    }

    @Test
    public void theUsersOwnProfileOpensTheProfileEditor() throws Exception {
        // User 7 is the logged-in user, so this is the user's own profile: there is no message
        // button, and the menu shows the edit item, which starts EditProfileActivity.
        DashboardActivity dashboard = openProfile(7);
        ProfileFragment profile = loaded(dashboard);
        assertEquals(View.GONE, profile.btnMessage.getVisibility());
        assertNotNull(profile.toolbar.getMenu().findItem(IdRes.action_edit_profile));
        assertEquals(true, profile.toolbar.getMenu().findItem(IdRes.action_edit_profile).isVisible());

        profile.toolbar.getMenu().performIdentifierAction(IdRes.action_edit_profile, 0);
        Intent edit = nextStarted(dashboard);
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void aPersonWhoIsNoLongerThereShowsTheEmptyView() throws Exception {
        // User 99 does not exist on the server, so the profile shows its empty state with the
        // user_not_available text.
        DashboardActivity dashboard = openProfile(99);
        ProfileFragment profile = waitFor(dashboard, ProfileFragment.class);
        idleUntil("the empty view", () -> profile.rlEmptyState.getVisibility() == View.VISIBLE
                && profile.getString(R.string.user_not_available).equals(profile.tvConnectivityDesc.getText().toString()));
    }
}
