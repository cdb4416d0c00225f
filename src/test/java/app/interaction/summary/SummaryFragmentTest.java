/*
 * Two end-to-end paths from the interactions list after a form was answered: answering a
 * one-question form and choosing the results on the thank-you screen, and tapping a row's results
 * link to open the summary page. Each path runs the real screens against the server that the
 * shared list test starts, and it checks what the user sees. Because Robolectric records started
 * activities without launching them, the test builds each next activity from the captured Intent.
 * It also hands the thank-you screen's result back to the list activity by hand. Helpers poll with
 * idleUntil because loading is asynchronous.
 */
package app.interaction.summary;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.IdRes;
import app.interaction.list.InteractionListFragment;
import app.interaction.list.InteractionListFragmentTest;
import app.prefs.JalleRelPrefs;
import app.results.ResultsFragment;

import com.cybenex.interactions.NewInteraction.activities.InteractionActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What an interaction shows after it was answered, from the interactions menu: the user's results
 * (forms/{id}?submissionFor=) chosen on the thank-you screen, and the summary page (forms/{id}/summary) loaded
 * in the WebView with the user's token, with its take-again and leaderboard buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryFragmentTest {

    /**
     * A helper instance of the list test, not a JUnit-run test. It owns the server and the opened
     * screens, so its tearDown below must run after every test here.
     */
    public final InteractionListFragmentTest lists = new InteractionListFragmentTest();

    @After
    public void tearDown() {
        lists.tearDown();
    }

    /**
     * Polls until the fragment under the "dashboard_screen" tag is of the wanted type and has a
     * view, then returns it. A fragment of that type added under any other tag is never found, and
     * the wait ends in idleUntil's failure.
     */
    public static <T extends Fragment> T screen(FragmentActivity activity, Class<T> type) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        // Each poll overwrites found[0], so the fragment returned is the one from the poll that
        // succeeded. isInstance is false for null, so getView is only reached on a real fragment.
        idleUntil("the " + type.getSimpleName(), () -> type.isInstance(found[0] = activity.getSupportFragmentManager().findFragmentByTag("dashboard_screen"))
                && found[0].getView() != null);
        return type.cast(found[0]);
    }

    @Test
    public void theResultsChosenOnTheThankYouScreenShowTheUsersAnswers() throws Exception {
        // The form has one yes/no-style question, 53. The results body repeats it with one
        // submitted answer, "Yes", which is what the results screen must show for it.
        String form = "{\"id\": 5, \"title\": \"Pulse\", \"section\": [{\"questions\": [{\"id\": 53, \"questionText\": \"Happy?\", \"questionType\": 4}]}]}";
        String results = "{\"id\": 5, \"title\": \"Pulse\", \"section\": [{\"questions\": [{\"id\": 53, \"questionText\": \"Happy?\", \"questionType\": 4,"
                + " \"submittedAnswers\": [{\"id\": 1, \"title\": \"Yes\"}]}]}]}";
        // The trailing two braces close the objects that HEAD leaves open. Each quoted key is a
        // path that the server answers with the JSON that follows it.
        InteractionListFragment list = lists.openInteractions(InteractionListFragmentTest.HEAD + " \"forms\": " + InteractionListFragmentTest.forms(1)
                + ", \"forms/5\": " + form + ", \"forms/5/results/7\": " + results + "}}");
        // The list's rows are only bound after the cached interactions arrive. Until then
        // findViewHolderForAdapterPosition(0) would return null.
        idleUntil("the list", () -> list.viewModel.getCachedInteractions() != null);
        InteractionListFragmentTest.list(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Kept so that it can be passed back as the original request when the thank-you result is
        // delivered to the list activity further down.
        Intent opened = nextStarted(list.getActivity());
        InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class, opened).setup().get();
        lists.awaitFirstQuestion(activity);
        // The form has one question, so Next after Yes ends it and starts the thank-you screen
        // that the following line builds.
        InteractionListFragmentTest.current(activity).getView().findViewById(IdRes.btnYes).performClick();
        InteractionListFragmentTest.current(activity).getView().findViewById(IdRes.btnNext).performClick();
        SurveyThankYouActivity thanks = Robolectric.buildActivity(SurveyThankYouActivity.class, nextStarted(activity)).setup().get();

        thanks.findViewById(IdRes.llResult).performClick();
        // Choosing the results sets a result and finishes the thank-you screen; the result Intent
        // is read from its shadow just after.
        assertTrue(thanks.isFinishing());
        // the thank-you screen's result goes (forwarded through the question screen) to the list that opened it
        shadowOf(list.getActivity()).receiveResult(opened, Activity.RESULT_OK, shadowOf(thanks).getResultIntent());

        // The results fragment replaces the list under the same tag once the list activity has
        // received the result.
        ResultsFragment shown = screen(list.getActivity(), ResultsFragment.class);
        // One question gives one row: question text 53 "Happy?" paired with the submitted answer
        // "Yes".
        idleUntil("the answers", () -> shown.llResults.getChildCount() == 1);
        View row = shown.llResults.getChildAt(0);
        assertEquals("Happy?", ((TextView) row.findViewById(IdRes.tvResultQuestion)).getText().toString());
        assertEquals("Yes", ((TextView) row.findViewById(IdRes.tvResultAnswer)).getText().toString());
    }

    @Test
    public void theSummaryPageLoadsWithTheUserTokenAndItsButtonsWork() throws Exception {
        // A shadow WebView only records the URL it is asked to load, so nothing needs to answer at
        // this address.
        String page = "http://127.0.0.1:1/summary/5";
        // consolidatedSubmissions gives the row its results link, and gamification isEnabled is
        // what the leaderboard-button assertion below relies on. The summary endpoint returns the
        // url that the fragment loads.
        InteractionListFragment list = lists.openInteractions(InteractionListFragmentTest.HEAD
                + " \"forms\": [{\"id\": 5, \"title\": \"Pulse\", \"showResultToUser\": {\"consolidatedSubmissions\": true}, \"gamification\": {\"isEnabled\": true}}],"
                + " \"forms/5/summary\": {\"id\": 5, \"url\": \"" + page + "\"},"
                + " \"forms/5/leaderboard\": {\"items\": [{\"id\": 7, \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"score\": 40}]}}}");
        idleUntil("the list", () -> list.viewModel.getCachedInteractions() != null);
        // Clicks the row's results text rather than the row itself. This opens the summary for
        // form 5 instead of starting the form.
        InteractionListFragmentTest.list(list).findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.tvInteractionResults).performClick();

        SummaryFragment summary = screen(list.getActivity(), SummaryFragment.class);
        WebView web = summary.getView().findViewById(IdRes.wvLogin);
        idleUntil("the summary page", () -> page.equals(shadowOf(web).getLastLoadedUrl()));
        // The page is loaded with a "user-token" header carrying the stored access token, not with
        // the token in the URL.
        assertEquals(JalleRelPrefs.accessToken, shadowOf(web).getLastAdditionalHttpHeaders().get("user-token"));

        assertEquals("gamified forms show the leaderboard button", View.VISIBLE, summary.getView().findViewById(IdRes.llLeaderboard).getVisibility());
        summary.getView().findViewById(IdRes.llLeaderboard).performClick();
        // The leaderboard dialog only shows once the GET below has answered, so the test waits for
        // a showing AlertDialog first.
        idleUntil("the leaderboard", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(lists.server.requests.contains("GET app/forms/5/leaderboard"));
        // Each item reads rank, a dot, first and last name, two spaces, then score. The single
        // seeded entry gives rank 1, the seeded names and 40.
        assertEquals("1. Ann Lee  40", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString());

        // Take again starts the question activity again, passing the form's details under
        // "survey_details"; its id must be the summary's form, 5.
        summary.getView().findViewById(IdRes.llTakeAgain).performClick();
        Intent again = nextStarted(list.getActivity());
        assertEquals(InteractionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(5, ((InteractionDetailsModel) again.getParcelableExtra("survey_details")).getId());
    }
}
