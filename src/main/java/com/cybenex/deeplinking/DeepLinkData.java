package com.cybenex.deeplinking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The target of a deep link: the kind of screen, the id of the linked item and a secondary key.\nThe getters with other names read the same two values as each screen names them.
 */
public class DeepLinkData implements Parcelable {

    /** The kind of screen the link opens. */
    @SerializedName("contentType")
    public int contentType;

    /** The id (or identifier) of the linked item. */
    @SerializedName("id")
    public String id;

    /** The secondary key of the link: action, reference or source key. */
    @SerializedName("key")
    public String key;

    public DeepLinkData() {
    }

    public DeepLinkData(Parcel in) {
        contentType = in.readInt();
        id = in.readString();
        key = in.readString();
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDeepLinkId() {
        return id;
    }

    public String getDeepLinkAction() {
        return key;
    }

    public String getEntityId() {
        return id;
    }

    public String getEntityReference() {
        return key;
    }

    public String getFeedId() {
        return id;
    }

    public String getSourceKey() {
        return key;
    }

    public String getUserIdentifier() {
        return id;
    }

    public String getSecondaryId() {
        return key;
    }

    public static final Creator<DeepLinkData> CREATOR = new Creator<DeepLinkData>() {
        @Override
        public DeepLinkData createFromParcel(Parcel in) {
            return new DeepLinkData(in);
        }

        @Override
        public DeepLinkData[] newArray(int size) {
            return new DeepLinkData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentType);
        dest.writeString(id);
        dest.writeString(key);
    }
}
