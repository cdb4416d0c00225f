/*
 * Holds the file and thumbnail strings of an uploaded chat media item, with value equality over
 * both fields and parcel support.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.core.chat.response.UploadedChatResultCreator;

public class UploadedChatResult implements Parcelable {

    @SerializedName("file")
    public String file;

    @SerializedName("thumbnail")
    public String thumbnail;

    public UploadedChatResult() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UploadedChatResult)) return false;

        UploadedChatResult uploadData = (UploadedChatResult) obj;

        // Each field compares null-safely: two nulls match, while a null against a value does not.
        return (file != null ? file.equals(uploadData.file) : uploadData.file == null) && (thumbnail != null ? thumbnail.equals(uploadData.thumbnail) : uploadData.thumbnail == null);

    }

    @Override
    public int hashCode() {
        // Equal objects get equal hashes because the same two fields feed it; with both fields
        // null the hash is 0, and with only thumbnail set it is 31 * 0 + thumbnail.hashCode().
        int result = file != null ? file.hashCode() : 0;
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        return result;
    }

    public UploadedChatResult(Parcel in) {
        file = in.readString();
        thumbnail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file);
        dest.writeString(thumbnail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadedChatResult> CREATOR = new UploadedChatResultCreator();
}
