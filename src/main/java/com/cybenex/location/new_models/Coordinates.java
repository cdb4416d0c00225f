/*
 * Holds a latitude/longitude pair that Gson reads from the keys lat and lng, and that travels
 * between Android components as a Parcelable whose Creator comes from CoordinatesCreator.
 */
package com.cybenex.location.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.models.CoordinatesCreator;
import com.google.gson.annotations.SerializedName;

public class Coordinates implements Parcelable {

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    public Coordinates(Parcel in) {
        // Reads in the order writeToParcel writes: latitude first, then longitude.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static final Creator<Coordinates> CREATOR = new CoordinatesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
