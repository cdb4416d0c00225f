/*
 * Tests how a session ends: through the navigation drawer's logout, and through the token refresh
 * that a dashboard start performs once the stored access token is refused. Each test logs in with
 * AppTesting.logIn against a server seeded with an empty menu. It then checks the login state in
 * JalleRelPrefs together with the requests and token validity that the server's signIn records.
 */
package com.cybenex.app;

import static com.cybenex.app.AppTesting.SEED;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.navigation.NavigationView;

import app.IdRes;
import app.prefs.JalleRelPrefs;

import com.cybenex.app.activities.EnterKeyScreenActivity;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        // SEED has no data section; inserting one with an empty menu just before "users" gives the
        // dashboard a menu request that succeeds.
        server = startServer(SEED.replace("\"users\"", "\"data\": {\"menu\": []}, \"users\""));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAppsLogoutTellsTheServerAndReturnsToTheKeyScreen() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, logIn(server, "ann@acme.test")).setup().get();
        // Kept from before the logout, so that verify can show afterwards that the server no
        // longer accepts it.
        String token = JalleRelPrefs.accessToken;
        ((NavigationView) dashboard.findViewById(IdRes.navigation_view)).getMenu().performIdentifierAction(IdRes.nav_logout, 0);

        assertEquals(EnterKeyScreenActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        // Both the in-memory flag and the stored preference must be cleared; either one still true
        // fails the test.
        assertFalse(JalleRelPrefs.isUserLoggedIn || JalleRelPrefs.getBooleanPref(dashboard, "is_user_logged_in_key"));
        // The logout call may finish after the key screen has started, so the server's request log
        // is polled.
        idleUntil("the server's logout", () -> server.requests.contains("GET api/logout"));
        assertNull(server.signIn.verify(token));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndARefusedRefreshLogsOut() throws Exception {
        // This first dashboard only establishes the session; once the menu request is seen, the
        // token in use is known.
        Robolectric.buildActivity(DashboardActivity.class, logIn(server, "ann@acme.test")).setup().get();
        idleUntil("the menus", () -> server.requests.contains("GET app/menu"));
        String expired = JalleRelPrefs.accessToken;
        // After the revoke the server rejects this token, so the next dashboard's requests have to
        // go through a refresh.
        server.signIn.revoke(expired);

        // Built without the login intent, so it runs purely on the tokens held in JalleRelPrefs.
        DashboardActivity refreshed = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idleUntil("the refresh", () -> server.requests.contains("POST api/refresh-token"));
        // Waits for a token that differs from the revoked one, then checks that the server accepts
        // it and that the dashboard stays open.
        idleUntil("the new token", () -> JalleRelPrefs.accessToken != null && !expired.equals(JalleRelPrefs.accessToken));
        assertTrue(server.signIn.verify(JalleRelPrefs.accessToken) != null);
        assertTrue(JalleRelPrefs.isUserLoggedIn);
        assertFalse(refreshed.isFinishing());

        server.signIn.revoke(JalleRelPrefs.accessToken);
        // With the current token revoked and this refresh token in place, the test expects the
        // refresh to fail, the app to return to the key screen, and the login flag to be cleared.
        JalleRelPrefs.refreshToken = "refused";
        DashboardActivity refused = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(EnterKeyScreenActivity.class.getName(), nextStarted(refused).getComponent().getClassName());
        assertFalse(JalleRelPrefs.isUserLoggedIn);
    }
}
