/*
 * Exercises the web-based sign-in. enterKey yields a login screen for a company key, the test
 * reads the URL its WebView loaded, and postMessage hands that screen a token message as the page
 * would. Outcomes are checked through started intents, stored preferences, dialogs and the
 * requests recorded by a local REST server started afresh for every test. The cases cover a
 * sign-in with device registration, a token lacking an id, mail and phone links, the SU-pass page
 * reached from an extra or a shared link, and back navigation in normal and branded mode.
 */
package com.cybenex.app.activities;

import static com.cybenex.app.AppTesting.SEED;
import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.enterKey;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.postMessage;
import static com.cybenex.app.AppTesting.signIn;
import static com.cybenex.app.AppTesting.start;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import app.IdRes;
import app.StringIds;
import app.prefs.JalleRelPrefs;

import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        server = startServer(SEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static String loadedUrl(LoginActivity login) {
        // Reads the last URL handed to the wvLogin WebView through its Robolectric shadow, which
        // records loadUrl calls.
        return shadowOf((WebView) login.findViewById(IdRes.wvLogin)).getLastLoadedUrl();
    }

    @Test
    public void theSignInPagesTokenLogsInAndOpensTheDashboard() throws Exception {
        LoginActivity login = enterKey("acme");
        Uri page = Uri.parse(loadedUrl(login));
        // Clearing the query lets the base path be compared exactly, while the three query
        // parameters are checked one by one below.
        assertEquals(server.baseUrl() + "/auth/login", page.buildUpon().clearQuery().build().toString());
        assertEquals(JalleRelPrefs.deviceId, page.getQueryParameter("deviceId"));
        // Non-emptiness is asserted too, since two empty device ids would still pass the equality
        // check above.
        assertFalse(JalleRelPrefs.deviceId.isEmpty());
        assertEquals("android", page.getQueryParameter("deviceType"));
        assertEquals("en", page.getQueryParameter("lang"));

        // signIn returns the token JSON the page would post. The access token stored later must
        // appear inside that string.
        String tokens = signIn(server, "ann@acme.test");
        postMessage(login, tokens);

        Intent next = nextStarted(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(JalleRelPrefs.isUserLoggedIn);
        assertTrue(tokens.contains(JalleRelPrefs.getSecureString(login, "app_user_access_token")));
        assertEquals(7, (int) JalleRelPrefs.loadUserData(login).getId());
        assertEquals("Ann", JalleRelPrefs.currentUser.getFirstName());
        // Device registration happens after the dashboard starts, so the test waits for its POST
        // in the server's request log before reading the stored device record.
        idleUntil("the device registration", () -> server.requests.contains("POST app/hub/user/register-device"));
        assertEquals(JalleRelPrefs.deviceId, server.collection("hub/user/device").get(0).get("deviceId").getAsString());
    }

    @Test
    public void aTokenWithoutAnIdShowsSomethingWentWrong() throws Exception {
        LoginActivity login = enterKey("acme");
        // The claims carry an email and an expiry 60 seconds ahead but no id. The token has not
        // expired, so the missing id is what the error must come from.
        String claims = "{\"email\":\"ann@acme.test\",\"exp\":" + (System.currentTimeMillis() / 1000 + 60) + "}";
        // Builds a three-part dotted token with fixed outer parts; the middle part is the claims
        // in URL-safe Base64 with no padding or line breaks.
        String token = "eyJhbGciOiJIUzI1NiJ9." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".c2ln";
        postMessage(login, "{\"token\":\"" + token + "\",\"refreshToken\":\"r\"}");

        idleUntil("the error", () -> dialogMessage() != null);
        assertEquals(login.getString(StringIds.something_went_wrong), dialogMessage());
        // No screen may be started when the token is refused.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mailAndPhoneLinksOpenTheirApps() throws Exception {
        LoginActivity login = enterKey("acme");
        WebView webView = login.findViewById(IdRes.wvLogin);
        // True means the client handled the link itself: mailto is expected to become an
        // ACTION_SENDTO intent, and tel an ACTION_DIAL one.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:help@acme.test"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(login).getNextStartedActivity().getAction());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5551234"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(login).getNextStartedActivity().getAction());
        // The login page's own URL returns false, which leaves the WebView to load it normally.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.baseUrl() + "/auth/login"));
    }

    @Test
    public void anSuTokenOrASharedLinkLoadsTheSuPassPage() throws Exception {
        LoginActivity keyed = enterKey("acme");
        String supass = server.baseUrl() + "/auth/supass?token=";

        // The SU token arrives as an intent extra and is expected to be appended after token= on
        // the SU-pass path.
        Intent withToken = new Intent(keyed, LoginActivity.class).putExtra("extra_su_token", "abc");
        assertEquals(supass + "abc", loadedUrl(Robolectric.buildActivity(LoginActivity.class, withToken).setup().get()));

        // the launcher started with a link hands it on to the login screen, whose SU-pass page's message signs in
        EnterKeyScreenActivity launcher = start(EnterKeyScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://acme.test/su?token=def")));
        ((EditText) launcher.findViewById(IdRes.etCompanyKey)).setText("acme");
        // Continuing with the key is expected to start the login screen carrying the token def
        // from the link.
        launcher.findViewById(IdRes.btnContinue).performClick();
        LoginActivity linked = start(LoginActivity.class, nextStarted(launcher));
        assertEquals(supass + "def", loadedUrl(linked));
        postMessage(linked, signIn(server, "ann@acme.test"));
        assertEquals(DashboardActivity.class.getName(), nextStarted(linked).getComponent().getClassName());
    }

    @Test
    public void brandedModeDecidesTheUpArrowAndWhereBackGoes() throws Exception {
        LoginActivity login = enterKey("acme");
        // Outside branded mode the action bar shows the up arrow.
        assertTrue((login.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        login.onBackPressed();
        assertEquals(EnterKeyScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Branded mode is read from a stored preference, so a second login screen built after
        // setting it runs in that mode. This screen is built without an intent.
        JalleRelPrefs.saveBooleanPref(login, "is_branded_app", true);
        LoginActivity branded = Robolectric.buildActivity(LoginActivity.class).setup().get();
        branded.onBackPressed();
        // In branded mode back only finishes the screen; nothing else is started.
        assertNull(shadowOf(branded).getNextStartedActivity());
        assertTrue(branded.isFinishing());
    }
}
