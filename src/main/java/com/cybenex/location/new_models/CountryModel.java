/*
 * Country of an address. Gson reads it from the id, name and code JSON fields, and Android
 * components pass it as a Parcelable. The Parcel constructor reads the fields back in the same
 * order writeToParcel writes them.
 */
package com.cybenex.location.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The country of a location address.
 */
public class CountryModel implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;

    public CountryModel() {
    }

    /**
     * Reads must stay in writeToParcel's order (id, name, code); a new field has to go in the same
     * place in both methods, or later values are read from the wrong bytes.
     */
    public CountryModel(Parcel in) {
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
     * Android uses CREATOR to rebuild single instances and arrays when it reads a CountryModel
     * back from a Parcel.
     */
    public static final Creator<CountryModel> CREATOR = new Creator<CountryModel>() {
        @Override
        public CountryModel createFromParcel(Parcel in) {
            return new CountryModel(in);
        }

        @Override
        public CountryModel[] newArray(int size) {
            return new CountryModel[size];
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
