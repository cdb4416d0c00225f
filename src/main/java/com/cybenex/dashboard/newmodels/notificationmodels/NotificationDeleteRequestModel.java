/*
 * Builds the body of a notification delete request, whose JSON keys Gson names action, ids and
 * deleteAll. All three fields can be null, so the parcel format writes a marker byte before each
 * one to keep null distinct from a value. The Parcel constructor reads those markers back in the
 * same order: action, deleteAll, ids.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotificationDeleteRequestModel implements Parcelable {
    @SerializedName("action")
    public Integer action;

    @SerializedName("ids")
    public List<Integer> ids;

    @SerializedName("deleteAll")
    public Boolean deleteAll;

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public NotificationDeleteRequestModel(Parcel in) {
        // Marker 0 means action was null and no int follows; any other marker means the next int
        // is the action.
        if (in.readByte() == 0) {
            action = null;
        } else {
            action = in.readInt();
        }
        // deleteAll is stored as 0 for null, 1 for true and 2 for false
        byte deleteAllVal = in.readByte();
        deleteAll = deleteAllVal == 0x00 ? null : deleteAllVal == 0x01;
        // A marker of 1 is followed by the list, which is read into a fresh ArrayList; any other
        // marker leaves ids null.
        if (in.readByte() == 0x01) {
            ids = new ArrayList<>();
            in.readList(ids, Integer.class.getClassLoader());
        } else {
            ids = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (action == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(action);
        }
        // For example, deleteAll set to false writes 2, which the constructor reads as neither 0
        // nor 1, hence false.
        dest.writeByte((byte) (deleteAll == null ? 0x00 : deleteAll ? 0x01 : 0x02));
        if (ids == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(ids);
        }
    }

    public NotificationDeleteRequestModel() {

    }

    @SuppressWarnings("unused")
    public static final Creator<NotificationDeleteRequestModel> CREATOR = new Creator<NotificationDeleteRequestModel>() {
        @Override
        public NotificationDeleteRequestModel createFromParcel(Parcel in) {
            return new NotificationDeleteRequestModel(in);
        }

        @Override
        public NotificationDeleteRequestModel[] newArray(int size) {
            return new NotificationDeleteRequestModel[size];
        }
    };
}
