package app.chat;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.messages.ChatSync;
import app.chat.messages2.ChatMessageRepository;
import app.prefs.JalleRelPrefs;

import com.cybenex.room.AppDatabase;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.JsonObject;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ChatStandIn;
import standin.RestStandIn;

/**
 * What the chat tests share: the chat stand-in beside the REST one, pointed at as the app's chat server, a
 * fresh message store and sync for each test, and a second chat connection (the other side of a room).
 */
public class ChatTesting {

    /** Acme with Ann (7), Bob (8) and Cid (9); Ann and Bob have a one-to-one room. */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\","
            + " \"preferredName\": \"Ann\", \"langCode\": \"en\", \"isAdmin\": false, \"isFirstLogin\": false},"
            + " {\"id\": 8, \"email\": \"bob@acme.test\", \"firstName\": \"Bob\", \"lastName\": \"Ray\", \"langCode\": \"en\"},"
            + " {\"id\": 9, \"email\": \"cid@acme.test\", \"firstName\": \"Cid\", \"lastName\": \"Moe\", \"langCode\": \"en\"}],"
            + " \"data\": {\"chat/room\": [{\"roomId\": \"ann-bob\", \"roomType\": \"individual\", \"members\": [7, 8]}]}}";

    /**
     * This must match the roomId in SEED.
     */
    public static final String ROOM = "ann-bob";
    public static ExecutorService io;

    /** Starts the chat stand-in for the REST stand-in's users and rooms; the app's chat server is it. */
    public static ChatStandIn startChat(RestStandIn server) throws Exception {
        // The reset runs first, so the last test's pool is shut down before io is replaced.
        resetChat();
        // the app's background work of this test runs on threads of its own
        io = Executors.newCachedThreadPool();
        Scheduler scheduler = Schedulers.from(io);
        // Every Schedulers.io() call now uses this pool, which resetChat can shut down.
        RxJavaPlugins.setIoSchedulerHandler(any -> scheduler);
        ChatStandIn chat = new ChatStandIn(server).start(0);
        Application app = RuntimeEnvironment.getApplication();
        // statics an earlier test's application left: the view models' factory (lifecycle 2.2 keeps the first
        // application's), the app's context, and its version (no upgrade clears the store)
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        JalleRelPrefs.context = app;
        JalleRelPrefs.saveStringPref(app, "current_app_version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        JalleRelPrefs.chatServerUrl = chat.address();
        JalleRelPrefs.saveServerUrls(app);
        return chat;
    }

    /** Robolectric keeps statics between tests: the sync, its socket and the store start anew. */
    public static void resetChat() {
        // The old sync is reset before it is dropped, so its socket does not stay in use.
        if (ChatSync.instance != null) {
            ChatSync.instance.reset(null);
        }
        ChatSync.instance = null;
        AppDatabase.instance = null;
        // the work the last test's sync left running ends here, so that it does not reach this test's store
        if (io != null) {
            io.shutdownNow();
            try {
                // This waits up to 10 seconds. After that the test goes on, even if some tasks are
                // still running.
                io.awaitTermination(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller can still see it.
                Thread.currentThread().interrupt();
            }
            io = null;
            // Schedulers.io() goes back to RxJava's own pool.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // The store is cleared again after the pool has stopped, because its tasks may have opened
        // a new one in between.
        AppDatabase.instance = null;
        ChatMessageRepository.instance = null;
        // the broadcasts' manager holds the first test's application, which its receivers are handed as context
        org.robolectric.util.ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    public static AppDatabase store() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Lays the list out on a phone-sized screen and returns the row at the position (null when not laid out). */
    public static View rowAt(RecyclerView list, int position) {
        // Rows are placed by this measure and layout. Positions below the 1920-pixel height get no
        // holder and give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Another user's chat connection, as their own app would hold it. */
    public static class Peer {
        public final Socket socket;
        public final List<JSONObject> added = new CopyOnWriteArrayList<>();
        public final List<JSONObject> statuses = new CopyOnWriteArrayList<>();

        public Peer(RestStandIn server, ChatStandIn chat, int userId) throws Exception {
            JsonObject tokens = server.signIn.issue(server.signIn.findUser(userId));
            IO.Options options = new IO.Options();
            // forceNew gives this peer its own connection, not the one cached for the same
            // address.
            options.forceNew = true;
            options.query = "token=" + tokens.get("token").getAsString() + "&tenant=acme";
            socket = IO.socket("http://" + chat.address(), options);
            // The listeners are added before connect so no event is missed. The lists are
            // copy-on-write because socket callbacks add to them while the test reads.
            socket.on("add", args -> added.add(json(args)));
            socket.on("status", args -> statuses.add(json(args)));
            CountDownLatch connected = new CountDownLatch(1);
            socket.on(Socket.EVENT_CONNECT, args -> connected.countDown());
            socket.connect();
            if (!connected.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the second chat connection did not connect");
            }
        }

        public static JSONObject json(Object... args) {
            try {
                // Only the first argument's text is parsed. A missing argument or non-JSON text
                // fails the test.
                return new JSONObject(args[0].toString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /** Sends a message into the room and waits for the server's acknowledgement (its id and date). */
        public JSONObject send(String roomId, String type, String text, JSONObject attachment) throws Exception {
            JSONObject payload = new JSONObject();
            payload.put("roomId", roomId);
            payload.put("type", type);
            payload.put("message", text);
            // A new local id is made for every send, so sending the same text twice gives two
            // distinct messages.
            payload.put("localMessageId", java.util.UUID.randomUUID().toString());
            if (attachment != null) {
                payload.put("attachment", attachment);
            }
            // getJSONObject throws when the acknowledgement has no "data" object.
            return request("message", payload).getJSONObject("data");
        }

        public JSONObject send(String roomId, String text) throws Exception {
            return send(roomId, "text", text, null);
        }

        /** The user read the room. */
        public void read(String roomId) throws Exception {
            request("read", new JSONObject().put("roomId", roomId));
        }

        public JSONObject request(String event, JSONObject payload) throws Exception {
            // The acknowledgement runs on the socket's thread. The array carries its answer back,
            // and the latch makes that answer visible here.
            JSONObject[] answer = new JSONObject[1];
            CountDownLatch answered = new CountDownLatch(1);
            socket.emit(event, payload, (Ack) args -> {
                answer[0] = json(args);
                answered.countDown();
            });
            if (!answered.await(30, TimeUnit.SECONDS)) {
                throw new AssertionError("no answer to " + event);
            }
            assertNotNull(answer[0]);
            return answer[0];
        }

        public void close() {
            // All listeners are removed before disconnecting, so late events no longer reach the
            // lists.
            socket.off();
            socket.disconnect();
        }
    }
}
