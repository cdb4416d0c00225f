/*
 * Drives a submitted interaction through to SurveyThankYouActivity under Robolectric and checks
 * that screen. submit() opens the interactions list from a seed, opens the first form, answers its
 * single question and builds the thank-you activity from the intent that answering starts. Both
 * tests then act on that screen. The seed's "forms/5" and "forms/5/submitted" entries carry FORM
 * and SUBMITTED, so those two strings decide what the form asks and what the screen shows. The
 * shared lists fixture owns the server, and tearDown hands cleanup to it after each test.
 */
package com.cybenex.interactions.NewInteraction.activities;

import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.IdRes;
import app.interaction.list.InteractionListFragment;
import app.interaction.list.InteractionListFragmentTest;

import com.cybenex.dashboard.activities.AppContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The thank-you screen after submitting an interaction, from the program's start: its message, a gift card that
 * opens the reward screen (request 103), back asking to redeem, the reward_redeemed_action broadcast, the toast for
 * an already redeemed card, and the form's leaderboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyThankYouActivityTest {

    /**
     * One section with one question, id 53; submit() answers it with btnYes, and with no second
     * question Next ends the form.
     */
    public static final String FORM = "{\"id\": 5, \"title\": \"Pulse\", \"section\": [{\"questions\": ["
            + "{\"id\": 53, \"questionText\": \"Happy?\", \"questionType\": 4}]}]}";

    /**
     * The gift card claim has id 9 and is not yet redeemed, so the button starts as open_giftcard.
     * The broadcast in the first test names claim 9 to flip it. isLeaderboardEnabled true is what
     * the leaderboard test relies on.
     */
    public static final String SUBMITTED = "{\"message\": \"Thanks, Ann\", \"result\": {\"isLeaderboardEnabled\": true},"
            + " \"reward\": {\"id\": 3, \"points\": 0, \"rewardClaim\": {\"id\": 9, \"title\": \"Coffee card\","
            + " \"redeemUrl\": \"http://127.0.0.1:1/redeem/9\", \"isGiftCard\": true, \"isRedeemed\": false}}}";

    /**
     * Another test class used as a fixture: it supplies openInteractions, awaitFirstQuestion and
     * the server whose request log the leaderboard test reads.
     */
    public final InteractionListFragmentTest lists = new InteractionListFragmentTest();

    @After
    public void tearDown() {
        lists.tearDown();
    }

    /** Logs in, answers the one question of form 5 and returns the thank-you screen it opens. */
    public SurveyThankYouActivity submit(String seed) throws Exception {
        InteractionListFragment fragment = lists.openInteractions(seed);
        // findViewHolderForAdapterPosition on the next line returns null for a row that is not
        // bound yet, which would throw, so the cached interactions must exist first.
        idleUntil("the list", () -> fragment.viewModel.getCachedInteractions() != null);
        InteractionListFragmentTest.list(fragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Under Robolectric the click only records the intent; the activity has to be built from
        // it here.
        InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class, nextStarted(fragment.getActivity())).setup().get();
        lists.awaitFirstQuestion(activity);
        // Yes answers question 53, and Next then submits, because it is the form's only question.
        InteractionListFragmentTest.current(activity).getView().findViewById(IdRes.btnYes).performClick();
        InteractionListFragmentTest.current(activity).getView().findViewById(IdRes.btnNext).performClick();
        // The thank-you screen's intent is the next one the interaction activity started after
        // submitting.
        Intent thanks = nextStarted(activity);
        return Robolectric.buildActivity(SurveyThankYouActivity.class, thanks).setup().get();
    }

    @Test
    public void aGiftCardOpensTheRewardAndBackAsksToRedeem() throws Exception {
        SurveyThankYouActivity thanks = submit(InteractionListFragmentTest.HEAD + " \"forms\": " + InteractionListFragmentTest.forms(1)
                + ", \"forms/5\": " + FORM + ", \"forms/5/submitted\": " + SUBMITTED + "}}");
        assertEquals("Thanks, Ann", ((TextView) thanks.findViewById(IdRes.tvMessage)).getText().toString());
        Button next = thanks.findViewById(IdRes.btnNext);
        // Before redemption the single button offers to open the gift card rather than finish.
        assertEquals(thanks.getString(app.StringIds.open_giftcard), next.getText().toString());

        next.performClick();
        ShadowActivity.IntentForResult reward = shadowOf(thanks).getNextStartedActivityForResult();
        assertEquals(AppContentActivity.class.getName(), reward.intent.getComponent().getClassName());
        // The reward screen is started for a result with request code 103, so the thank-you screen
        // can tell its return apart.
        assertEquals(103, reward.requestCode);

        // Back with an unredeemed gift card shows a prompt instead of leaving.
        thanks.onBackPressed();
        assertEquals(thanks.getString(app.StringIds.alert_message_reward_claim_on_survey_thank_you), dialogMessage());

        // sendBroadcastSync delivers on this thread before returning, so the label check below
        // needs no idling. Claim id 9 matches the claim in SUBMITTED.
        LocalBroadcastManager.getInstance(thanks).sendBroadcastSync(new Intent("reward_redeemed_action").putExtra("extra_claim_id", 9));
        assertEquals(thanks.getString(app.StringIds.done), next.getText().toString());
        thanks.findViewById(IdRes.btGiftCard).performClick();
        // Once redeemed, tapping the card shows a toast instead of opening it again.
        assertEquals(thanks.getString(app.StringIds.error_redeemed_tango_reward), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLeaderboardLoadsForTheForm() throws Exception {
        // Adds a leaderboard response with one entry scoring 40 to the same seed.
        SurveyThankYouActivity thanks = submit(InteractionListFragmentTest.HEAD + " \"forms\": " + InteractionListFragmentTest.forms(1)
                + ", \"forms/5\": " + FORM + ", \"forms/5/submitted\": " + SUBMITTED
                + ", \"forms/5/leaderboard\": {\"items\": [{\"id\": 7, \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"score\": 40}]}}}");
        thanks.findViewById(IdRes.llLeaderboard).performClick();
        // The dialog appears only after the leaderboard request completes, so the test waits for
        // it to be showing.
        idleUntil("the leaderboard", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The request log is the failure message, so a miss shows which calls were made.
        assertTrue(lists.server.requests.toString(), lists.server.requests.contains("GET app/forms/5/leaderboard"));
        // Entries read rank, first and last name, two spaces, then score: the one item becomes "1.
        // Ann Lee  40".
        assertEquals("1. Ann Lee  40", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString());
    }
}
