/*
 * Tests the detail screen of a social post, opened from the home feed with FeedTesting's seed and
 * helpers. openDetail starts a server from a seed, opens the feed and taps the post card at
 * position 1, then waits until the detail has its model and post text. Variants of the seed are
 * made by string replacement: one adds an email address and a phone number to the post text, and
 * ownSeed makes user 7 the post's creator so that the edit and delete items apply. There is no
 * setUp; each test calls openDetail first, and tearDown stops the server it started.
 */
package app.chat.ui;

import static app.chat.ui.FeedTesting.feedSeed;
import static app.chat.ui.FeedTesting.findDetail;
import static app.chat.ui.FeedTesting.openHomeFeed;
import static app.chat.ui.FeedTesting.postCard;
import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.IdRes;
import app.StringIds;
import app.engagement.dialogs.FlagDialog;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class SocialFeedFragmentTest {

    /**
     * Set by openDetail from the seed the test passes.
     */
    public RestStandIn server;
    /**
     * The home feed that openDetail opens.
     */
    public FeedFragment feed;
    /**
     * The post detail that openDetail waits for.
     */
    public SocialFeedFragment detail;

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the feed (as the given seed's user), opens the post's detail. */
    public void openDetail(String seed) throws Exception {
        server = startServer(seed);
        feed = openHomeFeed(server);
        postCard(feed, 1).performClick();
        // The detail may not exist yet, so findDetail runs again on each poll; the wait needs the
        // model and non-empty text so that the assertions read a loaded post.
        idleUntil("the post's detail", () -> findDetail(feed.getActivity()) != null && findDetail(feed.getActivity()).feedModel != null
                && findDetail(feed.getActivity()).expandableTextView.getText().length() > 0);
        detail = findDetail(feed.getActivity());
    }

    @Test
    public void theDetailShowsThePostAndATaggedUserOpensTheProfile() throws Exception {
        openDetail(feedSeed());

        // The detail loads the post with GET app/social/posts/101 and shows its text, channel,
        // link preview title, the user who liked it and the poster's name.
        assertTrue(server.requests.contains("GET app/social/posts/101"));
        assertTrue(detail.expandableTextView.getText().toString().startsWith("Bonjour #team"));
        assertEquals("General", detail.tvChannel.getText().toString());
        assertEquals("Example", detail.rlPreview.tvUrlTitle.getText().toString());
        assertEquals("Bob Ray", detail.tvLikeUserSummary.getText().toString());
        assertTrue(detail.tvPostUser.getText().toString().contains("Ann Lee"));

        Spanned tagged = (Spanned) detail.tvPostUser.getText();
        // The first mention span in the poster line stands for user 7; clicking it starts a
        // dashboard intent carrying extra_user_id 7.
        MentionClickSpan[] spans = tagged.getSpans(0, tagged.length(), MentionClickSpan.class);
        spans[0].onClick(detail.tvPostUser);
        Intent profile = nextStarted(feed.getActivity());
        assertEquals(DashboardActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(7, profile.getIntExtra("extra_user_id", -1));
    }

    /** Taps the link over the part of the text (after the gate's half second between taps). */
    public void tap(Spanned text, String part) {
        // Advances the clock by a full second, which is more than the half-second gate between
        // taps, so each tap is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Finds the part in the text and takes the first clickable span covering it.
        int start = text.toString().indexOf(part);
        text.getSpans(start, start + part.length(), ClickableSpan.class)[0].onClick(detail.expandableTextView);
    }

    @Test
    public void theLinksOfTheTextOpenTheBrowserTheMailTheDiallerAndTheHashtagsPosts() throws Exception {
        // Adds an email address and a phone number after the link, so that the text holds four
        // kinds of links.
        openDetail(feedSeed().replace("see www.example.com\"", "see www.example.com, write to bob@acme.test or call 555 0100\""));
        Spanned text = (Spanned) detail.expandableTextView.getText();

        tap(text, "www.example.com");
        Intent browser = nextStarted(feed.getActivity());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com", browser.getDataString());

        tap(text, "bob@acme.test");
        Intent mail = nextStarted(feed.getActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The email link starts ACTION_SENDTO to that address, and the number starts ACTION_DIAL.
        assertEquals("bob@acme.test", mail.getData().getSchemeSpecificPart());

        tap(text, "555 0100");
        Intent dial = nextStarted(feed.getActivity());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("555 0100", dial.getData().getSchemeSpecificPart());

        // Feed loads are counted before the hashtag tap, so the check after it can demand exactly
        // one more.
        int loads = FeedFragmentTest.count(server, "GET unifiedfeed");
        tap(text, "#team");
        idleUntil("the hashtag's posts", () -> {
            for (Fragment fragment : feed.getActivity().getSupportFragmentManager().getFragments()) {
                // The hashtag opens a second FeedFragment, not the home one, whose extra_hashtag
                // argument is "#team"; the wait ends once it has loaded.
                if (fragment instanceof FeedFragment && fragment != feed && fragment.getArguments() != null
                        && "#team".equals(fragment.getArguments().getString("extra_hashtag")) && ((FeedFragment) fragment).isLoaded()) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(loads + 1, FeedFragmentTest.count(server, "GET unifiedfeed"));
    }

    @Test
    public void theShareRowSharesTheLinkTheServerReturns() throws Exception {
        openDetail(feedSeed());

        // The share row first posts the share action, then starts a chooser whose EXTRA_INTENT
        // carries the link the server returned.
        detail.rlInternalShare.performClick();
        Intent chooser = nextStarted(feed.getActivity());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(server.requests.contains("POST app/content/action/101/share"));
        assertEquals(server.baseUrl() + "/share/101", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theChannelRowOpensTheChannel() throws Exception {
        openDetail(feedSeed());

        // The channel row opens a SocialChannelFragment for channel 5; the wait ends once its
        // description text has loaded.
        detail.rlChannel.performClick();
        idleUntil("the channel", () -> {
            for (Fragment fragment : feed.getActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SocialChannelFragment && ((SocialChannelFragment) fragment).tvChannelDescription != null
                        && "Everyone at Acme".contentEquals(((SocialChannelFragment) fragment).tvChannelDescription.getText())) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(server.requests.contains("GET app/social/channels/5"));
    }

    @Test
    public void seeTranslationShowsTheTranslatedTextAndTappingAgainTheOriginal() throws Exception {
        openDetail(feedSeed());

        // The first tap fetches the translation and shows it.
        detail.expandableTextView.tvTranslate.performClick();
        idleUntil("the translation", () -> detail.expandableTextView.getText().toString().startsWith("Hello #team"));
        assertTrue(server.requests.contains("GET app/social/posts/101/translate"));

        // The second tap shows the original text again, checked at once without a wait.
        detail.expandableTextView.tvTranslate.performClick();
        assertTrue(detail.expandableTextView.getText().toString().startsWith("Bonjour #team"));
    }

    @Test
    public void flaggingAnothersPostFromTheDetailSendsTheFlag() throws Exception {
        openDetail(feedSeed());

        // The flag dialog is added as a fragment, so the looper is run before it is looked up by
        // its class-name tag.
        detail.toolbar.getMenu().performIdentifierAction(IdRes.action_flag, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FlagDialog dialog = (FlagDialog) feed.getActivity().getSupportFragmentManager().findFragmentByTag(FlagDialog.class.getName());
        dialog.commentInput.setText("Off topic");
        dialog.sendButton.performClick();
        // Sending stores one flag for post 101 holding the typed comment.
        idleUntil("the flag", () -> server.collection("flag/101").size() == 1);
        assertEquals("Off topic", server.collection("flag/101").get(0).get("comment").getAsString());
    }

    /**
     * Changes the post's creator from user 8 to user 7, which makes the edit and delete menu items
     * apply to it.
     */
    public static String ownSeed() {
        return feedSeed().replace("\"createdBy\": {\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}, \"likedUsers\"",
                "\"createdBy\": {\"id\": 7, \"firstName\": \"Ann\", \"lastName\": \"Lee\"}, \"likedUsers\"");
    }

    @Test
    public void editingOwnPostSavesTheNewTextAndTheDetailShowsIt() throws Exception {
        openDetail(ownSeed());

        detail.toolbar.getMenu().performIdentifierAction(IdRes.action_edit, 0);
        // The editor is started for a result; Robolectric does not launch it, so the test builds
        // PostFeedActivityNew itself from the recorded intent.
        Intent edit = shadowOf(feed.getActivity()).getNextStartedActivityForResult().intent;
        PostFeedActivityNew editor = Robolectric.buildActivity(PostFeedActivityNew.class, edit).setup().get();
        // The editor opens filled with the current text and channel.
        assertEquals("Bonjour #team, see www.example.com", editor.etPostText.getText().toString());
        assertEquals("General", editor.tvChannelName.getText().toString());

        editor.etPostText.setText("Hello everyone");
        editor.btnPost.performClick();
        // Posting saves the text with PUT app/social/posts/101 and finishes the editor with
        // RESULT_OK.
        idleUntil("the saved post", () -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Both the detail and the feed card then show the new text.
        idleUntil("the new text", () -> detail.expandableTextView.getText().toString().trim().equals("Hello everyone"));
        assertEquals("Hello everyone", server.collection("social/posts").get(0).get("postText").getAsString());
        assertTrue(server.requests.contains("PUT app/social/posts/101"));
        idleUntil("the feed's new text", () -> postCard(feed, 1).tvPostText.getText().toString().startsWith("Hello everyone"));
    }

    @Test
    public void deletingOwnPostFromTheDetailRemovesItFromTheFeed() throws Exception {
        openDetail(ownSeed());

        // Delete asks for confirmation with the delete_post message; the positive button sends
        // DELETE app/social/posts/101.
        detail.toolbar.getMenu().performIdentifierAction(IdRes.action_delete, 0);
        assertEquals(detail.getString(StringIds.delete_post), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The feed drops to three items once the post has been removed.
        idleUntil("the post to leave the feed", () -> feed.feedItems.size() == 3);
        assertTrue(server.requests.contains("DELETE app/social/posts/101"));
    }
}
