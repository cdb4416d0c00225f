/*
 * Pairs an int position with a Throwable, and both can be set after construction.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.base.model.PositionedErrorModelCreator;
import com.google.gson.annotations.SerializedName;

public class PositionedErrorModel implements Parcelable {
    @SerializedName("position")
    public int position;

    @SerializedName("throwable")
    public Throwable throwable;

    public PositionedErrorModel() {

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only position goes into the Parcel. An instance rebuilt by the Parcel constructor
        // therefore has a null throwable, and callers must not expect the error to survive the
        // trip.
        dest.writeInt(this.position);
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public PositionedErrorModel(Parcel in) {
        this.position = in.readInt();
    }

    public static final Parcelable.Creator<PositionedErrorModel> CREATOR = new PositionedErrorModelCreator();
}
