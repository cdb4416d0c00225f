/*
 * Tests the screen for posting a story, opened after logging in against a seeded server with the
 * category ids 4 and 5 passed as an extra. One case fills in title and description, posts, and
 * checks the stored content, its category and the local broadcast that announces it. The other
 * checks that a story without a title is refused with a dialog, with no request sent and the
 * screen left open.
 */
package com.cybenex.content.activities;

import static com.cybenex.app.AppTesting.SEED;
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
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.IdRes;
import app.StringIds;

import com.cybenex.content.new_models.Content;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class HEPostStoryTest {

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; tearDown stops it, so state does not carry over between tests.
        server = startServer(SEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in, then opens the screen the list's post item opens, with the menu's categories. */
    public HEPostStory openAfterLogin() throws Exception {
        Intent dashboard = logIn(server, "ann@acme.test");
        // The extra has to be an ArrayList so that it can go into the intent as a serializable
        // list of integers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HEPostStory.class)
                .putExtra(HEPostStory.EXTRA_CATEGORIES, new ArrayList<>(Arrays.asList(4, 5)));
        // The login must have led to a component such as the dashboard; otherwise the screen would
        // be opened without a session.
        assertTrue(dashboard.getComponent() != null);
        return Robolectric.buildActivity(HEPostStory.class, intent).setup().get();
    }

    @Test
    public void aStoryIsPostedInTheMenusCategoryAndAnnounced() throws Exception {
        HEPostStory screen = openAfterLogin();
        // A one-element array, so that the anonymous receiver can keep the announced content.
        Content[] announced = new Content[1];
        LocalBroadcastManager.getInstance(screen).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = intent.getParcelableExtra(HEPostStory.EXTRA_CONTENT);
            }
        }, new IntentFilter(HEPostStory.ACTION_CONTENT_UPDATE));

        ((EditText) screen.findViewById(IdRes.etStoryTitle)).setText("Team lunch");
        ((EditText) screen.findViewById(IdRes.etStoryDescription)).setText("Friday at noon");
        screen.findViewById(IdRes.btnPostStory).performClick();

        // The screen finishes only after the post has been answered, so waiting for isFinishing
        // means the server has stored the content.
        idleUntil("the story to be posted", screen::isFinishing);
        JsonObject stored = server.collection("content").get(0);
        assertEquals("Team lunch", stored.get("title").getAsString());
        assertEquals("Friday at noon", stored.get("description").getAsString());
        // 4 is the first id in the category extra, so the story is expected to go into the first
        // of the menu's categories.
        assertEquals(4, stored.get("categoryId").getAsInt());
        assertEquals("Team lunch", announced[0].getTitle());
    }

    @Test
    public void aStoryWithoutTitleIsRefused() throws Exception {
        HEPostStory screen = openAfterLogin();
        ((EditText) screen.findViewById(IdRes.etStoryDescription)).setText("No title");
        // With the title left empty, the click is expected to stop at the check before any
        // request.
        screen.findViewById(IdRes.btnPostStory).performClick();

        assertEquals(screen.getString(StringIds.error_empty_story_title), dialogMessage());
        assertFalse(screen.isFinishing());
        // server.requests records requests as "METHOD path" strings, so checking for this entry
        // shows that nothing was posted.
        assertFalse(server.requests.contains("POST app/content"));
    }
}
