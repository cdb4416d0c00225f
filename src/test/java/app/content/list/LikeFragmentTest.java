/*
 * Checks the likes screen that opens from a home-feed post card. The like-summary tap yields an
 * intent that the test builds into a CommentsAndLikesActivity, and the test then finds that
 * activity's LikeFragment. It likes the item, captures the local broadcast the like sends, and
 * opens a liker's profile. The feed seed and helpers come from FeedTesting, and tearDown stops the
 * server after the test.
 */
package app.content.list;

import static app.chat.ui.FeedTesting.feedSeed;
import static app.chat.ui.FeedTesting.layOut;
import static app.chat.ui.FeedTesting.openHomeFeed;
import static app.chat.ui.FeedTesting.postCard;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.IdRes;
import app.chat.ui.FeedFragment;

import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class LikeFragmentTest {

    public RestStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLikesScreenListsTheUsersLikesAndOpensAProfile() throws Exception {
        server = startServer(feedSeed());
        FeedFragment feed = openHomeFeed(server);
        postCard(feed, 1).llLikeSummary.performClick();
        // Robolectric does not launch the next activity by itself, so its intent is taken with
        // nextStarted and set up explicitly.
        CommentsAndLikesActivity screen = Robolectric.buildActivity(CommentsAndLikesActivity.class, nextStarted(feed.getActivity())).setup().get();
        LikeFragment likes = null;
        // Keeps the last LikeFragment among the activity's fragments. If none is found, likes
        // stays null.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LikeFragment) {
                likes = (LikeFragment) fragment;
            }
        }
        // Copied into an effectively final local so that the lambdas below can capture it.
        LikeFragment shown = likes;
        idleUntil("the users who liked", () -> shown.likedUsers.size() == 1);
        assertEquals("Bob", shown.likedUsers.get(0).getFirstName());

        List<Intent> updates = new ArrayList<>();
        // The receiver is registered before the like is tapped, so the broadcast cannot arrive
        // unobserved.
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("content_object_update_action"));
        shown.iconView.performClick();
        // Waits for two things: the likers grow from 1 to 2, and at least one update broadcast
        // arrives.
        idleUntil("the like", () -> shown.likedUsers.size() == 2 && !updates.isEmpty());
        assertEquals("2", shown.likeCountView.getText().toString());
        // The first broadcast carries 9 in "extra_content_action". A -1 here would mean the extra
        // was missing.
        assertEquals(9, updates.get(0).getIntExtra("extra_content_action", -1));

        layOut(shown.likedUsersView);
        // The order of the two likers after the like is not fixed, so the position of user id 8 is
        // looked up from the list.
        int bob = shown.likedUsers.get(0).getId() == 8 ? 0 : 1;
        shown.likedUsersView.findViewHolderForAdapterPosition(bob).itemView.performClick();
        Intent profile = nextStarted(screen);
        assertEquals(DashboardActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opens in DashboardActivity, with the liker's id passed as "extra_user_id".
        assertEquals(8, profile.getIntExtra("extra_user_id", -1));
    }
}
