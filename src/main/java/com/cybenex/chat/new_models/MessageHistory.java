/*
 * Models one chat message. Gson fills the annotated wire fields, and a set of update methods turns
 * them into display values such as the layout code, icons, View visibility constants, thumbnail
 * URL, host and formatted time. updateFields runs those update methods in a fixed order, so it is
 * the call that refreshes the derived fields after the wire fields change. The whole object, wire
 * and derived fields alike, crosses component boundaries as a Parcelable, and writeToParcel and
 * the Parcel constructor share one field order. equals mixes wire and derived fields, so the same
 * message can compare unequal before and after its display fields are refreshed.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.api.model.ApiModel;
import app.prefs.JalleRelPrefs;
import app.sdk.chat.parcel.MessageHistoryCreator;
import app.DrawableIds;
import app.util.DateFormatter;
import app.sdk.service.network.helper.ApiService;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.Objects;

/**
 * ApiModel is where updateFields comes from, since Parcelable has no such method.
 */
public class MessageHistory implements Parcelable, ApiModel {

    /**
     * Read only by computeViewType; updateViewType and therefore updateFields ignore it.
     */
    @SerializedName("isDeleted")
    @Expose
    public boolean deleted;
    /**
     * Message kind. The view-type and type-icon switches match it case-sensitively ("text",
     * "image", "video", "audio", "document" and the four shared kinds), while updateThumbnailUrl,
     * updatePlayIcon and the document methods match it case-insensitively.
     */
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * updateGroupVisibility calls equalsIgnoreCase on this, so it must be non-null before
     * updateFields runs.
     */
    @SerializedName("roomType")
    @Expose
    public String roomType;
    @SerializedName("roomName")
    @Expose
    public String roomName;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Both sent-date formatters read this with the input pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
     * When it is null or empty, formattedSentDate becomes an empty string.
     */
    @SerializedName("sentDate")
    @Expose
    public String sentDate;
    @SerializedName("localMessageId")
    @Expose
    public String localMessageId;
    /**
     * When true, both view-type methods pick code 1 before looking at the sender or the type.
     */
    @SerializedName("notification")
    @Expose
    public boolean notification;
    @SerializedName("attachment")
    @Expose
    public Attachment attachment;
    /**
     * Sender. isFromCurrentUser reads its id, and updateUserName builds userName from its first
     * and last names.
     */
    @SerializedName("from")
    @Expose
    public UserData from;
    @SerializedName("canSend")
    @Expose
    public boolean canSend;
    @SerializedName("roomId")
    @Expose
    public String roomId;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("roomImage")
    @Expose
    public String roomImage;
    @SerializedName("thread-id")
    @Expose
    public String threadId;
    /**
     * Starts at -1 for objects made with the no-arg constructor, and Gson replaces it only when
     * the JSON carries the key.
     */
    @SerializedName("collapseGroupId")
    @Expose
    public int collapseGroupId = -1;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("urlPreview")
    @Expose
    public UrlPreview urlPreview;
    @SerializedName("rawMessage")
    @Expose
    public String rawMessage;
    @SerializedName("rawCaption")
    @Expose
    public String rawCaption;
    @SerializedName("mentionUsers")
    @Expose
    public ArrayList<MentionedUser> mentionedUsers;

    /**
     * Boxed so it can be null, which is why the parcel code writes a presence byte ahead of it.
     * This field and those below carry no JSON annotations. The ones from viewType down are filled
     * by the update methods, while timestamp, starred and highlighted are not derived here.
     */
    public Long timestamp;
    public boolean starred;
    /**
     * Layout code set by updateViewType or computeViewType. A type matched by neither switch
     * leaves the previous value, which is 0 on a fresh object.
     */
    public int viewType;
    public String formattedSentDate;
    public String userName;
    /**
     * This and the other *Visibility fields hold android.view.View constants (VISIBLE or GONE),
     * not booleans.
     */
    public int groupVisibility;
    public String thumbnailUrl;
    public String attachmentFileName;
    public int attachmentVisibility;
    /**
     * A DrawableIds value, or 0 when no overlay icon should be shown.
     */
    public int playIcon;
    public int playIconVisibility;
    public int statusIcon;
    public int typeIcon;
    public String urlHost;
    public int downloadVisibility;
    public int progress;
    public boolean highlighted;


    public MessageHistory(){
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read onto the wrong bytes. The first byte tells
     * whether a timestamp follows: 0 means null, and any other value means a long comes next.
     */
    public MessageHistory(Parcel in) {
        if (in.readByte() == 0) {
            timestamp = null;
        } else {
            timestamp = in.readLong();
        }
        id = in.readString();
        status = in.readInt();
        deleted = in.readByte() != 0;
        type = in.readString();
        roomType = in.readString();
        roomName = in.readString();
        message = in.readString();
        sentDate = in.readString();
        localMessageId = in.readString();
        notification = in.readByte() != 0;
        // readParcelable gives null where writeParcelable was handed null, so a missing
        // attachment, sender or preview survives the round trip.
        attachment = in.readParcelable(Attachment.class.getClassLoader());
        from = in.readParcelable(UserData.class.getClassLoader());
        roomId = in.readString();
        canSend = in.readByte() != 0;
        roomImage = in.readString();
        starred = in.readByte() != 0;
        threadId = in.readString();
        collapseGroupId = in.readInt();
        title = in.readString();
        urlPreview = in.readParcelable(UrlPreview.class.getClassLoader());
        rawMessage= in.readString();
        rawCaption = in.readString();
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        viewType = in.readInt();
        formattedSentDate = in.readString();
        userName = in.readString();
        groupVisibility = in.readInt();
        thumbnailUrl = in.readString();
        attachmentFileName = in.readString();
        attachmentVisibility = in.readInt();
        playIcon = in.readInt();
        playIconVisibility = in.readInt();
        statusIcon = in.readInt();
        typeIcon = in.readInt();
        urlHost = in.readString();
        downloadVisibility = in.readInt();
        progress = in.readInt();
        highlighted = (0 == in.readByte())? false : true;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<MessageHistory> CREATOR = new MessageHistoryCreator();

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public String getLocalMessageId() {
        return localMessageId;
    }

    public void setLocalMessageId(String localMessageId) {
        this.localMessageId = localMessageId;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public UserData getFrom() {
        return from;
    }

    public void setFrom(UserData from) {
        this.from = from;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isCanSend() {
        return canSend;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public int getCollapseGroupId() {
        return collapseGroupId;
    }

    public void setCollapseGroupId(int collapseGroupId) {
        this.collapseGroupId = collapseGroupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UrlPreview getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(UrlPreview urlPreview) {
        this.urlPreview = urlPreview;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    public String getRawCaption() {
        return rawCaption;
    }

    public void setRawCaption(String rawCaption){
        this.rawCaption = rawCaption;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public void setMentionedUsers(
            ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getFormattedSentDate() {
        return formattedSentDate;
    }

    public void setFormattedSentDate(String formattedSentDate) {
        this.formattedSentDate = formattedSentDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGroupVisibility() {
        return groupVisibility;
    }

    public void setGroupVisibility(int groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAttachmentFileName() {
        return attachmentFileName;
    }

    public void setAttachmentFileName(String attachmentFileName) {
        this.attachmentFileName = attachmentFileName;
    }

    public int getAttachmentVisibility() {
        return attachmentVisibility;
    }

    public void setAttachmentVisibility(int attachmentVisibility) {
        this.attachmentVisibility = attachmentVisibility;
    }

    public int getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(int playIcon) {
        this.playIcon = playIcon;
    }

    public int getPlayIconVisibility() {
        return playIconVisibility;
    }

    public void setPlayIconVisibility(int playIconVisibility) {
        this.playIconVisibility = playIconVisibility;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public int getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(int typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getUrlHost() {
        return urlHost;
    }

    public void setUrlHost(String urlHost) {
        this.urlHost = urlHost;
    }

    public int getDownloadVisibility() {
        return downloadVisibility;
    }

    public void setDownloadVisibility(int downloadVisibility) {
        this.downloadVisibility = downloadVisibility;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isFromCurrentUser() {
        // False when there is no sender or the sender has no id. Otherwise the sender id is
        // compared with the id from JalleRelPrefs.
        return from != null && (from.getId() != null && from.getId() == JalleRelPrefs.getUserId());
    }

    // Like updateViewType, but deleted messages map to the text types and documents get their own codes.
    public int computeViewType() {
        // Notification wins, so a notification sent by the current user still gets 1.
        if (isNotification()) {
            setViewType(1);
        } else if (isFromCurrentUser()) {
            if (isDeleted()) {
                // A deleted outgoing message gets 2 without reaching the switch, so a null type is
                // tolerated on that path only.
                setViewType(2);
            } else {
                // A switch on a null String throws NullPointerException. A type that matches no
                // case falls through with no default and keeps the old viewType.
                switch (getType()) {
                    case "text":
                        setViewType(2);
                        break;
                    case "image":
                        setViewType(4);
                        break;
                    case "video":
                        setViewType(8);
                        break;
                    case "audio":
                        setViewType(6);
                        break;
                    case "document":
                        setViewType(12);
                        break;
                    case "content":
                    case "interaction":
                    case "profile":
                    case "socialfeed":
                        setViewType(11);
                        break;
                }
            }
        } else {

            if (isDeleted()) {
                // Incoming codes are the outgoing code plus one for text, image, video, audio and
                // document (for example 12 becomes 13), but shared kinds use 10 incoming against
                // 11 outgoing.
                setViewType(3);
            } else {
                switch (getType()) {
                    case "text":
                        setViewType(3);
                        break;
                    case "image":
                        setViewType(5);
                        break;
                    case "video":
                        setViewType(9);
                        break;
                    case "audio":
                        setViewType(7);
                        break;
                    case "document":
                        setViewType(13);
                        break;
                    case "content":
                        setViewType(10);
                        break;
                    case "interaction":
                        setViewType(10);
                        break;
                    case "profile":
                        setViewType(10);
                        break;
                    case "socialfeed":
                        setViewType(10);
                        break;
                }
            }
        }
        // Returns the field, so an unmatched type returns whatever viewType already held.
        return viewType;
    }

    public String computeFormattedSentDate() {
        if (!TextUtils.isEmpty(getSentDate())) {
            // Passes the input pattern and the output pattern hh:mm aa to DateFormatter and
            // uppercases the result so the AM/PM marker is in capitals. Unlike
            // updateFormattedSentDate, it also returns the value.
            formattedSentDate = DateFormatter.formatDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm aa", getSentDate()).toUpperCase();
        } else {
            formattedSentDate = "";
        }
        return formattedSentDate;
    }

    public void updateProgress() {
        // Mirrors the attachment's progress. A message without an attachment reports 0.
        if (getAttachment() != null) {
            setProgress(getAttachment().getProgress());
        } else {
            setProgress(0);
        }
    }

    public void updateGroupVisibility() {
        // Any roomType other than "group", in any letter case, hides the group views.
        if (getRoomType().equalsIgnoreCase("group")) {
            setGroupVisibility(View.VISIBLE);
        } else {
            setGroupVisibility(View.GONE);
        }
    }

    public void updateDownloadVisibility() {
        if (getAttachment() != null) {
            // VISIBLE only when an attachment exists and isDownloaded() is true, and GONE in every
            // other case.
            if (getAttachment().isDownloaded()) {
                setDownloadVisibility(View.VISIBLE);
            } else {
                setDownloadVisibility(View.GONE);
            }
        } else {
            setDownloadVisibility(View.GONE);
        }
    }

    // Picks the list view type from the notification flag, the sender and the message type.
    public void updateViewType() {
        if (isNotification()) {
            setViewType(1);
        } else if (isFromCurrentUser()) {
            // Unlike computeViewType, this returns nothing, and updateFields uses this variant.
            // Audio and document share 6 outgoing and 7 incoming, and a deleted message keeps its
            // type's code. A null type throws from the switch.
            switch (getType()) {
                case "text":
                    setViewType(2);
                    break;
                case "image":
                    setViewType(4);
                    break;
                case "video":
                    setViewType(8);
                    break;
                case "audio":
                case "document":
                    setViewType(6);
                    break;
                case "content":
                case "interaction":
                case "profile":
                case "socialfeed":
                    setViewType(11);
                    break;
            }
        } else {
            switch (getType()) {
                case "text":
                    setViewType(3);
                    break;
                case "image":
                    setViewType(5);
                    break;
                case "video":
                    setViewType(9);
                    break;
                case "audio":
                case "document":
                    setViewType(7);
                    break;
                case "content":
                    setViewType(10);
                    break;
                case "interaction":
                    setViewType(10);
                    break;
                case "profile":
                    setViewType(10);
                    break;
                case "socialfeed":
                    setViewType(10);
                    break;
            }
        }
    }

    public void updateAttachmentFields() {
        // The file name is copied only when it is non-empty. Otherwise it is reset to an empty
        // string so no earlier name lingers.
        if (getAttachment() != null && !TextUtils.isEmpty(getAttachment().getFileName())) {
            setAttachmentVisibility(View.VISIBLE);
            setAttachmentFileName(getAttachment().getFileName());
        } else {
            setAttachmentFileName("");
            setAttachmentVisibility(View.GONE);
        }
    }

    public void updateThumbnailUrl() {
        // Only image and video messages get a URL. For other types, or when the attachment or its
        // thumbnail is null, thumbnailUrl keeps whatever it already held.
        if (getType().equalsIgnoreCase("image") || getType().equalsIgnoreCase("video")) {
            if (getAttachment() == null) {
                return;
            }
            if (getAttachment().getThumbnail() == null) {
                return;
            }
            if (!getAttachment().getThumbnail().contains("http") && !getAttachment().getThumbnail().contains("https")) {
                setThumbnailUrl("file://" + getAttachment().getThumbnail());
            } else {
                setThumbnailUrl(getAttachment().getThumbnail());
            }
        }
    }

    public void updatePlayIcon() {
        // Text and audio never show an overlay, whatever their attachment holds.
        if (getType().equalsIgnoreCase("text") || getType().equalsIgnoreCase("audio")) {
            setPlayIcon(0);
            setPlayIconVisibility(View.GONE);
        } else {
            String extension = "";
            if (getAttachment() != null) {

                if (getAttachment().getUrl() != null && (getAttachment().getUrl().contains("http") || getAttachment().getUrl().contains("https"))) {
                    extension = Utilities.getExtentionFromPath(getAttachment().getUrl());
                    getAttachment().getThumbnail();
                } else {
                    extension = Utilities.getExtentionFromPath("file:///" + getAttachment().getThumbnail());
                }
            }

            // An extension of gif shows the overlay for any non-text, non-audio type, including
            // images. When a video also has a gif extension, the gif icon wins.
            if (getType().equalsIgnoreCase("video") || extension.equalsIgnoreCase("gif")) {
                setPlayIconVisibility(View.VISIBLE);

                if (extension.equalsIgnoreCase("gif")) {
                    setPlayIcon(DrawableIds.gif_icon);
                } else {
                    setPlayIcon(DrawableIds.content_play);
                }
            } else {
                setPlayIcon(0);
                setPlayIconVisibility(View.GONE);
            }
        }
    }

    public void updateStatusIcon() {
        // Status 0 means sent and 1 means read. Any other value, negatives included, gets the
        // not-sent icon.
        if (getStatus() == 0) {
            setStatusIcon(DrawableIds.message_sent);
        } else if (getStatus() == 1) {
            setStatusIcon(DrawableIds.message_read);
        } else {
            setStatusIcon(DrawableIds.message_not_sent);
        }
    }

    public void updateTypeIcon() {
        // Only the four shared kinds set an icon. Other types leave typeIcon unchanged, and a null
        // type throws from the switch.
        switch (getType()) {
            case "content":
                setTypeIcon(DrawableIds.ic_content_ns);
                break;
            case "interaction":
                setTypeIcon(DrawableIds.ic_interaction_ns);
                break;
            case "profile":
                setTypeIcon(DrawableIds.ic_user_feed_ns);
                break;
            case "socialfeed":
                setTypeIcon(DrawableIds.ic_social_feed_ns);
                break;
        }
    }

    public void updateUrlHost() {
        // Stores ApiService.getHost of the attachment URL, or an empty string when there is no
        // attachment or its URL is empty.
        if (getAttachment() != null && !TextUtils.isEmpty(getAttachment().getUrl())) {
            setUrlHost(ApiService.getHost(getAttachment().getUrl()));
        } else {
            setUrlHost("");
        }
    }

    public final void updateDocumentTitle() {
        // Tolerates a null type, unlike the switch-based methods.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("document")) {
            if (attachment != null
                    && !TextUtils.isEmpty(attachment.getUrl())
                    && (attachment.getUrl().lastIndexOf('/') != -1)
                    && (attachment.getUrl().lastIndexOf('?') != -1)) {
                // Overwrites the attachment's own title with the text between the last '/' and the
                // last '?', so .../files/report.pdf?sig=1 gives report.pdf. URLs lacking either
                // character leave the title alone. This mutates the shared attachment object, not
                // a field of this class.
                attachment.setTitle(attachment.getUrl().substring(attachment.getUrl().lastIndexOf('/') + 1, attachment.getUrl().lastIndexOf('?')));
            }
        }
    }

    public final void updateDocumentExtension() {
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("document")) {
            if (attachment != null
                    && !TextUtils.isEmpty(attachment.getUrl())
                    && (attachment.getUrl().lastIndexOf('.') != -1)
                    && (attachment.getUrl().lastIndexOf('?') != -1)) {
                // Same slicing from the last '.' to the last '?', so report.pdf?sig=1 gives pdf,
                // written into the attachment's extension.
                attachment.setExtension(attachment.getUrl().substring(attachment.getUrl().lastIndexOf('.') + 1, attachment.getUrl().lastIndexOf('?')));
            }
        }
    }

    public void updateUserName() {
        // With no sender, userName keeps its previous value.
        if (getFrom() != null) {
            setUserName(Utilities.getUserName(getFrom().getFirstName(), getFrom().getLastName()));
        }
    }

    public void updateFormattedSentDate() {
        if (!TextUtils.isEmpty(getSentDate())) {
            // Same result as computeFormattedSentDate, stored through the setter instead of
            // returned.
            setFormattedSentDate(DateFormatter.formatDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm aa", getSentDate()).toUpperCase());
        } else {
            setFormattedSentDate("");
        }
    }

    @Override
    public void updateFields() {
        // Runs updateViewType rather than computeViewType, so here deleted messages keep their
        // type's code and documents use the audio codes. type and roomType must be non-null,
        // because updateViewType, updateGroupVisibility, updateThumbnailUrl and updatePlayIcon
        // dereference them.
        updateFormattedSentDate();
        updateViewType();
        updateUserName();
        updateGroupVisibility();
        updateAttachmentFields();
        updateDocumentTitle();
        updateDocumentExtension();
        updateThumbnailUrl();
        updatePlayIcon();
        updateStatusIcon();
        updateTypeIcon();
        updateUrlHost();
        updateProgress();
        updateDownloadVisibility();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. A null timestamp is written as the
        // single byte 0, and a present one as 1 followed by the long. Booleans travel as one byte
        // each, 1 or 0.
        if (timestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(timestamp);
        }
        dest.writeString(id);
        dest.writeInt(status);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeString(type);
        dest.writeString(roomType);
        dest.writeString(roomName);
        dest.writeString(message);
        dest.writeString(sentDate);
        dest.writeString(localMessageId);
        dest.writeByte((byte) (notification ? 1 : 0));
        dest.writeParcelable(attachment, flags);
        dest.writeParcelable(from, flags);
        dest.writeString(roomId);
        dest.writeByte((byte) (canSend ? 1 : 0));
        dest.writeString(roomImage);
        dest.writeByte((byte) (starred ? 1 : 0));
        dest.writeString(threadId);
        dest.writeInt(collapseGroupId);
        dest.writeString(title);
        dest.writeParcelable(urlPreview, flags);
        dest.writeString(rawMessage);
        dest.writeString(rawCaption);
        dest.writeTypedList(mentionedUsers);
        dest.writeInt(viewType);
        dest.writeString(formattedSentDate);
        dest.writeString(userName);
        dest.writeInt(groupVisibility);
        dest.writeString(thumbnailUrl);
        dest.writeString(attachmentFileName);
        dest.writeInt(attachmentVisibility);
        dest.writeInt(playIcon);
        dest.writeInt(playIconVisibility);
        dest.writeInt(statusIcon);
        dest.writeInt(typeIcon);
        dest.writeString(urlHost);
        dest.writeInt(downloadVisibility);
        dest.writeInt(progress);
        dest.writeByte((byte) (highlighted? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {

        // Compares the flags, display fields and main wire fields. It skips roomName, roomId,
        // roomImage, canSend, threadId, collapseGroupId, title, urlPreview, rawMessage, rawCaption
        // and mentionedUsers, so two messages that differ only in those are equal.
        if (this == obj)
            return true;
        if (!(obj instanceof MessageHistory))
            return false;
        MessageHistory that = (MessageHistory) obj;
        // Objects.equals treats two nulls as equal, and attachment and from compare through their
        // own equals methods.
        return !(!Objects.equals(timestamp, that.timestamp)
                || status != that.status
                || notification != that.notification
                || starred != that.starred
                || highlighted != that.highlighted
                || deleted != that.deleted
                || viewType != that.viewType
                || groupVisibility != that.groupVisibility
                || attachmentVisibility != that.attachmentVisibility
                || playIcon != that.playIcon
                || playIconVisibility != that.playIconVisibility
                || statusIcon != that.statusIcon
                || typeIcon != that.typeIcon
                || downloadVisibility != that.downloadVisibility
                || progress != that.progress
                || !Objects.equals(roomType, that.roomType)
                || !Objects.equals(type, that.type)
                || !Objects.equals(message, that.message)
                || !Objects.equals(sentDate, that.sentDate)
                || !Objects.equals(from, that.from)
                || !Objects.equals(id, that.id)
                || !Objects.equals(localMessageId, that.localMessageId)
                || !Objects.equals(attachment, that.attachment)
                || !Objects.equals(formattedSentDate, that.formattedSentDate)
                || !Objects.equals(userName, that.userName)
                || !Objects.equals(thumbnailUrl, that.thumbnailUrl)
                || !Objects.equals(attachmentFileName, that.attachmentFileName)
                || !Objects.equals(urlHost, that.urlHost));
    }
}
