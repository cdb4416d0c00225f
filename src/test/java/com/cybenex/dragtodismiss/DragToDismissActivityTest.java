package com.cybenex.dragtodismiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.app.AppTesting;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.SingleFullImageActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.socialfeed.models.MediaData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class DragToDismissActivityTest {

    public RestStandIn server;
    public Activity dashboard;

    @Before
    public void logIn() throws Exception {
        server = AppTesting.startServer(AppTesting.SEED);
        dashboard = Robolectric.buildActivity(DashboardActivity.class, AppTesting.logIn(server, "ann@acme.test")).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    public static ArrayList<MediaData> media(String... urls) {
        ArrayList<MediaData> list = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            MediaData data = new MediaData();
            data.setId(i + 1);
            data.setImageUrl(urls[i]);
            if (urls[i].endsWith(".mp4.jpg")) {
                data.setVideo(true);
                data.setVideoUrl(urls[i].replace(".jpg", ""));
            }
            list.add(data);
        }
        return list;
    }

    /** Drags the view's content from y 100 down by the distance and lets go. */
    public static void drag(View view, float distance) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 150, 100, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 150, 100 + distance * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 150, 100 + distance, 0));
    }

    @Test
    public void showsThePostsImagesFromTheTappedOneAndClosesOnASwipeDown() throws Exception {
        View tapped = dashboard.findViewById(android.R.id.content);
        DragToDismissActivity.start(dashboard, media("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg", "http://127.0.0.1:9/c.jpg"), 42, 1, tapped);
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertNotNull("opened growing out of the tapped view", started.options);
        DragToDismissActivity viewer = Robolectric.buildActivity(DragToDismissActivity.class, started.intent).setup().get();

        assertEquals(1, viewer.vpMedia.getCurrentItem());
        assertEquals("2 / 3", viewer.tvCount.getText().toString());
        assertEquals(42, viewer.ownerId);

        drag(viewer.dragLayout, 20);
        assertFalse("a short drag goes back", viewer.isFinishing());
        drag(viewer.dragLayout, 300);
        assertTrue(viewer.isFinishing());

        // a web page's image opens plainly, from the first
        DragToDismissActivity.startWithOptions(dashboard, media("http://127.0.0.1:9/page.png"), -1, -1, tapped, false);
        started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertNull(started.options);
        DragToDismissActivity page = Robolectric.buildActivity(DragToDismissActivity.class, started.intent).setup().get();
        assertEquals(0, page.vpMedia.getCurrentItem());
        assertEquals(View.GONE, page.tvCount.getVisibility());
        drag(page.dragLayout, -300);
        assertTrue("a swipe up closes too", page.isFinishing());
    }

    @Test
    public void theListShowsEveryMediaOpensAPictureOrPlaysAVideoAndClosesOnASwipeDown() throws Exception {
        DragToDismissListActivity.start(dashboard, media("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/clip.mp4.jpg"), 42, "Ann", 1,
                dashboard.findViewById(android.R.id.content));
        DragToDismissListActivity list = Robolectric.buildActivity(DragToDismissListActivity.class, AppTesting.nextStarted(dashboard)).setup().get();
        assertEquals("Ann", list.tvTitle.getText().toString());
        RecyclerView rows = list.rvMedia;
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 480);
        assertEquals(2, rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picture = shadowOf(list).getNextStartedActivity();
        assertEquals(DragToDismissActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(0, picture.getIntExtra(DragToDismissActivity.EXTRA_POSITION, -1));

        MediaPagerAdapter.MediaHolder video = (MediaPagerAdapter.MediaHolder) rows.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, video.ivPlay.getVisibility());
        video.itemView.performClick();
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/clip.mp4", player.getStringExtra(VideoPlayerActivity.extraUrlKey));

        rows.scrollToPosition(0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 480);
        assertFalse(rows.canScrollVertically(-1));
        drag(list.dragLayout, 300);
        assertTrue("a swipe down at the top closes", list.isFinishing());
    }

    @Test
    public void aSingleImageShowsFullScreenAndClosesOnASwipe() throws Exception {
        SingleFullImageActivity.start(dashboard, "http://127.0.0.1:9/template.png");
        SingleFullImageActivity image = Robolectric.buildActivity(SingleFullImageActivity.class, AppTesting.nextStarted(dashboard)).setup().get();
        assertEquals("http://127.0.0.1:9/template.png", image.ivImage.getContentDescription());
        drag(image.dragLayout, 30);
        assertFalse(image.isFinishing());
        drag(image.dragLayout, 300);
        assertTrue(image.isFinishing());
    }
}
