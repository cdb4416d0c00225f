/*
 * Holds the server's answer to a chat media upload, a list of errors and a message, as Gson reads
 * it, and carries it between components as a Parcelable.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.ErrorDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The response of a chat media upload.
 */
public class ChatMediaResult implements Parcelable {

    @SerializedName("errors")
    public ArrayList<ErrorDataModel> errors;

    @SerializedName("message")
    public String message;

    public ChatMediaResult() {
    }

    public ChatMediaResult(Parcel in) {
        // Reads the error list written by writeTypedList before the message, matching the order in
        // writeToParcel.
        errors = in.createTypedArrayList(ErrorDataModel.CREATOR);
        message = in.readString();
    }

    public ArrayList<ErrorDataModel> getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }

    /** The first error detail, else the message. */
    public String getErrorMessage() {
        // With a null list, an empty list or a null first entry, the message is returned instead;
        // only the first error's detail is used, even if that detail is null.
        if (errors != null && !errors.isEmpty() && errors.get(0) != null) {
            return errors.get(0).getDetail();
        }
        return message;
    }

    public static final Creator<ChatMediaResult> CREATOR = new Creator<ChatMediaResult>() {
        @Override
        public ChatMediaResult createFromParcel(Parcel in) {
            return new ChatMediaResult(in);
        }

        @Override
        public ChatMediaResult[] newArray(int size) {
            return new ChatMediaResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(errors);
        dest.writeString(message);
    }
}
