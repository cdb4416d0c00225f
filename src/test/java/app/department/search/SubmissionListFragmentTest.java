/*
 * Opens the submissions list from the results view of the single form row, through the shared
 * InteractionListFragmentTest helper. It checks that the list is fetched from the server and
 * shown, that an emptied list shows the empty view after a refresh, and that a refused token on
 * that request sends the user to the key entry screen logged out.
 */
package app.department.search;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.IdRes;
import app.interaction.list.InteractionListFragment;
import app.interaction.list.InteractionListFragmentTest;
import app.prefs.JalleRelPrefs;

import com.cybenex.app.activities.EnterKeyScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The submissions of an interaction, opened from its row in the interactions menu: the list, the empty view,
 * and a 401 that logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmissionListFragmentTest {

    /**
     * One form with id 5, the id that "forms/5/submissions" is keyed on, with individual
     * submissions turned on in showResultToUser.
     */
    public static final String FORMS = " \"forms\": [{\"id\": 5, \"title\": \"Pulse\", \"showResultToUser\": {\"individualSubmissions\": true}}]";

    public final InteractionListFragmentTest lists = new InteractionListFragmentTest();

    @After
    public void tearDown() {
        lists.tearDown();
    }

    /**
     * Builds count submissions with ids 1 to count, each by user 7 with no questions; the day
     * digit is i % 9 + 1, so i = 3 gives day 4 and i = 9 wraps to day 1, which keeps it one digit
     * after the fixed 0.
     */
    public static String submissions(int count) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            list.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", \"submittedOn\": \"2026-12-0").append(i % 9 + 1)
                    .append("T10:00:00Z\", \"submittedBy\": {\"id\": 7, \"firstName\": \"Ann\", \"lastName\": \"Lee\"}, \"questions\": []}");
        }
        return list.append("]").toString();
    }

    /** Opens the interactions menu and the submissions of its only row. */
    public SubmissionListFragment openSubmissions(String seed) throws Exception {
        InteractionListFragment list = lists.openInteractions(seed);
        idleUntil("the list", () -> list.viewModel.getCachedInteractions() != null);
        // The click goes to the row's results view, not the row itself, which would open the form
        // instead.
        InteractionListFragmentTest.list(list).findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.tvInteractionResults).performClick();
        Fragment[] screen = new Fragment[1];
        // The submissions screen replaces the menu's screen under the same tag, so the wait holds
        // until that tag finds a SubmissionListFragment with its view.
        idleUntil("the submissions", () -> (screen[0] = list.getActivity().getSupportFragmentManager().findFragmentByTag("dashboard_screen")) instanceof SubmissionListFragment
                && screen[0].getView() != null);
        return (SubmissionListFragment) screen[0];
    }

    @Test
    public void theSubmissionsShowAndNoneShowsTheEmptyView() throws Exception {
        SubmissionListFragment fragment = openSubmissions(InteractionListFragmentTest.HEAD + FORMS + ", \"forms/5/submissions\": " + submissions(3) + "}}");
        idleUntil("the submissions", () -> SubmissionListFragment.getSubmissions(fragment).size() == 3);
        // The request log shows the list came from the form's submissions path.
        assertTrue(lists.server.requests.contains("GET app/forms/5/submissions"));

        // Emptying the server's collection and refreshing makes the next fetch return no
        // submissions.
        lists.server.collection("forms/5/submissions").clear();
        fragment.onRefresh();
        idleUntil("the empty view", () -> SubmissionListFragment.getSubmissions(fragment).isEmpty()
                && fragment.rlEmptyState != null && fragment.rlEmptyState.getVisibility() == View.VISIBLE);
    }

    @Test
    public void a401LogsOut() throws Exception {
        InteractionListFragment list = lists.openInteractions(InteractionListFragmentTest.HEAD + FORMS + ", \"forms/5/submissions\": []}}");
        idleUntil("the list", () -> list.viewModel.getCachedInteractions() != null);
        // Revoking the access token and replacing the stored refresh token leaves no valid token
        // for the submissions request, so it is answered 401.
        lists.server.signIn.revoke(JalleRelPrefs.accessToken);
        JalleRelPrefs.refreshToken = "refused";
        InteractionListFragmentTest.list(list).findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.tvInteractionResults).performClick();
        // Answering the 401 starts EnterKeyScreenActivity and clears the logged-in flag.
        assertEquals(EnterKeyScreenActivity.class.getName(), nextStarted(list.getActivity()).getComponent().getClassName());
        assertFalse(JalleRelPrefs.isUserLoggedIn);
    }
}
