/*
 * Tests the company-key screen, started the way the system launches the app, against a server
 * seeded with AppTesting.SEED. A known key must store the company's auth URL, tenant and name, and
 * then open login. An unknown key must show the lookup's error in a dialog and leave the tenant
 * unset. The request-key link must open RequestKeyActivity.
 */
package com.cybenex.app.activities;

import static com.cybenex.app.AppTesting.SEED;
import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.launch;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.IdRes;
import app.prefs.JalleRelPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class EnterKeyScreenActivityTest {

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        server = startServer(SEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aKnownKeyStoresTheCompanyAndOpensLogin() throws Exception {
        // On its first call in this process, launch also creates the manifest's content providers,
        // which Robolectric does not create on its own.
        Activity keyScreen = launch();
        ((EditText) keyScreen.findViewById(IdRes.etCompanyKey)).setText("acme");
        keyScreen.findViewById(IdRes.btnContinue).performClick();

        // nextStarted waits for the next activity and destroys the key screen if it is finishing,
        // so isFinishing is still true at the end.
        Intent next = nextStarted(keyScreen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The auth URL and tenant are read as secure strings, and the company name as a plain
        // preference, matching where the screen stores each one.
        assertEquals(server.baseUrl() + "/auth/login", JalleRelPrefs.getSecureString(keyScreen, "auth_server_url_key"));
        assertEquals("acme", JalleRelPrefs.getSecureString(keyScreen, "app_tenant_key"));
        assertEquals("Acme", JalleRelPrefs.getStringPref(keyScreen, "app_company_key"));
        assertTrue(keyScreen.isFinishing());
    }

    @Test
    public void anUnknownKeyShowsTheErrorTheLookupReturns() throws Exception {
        Activity keyScreen = launch();
        ((EditText) keyScreen.findViewById(IdRes.etCompanyKey)).setText("nobody");
        keyScreen.findViewById(IdRes.btnContinue).performClick();

        // The lookup runs in the background; dialogMessage returns the text of the last alert that
        // is showing, or null.
        idleUntil("the error dialog", () -> dialogMessage() != null);
        assertTrue(dialogMessage().contains("No company found for this key"));
        // The recorded lookup request shows that the error came back from the server rather than
        // from a check on the device.
        assertTrue(server.requests.contains("GET api/hub/domain"));
        // The refused key must not leave a tenant behind; the test reads the stored tenant back as
        // an empty string.
        assertEquals("", JalleRelPrefs.getSecureString(keyScreen, "app_tenant_key"));
    }

    @Test
    public void theLinkOpensTheRequestForAKey() throws Exception {
        Activity keyScreen = launch();
        keyScreen.findViewById(IdRes.tvRequestKey).performClick();
        assertEquals(RequestKeyActivity.class.getName(), nextStarted(keyScreen).getComponent().getClassName());
    }
}
