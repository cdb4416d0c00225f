package app.chat.ui;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.adapters.UnifiedFeedAdapter;
import app.prefs.JalleRelPrefs;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.socialfeed.view.SocialFeedView;

import org.robolectric.Robolectric;

import standin.RestStandIn;

/**
 * What the feed's tests share: a seed with a post of Bob's (in French, in the channel "General", with a link
 * preview and a comment), a content item, a survey and a featured item; logging in as Ann and opening the home tab.
 */
public class FeedTesting {

    /**
     * urlPreview is a JSON object held as a string, hence the escaped quotes. The tests read its
     * title.
     */
    public static final String POST = "{\"id\": 101, \"postText\": \"Bonjour #team, see www.example.com\","
            + " \"rawText\": \"Bonjour #team, see www.example.com\", \"langCode\": \"fr\", \"likeCount\": 1, \"liked\": false,"
            + " \"commentCount\": 1, \"postedOn\": \"2026-01-05T10:00:00Z\","
            + " \"createdBy\": {\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"},"
            + " \"likedUsers\": [{\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}],"
            + " \"comments\": [{\"id\": 1, \"comment\": \"Nice\", \"createdBy\": {\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}}],"
            + " \"urlPreview\": \"{\\\"url\\\": \\\"http://www.example.com\\\", \\\"title\\\": \\\"Example\\\", \\\"domain\\\": \\\"example.com\\\"}\","
            + " \"channel\": {\"id\": 5, \"name\": \"General\"},"
            + " \"taggedUsers\": [{\"id\": 7, \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"taggedType\": 1}],"
            + " \"permissions\": {\"canLike\": true, \"canComment\": true, \"canViewComment\": true}}";

    /**
     * The seed has Ann (7) and Bob (8) in the acme hub. unifiedFeed is the feed's JSON array and
     * extraData holds more data entries, joined with a comma. An empty extraData adds nothing,
     * keeping the JSON valid.
     */
    public static String seed(String unifiedFeed, String extraData) {
        return "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
                + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\","
                + " \"preferredName\": \"Ann\", \"langCode\": \"en\", \"isAdmin\": false, \"isFirstLogin\": false},"
                + " {\"id\": 8, \"email\": \"bob@acme.test\", \"firstName\": \"Bob\", \"lastName\": \"Ray\", \"langCode\": \"en\"}],"
                + " \"data\": {\"unifiedfeed\": " + unifiedFeed + (extraData.isEmpty() ? "" : ", " + extraData) + "}}";
    }

    /** The feed of the post, a content card and a survey card, with the post's detail, translation, comments and channel. */
    public static String feedSeed() {
        // The keys are the paths the server answers, with the post's id 101 in the detail paths.
        return seed("[{\"feedType\": 8, \"containerType\": 8, \"socialPost\": " + POST + "},"
                        + " {\"feedType\": 0, \"containerType\": 0, \"content\": {\"id\": 201, \"title\": \"Handbook\", \"type\": 1}},"
                        + " {\"feedType\": 9, \"containerType\": 9, \"interaction\": {\"id\": 301, \"title\": \"Pulse survey\"}}]",
                "\"unifiedfeed/featured\": [{\"id\": 202, \"title\": \"Featured news\", \"type\": 1}],"
                        + " \"social/posts\": [" + POST + "],"
                        + " \"social/posts/101/translate\": {\"translatedText\": \"Hello #team, see www.example.com\"},"
                        + " \"content/action/101/comment\": [{\"id\": 1, \"comment\": \"Nice\", \"createdBy\": {\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}}],"
                        + " \"content/action/101/like\": [{\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}],"
                        + " \"social/channels\": [{\"id\": 5, \"name\": \"General\", \"description\": \"Everyone at Acme\"}]");
    }

    /**
     * From the launcher, logs Ann in and returns the dashboard with its home tab (the feed) loaded. Until the
     * dashboard shows the feed as its home tab by itself, the feed is put in the dashboard's container.
     */
    public static FeedFragment openHomeFeed(RestStandIn server) throws Exception {
        // Set before login, since this static locale otherwise keeps whatever an earlier test
        // left.
        JalleRelPrefs.currentLocaleCode = "en";
        Intent dashboardIntent = logIn(server, "ann@acme.test");
        assertEquals(DashboardActivity.class.getName(), dashboardIntent.getComponent().getClassName());
        FragmentActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent).setup().get();
        FeedFragment shown = findFeed(dashboard);
        // The wait ends on rows or on the empty view, so an empty feed ends it too.
        idleUntil("the feed to load", () -> shown.isLoaded() || (shown.rlEmptyState != null && shown.rlEmptyState.isShown()));
        return shown;
    }

    /**
     * The first FeedFragment among the activity's fragments, or null.
     */
    public static FeedFragment findFeed(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedFragment) {
                return (FeedFragment) fragment;
            }
        }
        return null;
    }

    /** The post's detail the activity shows, or null. */
    public static SocialFeedFragment findDetail(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SocialFeedFragment) {
                return (SocialFeedFragment) fragment;
            }
        }
        return null;
    }

    /** Measures and lays the list out on a tall screen, so that its rows are bound. */
    public static void layOut(View view) {
        layOut(view, 20000);
    }

    public static void layOut(View view, int height) {
        // Exact specs fix the view at 1080 pixels wide by the given height. Idling the main looper
        // then runs what the layout posted.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The card of the post at the position of the feed. */
    public static SocialFeedView postCard(FeedFragment feed, int position) {
        layOut(feed.rvFeed);
        RecyclerView.ViewHolder holder = feed.rvFeed.findViewHolderForAdapterPosition(position);
        // The row at the position must be a post card; any other row fails the cast.
        return ((UnifiedFeedAdapter.SocialFeedViewHolder) holder).socialFeedView;
    }
}
