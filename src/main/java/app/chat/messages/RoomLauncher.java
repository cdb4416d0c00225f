/*
 * Starts ChatActivity with the room id in the EXTRA_ROOM_ID extra, and adds a new task flag when
 * the caller's context is not an Activity.
 */
package app.chat.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cybenex.chat.activities.ChatActivity;

/**
 * Opens a chat room (ChatActivity) for the room id.
 */
public class RoomLauncher {

    public static final String EXTRA_ROOM_ID = "extra_room_id";

    public static void open(Context context, String roomId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from an application or
        // service context; without it startActivity throws there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
