/*
 * Tests SocialFeedView post cards in the home feed: liking and unliking, the translation toggle,
 * flagging through FlagDialog, and deleting one's own post. Each test starts a server from
 * FeedTesting's feedSeed, opens the home feed and takes the card at position 1, which is post 101
 * in the request paths checked. tearDown stops the server. openFlagDialog() goes through the
 * card's overflow menu and returns the dialog fragment it adds, so the flag test can open it
 * twice.
 */
package com.cybenex.socialfeed.view;

import static app.chat.ui.FeedTesting.feedSeed;
import static app.chat.ui.FeedTesting.openHomeFeed;
import static app.chat.ui.FeedTesting.postCard;
import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.IdRes;
import app.StringIds;
import app.chat.ui.FeedFragment;
import app.engagement.dialogs.FlagDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class SocialFeedViewTest {

    public RestStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLikeButtonLikesThePostAndUnlikesIt() throws Exception {
        server = startServer(feedSeed());
        FeedFragment feed = openHomeFeed(server);
        SocialFeedView card = postCard(feed, 1);
        // The seeded post starts with one like.
        assertEquals("1 like", card.tvLikeCount.getText().toString());

        card.llLike.performClick();
        // isLoading covers the request in flight, so waiting for liked and not loading means the
        // server has answered.
        idleUntil("the like", () -> card.model.isLiked() && !card.model.isLoading());
        assertEquals("2 likes", card.tvLikeCount.getText().toString());
        // The post's like collection on the server now holds two entries, matching the shown count
        // of 2.
        assertEquals(2, server.collection("content/action/101/like").size());

        card.llLike.performClick();
        idleUntil("the unlike", () -> !card.model.isLiked() && !card.model.isLoading());
        assertEquals("1 like", card.tvLikeCount.getText().toString());
    }

    @Test
    public void seeTranslationShowsTheTranslationAndSeeOriginalTurnsItBack() throws Exception {
        server = startServer(feedSeed());
        FeedFragment feed = openHomeFeed(server);
        SocialFeedView card = postCard(feed, 1);
        assertEquals(View.VISIBLE, card.tvPostText.tvTranslate.getVisibility());

        card.tvPostText.tvTranslate.performClick();
        // The translated text replaces the post text once the translate request returns.
        idleUntil("the translation", () -> card.tvPostText.getText().toString().startsWith("Hello #team"));
        assertTrue(server.requests.contains("GET app/social/posts/101/translate"));
        assertEquals(feed.getString(StringIds.see_original), card.tvPostText.tvTranslate.getText().toString());

        // Switching back needs no wait or request: the original text is shown again at once and
        // the link reads see_translation.
        card.tvPostText.tvTranslate.performClick();
        assertTrue(card.tvPostText.getText().toString().startsWith("Bonjour #team"));
        assertEquals(feed.getString(StringIds.see_translation), card.tvPostText.tvTranslate.getText().toString());
    }

    /**
     * Menu item id 1 is Flag. Idling the main looper lets the dialog fragment be added before the
     * child fragments are searched, and the method fails if none is found.
     */
    public FlagDialog openFlagDialog(FeedFragment feed, SocialFeedView card) {
        card.ivMenu.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : feed.getChildFragmentManager().getFragments()) {
            if (fragment instanceof FlagDialog) {
                return (FlagDialog) fragment;
            }
        }
        throw new AssertionError("no flag dialog");
    }

    @Test
    public void flaggingSendsTheReasonAnEmptyOneWithoutCommentAndRefusesSpaces() throws Exception {
        server = startServer(feedSeed());
        FeedFragment feed = openHomeFeed(server);
        SocialFeedView card = postCard(feed, 1);

        FlagDialog dialog = openFlagDialog(feed, card);
        // A comment of only spaces is refused with the error_empty_flag dialog, and nothing
        // reaches the server.
        dialog.commentInput.setText("   ");
        dialog.sendButton.performClick();
        assertEquals(feed.getString(StringIds.error_empty_flag), dialogMessage());
        assertTrue(server.collection("flag/101").isEmpty());

        dialog.commentInput.setText("Off topic");
        dialog.sendButton.performClick();
        idleUntil("the flag", () -> card.model.isFlagged());
        JsonObject flag = server.collection("flag/101").get(0);
        // The flag goes out as type 1 with the typed comment.
        assertEquals(1, flag.get("type").getAsInt());
        assertEquals("Off topic", flag.get("comment").getAsString());

        // Clears the card's flagged state so the same post can be flagged a second time.
        card.model.setFlagged(false);
        dialog = openFlagDialog(feed, card);
        dialog.commentInput.setText("");
        dialog.sendButton.performClick();
        idleUntil("the second flag", () -> server.collection("flag/101").size() == 2);
        // An empty comment, unlike spaces, is accepted, and the flag is sent with no comment key
        // at all.
        assertFalse(server.collection("flag/101").get(1).has("comment"));
    }

    @Test
    public void deletingOwnPostAsksAndTheFeedDropsIt() throws Exception {
        // Makes user 7, the logged-in user, the post's author so the menu offers deletion. The
        // text must match the seed exactly, or replace changes nothing.
        server = startServer(feedSeed().replace("\"createdBy\": {\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}, \"likedUsers\"",
                "\"createdBy\": {\"id\": 7, \"firstName\": \"Ann\", \"lastName\": \"Lee\"}, \"likedUsers\""));
        FeedFragment feed = openHomeFeed(server);
        SocialFeedView card = postCard(feed, 1);

        card.ivMenu.performClick();
        // Menu item id 2 is Delete, which asks for confirmation first.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(feed.getString(StringIds.delete_post), dialogMessage());
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The feed drops the post only after the confirmed delete, leaving three items.
        idleUntil("the post to leave the feed", () -> feed.feedItems.size() == 3);
        assertTrue(server.requests.contains("DELETE app/social/posts/101"));
        assertTrue(server.collection("social/posts").isEmpty());
    }
}
