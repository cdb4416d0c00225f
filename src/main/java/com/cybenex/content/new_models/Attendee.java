/*
 * Holds one attendee of an event as parsed by Gson: an id, the user and an RSVP status, with only
 * the status settable after creation. It is a Parcelable whose Parcel constructor reads id, user
 * and status in the same order writeToParcel writes them, the user as a nested parcelable.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.UserData;
import com.google.gson.annotations.SerializedName;

/**
 * A user who answered the RSVP of an event.
 */
public class Attendee implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("user")
    public UserData user;

    /** RSVP status of the attendee. */
    @SerializedName("status")
    public int status;

    public Attendee() {
    }

    public Attendee(Parcel in) {
        id = in.readInt();
        // UserData's class loader is needed to rebuild the nested user; the user sits between the
        // two ints, so the order must match writeToParcel.
        user = in.readParcelable(UserData.class.getClassLoader());
        status = in.readInt();
    }

    public int getId() {
        return id;
    }

    public UserData getUser() {
        return user;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter, so a changed answer can be stored without building a new attendee.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public static final Creator<Attendee> CREATOR = new Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel in) {
            return new Attendee(in);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // The flags given to this object are passed on to the nested user.
        dest.writeParcelable(user, flags);
        dest.writeInt(status);
    }
}
