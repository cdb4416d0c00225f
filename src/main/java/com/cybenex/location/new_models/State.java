/*
 * State or region of an address. Gson reads it from the id, name and code JSON fields, and Android
 * components pass it as a Parcelable. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them.
 */
package com.cybenex.location.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The state (region) of a location address.
 */
public class State implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;

    public State() {
    }

    /**
     * Reads must mirror writeToParcel exactly (id, name, code); changing the order in one method
     * only would shift every later field.
     */
    public State(Parcel in) {
        id = in.readInt();
        name = in.readString();
        code = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Android looks up this CREATOR field to rebuild State instances and arrays when it reads them
     * from a Parcel.
     */
    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
    }
}
