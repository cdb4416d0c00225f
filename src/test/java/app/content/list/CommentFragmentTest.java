package app.content.list;

import static app.chat.ui.FeedTesting.feedSeed;
import static app.chat.ui.FeedTesting.layOut;
import static app.chat.ui.FeedTesting.openHomeFeed;
import static app.chat.ui.FeedTesting.postCard;
import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.StringIds;
import app.chat.ui.FeedFragment;
import app.engagement.dialogs.FlagDialog;

import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    /**
     * These fields are all set by openComments and then used by the tests and by tearDown.
     */
    public RestStandIn server;
    public FeedFragment feed;
    public SocialFeedView card;
    public CommentsAndLikesActivity screen;
    public CommentFragment comments;

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the feed's post, opens its comments. */
    public void openComments() throws Exception {
        server = startServer(feedSeed());
        feed = openHomeFeed(server);
        card = postCard(feed, 1);
        // The tap only records an intent to start the comment activity, which Robolectric does not
        // launch by itself, so the next line builds the activity from that intent.
        card.llComment.performClick();
        screen = Robolectric.buildActivity(CommentsAndLikesActivity.class, nextStarted(feed.getActivity())).setup().get();
        // The last CommentFragment in the manager's list is kept.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentFragment) {
                comments = (CommentFragment) fragment;
            }
        }
        idleUntil("the comments", () -> comments.isLoaded());
        // Lays out the list so its rows exist before the tests open options or click on them.
        layOut(comments.commentList);
    }

    @Test
    public void commentsLoadAndANewOneWithAMentionReachesTheFeed() throws Exception {
        openComments();
        // The seed holds one comment, "Nice", so the count text starts at "1".
        assertEquals("Nice", comments.comments.get(0).getComment());
        assertEquals("1", comments.commentCountText.getText().toString());

        comments.etComment.setText("Thanks ");
        comments.etComment.setSelection(comments.etComment.length());
        // The mention prefix is appended at the caret. The short idle lets any delayed lookup run
        // before the test waits for suggestions.
        comments.etComment.getText().append("@Bo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        idleUntil("the people to mention", () -> comments.editor.suggestions.size() > 0);
        // The position of id 8 among the suggestions is searched for rather than assumed.
        int bob = 0;
        while (comments.editor.suggestions.get(bob).getId() != 8) {
            bob++;
        }
        // Passes that position, with 8 as the row id, as if the suggestion were tapped.
        comments.editor.suggestionsList.performItemClick(null, bob, 8);
        comments.ivSend.performClick();

        idleUntil("the new comment", () -> comments.comments.size() == 2);
        // Index 0 of the stored collection holds the comment just posted. The mention travels both
        // as @{8} inside the text and as id 8 in mentionedUsers.
        JsonObject posted = server.collection("content/action/101/comment").get(0);
        // The comparison trims the text, so spacing around it is not part of the check.
        assertEquals("Thanks @{8}", posted.get("comment").getAsString().trim());
        assertEquals(8, posted.getAsJsonArray("mentionedUsers").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("2", comments.commentCountText.getText().toString());
        // The feed card's model is updated too, but not at once, hence the wait.
        idleUntil("the feed's count", () -> card.model.getCommentCount() == 2);
    }

    @Test
    public void anEmptyOrTooLongCommentIsRefused() throws Exception {
        openComments();

        // Text made only of spaces counts as empty.
        comments.etComment.setText("   ");
        comments.ivSend.performClick();
        assertEquals(comments.getString(StringIds.enter_comment), ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder();
        // 1001 characters is one more than the limit of 1000 that the error message is formatted
        // with.
        for (int i = 0; i < 1001; i++) {
            text.append('a');
        }
        comments.etComment.setText(text);
        comments.ivSend.performClick();
        assertEquals(comments.getString(StringIds.error_length, comments.getString(StringIds.comment), 1000), ShadowToast.getTextOfLatestToast());
        // The collection still holds only the seeded comment, so neither refused text reached the
        // server.
        assertEquals(1, server.collection("content/action/101/comment").size());
    }

    @Test
    public void ownCommentIsDeletedAndAnothersIsFlagged() throws Exception {
        openComments();
        comments.etComment.setText("Mine");
        comments.ivSend.performClick();
        idleUntil("the new comment", () -> comments.comments.size() == 2);
        layOut(comments.commentList);

        // Position 0 is the comment the logged-in user just posted, so its options ask to confirm
        // deletion.
        comments.showCommentOptions(0);
        assertEquals(comments.getString(StringIds.want_to_delete_comment), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming removes the comment from the list and from the server, and the feed's count
        // drops back to 1.
        idleUntil("the deletion", () -> comments.comments.size() == 1);
        assertEquals(1, server.collection("content/action/101/comment").size());
        idleUntil("the feed's count", () -> card.model.getCommentCount() == 1);

        // After the deletion, position 0 is the seeded comment, so a FlagDialog opens instead.
        // Idling lets that dialog fragment attach before the search below.
        comments.showCommentOptions(0);
        shadowOf(Looper.getMainLooper()).idle();
        FlagDialog flag = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FlagDialog) {
                flag = (FlagDialog) fragment;
            }
        }
        flag.commentInput.setText("Rude");
        flag.sendButton.performClick();
        idleUntil("the flag", () -> comments.comments.get(0).isFlagged());
        // A comment's flag is stored under flag/1 with type 2 and the typed reason.
        JsonObject sent = server.collection("flag/1").get(0);
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("Rude", sent.get("comment").getAsString());
    }
}
