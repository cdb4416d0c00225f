/*
 * Wraps one ReadMessage payload with a list of error strings from an API response and parcels
 * both, the payload as a nested Parcelable and the errors as a string list.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.core.chat.response.ReadMessageResultCreator;

import java.util.ArrayList;

public class ReadMessageResult implements Parcelable {

    @SerializedName("data")
    public ReadMessage data;

    @SerializedName("errors")
    public ArrayList<String> errors;

    public ReadMessage getData() {
        return data;
    }

    /**
     * Returns true when errors is null or has no items; a single error string makes it false.
     */
    public boolean isErrorListEmpty() {
        return !(errors != null && errors.size() > 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        dest.writeStringList(this.errors);
    }

    public ReadMessageResult() {
    }

    public ReadMessageResult(Parcel in) {
        // The ReadMessage class loader lets the nested Parcelable be resolved when unparcelling.
        this.data = in.readParcelable(ReadMessage.class.getClassLoader());
        this.errors = in.createStringArrayList();
    }

    public static final Creator<ReadMessageResult> CREATOR = new ReadMessageResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
