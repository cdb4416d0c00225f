/*
 * Holds the hub's id, name, description, website and support email from JSON, and passes them
 * between components as a Parcelable. It has getters only, so values change through Gson, the
 * parcel constructor or the public fields. After the id, the parcel constructor reads the four
 * strings in the same order writeToParcel writes them. Because all four are strings, swapping two
 * writes would silently swap two text fields.
 */
package com.cybenex.dashboard.newmodels.apphubmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The app hub details shown on the About screen.
 */
public class AppHub implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("website")
    public String website;

    @SerializedName("supportEmail")
    public String supportEmail;

    public AppHub() {
    }

    public AppHub(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        website = in.readString();
        supportEmail = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public static final Creator<AppHub> CREATOR = new Creator<AppHub>() {
        @Override
        public AppHub createFromParcel(Parcel in) {
            return new AppHub(in);
        }

        @Override
        public AppHub[] newArray(int size) {
            return new AppHub[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout the parcel constructor relies on.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(website);
        dest.writeString(supportEmail);
    }
}
