/*
 * Tests the screen that hosts app content outside the dashboard, here a gift-card reward. The
 * dashboard launches it with a content type, arguments and a request code; the test then builds
 * the started screen, waits for the reward fragment to load the claim from the seeded server, and
 * taps redeem. Redeeming must open the card's redeem URL and set the screen's result to OK with a
 * tangoSuccess flag that the dashboard can read.
 */
package com.cybenex.dashboard.activities;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.rewards.claimed.RewardDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppContentActivityTest {

    /**
     * One claimed reward, id 61, flagged tangoReward with a redeem URL and not yet redeemed; the
     * test passes the same id and URL as arguments.
     */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"}],"
            + " \"data\": {\"menu\": [], \"reward/claim\": [{\"id\": 61, \"title\": \"Coffee card\", \"tangoReward\": true,"
            + " \"redeemUrl\": \"https://gift.acme.test/61\", \"redeemed\": false}]}}";

    public RestStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGiftCardOpensOutsideTheDashboardAndItsRedeemingIsTheResult() throws Exception {
        server = startServer(SEED);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, logIn(server, "ann@acme.test")).setup().get();
        Bundle args = new Bundle();
        // The fragment reads these two keys, so their names must match what it looks up.
        args.putString("extra_url", "https://gift.acme.test/61");
        args.putInt("extra_id", 61);
        // 103 is the request code, so the result set on redeem goes back to the dashboard under
        // it.
        AppContentActivity.launch(dashboard, AppContentActivity.ContentType.TANGO_REWARD, args, 103);

        AppContentActivity content = Robolectric.buildActivity(AppContentActivity.class, nextStarted(dashboard)).setup().get();
        // content is the fragment the screen chose for the TANGO_REWARD type; the cast fails if
        // another type's fragment is shown.
        RewardDetailFragment card = (RewardDetailFragment) content.content;
        // The button is checked for null first, because the fragment's views and data arrive after
        // setup.
        idleUntil("the gift card", () -> card.btnRedeem != null && card.btnRedeem.getVisibility() == View.VISIBLE);
        assertEquals("Coffee card", card.tvTitle.getText().toString());

        card.btnRedeem.performClick();
        // Redeeming starts an intent whose data is the redeem URL, picked up here as the next
        // started activity.
        assertEquals("https://gift.acme.test/61", nextStarted(content).getDataString());
        assertEquals(Activity.RESULT_OK, shadowOf(content).getResultCode());
        // The default false means the assertion fails if the extra is missing, not just when it is
        // false.
        assertTrue(shadowOf(content).getResultIntent().getBooleanExtra("tangoSuccess", false));
    }
}
