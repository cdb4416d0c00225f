/*
 * Exercises the recognition posting screen under Robolectric with a test REST server seeded for
 * each test. seed builds one recognition type worth 10 points and two recipients, with the
 * available points and whether the type's points can be changed as parameters. openAfterLogin logs
 * in, starts the screen through an ActivityController and waits for the types, recipients and
 * allowance config to load. choose then ticks recipients and confirms the type through its dialog.
 * The tests check what the server stored, the broadcast the screen sends, and how a total above
 * the allowance is refused.
 */
package com.cybenex.content.activities;

import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.IdRes;
import app.StringIds;
import app.engagement.dialogs.AddPointsDialog;
import app.engagement.dialogs.RecognitionDialog;

import com.cybenex.content.new_models.Content;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class HEPostRecognitionTest {

    /** Users 7 (Ann, who recognises), 8 and 9; one type worth 10 points; Ann has {@code available} points left. */
    public static String seed(int available, boolean canModifyPoints) {
        // available and canModifyPoints are joined into the text as they are, so the int and
        // boolean appear as JSON literals.
        return "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
                + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\","
                + " \"preferredName\": \"Ann\", \"langCode\": \"en\", \"isAdmin\": false, \"isFirstLogin\": false},"
                + " {\"id\": 8, \"email\": \"bob@acme.test\", \"firstName\": \"Bob\", \"lastName\": \"Ray\", \"langCode\": \"en\"}],"
                + " \"data\": {\"recognition-type\": [{\"id\": 3, \"title\": \"Thank you\", \"points\": 10,"
                + " \"canModifyPoints\": " + canModifyPoints + "}],"
                + " \"recognition/user/config\": {\"availablePoints\": " + available + ", \"canSubmit\": true},"
                + " \"recognition/user\": [{\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"},"
                + " {\"id\": 9, \"firstName\": \"Cy\", \"lastName\": \"Park\"}]}}";
    }

    public RestStandIn server;
    /**
     * Kept so a test can recreate the activity, as a rotation does.
     */
    public org.robolectric.android.controller.ActivityController<HEPostRecognition> controller;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in, then opens the screen a recognition list's post item opens, and waits for its data. */
    public HEPostRecognition openAfterLogin(String seed) throws Exception {
        server = startServer(seed);
        Intent dashboard = logIn(server, "ann@acme.test");
        // Login must have started a target activity before the screen is opened on its own.
        assertTrue(dashboard.getComponent() != null);
        controller = Robolectric.buildActivity(HEPostRecognition.class,
                new Intent(RuntimeEnvironment.getApplication(), HEPostRecognition.class)).setup();
        HEPostRecognition screen = controller.get();
        // One template and two recipient rows match the seed: type 3, then users 8 and 9 in that
        // order.
        idleUntil("the types, the allowance and the people", () -> screen.templatesLayout.getChildCount() == 1
                && screen.recipientsLayout.getChildCount() == 2 && screen.config != null);
        return screen;
    }

    /** Ticks the recipients and chooses the type through its dialog's submit button. */
    public void choose(HEPostRecognition screen, int... recipients) {
        // Indexes are child positions in recipientsLayout: 0 is user 8 and 1 is user 9.
        for (int index : recipients) {
            screen.recipientsLayout.getChildAt(index).performClick();
        }
        screen.templatesLayout.getChildAt(0).performClick();
        // Running the main looper attaches the dialog fragment, so the lookup by its class-name
        // tag can find it.
        settle();
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(RecognitionDialog.class.getName());
        dialog.getView().findViewById(IdRes.btnSubmit).performClick();
        settle();
    }

    public static void settle() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRecognitionIsPostedWithItsTypePointsAndRecipientsAndAnnounced() throws Exception {
        // The type's dialog is opened before the rotation so the test can check that it is
        // restored afterwards.
        openAfterLogin(seed(25, false)).templatesLayout.getChildAt(0).performClick();
        settle();
        // the type's dialog shows again after a rotation
        HEPostRecognition screen = controller.recreate().get();
        idleUntil("the types again", () -> screen.templatesLayout.getChildCount() == 1 && screen.recipientsLayout.getChildCount() == 2);
        RecognitionDialog shown = (RecognitionDialog) screen.getSupportFragmentManager().findFragmentByTag(RecognitionDialog.class.getName());
        assertEquals("Thank you", shown.titleText.getText().toString());
        // The restored dialog is dismissed so that the type is chosen afresh through choose.
        shown.dismiss();
        // A one-element array lets the receiver hand back the Content it got from the broadcast.
        Content[] announced = new Content[1];
        LocalBroadcastManager.getInstance(screen).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = intent.getParcelableExtra(HEPostRecognition.EXTRA_CONTENT);
            }
        }, new IntentFilter(HEPostRecognition.ACTION_CONTENT_UPDATE));

        choose(screen, 0, 1);
        ((EditText) screen.findViewById(IdRes.etRecognitionMessage)).setText("Great launch");
        screen.findViewById(IdRes.btnPostRecognition).performClick();

        // A successful post ends with the screen finishing.
        idleUntil("the recognition to be posted", screen::isFinishing);
        JsonObject stored = server.collection("recognition").get(0);
        assertEquals(3, stored.get("templateId").getAsInt());
        // The stored points are the type's 10, not multiplied by the two recipients.
        assertEquals(10, stored.get("points").getAsInt());
        assertEquals("[8,9]", stored.get("userIds").toString());
        assertEquals("Great launch", stored.get("description").getAsString());
        assertEquals("Thank you", announced[0].getTitle());
    }

    @Test
    public void pointsForAllRecipientsMustNotPassThePointsAvailable() throws Exception {
        // the type's points can be changed: the points dialog shows the app's message instead of its Done button
        HEPostRecognition screen = openAfterLogin(seed(15, true));
        // Two recipients at 10 points each make 20, above the 15 available, so the error shows and
        // Done is hidden.
        choose(screen, 0, 1);
        AddPointsDialog points = (AddPointsDialog) screen.getSupportFragmentManager().findFragmentByTag(AddPointsDialog.class.getName());
        assertEquals(View.VISIBLE, points.mTxtErrorMessage.getVisibility());
        assertEquals(screen.getString(StringIds.error_points_exceeded), points.mTxtErrorMessage.getText().toString());
        assertEquals(View.GONE, points.btnDone.getVisibility());
        points.dismiss();

        // posting anyway is refused with the same message
        screen.findViewById(IdRes.btnPostRecognition).performClick();
        // dialogMessage reads the shown dialog's text; the screen stays open and no POST reaches
        // the server.
        assertEquals(screen.getString(StringIds.error_points_exceeded), dialogMessage());
        assertFalse(screen.isFinishing());
        assertFalse(server.requests.contains("POST app/recognition"));

        // one recipient fits: 10 of 15
        ((CheckBox) screen.recipientsLayout.getChildAt(1)).performClick();
        screen.findViewById(IdRes.btnPostRecognition).performClick();
        idleUntil("the recognition to be posted", screen::isFinishing);
        assertEquals("[8]", server.collection("recognition").get(0).get("userIds").toString());
    }
}
