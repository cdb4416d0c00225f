package com.cybenex.interactions.NewInteraction.activities;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.department.search.PickQuestionFragment;
import app.interaction.list.InteractionListFragment;
import app.interaction.list.InteractionListFragmentTest;

import com.cybenex.app.AppTesting;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A location question from the interactions menu: the location search lists the locations, picks up to the
 * maximum (the app's toast beyond it), sorting by distance asks for the location permission and offers the
 * settings when it is refused for good (its button opens the app's settings; back with the permission, the location
 * settings are checked: play services' device service is absent under Robolectric, so the check fails there and the
 * list keeps its order), and done returns the picks to the question (request 303) to be submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationListActivityTest {

    public static final String FORM = "{\"id\": 5, \"title\": \"Pulse\", \"section\": [{\"questions\": ["
            + "{\"id\": 55, \"questionText\": \"Your site\", \"questionType\": 8, \"totalNumberOfItemPick\": 1, \"numberOfItemsPick\": 1}]}]}";

    public final InteractionListFragmentTest lists = new InteractionListFragmentTest();

    @After
    public void tearDown() {
        lists.tearDown();
    }

    @Test
    public void pickALocationSortByDistanceAndSubmit() throws Exception {
        InteractionListFragment fragment = lists.openInteractions(InteractionListFragmentTest.HEAD + " \"forms\": " + InteractionListFragmentTest.forms(1)
                + ", \"forms/5\": " + FORM + ", \"location\": [{\"id\": 1, \"name\": \"Head office\"}, {\"id\": 2, \"name\": \"Depot\"}]}}");
        idleUntil("the list", () -> fragment.viewModel.getCachedInteractions() != null);
        InteractionListFragmentTest.list(fragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class, nextStarted(fragment.getActivity())).setup().get();
        lists.awaitFirstQuestion(activity);
        assertTrue(InteractionListFragmentTest.current(activity) instanceof PickQuestionFragment);

        InteractionListFragmentTest.current(activity).getView().findViewById(IdRes.llPickBottomLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchLocationListActivity.class.getName(), pick.intent.getComponent().getClassName());

        ActivityController<SearchLocationListActivity> searchController = Robolectric.buildActivity(SearchLocationListActivity.class, pick.intent).setup();
        SearchLocationListActivity search = searchController.get();
        RecyclerView rows = search.findViewById(IdRes.rvList);
        idleUntil("the locations", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        SearchDepartmentListActivityTest.laidOut(rows).findViewHolderForAdapterPosition(0).itemView.performClick();
        SearchDepartmentListActivityTest.laidOut(rows).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(search.getString(app.StringIds.max_location_select, 1), ShadowToast.getTextOfLatestToast());

        // sort by distance: the permission is asked; refused, the app's dialog shows
        search.fragment.onSortSelected(search.fragment.sortView.getDistanceSort(), 1);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
        search.fragment.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(search.getString(app.StringIds.permission_location_description), AppTesting.dialogMessage());

        // its settings button opens the app's settings (the dialog hands the click on through the main looper)
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + search.getPackageName(), settings.intent.getDataString());

        // back from the settings with the permission given: the location settings are checked
        shadowOf(search.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        searchController.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the location settings were checked", search.fragment.locationRequest != null);

        // the search lists the locations that match
        search.etSearch.setText("dep");
        idleUntil("the search", () -> search.fragment.searchResults.size() == 1);
        assertEquals("Depot", search.fragment.searchResults.get(0).getName());

        search.findViewById(IdRes.btnDone).performClick();
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(1, picked.getParcelableArrayListExtra("extra_location_list").size());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        InteractionListFragmentTest.current(activity).getView().findViewById(IdRes.btnNext).performClick();
        idleUntil("the submission", () -> !lists.server.collection("forms/5/submissions").isEmpty());
        JsonObject sent = lists.server.collection("forms/5/submissions").get(0);
        assertEquals(sent.toString(), 1, sent.getAsJsonArray("answers").size());
    }
}
