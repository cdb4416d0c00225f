/*
 * Tests EditProfileActivity from the profile screen against a server seeded with one user, id 7,
 * and three user groups. openEditProfile() logs in, opens the profile from the drawer and starts
 * its edit action. It keeps the dashboard, the profile fragment and the edit intent in fields,
 * because the first test later hands the edit result back through them. row() lays out a
 * RecyclerView until a given position is bound. user() and storedValue() read the server's copy of
 * the user, so the assertions check what was saved, not just what the screen shows.
 */
package com.cybenex.settings.activities;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.R;
import app.chat.ui.ProfileFragment;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.settings.views.CustomDatePickerEditText;
import com.cybenex.settings.views.CustomEditProfileRadioGroup;
import com.cybenex.settings.views.CustomProfileEditText;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.RestStandIn;

/**
 * Editing the profile, from the profile screen: each attribute by its kind, the groups as removable chips, a
 * new picture, saving; and a required attribute left empty, which keeps the profile from being saved.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * The eight attributes appear as rows 0 to 7 in this order and cover TEXT, PHONE, TEXTAREA,
     * CHOICE, DATE, DROPDOWN, RADIO and one with no type. Attributes 1 and 4 are mandatory, which
     * the second test relies on. Two of the three groups are selected, hence the two chips
     * expected.
     */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\","
            + " \"attributes\": ["
            + "{\"attributeId\": 1, \"id\": 1, \"attributeType\": \"TEXT\", \"attributeName\": \"title\", \"attributeLabel\": \"Job title\", \"mandatory\": true, \"value\": \"Engineer\"},"
            + "{\"attributeId\": 2, \"id\": 2, \"attributeType\": \"PHONE\", \"attributeName\": \"phone\", \"attributeLabel\": \"Phone\", \"value\": \"555-0100\"},"
            + "{\"attributeId\": 3, \"id\": 3, \"attributeType\": \"TEXTAREA\", \"attributeName\": \"bio\", \"attributeLabel\": \"About me\", \"value\": \"Hello\"},"
            + "{\"attributeId\": 4, \"id\": 4, \"attributeType\": \"CHOICE\", \"attributeName\": \"hobbies\", \"attributeLabel\": \"Hobbies\", \"mandatory\": true,"
            + " \"choices\": [{\"id\": 41, \"attributeLabel\": \"Chess\", \"selected\": true}, {\"id\": 42, \"attributeLabel\": \"Golf\"}]},"
            + "{\"attributeId\": 5, \"id\": 5, \"attributeType\": \"DATE\", \"attributeName\": \"birthDate\", \"attributeLabel\": \"Birthday\", \"value\": \"1990-05-01\"},"
            + "{\"attributeId\": 6, \"id\": 6, \"attributeType\": \"DROPDOWN\", \"attributeName\": \"shirt\", \"attributeLabel\": \"Shirt size\","
            + " \"choices\": [{\"id\": 61, \"attributeLabel\": \"S\"}, {\"id\": 62, \"attributeLabel\": \"M\", \"selected\": true}]},"
            + "{\"attributeId\": 7, \"id\": 7, \"attributeType\": \"RADIO\", \"attributeName\": \"team\", \"attributeLabel\": \"Team\","
            + " \"choices\": [{\"id\": 71, \"attributeLabel\": \"Red\", \"selected\": true}, {\"id\": 72, \"attributeLabel\": \"Blue\"}]},"
            + "{\"attributeId\": 8, \"id\": 8, \"attributeName\": \"nickname\", \"attributeLabel\": \"Nickname\", \"value\": \"Annie\"}]}],"
            + " \"data\": {\"menu\": [], \"usergroup\": [{\"id\": 1, \"name\": \"Engineering\", \"isSelected\": true},"
            + " {\"id\": 2, \"name\": \"Runners\", \"isSelected\": true}, {\"id\": 3, \"name\": \"Managers\"}]}}";

    public RestStandIn server;
    public DashboardActivity dashboard;
    public ProfileFragment profile;
    public Intent edit;

    @Before
    public void setUp() throws Exception {
        server = startServer(SEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Robolectric does not lay views out by itself, and a view holder exists only after layout. So
     * each poll measures the list at 1080 px wide and up to 4000 px tall, lays it out and looks
     * for the position. A row beyond that height would never bind. The one-element array carries
     * the row out of the lambda, which cannot assign a local.
     */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        View[] row = new View[1];
        idleUntil("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    /** Logs Ann in, opens her profile from the drawer and its edit action: the edit screen with her profile. */
    public EditProfileActivity openEditProfile() throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        NavigationView drawer = dashboard.findViewById(IdRes.navigation_view);
        drawer.getMenu().performIdentifierAction(IdRes.nav_profile, 0);
        Fragment[] found = new Fragment[1];
        idleUntil("the profile", () -> {
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                // A ProfileFragment counts only once its userData has loaded, because the edit
                // action depends on the loaded profile.
                if (fragment instanceof ProfileFragment && ((ProfileFragment) fragment).userData != null) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        profile = (ProfileFragment) found[0];
        // The edit item exists only after the toolbar menu is inflated, so the test waits for it
        // before acting on it.
        idleUntil("the edit action", () -> profile.toolbar.getMenu().findItem(IdRes.action_edit_profile) != null);
        profile.toolbar.getMenu().performIdentifierAction(IdRes.action_edit_profile, 0);
        // The intent is kept in the edit field, because the first test returns the result to the
        // dashboard against this same intent.
        edit = nextStarted(dashboard);
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        // Eight seeded attributes and two selected groups mean the screen has fully loaded the
        // profile.
        idleUntil("the profile's attributes", () -> activity.attributes.size() == 8 && activity.groupChips.size() == 2);
        return activity;
    }

    public JsonObject user() {
        return server.signIn.findUser(7);
    }

    /**
     * Returns the stored "value" of the attribute whose attributeId matches, or null when no
     * attribute has that id. JsonObject.get also gives null for an attribute stored without a
     * value.
     */
    public JsonElement storedValue(int attributeId) {
        for (JsonElement attribute : user().getAsJsonArray("attributes")) {
            if (attribute.getAsJsonObject().get("attributeId").getAsInt() == attributeId) {
                return attribute.getAsJsonObject().get("value");
            }
        }
        return null;
    }

    @Test
    public void eachAttributeShowsByItsKindAndTheEditsAreSaved() throws Exception {
        EditProfileActivity activity = openEditProfile();
        RecyclerView attributes = activity.rvAttributes;
        CustomProfileEditText title = row(attributes, 0).findViewById(IdRes.customProfileEditText);
        assertEquals("Engineer", title.getText());
        assertEquals("555-0100", ((CustomProfileEditText) row(attributes, 1).findViewById(IdRes.customProfileEditText)).getText());
        assertEquals("Hello", ((CustomProfileEditText) row(attributes, 2).findViewById(IdRes.customProfileEditText)).getText());
        // Choice and dropdown rows show the selected label, not an input: Chess here and M in row
        // 5.
        assertEquals("Chess", ((TextView) row(attributes, 3).findViewById(IdRes.tvTextContent)).getText().toString());
        assertEquals("1990-05-01", ((CustomDatePickerEditText) row(attributes, 4).findViewById(IdRes.customDatePickerEditText)).getDateValue());
        assertEquals("M", ((TextView) row(attributes, 5).findViewById(IdRes.tvTextContent)).getText().toString());
        RadioGroup team = ((CustomEditProfileRadioGroup) row(attributes, 6).findViewById(IdRes.radioGroup)).getRadioGroup();
        // The radio buttons carry the choice ids, so the seeded Red choice reads as checked id 71.
        assertEquals(71, team.getCheckedRadioButtonId());
        // an attribute without a type shows as a text field
        CustomProfileEditText nickname = row(attributes, 7).findViewById(IdRes.customProfileEditText);
        assertEquals("Annie", nickname.getText());

        // Row 1 of the group chips is Runners, id 2. Deleting it leaves only Engineering, id 1,
        // which the save below must send.
        View runners = row(activity.rvUserGroups, 1);
        assertEquals("Runners", ((TextView) runners.findViewById(IdRes.tvLocationName)).getText().toString());
        runners.findViewById(IdRes.ivDelete).performClick();
        assertEquals(1, activity.groupChips.size());

        title.getEditText().setText("Lead engineer");
        team.check(72);
        nickname.getEditText().setText("Ann L");

        // A small file in the cache directory is enough to stand as the picked picture; only its
        // upload is checked.
        File picture = new File(activity.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        activity.tvChangePhoto.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is started for a result, so the file's URI is handed back as that result's
        // data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload sets imageUrl to a server path under /media/user/, which is later saved as
        // the profile image.
        idleUntil("the picture's upload", () -> activity.imageUrl != null && activity.imageUrl.contains("/media/user/"));
        assertTrue(server.requests.contains("POST app/media/user"));

        activity.btnSave.performClick();
        // A successful save finishes the screen, so isFinishing marks that the PUT has completed.
        idleUntil("the profile to be saved", activity::isFinishing);
        assertTrue(server.requests.contains("PUT app/user/edit"));
        assertEquals("Lead engineer", storedValue(1).getAsString());
        // The radio attribute is saved as the chosen choice's id, 72, not its label.
        assertEquals(72, storedValue(7).getAsInt());
        assertEquals("Ann L", storedValue(8).getAsString());
        assertEquals(activity.imageUrl, user().get("profileImageUrl").getAsString());
        JsonObject sent = server.collection("user/edit/sent").get(0);
        // The first recorded edit body lists userGroups as [1]: Runners (2) was removed and the
        // unselected Managers (3) was never added.
        assertTrue(sent.toString().contains("{\"value\":[1],\"attributeName\":\"userGroups\"}"));

        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra(EditProfileActivity.EXTRA_IS_PROFILE_EDITED, false));
        // Returning the edited flag to the dashboard through the same edit intent makes the
        // profile reload. The wait ends when its image URL matches the uploaded one.
        shadowOf(dashboard).receiveResult(edit, Activity.RESULT_OK, result);
        idleUntil("the profile to show the new picture", () -> activity.imageUrl.equals(profile.userData.getProfileImageUrl()));
    }

    @Test
    public void aRequiredAttributeLeftEmptyShowsItsErrorAndIsNotSaved() throws Exception {
        EditProfileActivity activity = openEditProfile();
        CustomProfileEditText title = row(activity.rvAttributes, 0).findViewById(IdRes.customProfileEditText);
        // Clearing the mandatory Job title should block the save with an error built from its
        // label.
        title.getEditText().setText("");
        activity.btnSave.performClick();
        assertEquals(activity.getString(R.string.error_field_required, "Job title"), String.valueOf(title.inputLayout.getError()));
        assertFalse(activity.isFinishing());
        assertFalse(server.requests.contains("PUT app/user/edit"));
        // The server copy still holds the seeded title, so nothing was written.
        assertEquals("Engineer", storedValue(1).getAsString());

        // a required choice with every choice unchecked keeps the profile from being saved too
        title.getEditText().setText("Engineer");
        row(activity.rvAttributes, 3).performClick();
        AlertDialog hobbies = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chess starts selected, so the dialog must show item 0 checked before the click below
        // unchecks it.
        idleUntil("Chess to show checked", () -> hobbies.getListView().isItemChecked(0));
        hobbies.getListView().performItemClick(null, 0, 0);
        hobbies.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The picks apply when the dialog closes, so the save waits for it to close.
        idleUntil("the choices to be picked", () -> !hobbies.isShowing());
        activity.btnSave.performClick();
        // A choice row shows its error in its own tvErrorMessage, built from label_is_required and
        // the label.
        TextView error = row(activity.rvAttributes, 3).findViewById(IdRes.tvErrorMessage);
        assertEquals(activity.getString(R.string.label_is_required, "Hobbies"), error.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(server.requests.contains("PUT app/user/edit"));
    }
}
