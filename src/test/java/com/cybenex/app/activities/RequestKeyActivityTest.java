/*
 * Checks the request-a-key form, reached by tapping tvRequestKey on the launched key screen and
 * built from the intent that tap started. fill types all six fields into the EditText inside each
 * CustomProfileEditText. A valid email is expected to post one support record and finish with a
 * confirmation toast. An invalid one should show the invalid-code toast, post nothing and keep the
 * form open.
 */
package com.cybenex.app.activities;

import static com.cybenex.app.AppTesting.SEED;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.launch;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.IdRes;
import app.StringIds;

import com.cybenex.settings.views.CustomProfileEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class RequestKeyActivityTest {

    public RestStandIn server;
    public RequestKeyActivity form;

    @Before
    public void setUp() throws Exception {
        server = startServer(SEED);
        Activity keyScreen = launch();
        keyScreen.findViewById(IdRes.tvRequestKey).performClick();
        // Building from the recorded intent, rather than a fresh one, keeps whatever the key
        // screen put on it.
        form = Robolectric.buildActivity(RequestKeyActivity.class, nextStarted(keyScreen)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public void fill(String email) {
        type(IdRes.etFullName, "Ann Lee");
        type(IdRes.etCompany, "Acme");
        type(IdRes.etEmail, email);
        type(IdRes.etPhone, "+1 555 123 4567");
        type(IdRes.etTitle, "Engineer");
        type(IdRes.etTellUsWhy, "To join my team");
    }

    /**
     * Writes into the EditText returned by getEditText, because the id found on the form belongs
     * to the CustomProfileEditText around it.
     */
    public void type(int id, String text) {
        ((CustomProfileEditText) form.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void aValidFormPostsSupportAndShowsTheResult() throws Exception {
        fill("ann@acme.test");
        form.findViewById(IdRes.btSubmit).performClick();

        // Finishing is taken as the sign that the request completed; the server's support
        // collection is read only after that.
        idleUntil("the request to be sent", () -> form.isFinishing());
        // Exactly one record shows that the submit posted once, with the typed email and the
        // tell-us-why text as its message.
        assertEquals(1, server.collection("support").size());
        assertEquals("ann@acme.test", server.collection("support").get(0).get("email").getAsString());
        assertEquals("To join my team", server.collection("support").get(0).get("message").getAsString());
        assertEquals(form.getString(StringIds.request_key_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInvalidFormIsRefused() throws Exception {
        fill("not an email");
        form.findViewById(IdRes.btSubmit).performClick();

        assertEquals(form.getString(StringIds.access_code_invalid_message), ShadowToast.getTextOfLatestToast());
        // Checked right after the click with no waiting, so the refusal must happen before any
        // request goes out.
        assertTrue(server.collection("support").isEmpty());
        assertFalse(form.isFinishing());
    }
}
