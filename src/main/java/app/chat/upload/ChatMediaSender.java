package app.chat.upload;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.chat.messages.ChatSync;
import app.chat.messages2.AddMessageObserver;

import com.cybenex.chat.new_models.Attachment;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.room.MessageHistoryRow;
import com.github.nkzawa.socketio.client.Ack;

import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends media into a room. A picked file is stored at once as the user's outgoing message (status -1, not sent)
 * whose attachment is the file on the device, marked uploading; its bubble (MediaView) uploads it and, with the
 * addresses the server answered, the message is sent through the room's socket like a text (ChatSync's
 * acknowledgement gives it its id and date).
 */
public final class ChatMediaSender {

    private ChatMediaSender() {
    }

    /**
     * Stores an outgoing message of the type ("image", "video", "audio", "document") for the file at the path,
     * with the thumbnail (a video's), caption and name, and returns it.
     */
    public static MessageHistory store(Context context, Message room, String type, String path, String thumbnail,
                                       String caption, String fileName) {
        MessageHistory message = ChatSync.newOutgoing(context, room, type);
        message.message = "";
        File file = new File(path);
        Attachment attachment = new Attachment();
        attachment.setUrl(path);
        attachment.setThumbnail(thumbnail);
        attachment.setFileName(!TextUtils.isEmpty(fileName) ? fileName : file.getName());
        attachment.setTitle(attachment.getFileName());
        attachment.setCaption(caption);
        attachment.setSize(file.length());
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName().replace(' ', '_')).toLowerCase(Locale.US);
        attachment.setExtension(extension);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // the kind the user picked stands over the extension's (an audio memo.mp4 is audio/mp4, not video/mp4)
        attachment.setMimeType(mimeType == null || "document".equals(type) ? mimeType : type + mimeType.substring(mimeType.indexOf('/')));
        attachment.setUploading(true);
        message.attachment = attachment;
        Completable.fromAction(() -> ChatSync.getDao(ChatSync.getInstance()).insert(new MessageHistoryRow(message)))
                .subscribeOn(Schedulers.io())
                .subscribe(new AddMessageObserver(ChatSync.getInstance().getSyncTask()));
        return message;
    }

    /** Stores the message's upload state (its progress, a failure). */
    public static void update(MessageHistory message) {
        Completable.fromAction(() -> ChatSync.getDao(ChatSync.getInstance()).insert(new MessageHistoryRow(message)))
                .subscribeOn(Schedulers.io())
                .subscribe(new AddMessageObserver(ChatSync.getInstance().getSyncTask()));
    }

    /** The file is uploaded: the message is stored with the server's addresses, then sent into its room. */
    public static void send(Context context, MessageHistory message) {
        Context app = context.getApplicationContext();
        ChatSync sync = ChatSync.getInstance();
        Completable.fromAction(() -> {
            ChatSync.getDao(sync).insert(new MessageHistoryRow(message));
            Attachment attachment = message.getAttachment();
            JSONObject sent = new JSONObject();
            sent.put("url", attachment.getUrl());
            sent.put("thumbnail", attachment.getThumbnail());
            sent.put("fileName", attachment.getFileName());
            sent.put("mimeType", attachment.getMimeType());
            sent.put("size", attachment.getSize());
            sent.put("caption", attachment.getCaption());
            JSONObject payload = new JSONObject();
            payload.put("roomId", message.roomId);
            payload.put("type", message.type);
            payload.put("message", "");
            payload.put("localMessageId", message.localMessageId);
            payload.put("attachment", sent);
            sync.connect(app).emit("message", payload, (Ack) args -> sync.eventListener.onAck(args));
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new AddMessageObserver(sync.getSyncTask()));
    }
}
