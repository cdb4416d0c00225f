/*
 * Wraps an update payload: an int app type code, a download URL and nested AppDetails. They are
 * parcelled in the order int, string, parcelable.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.engage.users.parcel.AppUpdateDataCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUpdateData implements Parcelable {

    public static final Creator<AppUpdateData> CREATOR = new AppUpdateDataCreator();


    @SerializedName("appType")
    @Expose
    public int appType;
    @SerializedName("androidUrl")
    @Expose
    public String androidUrl;
    @SerializedName("appDetails")
    @Expose
    public AppDetails appDetails;


    public AppUpdateData(Parcel in) {
        appType = in.readInt();
        androidUrl = in.readString();
        // The nested AppDetails is read with its own class loader; a null written by
        // writeParcelable reads back as null.
        appDetails = in.readParcelable(AppDetails.class.getClassLoader());
    }


    public String getAndroidUrl() {
        return androidUrl;
    }

    /**
     * Only the code 3 counts; any other appType returns false.
     */
    public boolean isAndroidAppType() {
        return appType == 3;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appType);
        dest.writeString(androidUrl);
        dest.writeParcelable(appDetails, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AppDetails getAppDetails() {
        return appDetails;
    }
}
