/*
 * Top-level update-check response holding a status flag, a message and the AppUpdateData payload.
 * It is parcelled as a status byte, a string, then a nested parcelable.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.engage.users.parcel.ModelAppUpdateCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelAppUpdate implements Parcelable {

    public static final Creator<ModelAppUpdate> CREATOR = new ModelAppUpdateCreator();
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public AppUpdateData data;


    public ModelAppUpdate(Parcel in) {

        // 0 = null, 1 = true, 2 = false
        byte tmpStatus = in.readByte();
        // Any byte other than 0 or 1 decodes as false, so the 2 written for false comes back as
        // false.
        status = tmpStatus == 0 ? null : tmpStatus == 1;
        message = in.readString();
        data = in.readParcelable(AppUpdateData.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Nested ternary: null maps to 0, true to 1 and false to 2, matching the constructor.
        dest.writeByte((byte) (status == null ? 0 : status ? 1 : 2));
        dest.writeString(message);
        dest.writeParcelable(data, flags);
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
