package com.cybenex.interactions.NewInteraction.activities;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.department.search.PickQuestionFragment;
import app.interaction.list.InteractionListFragment;
import app.interaction.list.InteractionListFragmentTest;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * A department question from the interactions menu: the department search lists the departments, picks up to the
 * maximum (the app's toast beyond it), searches them, done returns the picks to the question (request 304), and they are submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDepartmentListActivityTest {

    public static final String FORM = "{\"id\": 5, \"title\": \"Pulse\", \"section\": [{\"questions\": ["
            + "{\"id\": 54, \"questionText\": \"Your department\", \"questionType\": 9, \"totalNumberOfItemPick\": 1, \"numberOfItemsPick\": 1}]}]}";

    public final InteractionListFragmentTest lists = new InteractionListFragmentTest();

    @After
    public void tearDown() {
        lists.tearDown();
    }

    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void pickADepartmentUpToTheMaximumAndSubmitIt() throws Exception {
        InteractionListFragment fragment = lists.openInteractions(InteractionListFragmentTest.HEAD + " \"forms\": " + InteractionListFragmentTest.forms(1)
                + ", \"forms/5\": " + FORM + ", \"department\": [{\"id\": 1, \"name\": \"Sales\"}, {\"id\": 2, \"name\": \"Operations\"}]}}");
        idleUntil("the list", () -> fragment.viewModel.getCachedInteractions() != null);
        InteractionListFragmentTest.list(fragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class, nextStarted(fragment.getActivity())).setup().get();
        lists.awaitFirstQuestion(activity);
        assertTrue(InteractionListFragmentTest.current(activity) instanceof PickQuestionFragment);

        InteractionListFragmentTest.current(activity).getView().findViewById(IdRes.llPickBottomLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchDepartmentListActivity.class.getName(), pick.intent.getComponent().getClassName());

        SearchDepartmentListActivity search = Robolectric.buildActivity(SearchDepartmentListActivity.class, pick.intent).setup().get();
        RecyclerView rows = search.findViewById(IdRes.rvList);
        idleUntil("the departments", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        laidOut(rows).findViewHolderForAdapterPosition(0).itemView.performClick();
        laidOut(rows).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(search.getString(app.StringIds.max_department_select, 1), ShadowToast.getTextOfLatestToast());
        // the search lists the departments that match
        search.etSearch.setText("oper");
        RecyclerView found = search.findViewById(IdRes.rvSearch);
        idleUntil("the search", () -> found.getAdapter().getItemCount() == 1);
        assertEquals("Operations", ((android.widget.TextView) laidOut(found).findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.tvDepartmentName)).getText().toString());
        search.findViewById(IdRes.btnDone).performClick();
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(1, picked.getParcelableArrayListExtra("extra_department_list").size());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        InteractionListFragmentTest.current(activity).getView().findViewById(IdRes.btnNext).performClick();
        idleUntil("the submission", () -> !lists.server.collection("forms/5/submissions").isEmpty());
        JsonObject sent = lists.server.collection("forms/5/submissions").get(0);
        assertEquals(sent.toString(), 1, sent.getAsJsonArray("answers").size());
    }
}
