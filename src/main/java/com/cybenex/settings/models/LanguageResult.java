/*
 * Wraps a language list reply of a status flag, a message and the languages under the JSON key
 * data, mapped by Gson and parcelable. Reading must follow the write order: status byte, message,
 * then list.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LanguageResult implements Parcelable {

    @SerializedName("status")
    public boolean status;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public ArrayList<Language> languages;

    public LanguageResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeTypedList(this.languages);
    }

    public LanguageResult(Parcel in) {
        this.status = in.readByte() != 0;
        this.message = in.readString();
        // Rebuilds each element with Language.CREATOR to match the untagged elements that
        // writeTypedList produced; a list written as null is read back as null.
        this.languages = in.createTypedArrayList(Language.CREATOR);
    }

    public static final Creator<LanguageResult> CREATOR = new Creator<LanguageResult>() {
        @Override
        public LanguageResult createFromParcel(Parcel in) {
            return new LanguageResult(in);
        }

        @Override
        public LanguageResult[] newArray(int size) {
            return new LanguageResult[size];
        }
    };
}
