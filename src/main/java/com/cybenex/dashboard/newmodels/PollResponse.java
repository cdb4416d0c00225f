/*
 * Holds a poll's id, vote total and submitted flag, filled by Gson from JSON and passed between
 * Android components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The result of a poll submission.
 */
public class PollResponse implements Parcelable {

    @SerializedName("pollId")
    public int pollId;

    @SerializedName("totalVotes")
    public int totalVotes;

    @SerializedName("isSubmitted")
    public boolean submitted;

    public PollResponse() {
    }

    public PollResponse(Parcel in) {
        pollId = in.readInt();
        totalVotes = in.readInt();
        // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        submitted = in.readByte() != 0;
    }

    public int getPollId() {
        return pollId;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public static final Creator<PollResponse> CREATOR = new Creator<PollResponse>() {
        @Override
        public PollResponse createFromParcel(Parcel in) {
            return new PollResponse(in);
        }

        @Override
        public PollResponse[] newArray(int size) {
            return new PollResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pollId);
        dest.writeInt(totalVotes);
        dest.writeByte((byte) (submitted ? 1 : 0));
    }
}
