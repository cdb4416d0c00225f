/*
 * Holds one attached document as parsed by Gson from the id, fileName, fileUrl and fileType keys,
 * and carries it between screens as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR builds instances through that
 * constructor.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A document attached to a content item or a question.
 */
public class Attachment implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("fileUrl")
    public String fileUrl;

    @SerializedName("fileType")
    public String fileType;

    public Attachment() {
    }

    /**
     * Read order must match writeToParcel: id, name, URL, type; changing one side alone corrupts
     * every field after the change.
     */
    public Attachment(Parcel in) {
        id = in.readInt();
        fileName = in.readString();
        fileUrl = in.readString();
        fileType = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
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
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fileName);
        dest.writeString(fileUrl);
        dest.writeString(fileType);
    }
}
