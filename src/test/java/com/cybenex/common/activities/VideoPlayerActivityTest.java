/*
 * Tests the video player screen under Robolectric: a logged-in dashboard starts the player on a
 * locally served 3000 ms clip, and an ActivityController steps it through its lifecycle. The
 * checks follow the player from buffering to ready, through a pause that releases it but keeps its
 * position, to a resume from that position, playback to the end, and the back button. The main
 * looper's clock is advanced by hand, so playback positions can be checked in milliseconds.
 */
package com.cybenex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cybenex.app.AppTesting;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.hemediapicker.TestMedia;
import com.google.android.exoplayer2.Player;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsAVideoFromAUrlPausesOnLeaveAndResumesOnReturn() throws Exception {
        RestStandIn server = AppTesting.startServer(AppTesting.SEED);
        CountDownLatch network = new CountDownLatch(1);
        // The latch goes to the media server, and the test counts it down only after checking the
        // buffering state, so the clip is expected to stay unread until then.
        HttpServer media = TestMedia.serve("clip.mp4", TestMedia.mp4(3000), network);
        try {
            Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, AppTesting.logIn(server, "ann@acme.test")).setup().get();
            VideoPlayerActivity.start(dashboard, TestMedia.url(media, "clip.mp4"));
            Intent intent = AppTesting.nextStarted(dashboard);
            // The dashboard's started intent is what carries the URL into the player, so the
            // player is built from it rather than from a new intent.
            ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
            VideoPlayerActivity player = controller.get();

            // buffering: the spinner shows until the source is read
            assertEquals(View.VISIBLE, player.pbLoading.getVisibility());
            assertEquals(Player.STATE_BUFFERING, player.player.getPlaybackState());
            network.countDown();
            // Ready must follow the countDown; reading duration or position before this point
            // would not see the loaded clip.
            AppTesting.idleUntil("the video to be ready", () -> player.player.getPlaybackState() == Player.STATE_READY);
            assertEquals(View.GONE, player.pbLoading.getVisibility());
            assertEquals(3000, player.player.getDuration());
            assertTrue(player.player.getPlayWhenReady());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            long played = player.player.getCurrentPosition();
            // 1200 ms of looper time were run, so the position is expected between 1200 and 1500
            // ms, leaving room for the moment playback actually began.
            assertTrue(played >= 1200 && played < 1500);

            // leaving pauses (the player is let go, its position kept) ...
            controller.pause().stop();
            // After stop the player field is null, so the checks that follow read the kept
            // position from playerPosition.
            assertNull(player.player);
            assertTrue(player.playerPosition >= played);

            // ... and coming back goes on from there
            controller.restart().start().resume();
            AppTesting.idleUntil("the video to be ready again", () -> player.player.getPlaybackState() == Player.STATE_READY);
            long kept = player.playerPosition;
            assertTrue(player.player.getCurrentPosition() >= kept && player.player.getCurrentPosition() < 3000);
            // The clock runs just long enough to reach the end: with 1300 ms kept, it idles 1700
            // ms and arrives at 3000.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000 - kept));
            assertEquals(Player.STATE_ENDED, player.player.getPlaybackState());
            assertEquals(3000, player.player.getCurrentPosition());

            player.ivBack.performClick();
            assertTrue(player.isFinishing());
        } finally {
            // The finally block stops both servers even when an assertion fails, so a failed run
            // does not leave them open.
            media.stop(0);
            server.stop();
        }
    }
}
