/*
 * Reports whether notifications were deleted and which ids were affected, mapped from JSON and
 * passed as a Parcelable. The id list is parcelled behind a presence byte, so a null list comes
 * back from a round trip as null instead of as an empty list.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The result of deleting notifications.
 */
public class NotificationDeleteResult implements Parcelable {

    @SerializedName("isDeleted")
    public boolean deleted;

    @SerializedName("ids")
    public ArrayList<Integer> ids;

    public NotificationDeleteResult() {
    }

    public NotificationDeleteResult(Parcel in) {
        deleted = in.readByte() != 0;
        // A 0 marker means the list was null when written. Otherwise readList fills a new list
        // with the Integer values that follow.
        if (in.readByte() == 0) {
            ids = null;
        } else {
            ids = new ArrayList<>();
            in.readList(ids, Integer.class.getClassLoader());
        }
    }

    public boolean isDeleted() {
        return deleted;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public static final Creator<NotificationDeleteResult> CREATOR = new Creator<NotificationDeleteResult>() {
        @Override
        public NotificationDeleteResult createFromParcel(Parcel in) {
            return new NotificationDeleteResult(in);
        }

        @Override
        public NotificationDeleteResult[] newArray(int size) {
            return new NotificationDeleteResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (deleted ? 1 : 0));
        // The write side of the same marker: 0 and no list for null, or 1 followed by the list.
        if (ids == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(ids);
        }
    }
}
