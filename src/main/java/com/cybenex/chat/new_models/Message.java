/*
 * Holds one chat entry, with its room id, room name and type, message text, sender, unread count
 * and local flags. Gson can fill it from JSON, Room stores it keyed by roomId, and Android passes
 * it as a Parcelable. writeToParcel and the Parcel constructor move the same eighteen values in
 * the same order, so the two must change together. Two messages count as equal only when room id,
 * text and unread count all match, and hashCode uses the room id alone, which keeps equal messages
 * in the same hash bucket.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.cybenex.app.api.ChatEntity;
import com.cybenex.chat.response.MessageCreator;

import com.cybenex.base.model.UserData;

/**
 * With roomId as the primary key, Room keeps a single row for each room id, so saving a second
 * message with the same roomId targets the row that is already there.
 */
@Entity
public class Message implements Parcelable, ChatEntity {

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("isDeleted")
    public boolean deleted;

    @Expose
    @SerializedName("from")
    @Ignore
    public UserData user;

    @Expose
    @SerializedName("firstName")
    public String firstName;

    /**
     * The "" default only covers objects built with the no-arg constructor, because Gson, a setter
     * or the parcel can still leave null here, which getLastName smooths over.
     */
    @Expose
    @SerializedName("lastName")
    public String lastName = "";

    @SerializedName("otherUserId")
    public int otherUserId;

    @Expose
    @SerializedName("unreadCount")
    public int unreadCount;

    @Expose
    @SerializedName("notification")
    public boolean notification;

    @Expose
    @SerializedName("messageId")
    public String messageId;

    @Expose
    @SerializedName("messageType")
    public String messageType;

    @Expose
    @SerializedName("roomType")
    public String roomType;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * id has no Gson annotations and is not the Room key. It does travel through the parcel, as
     * the first int.
     */
    public int id;

    @Expose
    @SerializedName("roomId")
    @PrimaryKey
    @NonNull
    public String roomId;

    @Expose
    @SerializedName("roomName")
    public String roomName;

    @Expose
    @SerializedName("sentDate")
    public String sentDate;

    /**
     * selected and read carry no Gson annotations, so they are local state. Room still stores
     * them, and both are parcelled.
     */
    public boolean selected;

    public boolean read;

    // status of the latest message, as in MessageHistory (3 once it was deleted)
    public int status;

    public static final Parcelable.Creator<Message> CREATOR = new MessageCreator();

    public void setOtherUserId(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public UserData getUser() {
        return user;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImage() {
        return image;
    }

    public String getLastName() {
        // Returns "" instead of null, so callers can join it with the first name without a null
        // check.
        return lastName == null ? "" : lastName;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isNotification() {
        return notification;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test below would also reject null, so this early return only makes the
        // null case explicit.
        if (object == null) {
            return false;
        }
        if (!(object instanceof Message)) {
            return false;
        }
        Message message = (Message) object;
        // Both texts and both room ids must be non-empty before they are compared. For example,
        // two messages in room "r1" with text "hi" are equal at unread count 2 and 2, but not at 2
        // and 3. Two messages with null or empty text are never equal, not even one compared with
        // itself.
        return (!TextUtils.isEmpty(this.message) && !TextUtils.isEmpty(message.message)
                && !TextUtils.isEmpty(this.roomId) && !TextUtils.isEmpty(message.roomId)
                && this.roomId.equals(message.roomId) && this.message.equals(message.message)
                && unreadCount == message.unreadCount);
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public int hashCode() {
        // Hashing only roomId is consistent with equals, which requires equal room ids. Messages
        // differing only in text or unread count share a hash and are then told apart by equals.
        return (this.roomId != null) ? this.roomId.hashCode() : 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSentDate() {
        return sentDate;
    }

    public Message() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // status is not written here, so it comes back as 0 after a parcel round trip, while every
        // other field is read back by the Parcel constructor in this same order.
        parcel.writeInt(this.id);
        parcel.writeString(this.roomId);
        parcel.writeString(this.roomName);
        parcel.writeInt(this.unreadCount);
        parcel.writeString(this.messageId);
        parcel.writeString(this.messageType);
        parcel.writeString(this.roomType);
        parcel.writeString(this.message);
        parcel.writeString(this.sentDate);
        parcel.writeString(this.image);
        // Each boolean becomes one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (this.deleted ? 1 : 0));
        parcel.writeByte((byte) (this.notification ? 1 : 0));
        // writeParcelable records the user's class name before its contents, and a null user is
        // written as null and read back as null.
        parcel.writeParcelable(this.user, i);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeInt(this.otherUserId);
        parcel.writeByte((byte) (this.selected ? 1 : 0));
        parcel.writeByte((byte) (this.read ? 1 : 0));
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public Message(Parcel parcel) {
        this.id = parcel.readInt();
        this.roomId = parcel.readString();
        this.roomName = parcel.readString();
        this.unreadCount = parcel.readInt();
        this.messageId = parcel.readString();
        this.messageType = parcel.readString();
        this.roomType = parcel.readString();
        this.message = parcel.readString();
        this.sentDate = parcel.readString();
        this.image = parcel.readString();
        this.deleted = parcel.readByte() != 0;
        this.notification = parcel.readByte() != 0;
        // UserData's class loader is passed so the stored class name can be resolved to a UserData
        // when the parcel is read in another component.
        this.user = parcel.readParcelable(UserData.class.getClassLoader());
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.otherUserId = parcel.readInt();
        this.selected = parcel.readByte() != 0;
        this.read = parcel.readByte() != 0;
    }

    // Nothing to do for a message.
    @Override
    public void release() {

    }
}
