/*
 * Checks JobServiceChatMessageSync, the chat's background sync job. setUp starts a REST server
 * from ChatTesting.SEED and a chat server tied to it, and tearDown resets chat state and stops
 * both. params() builds the JobParameters the service is started with, since their constructor is
 * hidden. The first test has a peer post before login, sends the logged-in dashboard to the
 * background, finds the job pending, runs it and reads the synced message from the local store.
 * The second runs the job with nobody logged in and sees it finish at once without a sync request.
 */
package com.cybenex.jobScheduler;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import app.chat.ChatTesting;
import app.chat.ChatTesting.Peer;

import com.cybenex.chat.new_models.Message;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.time.Duration;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import standin.ChatStandIn;
import standin.RestStandIn;

/**
 * The chat's background sync: scheduled when the logged-in app goes to the background; run, it syncs the chat
 * list through ChatSync and finishes; logged out it finishes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class JobServiceChatMessageSyncTest {

    public RestStandIn server;
    public ChatStandIn chat;

    @Before
    public void setUp() throws Exception {
        server = startServer(ChatTesting.SEED);
        chat = ChatTesting.startChat(server);
    }

    @After
    public void tearDown() {
        ChatTesting.resetChat();
        chat.stop();
        server.stop();
    }

    /** The parameters the system hands a job (their constructor is hidden). */
    public static JobParameters params() throws Exception {
        // Takes the first declared constructor and fills its arguments by type, since the
        // parameter list is not fixed here.
        Constructor<?> constructor = JobParameters.class.getDeclaredConstructors()[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Constructor.newInstance rejects null for a primitive parameter, so ints get 0,
            // booleans false and longs 0L, and every reference parameter gets null. The int at
            // index 2 gets JOB_ID so the service sees its own job id.
            args[i] = types[i] == int.class ? (Object) (i == 2 ? JobServiceChatMessageSync.JOB_ID : 0)
                    : types[i] == boolean.class ? (Object) false : types[i] == long.class ? (Object) 0L : null;
        }
        // Needed because the constructor is not public.
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }

    @Test
    public void inTheBackgroundTheJobIsScheduledAndSyncsTheChatThenFinishes() throws Exception {
        // Peer 8 posts to ROOM and disconnects before anyone logs in, so the message is waiting on
        // the chat server for the sync to fetch.
        Peer bob = new Peer(server, chat, 8);
        bob.send(ChatTesting.ROOM, "See you at ten");
        bob.close();

        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, logIn(server, "ann@acme.test")).setup();
        // Pausing and stopping the logged-in dashboard sends the app to the background, which
        // should schedule the job. The two idle seconds let any delayed scheduling run.
        dashboard.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean scheduled = false;
        // Any pending job with this id that also targets this service class counts; an id match
        // for another class would not.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduled |= job.getId() == JobServiceChatMessageSync.JOB_ID
                    && job.getService().getClassName().equals(JobServiceChatMessageSync.class.getName());
        }
        assertTrue(scheduled);

        JobServiceChatMessageSync service = Robolectric.setupService(JobServiceChatMessageSync.class);
        // onStartJob returning true means the work goes on asynchronously, and the shadow records
        // when the service later reports it finished.
        assertTrue(service.onStartJob(params()));
        idleUntil("the job to finish", () -> shadowOf(service).getIsJobFinished());
        // The DAO query runs on the io scheduler and is awaited with blockingGet rather than run
        // on the test thread.
        Message row = Single.fromCallable(() -> ChatTesting.store().messageDao().getByRoomId(ChatTesting.ROOM))
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("See you at ten", row.getMessage());
        // One unread message, because the peer's single message was synced and never opened.
        assertEquals(1, row.getUnreadCount());
        assertEquals("Bob", row.getFirstName());
    }

    @Test
    public void loggedOutTheJobFinishesAtOnceWithoutSyncing() throws Exception {
        JobServiceChatMessageSync service = Robolectric.setupService(JobServiceChatMessageSync.class);
        assertTrue(service.onStartJob(params()));
        // Logged out, the job is already finished when onStartJob returns, with no waiting.
        assertTrue(shadowOf(service).getIsJobFinished());
        // Idling one second gives any queued sync the chance to reach the chat server before it is
        // counted as zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, chat.requests("sync").size());
    }
}
