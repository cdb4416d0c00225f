package app.chat.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a chat room (ChatActivity) for the room id. The room screen is named by its class name, as the
 * manifest declares it, so the chat list and the people screens build without the room's message views.
 */
public class RoomLauncher {

    public static final String ROOM_ACTIVITY = "com.cybenex.chat.activities.ChatActivity";
    public static final String EXTRA_ROOM_ID = "extra_room_id";

    public static void open(Context context, String roomId) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), ROOM_ACTIVITY);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
