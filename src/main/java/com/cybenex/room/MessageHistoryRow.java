package com.cybenex.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.cybenex.chat.new_models.MessageHistory;
import com.google.gson.Gson;

/**
 * How the message store keeps a room's message: keyed by its Long timestamp (the time it was sent), with
 * the columns the store looks up by, and the whole {@link MessageHistory} as JSON.
 */
@Entity(tableName = "MessageHistory")
public class MessageHistoryRow {

    @Ignore
    public static final Gson GSON = new Gson();

    @PrimaryKey
    @NonNull
    public Long timestamp = 0L;
    public String roomId;
    public String id;
    public String localMessageId;
    public String sentDate;
    public int status;
    public boolean deleted;
    public String deletedText;
    public String json;

    public MessageHistoryRow() {
    }

    @Ignore
    public MessageHistoryRow(MessageHistory message) {
        this.timestamp = message.getTimestamp();
        this.roomId = message.getRoomId();
        this.id = message.getId();
        this.localMessageId = message.localMessageId;
        this.sentDate = message.getSentDate();
        this.status = message.getStatus();
        this.deleted = message.isDeleted();
        this.json = GSON.toJson(message);
    }

    /** The message, with the row's status and deleted state (the store updates those in place). */
    public MessageHistory toMessage() {
        MessageHistory message = GSON.fromJson(json, MessageHistory.class);
        message.setTimestamp(timestamp);
        message.setStatus(status);
        message.setId(id);
        message.setSentDate(sentDate);
        if (deleted && deletedText != null) {
            message.setDeleted(true);
            message.setMessage(deletedText);
            // the bubble shows the raw text (with its mentions) when there is one
            message.setRawMessage(deletedText);
            message.setType("text");
        }
        return message;
    }

    public static MessageHistory toMessage(MessageHistoryRow row) {
        return row == null ? null : row.toMessage();
    }
}
