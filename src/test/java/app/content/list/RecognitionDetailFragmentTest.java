/*
 * Drives the recognition detail screen end to end under Robolectric against a local REST server
 * seeded with JSON. Each test calls openRecognition, which starts the server, opens the home feed,
 * taps the recognition card and waits for the detail fragment; the test then checks the detail's
 * views and the request strings the server recorded. The server field is set only there and
 * stopped in tearDown after each test. find looks fragments up by class in the activity's fragment
 * manager. The constants feed both the server seed and the permission model placed on UrlOpener.
 */
package app.content.list;

import static app.chat.ui.FeedTesting.layOut;
import static app.chat.ui.FeedTesting.openHomeFeed;
import static app.chat.ui.FeedTesting.seed;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.IdRes;
import app.UrlOpener;
import app.chat.ui.FeedFragment;
import app.engagement.dialogs.ShareDialog;

import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.dashboard.customviews.SnappingRecyclerView;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RestStandIn;

/**
 * The recognition detail, from the program's start: Ann logs in, taps the recognition Bob gave her, Cy,
 * Di and Ed in the home feed, and sees it (GET recognition/{id}) with its template, reward and recognised users; she
 * applauds, opens its comments, shares it through the share dialog's two rows, and opens the recognised users'
 * cards (GET user/{id}), where a tap on an avatar centres it in the strip and shows that user's card.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionDetailFragmentTest {

    /**
     * Enables the feed and recognition modules; the same string is served under user/apppermission
     * and parsed into UrlOpener.appPermissions, so the app and the server agree on what is
     * allowed.
     */
    public static final String PERMISSIONS = "{\"feed\": {\"isEnabled\": true}, \"recognition\": {\"isEnabled\": true}}";

    /**
     * Recognition 501 as the server returns it: four recognised users (the strip count of 4), one
     * earlier like (so one applause brings likeCount from 1 to 2), and a reward whose rewardValue
     * fills the reward text checked in the first test.
     */
    public static final String RECOGNITION = "{\"id\": 501, \"type\": 7, \"title\": \"Great teamwork\","
            + " \"description\": \"<p>Thanks for the launch</p>\", \"publishedOn\": \"2026-01-05T10:00:00Z\", \"points\": 50,"
            + " \"createdBy\": {\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"},"
            + " \"recognizedUsers\": [{\"id\": 7, \"firstName\": \"Ann\", \"lastName\": \"Lee\"}, {\"id\": 9, \"firstName\": \"Cy\", \"lastName\": \"Dee\"},"
            + " {\"id\": 10, \"firstName\": \"Di\", \"lastName\": \"Fox\"}, {\"id\": 11, \"firstName\": \"Ed\", \"lastName\": \"Gray\"}],"
            + " \"recognitionType\": {\"id\": 3, \"title\": \"Team player\", \"image\": {\"url\": \"http://127.0.0.1:9/team.png\"}},"
            + " \"rewardClaim\": {\"id\": 12, \"title\": \"Gift card\", \"isTangoReward\": true, \"rewardValue\": \"$25\"},"
            + " \"likeCount\": 1, \"liked\": false, \"likedUsers\": [{\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}],"
            + " \"commentCount\": 0, \"canShareExternally\": true,"
            + " \"permissions\": {\"canLike\": true, \"canComment\": true, \"canViewComment\": true, \"canViewAll\": true}}";

    /**
     * Records each request as a "METHOD path" string, which the tests search with contains or by
     * counting.
     */
    public RestStandIn server;

    @After
    public void tearDown() {
        // Runs after every test, so each test starts its own server in openRecognition.
        server.stop();
    }

    /** The home feed with the recognition's card (and, unless unknown, the recognition itself on the server). */
    public static String recognitionSeed(boolean known) {
        // The feed holds one content card (container type 0, content id 501); the second argument
        // adds server collections, and with known false the recognition is left out so the detail
        // can end in its empty state. The replace prepends user 9's profile to the seed's users
        // array, which only works while the seed text contains that exact "users": [ prefix.
        return seed("[{\"feedType\": 0, \"containerType\": 0, \"content\": {\"id\": 501, \"title\": \"Great teamwork\", \"type\": 7}}]",
                (known ? "\"recognition\": [" + RECOGNITION + "]," : "")
                        + " \"content/action/501/like\": [{\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}],"
                        + " \"user/apppermission\": " + PERMISSIONS)
                // Cy, whose profile (GET user/9) has a title and an email attribute
                .replace("\"users\": [", "\"users\": [{\"id\": 9, \"email\": \"cy@acme.test\", \"firstName\": \"Cy\", \"lastName\": \"Dee\", \"langCode\": \"en\","
                        + " \"title\": \"Engineer\", \"attributes\": [{\"attributeName\": \"email\", \"attributeLabel\": \"Email\", \"placeholder\": \"cy@acme.test\"}]}, ");
    }

    /** Logs Ann in, taps the recognition's card in the home feed and returns the detail once it has loaded (or failed). */
    public RecognitionDetailFragment openRecognition(boolean known) throws Exception {
        // The server must exist before the feed opens, since the feed's first load goes to it.
        server = startServer(recognitionSeed(known));
        FeedFragment feed = openHomeFeed(server);
        UrlOpener.appPermissions = new Gson().fromJson(PERMISSIONS, AppPermissions.class);
        layOut(feed.rvFeed);
        // Keeps the last feed item whose container type is 0; with the single seeded card this is
        // its index.
        int position = -1;
        for (int i = 0; i < feed.feedItems.size(); i++) {
            UnifiedFeed item = feed.feedItems.get(i);
            if (item != null && item.getContainerType() == 0) {
                position = i;
            }
        }
        // layOut above must run first, or the card has no view holder to click.
        feed.rvFeed.findViewHolderForAdapterPosition(position).itemView.findViewById(IdRes.contentview).performClick();
        FragmentActivity activity = feed.getActivity();
        // Waits for either outcome, loaded content or the visible empty state, so the helper
        // serves both known and unknown recognitions; find runs again on each poll because the
        // fragment may not exist yet.
        idleUntil("the recognition's detail", () -> find(activity, RecognitionDetailFragment.class) != null
                && (find(activity, RecognitionDetailFragment.class).content != null
                || find(activity, RecognitionDetailFragment.class).rlEmptyState.getVisibility() == View.VISIBLE));
        RecognitionDetailFragment detail = find(activity, RecognitionDetailFragment.class);
        // Lays the detail out so its child views have sizes and its lists have view holders for
        // the clicks that follow.
        layOut(detail.view);
        return detail;
    }

    /**
     * Returns the first fragment of the class among the fragments added to the activity's support
     * manager, or null when none is; fragments nested inside other fragments are not searched.
     */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void aRecognitionFromTheFeedShowsItsTemplateRewardAndUsersAndCanBeApplaudedAndCommented() throws Exception {
        RecognitionDetailFragment detail = openRecognition(true);

        assertTrue(server.requests.contains("GET app/recognition/501"));
        assertEquals("Great teamwork", detail.titleText.getText().toString());
        assertEquals(View.VISIBLE, detail.recognitionTypeImageView.getVisibility());
        assertEquals("Received a $25 reward", detail.rewardText.getText().toString());
        assertEquals("Bob Ray", detail.nameText.getText().toString());
        // One adapter item per recognised user in the seeded recognition.
        assertEquals(4, detail.recognizedUserView.getAdapter().getItemCount());
        // The like summary fills in after its own request, so it is polled rather than read at
        // once.
        idleUntil("the like summary", () -> detail.likeSummaryLayout.getVisibility() == View.VISIBLE);
        assertEquals("Bob Ray", detail.likeUserSummaryText.getText().toString());

        // One tap posts the like; the wait covers the request finishing, after which the count is
        // the seeded 1 plus 1.
        detail.likeLayout.performClick();
        idleUntil("the applause", () -> detail.content.isLiked() && !detail.content.isLoading());
        assertTrue(server.requests.contains("POST app/content/action/501/like"));
        assertEquals(2, detail.content.getLikeCount());
        assertEquals(detail.applaudFilledIcon, detail.likeIcon.getDrawable());

        // Comments open as a separate activity, so the intent is read from the shadow instead of a
        // fragment.
        detail.commentLayout.performClick();
        Intent comments = shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(CommentsAndLikesActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(501, comments.getExtras().getInt("extra_id"));
        assertTrue(comments.getExtras().getBoolean("extra_is_for_comment"));
    }

    @Test
    public void theShareDialogSharesTheLinkFromBothRows() throws Exception {
        RecognitionDetailFragment detail = openRecognition(true);

        // Each pass reopens the dialog from the same share button and taps one of its two rows.
        for (int row : new int[]{IdRes.rlInternalShare, IdRes.rlExternalShare}) {
            detail.internalShareLayout.performClick();
            // Lets the dialog fragment attach before find looks it up.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ShareDialog dialog = find(detail.getActivity(), ShareDialog.class);
            dialog.view.findViewById(row).performClick();
            Intent[] chooser = new Intent[1];
            // The one-element array carries the started intent out of the lambda, which can only
            // capture effectively final locals.
            idleUntil("the share sheet", () -> (chooser[0] = shadowOf(detail.getActivity()).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
            Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(server.baseUrl() + "/share/501", share.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Both rows post a share action, so two passes leave two identical requests.
        assertEquals(2, server.requests.stream().filter("POST app/content/action/501/share"::equals).count());
        // only the external row loads the recognition again afterwards, for its changed share state
        idleUntil("the reload after the external share", () -> server.requests.stream().filter("GET app/recognition/501"::equals).count() == 2);
    }

    @Test
    public void aRecognisedUserOpensTheUsersCardsWithTheProfile() throws Exception {
        RecognitionDetailFragment detail = openRecognition(true);

        // Lays out the avatar strip so its view holders exist for the position lookups below.
        layOut(detail.recognizedUserView, 400);
        // Position 1 is user 9, the only user seeded with a profile on the server.
        detail.recognizedUserView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil("the users' cards", () -> find(detail.getActivity(), RecognizedUsersFragment.class) != null
                && find(detail.getActivity(), RecognizedUsersFragment.class).isResumed());
        RecognizedUsersFragment cards = find(detail.getActivity(), RecognizedUsersFragment.class);
        assertEquals(4, cards.users.size());
        // The cards open on the tapped avatar's position.
        assertEquals(1, cards.selectedPosition);
        // The profile arrives through its own GET user/9, so its attributes are polled for.
        idleUntil("Cy's profile", () -> cards.hasAttributes(1));
        assertTrue(server.requests.contains("GET app/user/9"));
        assertEquals("cy@acme.test", cards.users.get(1).getAttributes().get(0).getPlaceholder());

        // Di's avatar in full view (its end at the end of the strip's padding) but off the strip's centre
        SnappingRecyclerView strip = cards.rvProfileImage;
        View di = strip.findViewHolderForAdapterPosition(2).itemView;
        // Shifts the strip by how far the avatar's right edge lies past the content edge; for
        // example, width 400, right padding 20 and right edge 450 give a scroll of 70, leaving the
        // edge at 380.
        strip.scrollBy(di.getRight() - (strip.getWidth() - strip.getPaddingRight()), 0);
        di.performClick();
        // Gives the smooth scroll time to finish before the centre is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Checks that the avatar's midpoint now sits on the strip's midpoint, in integer pixels.
        assertEquals(strip.getWidth() / 2, (di.getLeft() + di.getRight()) / 2);
        assertEquals(2, cards.selectedPosition);
        // The pager follows the strip's selection to the same position.
        assertEquals(2, cards.pager.getCurrentItem());
    }
}
