/*
 * Tests the About screen opened from the dashboard drawer, against a local REST server seeded per
 * test with one hub whose description varies. openAbout starts that server, logs Ann in and
 * triggers the nav_about menu action. It then waits for the fragment tagged dashboard_screen to
 * either load or show its empty state. The tests check the website and support mail fields, the
 * intents their taps start, how links inside the description are routed, and the empty-state text.
 */
package com.cybenex.app.fragments;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.R;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenFragmentTest {

    public RestStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    public static String seed(String description) {
        // The description is pasted into a JSON string literal as is, so it must not contain
        // quotes or backslashes; HTML tags such as <p> are fine.
        return "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
                + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"}],"
                + " \"data\": {\"menu\": [], \"hub\": {\"id\": 1, \"name\": \"Acme\", \"description\": \"" + description + "\","
                + " \"website\": \"www.acme.test\", \"supportEmail\": \"help@acme.test\"}}}";
    }

    /** Logs Ann in and opens About from the dashboard's drawer. */
    public AboutScreenFragment openAbout(String description) throws Exception {
        server = startServer(seed(description));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, logIn(server, "ann@acme.test")).setup().get();
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);
        // Fragment transactions are committed later on the main looper, so the tag lookup is
        // repeated until it finds the fragment.
        idleUntil("the about screen", () -> dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_screen") != null);
        AboutScreenFragment about = (AboutScreenFragment) dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_screen");
        // Either outcome ends the wait, so the same helper serves both a filled and an empty
        // description. Both GET app/hub and GET api/hub/domain are expected to have been sent.
        idleUntil("the hub", () -> server.requests.contains("GET app/hub") && (about.isLoaded() || about.rlEmptyState.isShown()));
        assertTrue(server.requests.contains("GET api/hub/domain"));
        return about;
    }

    @Test
    public void aboutShowsTheHubsDescriptionWebsiteAndSupportMailAndOpensItsLinks() throws Exception {
        AboutScreenFragment about = openAbout("<p>We make things.</p>");
        assertEquals(View.VISIBLE, about.webView.getVisibility());
        assertEquals("www.acme.test", about.tvWebsite.getText().toString());
        assertEquals("help@acme.test", about.tvAboutSupportEmail.getText().toString());

        about.tvWebsite.performClick();
        Intent website = nextStarted(about.getActivity());
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("http://www.acme.test", website.getDataString());
        about.tvAboutSupportEmail.performClick();
        Intent mail = nextStarted(about.getActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@acme.test", mail.getDataString());

        // links of the description: an image opens full screen, an attachment downloads
        shadowOf(about.webView).getWebViewClient().shouldOverrideUrlLoading(about.webView, "https://files.acme.test/team.jpg");
        // The check reads the started intent's component, so any extras the viewer receives are
        // not verified here.
        assertEquals(DragToDismissActivity.class.getName(), nextStarted(about.getActivity()).getComponent().getClassName());
        shadowOf(about.webView).getWebViewClient().shouldOverrideUrlLoading(about.webView, "https://files.acme.test/handbook.pdf?v=2");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) about.getContext().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The download keeps the query string, so the URL with ?v=2 is compared in full. A count
        // of exactly one shows the image link queued no download.
        assertEquals("https://files.acme.test/handbook.pdf?v=2", shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());
    }

    @Test
    public void anEmptyDescriptionShowsNoDataFound() throws Exception {
        AboutScreenFragment about = openAbout("");
        // An empty description is expected to show the empty state, with no_data_found as its
        // text.
        assertEquals(View.VISIBLE, about.rlEmptyState.getVisibility());
        assertEquals(about.getString(R.string.no_data_found), about.tvConnectivityDesc.getText().toString());
    }
}
