/*
 * Drives the interactions menu from login through the dashboard under Robolectric and checks
 * paging, hiding a row, the empty view, and answering and submitting one form. It also serves as
 * the shared helper for other tests. openInteractions starts the server in the server field and
 * returns the menu's fragment, list() lays its RecyclerView out so holders exist, and current()
 * reads the question on screen. Callers that hold an instance must call tearDown themselves to
 * stop that server.
 */
package app.interaction.list;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.department.search.ChoiceQuestionFragment;
import app.department.search.QuestionInfoFragment;
import app.department.search.TextQuestionFragment;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.interactions.NewInteraction.activities.InteractionActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.RestStandIn;

/**
 * The interactions menu from the program's start: the list of forms (paging, hiding a row, the empty view) and
 * answering one (info, a mandatory text question, yes/no, submit, the thank-you screen).
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionListFragmentTest {

    /**
     * One user and one menu entry; openInteractions waits for exactly one menu. The string stays
     * open so callers append their forms keys and close with }}.
     */
    public static final String HEAD = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"}],"
            + " \"data\": {\"menu\": [{\"id\": 4, \"label\": \"Surveys\", \"appMenuType\": 3, \"order\": 1}],";

    /**
     * An info screen, a mandatory email text question and a yes/no, in that order, for the
     * answering test.
     */
    public static final String FORM = "{\"id\": 5, \"title\": \"Pulse\", \"section\": [{\"questions\": ["
            + "{\"id\": 51, \"questionText\": \"Welcome\", \"questionType\": 1},"
            + "{\"id\": 52, \"questionText\": \"Your email\", \"questionType\": 2, \"questionSubType\": 1, \"mandatory\": true},"
            + "{\"id\": 53, \"questionText\": \"Happy?\", \"questionType\": 4}]}]}";

    /**
     * Set by openInteractions and null until then, which tearDown checks before stopping it.
     */
    public RestStandIn server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The first form gets id 5 so it matches the "forms/5" seeds; the rest get 100 + i, so i = 2
     * gives 102. Titles are "Form " and the position.
     */
    public static String forms(int count) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            list.append(i > 1 ? "," : "").append("{\"id\": ").append(i == 1 ? 5 : 100 + i).append(", \"title\": \"Form ").append(i).append("\"}");
        }
        return list.append("]").toString();
    }

    /** Logs in and opens the interactions menu from the dashboard's menu list. */
    public InteractionListFragment openInteractions(String seed) throws Exception {
        server = startServer(seed);
        // logIn returns the intent that opens the dashboard as the logged-in user.
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // The menus load asynchronously, so the wait holds until the single seeded entry is there.
        idleUntil("the menus", () -> dashboard.menus.size() == 1);
        dashboard.openMenu(dashboard.menus.get(0));
        Fragment[] screen = new Fragment[1];
        // The menu's screen is added under the "dashboard_screen" tag; the wait also needs its
        // view to be created.
        idleUntil("the interactions screen", () -> (screen[0] = dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_screen")) != null
                && screen[0].getView() != null);
        assertTrue(screen[0] instanceof InteractionListFragment);
        return (InteractionListFragment) screen[0];
    }

    public static RecyclerView list(InteractionListFragment fragment) {
        // Measures at exactly 1080 wide and at most 1920 high, then lays out at that size, so the
        // RecyclerView creates holders that findViewHolderForAdapterPosition can return.
        RecyclerView list = fragment.getView().findViewById(IdRes.lvInteractions);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listPagesHidesARowAndRefreshes() throws Exception {
        // Twelve forms make a full first page of ten and a second page of two.
        InteractionListFragment fragment = openInteractions(HEAD + " \"forms\": " + forms(12) + "}}");
        idleUntil("the first page", () -> fragment.viewModel.getCachedInteractions() != null);
        assertEquals(10, fragment.viewModel.getCachedInteractions().size());

        // Asking for more loads the second page onto the cached list, giving 12.
        fragment.requestInteractions();
        idleUntil("the second page", () -> fragment.viewModel.getCachedInteractions().size() == 12);

        RecyclerView list = list(fragment);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.ivInteractionHide).performClick();
        // Hiding the first row drops it from the adapter, 12 to 11.
        assertEquals(11, list.getAdapter().getItemCount());

        fragment.onRefresh();
        // A refresh starts over from the first page, so the cache holds 10 again.
        idleUntil("the list again from the first page", () -> fragment.viewModel.getCachedInteractions().size() == 10);
    }

    @Test
    public void anEmptyListShowsTheEmptyView() throws Exception {
        InteractionListFragment fragment = openInteractions(HEAD + " \"forms\": []}}");
        idleUntil("the empty view", () -> fragment.rlEmptyState != null && fragment.rlEmptyState.getVisibility() == View.VISIBLE);
    }

    @Test
    public void answerAnInteractionAndSubmit() throws Exception {
        InteractionListFragment fragment = openInteractions(HEAD + " \"forms\": " + forms(1) + ", \"forms/5\": " + FORM + "}}");
        idleUntil("the list", () -> fragment.viewModel.getCachedInteractions() != null);
        list(fragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = nextStarted(fragment.getActivity());
        assertEquals(InteractionActivity.class.getName(), opened.getComponent().getClassName());

        InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class, opened).setup().get();
        awaitFirstQuestion(activity);
        assertTrue(String.valueOf(current(activity)), current(activity) instanceof QuestionInfoFragment);
        // The info screen hides the Skip button.
        assertEquals(View.GONE, current(activity).getView().findViewById(IdRes.btnSkip).getVisibility());
        current(activity).getView().findViewById(IdRes.btnNext).performClick();

        idleUntil("the text question", () -> current(activity) instanceof TextQuestionFragment);
        current(activity).getView().findViewById(IdRes.btnNext).performClick();
        // The mandatory email question stays at index 1 while empty and again with a malformed
        // address.
        assertEquals("a mandatory question is refused empty", 1, activity.viewModel.getCurrentIndex());
        EditText answer = findEditText(current(activity).getView());
        answer.setText("not an email");
        current(activity).getView().findViewById(IdRes.btnNext).performClick();
        assertEquals("a bad email is refused", 1, activity.viewModel.getCurrentIndex());
        answer.setText("ann@acme.test");
        current(activity).getView().findViewById(IdRes.btnNext).performClick();

        idleUntil("the yes/no question", () -> current(activity) instanceof ChoiceQuestionFragment);
        current(activity).getView().findViewById(IdRes.btnYes).performClick();
        current(activity).getView().findViewById(IdRes.btnNext).performClick();

        // Submitting the last answer starts the thank-you screen, and the server has stored the
        // submission by then.
        Intent thanks = nextStarted(activity);
        assertEquals(SurveyThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        JsonObject sent = server.collection("forms/5/submissions").get(0);
        // The info screen and the yes/no each count, so three answers are sent for three
        // questions.
        assertEquals("one answer for each question", 3, sent.getAsJsonArray("answers").size());
        assertTrue(sent.toString(), sent.toString().contains("\"value\":\"ann@acme.test\""));
        assertNotNull(Robolectric.buildActivity(SurveyThankYouActivity.class, thanks).setup().get());
    }

    /** Waits for the interaction's first question to show (the form may be loaded first). */
    public void awaitFirstQuestion(InteractionActivity activity) throws InterruptedException {
        try {
            // A timeout is rethrown with the activity's state, the loaded interaction, the
            // question count, the fragments and the server's requests, to show why no question
            // appeared.
            idleUntil("the first question", () -> current(activity) != null && current(activity).getView() != null);
        } catch (AssertionError e) {
            throw new AssertionError("no first question: finishing " + activity.isFinishing() + ", interaction " + activity.viewModel.getInteraction()
                    + ", questions " + activity.viewModel.getQuestions().size() + ", fragments " + activity.getSupportFragmentManager().getFragments()
                    + ", requests " + server.requests);
        }
    }

    public static Fragment current(InteractionActivity activity) {
        // The question on screen is whichever fragment sits in question_container.
        return activity.getSupportFragmentManager().findFragmentById(IdRes.question_container);
    }

    /**
     * Searches depth-first in child order and returns the first EditText, the view itself if it is
     * one, or null when none is found.
     */
    public static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
