/*
 * Tests the wish player, which plays one milestone after another. Its cards are opened from a row
 * in the milestones list, reusing that test's seed, row helper and server, or from a notification
 * intent that loads the user's wishes itself. Birthdays move on by the timer and close after the
 * last one; anniversaries wait for a tap. The player also closes when there are no wishes, when
 * loading them fails, or when it is opened with nothing to play. The helpers below drive the main
 * looper's clock, so the timed animations run without real waiting.
 */
package com.cybenex.content.wish;

import static app.dashboard.fragments.MilestonesFragmentTest.BIRTHDAYS;
import static app.dashboard.fragments.MilestonesFragmentTest.milestone;
import static app.dashboard.fragments.MilestonesFragmentTest.openMilestones;
import static app.dashboard.fragments.MilestonesFragmentTest.seed;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.start;
import static com.cybenex.app.AppTesting.startServer;
import static com.cybenex.dashboard.activities.DashboardActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.StringIds;
import app.dashboard.fragments.MilestonesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityWishTest {

    public RestStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    public static String text(ActivityWish wish, int id) {
        return ((TextView) wish.findViewById(id)).getText().toString();
    }

    /** Runs the player's clock for the time: its animations and its timer. */
    public static void play(long seconds) {
        // idleMainLooper with a time advances the looper's clock, so posted delays and animations
        // up to that time run.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Runs the player's clock in small steps until the condition holds (at most a minute of its time). */
    public static void playUntil(String what, BooleanSupplier condition) {
        // At most 600 steps of 100 ms, which is 60 s of clock time. The condition is tested before
        // each step, so a condition that already holds costs no time.
        for (int step = 0; step < 600 && !condition.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // A final check after the loop: if the 600 steps ran out, the test fails with the name of
        // what it waited for.
        assertTrue("the player's clock ran out waiting for " + what, condition.getAsBoolean());
    }

    /** The wish's intro shows whose milestone it is, then gives way to the wish's text. */
    public static void reveal(ActivityWish wish, String name, String text) {
        // The intro is checked before any clock is run, so reveal must be called as soon as the
        // wish becomes current, before its reveal animation has run.
        assertEquals(wish.getString(StringIds.wish_happy), text(wish, IdRes.tvWishIntroFirst));
        assertEquals(name, text(wish, IdRes.tvWishIntroThird));
        assertEquals(View.VISIBLE, wish.findViewById(IdRes.tvWishIntroThird).getVisibility());
        assertEquals(View.GONE, wish.findViewById(IdRes.tvWishText).getVisibility());
        playUntil("the reveal of " + name, () -> wish.findViewById(IdRes.tvWishText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wish.findViewById(IdRes.tvWishIntroThird).getVisibility());
        assertEquals(text, text(wish, IdRes.tvWishText));
    }

    @Test
    public void aBirthdayCardPlaysItsWishesOnTheTimerAndAnAnniversaryWaitsForATap() throws Exception {
        // Adds two anniversaries, ids 41 and 42, after the seeded birthdays; the anniversary tab
        // later shows 41 first.
        server = startServer(seed(BIRTHDAYS + ", \"milestone/anniversary\": ["
                + milestone(41, 2, 10, "Dee", "Fox", "Five years with us", true) + ","
                + milestone(42, 2, 11, "Eve", "Orr", "Ten years!", true) + "]"));
        MilestonesFragment milestones = openMilestones(server);
        RecyclerView rows = milestones.view.findViewById(IdRes.rvMilestones);
        row(rows, 0).findViewById(IdRes.rlMain).performClick();
        // The player is built from the intent the milestones screen started, which carries the
        // chosen card's data.
        ActivityWish wish = start(ActivityWish.class, nextStarted(milestones.getActivity()));

        // Bob's birthday: intro, then the wish; the tap hint goes after a while
        assertEquals(wish.getString(StringIds.birthday), text(wish, IdRes.tvWishIntroSecond));
        assertEquals(View.VISIBLE, wish.findViewById(IdRes.tvWishHint).getVisibility());
        reveal(wish, "Bob Ray", "Happy birthday Bob!");

        // a birthday moves on when its time is up: Cy's, then the player closes after the last
        long revealed = SystemClock.uptimeMillis();
        playUntil("Cy's wish", () -> wish.viewModel.getIndex() == 1);
        // With a WISH_SECONDS of 5, for example, at least 5000 ms of clock time must pass between
        // the reveal and the move to index 1.
        assertTrue(SystemClock.uptimeMillis() - revealed >= ActivityWish.WISH_SECONDS * 1000L);
        reveal(wish, "Cy Poe", "Have a great day Cy");
        // Cy's wish is the last one; the player must still be open while it is shown and close
        // only when its time is up.
        assertFalse(wish.isFinishing());
        playUntil("the end of the wishes", wish::isFinishing);
        assertEquals(View.GONE, wish.findViewById(IdRes.tvWishHint).getVisibility());

        // an anniversary stays until a tap, which plays the next
        milestones.tabLayout.getTabAt(1).select();
        // Switching tabs reloads the list, so the check waits for two items with 41 first before
        // clicking row 0.
        idleUntil("the anniversaries", () -> milestones.contents.size() == 2 && milestones.contents.get(0).getId() == 41);
        row(rows, 0).findViewById(IdRes.rlMain).performClick();
        ActivityWish anniversary = start(ActivityWish.class, nextStarted(milestones.getActivity()));
        assertEquals(anniversary.getString(StringIds.work_anniversary), text(anniversary, IdRes.tvWishIntroSecond));
        reveal(anniversary, "Dee Fox", "Five years with us");
        // Twice a wish's time with no tap: the index must still be 0, because an anniversary does
        // not move on by the timer.
        play(ActivityWish.WISH_SECONDS * 2);
        assertEquals(0, anniversary.viewModel.getIndex());
        anniversary.findViewById(IdRes.rlWishRoot).performClick();
        reveal(anniversary, "Eve Orr", "Ten years!");
        anniversary.findViewById(IdRes.ivWishClose).performClick();
        assertTrue(anniversary.isFinishing());
    }

    public static Intent fromNotification() {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityWish.class)
                .putExtra(ActivityWish.EXTRA_FROM_NOTIFICATION, true);
    }

    @Test
    public void aNotificationLoadsTheUsersWishes() throws Exception {
        // A single wish for Ann herself, served at milestone/wish, the path a notification-opened
        // player requests.
        server = startServer(seed(", \"milestone/wish\": [" + milestone(51, 1, 7, "Ann", "Lee", "Happy birthday Ann, from all of us", true) + "]"));
        logIn(server, "ann@acme.test");
        ActivityWish wish = start(ActivityWish.class, fromNotification());
        // The content is only there once the request has been answered; reveal runs after that.
        idleUntil("the wishes", () -> wish.viewModel.getContent() != null);
        assertTrue(server.requests.contains("GET app/milestone/wish"));
        reveal(wish, "Ann Lee", "Happy birthday Ann, from all of us");
    }

    @Test
    public void withoutWishesOrWhenTheyFailThePlayerCloses() throws Exception {
        // no wishes today
        server = startServer(seed(", \"milestone/wish\": []"));
        logIn(server, "ann@acme.test");
        ActivityWish empty = start(ActivityWish.class, fromNotification());
        idleUntil("the empty answer", empty::isFinishing);
        assertEquals(empty.getString(StringIds.no_wishes), ShadowToast.getTextOfLatestToast());

        // the request fails (nothing seeded: the server answers 404)
        server.stop();
        server = startServer(seed(""));
        logIn(server, "ann@acme.test");
        ActivityWish failed = start(ActivityWish.class, fromNotification());
        idleUntil("the error", failed::isFinishing);
        assertTrue(server.requests.contains("GET app/milestone/wish"));
        // The failure must bring some other toast than no_wishes, so an error is not reported as
        // "no wishes".
        assertFalse(ShadowToast.getTextOfLatestToast().equals(failed.getString(StringIds.no_wishes)));

        // opened with nothing to play
        ActivityWish nothing = start(ActivityWish.class, new Intent(RuntimeEnvironment.getApplication(), ActivityWish.class));
        assertTrue(nothing.isFinishing());
    }
}
