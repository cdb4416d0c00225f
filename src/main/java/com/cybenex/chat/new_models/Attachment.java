/*
 * Holds one chat attachment: the fields Gson reads from and writes to JSON (url, thumbnail, file
 * name, captions, mime type, size) next to client-side state (title, extension, upload progress
 * and three upload flags) that the media views change while a file is sent. The object moves
 * between components as a Parcelable, so the Parcel constructor and writeToParcel must read and
 * write the thirteen fields in one order. isVideo and isDownloaded classify the file from its mime
 * type and url.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The file (image, video, audio or document) sent with a chat message, with its upload state.
 */
public class Attachment implements Parcelable {

    @SerializedName("url")
    public String url;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("caption")
    public String caption;

    @SerializedName("rawCaption")
    public String rawCaption;

    @SerializedName("mimeType")
    public String mimeType;

    @SerializedName("size")
    public long size;

    public String title;

    public String extension;

    /**
     * Upload progress as a percentage: MediaView sets it to 0 on start or failure and to 100 on
     * success, and shows it on a bar whose maximum is 100.
     */
    public int progress;

    /**
     * True while an upload of a file still on the device is pending or running; while it is false,
     * such a message counts as a failed upload in MediaView.
     */
    public boolean uploading;

    /**
     * Set, together with completed, once the server has accepted the file and the url has been
     * replaced by the server's address.
     */
    public boolean uploaded;

    public boolean completed;

    public Attachment() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving a field in only one
     * of the two shifts every later value.
     */
    public Attachment(Parcel in) {
        url = in.readString();
        thumbnail = in.readString();
        fileName = in.readString();
        caption = in.readString();
        rawCaption = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        title = in.readString();
        extension = in.readString();
        progress = in.readInt();
        // A boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        uploading = in.readByte() != 0;
        uploaded = in.readByte() != 0;
        completed = in.readByte() != 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getRawCaption() {
        return rawCaption;
    }

    public void setRawCaption(String rawCaption) {
        this.rawCaption = rawCaption;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean hasThumbnail() {
        return !TextUtils.isEmpty(thumbnail);
    }

    /** True when the attachment is a video (by mime type, else by file extension). */
    public boolean isVideo() {
        // A non-empty mime type decides alone: "image/jpeg" gives false even when the file name
        // ends in ".mp4".
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType.startsWith("video");
        }
        // Without a mime type the file name is checked, else the url. For example, url
        // "/sdcard/A.MP4?v=2" lowers to "/sdcard/a.mp4?v=2", is cut at the '?' to "/sdcard/a.mp4"
        // and ends in ".mp4", so it counts as a video.
        String name = !TextUtils.isEmpty(fileName) ? fileName : url;
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Locale.US keeps lowercasing the same on every device, whatever the user's language.
        String lower = name.toLowerCase(java.util.Locale.US);
        int query = lower.indexOf('?');
        if (query != -1) {
            lower = lower.substring(0, query);
        }
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")
                || lower.endsWith(".mkv") || lower.endsWith(".webm") || lower.endsWith(".avi");
    }

    /** True when the file is on the server (an http url) and can be downloaded. */
    public boolean isDownloaded() {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnail);
        dest.writeString(fileName);
        dest.writeString(caption);
        dest.writeString(rawCaption);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeString(title);
        dest.writeString(extension);
        dest.writeInt(progress);
        dest.writeByte((byte) (uploading ? 1 : 0));
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
    }
}
