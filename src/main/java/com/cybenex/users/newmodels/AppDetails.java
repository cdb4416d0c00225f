/*
 * Holds app version details read from JSON and passed between Android components as a Parcel, and
 * decides whether an update is required. Callers fill the string fields, call initialize to turn
 * minVersion into minVersionNumber, and set currentVersionNumber themselves. isUpdateRequired then
 * compares those two numbers with the build string. The Parcel constructor and writeToParcel must
 * read and write fields in the same order.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.engage.core.model.Initializable;
import com.engage.users.parcel.AppDetailsCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppDetails implements Parcelable, Initializable {


    public static final Creator<AppDetails> CREATOR = new AppDetailsCreator();


    @SerializedName("appTitle")
    @Expose
    public String title;
    @SerializedName("appDescription")
    @Expose
    public String description;
    @SerializedName("androidAppVersion")
    @Expose
    public String appVersion;
    @SerializedName("androidAppBuild")
    @Expose
    public String appBuild;
    @SerializedName("androidMinVersion")
    @Expose
    public String minVersion;

    /**
     * Numeric forms of the versions; while either is null, isUpdateRequired returns false.
     */
    public Double minVersionNumber;
    public Double currentVersionNumber;


    public AppDetails(Parcel in) {
        title = in.readString();
        description = in.readString();
        appVersion = in.readString();
        appBuild = in.readString();
        minVersion = in.readString();
        // A flag byte of 0 marks a null Double; any other value means a double follows, matching
        // writeToParcel.
        if (in.readByte() == 0) {
            minVersionNumber = null;
        } else {
            minVersionNumber = in.readDouble();
        }
        if (in.readByte() == 0) {
            currentVersionNumber = null;
        } else {
            currentVersionNumber = in.readDouble();
        }
    }

    @Override
    public void initialize() {
        parseMinVersion();

    }

    public void setCurrentVersionNumber(Double currentVersionNumber) {
        this.currentVersionNumber = currentVersionNumber;
    }

    public void setMinVersionNumber(Double minVersionNumber) {
        this.minVersionNumber = minVersionNumber;
    }

    /**
     * Leaves minVersionNumber unchanged when minVersion is null or empty. Otherwise Double.valueOf
     * parses it: "2.5" gives 2.5, while "2.5.1" throws NumberFormatException out of initialize.
     */
    public final void parseMinVersion() {
        if (!TextUtils.isEmpty(minVersion))
            setMinVersionNumber(Double.valueOf(minVersion));

    }

    public String getAppBuild() {
        return appBuild;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * True only when all four values are present and minVersionNumber lies above the current
     * version but not above the build. Current 1.0, min 2.0 and build "3" give true; build "1"
     * gives false. appBuild is parsed on each call, and a non-numeric build throws
     * NumberFormatException.
     */
    public boolean isUpdateRequired() {

        if (currentVersionNumber != null && minVersion != null && minVersionNumber != null && appBuild != null)
            return currentVersionNumber < minVersionNumber && minVersionNumber <= Double.valueOf(appBuild);
        else
            return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(appVersion);
        dest.writeString(appBuild);
        dest.writeString(minVersion);
        // A flag byte, then the double only when present, so null survives the round trip.
        if (minVersionNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(minVersionNumber);
        }
        if (currentVersionNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(currentVersionNumber);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
