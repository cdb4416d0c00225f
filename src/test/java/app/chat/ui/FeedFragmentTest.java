package app.chat.ui;

import static app.chat.ui.FeedTesting.feedSeed;
import static app.chat.ui.FeedTesting.layOut;
import static app.chat.ui.FeedTesting.openHomeFeed;
import static app.chat.ui.FeedTesting.postCard;
import static app.chat.ui.FeedTesting.seed;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.IdRes;
import app.StringIds;
import app.api.ApiManager;
import app.dashboard.adapters.UnifiedFeedAdapter;

import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;
import com.cybenex.socialfeed.view.SocialFeedView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    public RestStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The container type of each feed item in order, with -1 for a null item.
     */
    public static List<Integer> containerTypes(FeedFragment feed) {
        List<Integer> types = new ArrayList<>();
        for (UnifiedFeed item : feed.feedItems) {
            types.add(item == null ? -1 : item.getContainerType());
        }
        return types;
    }

    @Test
    public void theHomeTabShowsPostsContentSurveysAndTheCarouselAndATapOpensThePost() throws Exception {
        server = startServer(feedSeed());
        FeedFragment feed = openHomeFeed(server);

        // The seeded types are 8, 0 and 9. The leading 12 is not in the seed: the feed puts it
        // ahead of the seeded items.
        assertEquals(List.of(12, 8, 0, 9), containerTypes(feed));
        assertEquals("Featured news", feed.feedAdapter.contentItems.get(0).getTitle());
        SocialFeedView card = postCard(feed, 1);
        assertEquals("Bob Ray", card.tvAuthorName.getText().toString());
        assertTrue(card.tvPostText.getText().toString().startsWith("Bonjour #team"));
        assertEquals("Example", card.urlPreview.tvUrlTitle.getText().toString());
        assertEquals("Handbook", ((TextView) feed.rvFeed.findViewHolderForAdapterPosition(2).itemView.findViewById(IdRes.tvContentTitle)).getText().toString());
        assertEquals("Pulse survey", ((TextView) feed.rvFeed.findViewHolderForAdapterPosition(3).itemView.findViewById(IdRes.tvSurveyTitle)).getText().toString());

        card.performClick();
        idleUntil("the post's detail", () -> FeedTesting.findDetail(feed.getActivity()) != null
                && FeedTesting.findDetail(feed.getActivity()).feedModel != null);
        assertEquals(101, FeedTesting.findDetail(feed.getActivity()).feedModel.getId());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingRefreshes() throws Exception {
        StringBuilder posts = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            posts.append(i > 1 ? "," : "").append("{\"feedType\": 8, \"containerType\": 8, \"socialPost\": {\"id\": ").append(i)
                    .append(", \"postText\": \"Post ").append(i).append("\", \"createdBy\": {\"id\": 8, \"firstName\": \"Bob\"}}}");
        }
        server = startServer(seed(posts.append("]").toString(), ""));
        FeedFragment feed = openHomeFeed(server);
        // A 600-pixel list binds only its first rows, so the second page waits for the scroll.
        layOut(feed.rvFeed, 600);
        // 11 items: the first ten posts plus the item at index 0 ahead of them. Later, index 12
        // holds Post 12.
        assertEquals(11, feed.feedItems.size());

        feed.rvFeed.scrollToPosition(10);
        layOut(feed.rvFeed, 600);
        idleUntil("the second page", () -> feed.feedItems.size() == 13);
        assertEquals("Post 12", feed.feedItems.get(12).getSocialPost().getPostText());

        // a post made meanwhile (POST social/posts) is first in the feed after the reload
        PostFeedRequestModel post = new PostFeedRequestModel();
        post.setMessage("Fresh news");
        ApiManager.getInstance().updateFeed(post).blockingFirst();
        // Only feed loads are counted, so the reload is told apart from the earlier pages.
        int loads = count(server, "GET unifiedfeed");
        feed.swipeRefreshLayout.setRefreshing(true);
        feed.onRefresh();
        idleUntil("the reload", () -> count(server, "GET unifiedfeed") == loads + 1 && !feed.swipeRefreshLayout.isRefreshing());
        // Back to one page after the reload: ten posts and the leading item, with the new post
        // first among the posts.
        assertEquals(11, feed.feedItems.size());
        assertEquals("Fresh news", feed.feedItems.get(1).getSocialPost().getPostText());
        assertEquals("Ann", feed.feedItems.get(1).getSocialPost().getCreatedBy().getFirstName());
    }

    @Test
    public void anEmptyFeedShowsTheEmptyView() throws Exception {
        server = startServer(seed("[]", ""));
        FeedFragment feed = openHomeFeed(server);

        assertEquals(View.VISIBLE, feed.rlEmptyState.getVisibility());
        assertEquals(feed.getString(StringIds.no_feed_found), feed.tvConnectivityDesc.getText().toString());
    }

    /**
     * Counts the requests the server got, with or without "app/" before the path. For example,
     * "GET unifiedfeed" also matches "GET app/unifiedfeed". The request log is read under the
     * server's lock.
     */
    public static int count(RestStandIn server, String request) {
        synchronized (server) {
            int count = 0;
            for (String each : server.requests) {
                if (each.equals(request) || each.equals(request.replace(" ", " app/"))) {
                    count++;
                }
            }
            return count;
        }
    }
}
