/*
 * Holds submission settings parsed from JSON: whether submissions are anonymous and whether a
 * manager may submit for reportees. InteractionDetailsModel uses only the anonymous flag, to show
 * its anonymous notice.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Submission implements Parcelable {
    @SerializedName("anonymousSubmission")
    public boolean anonymousSubmission;

    @SerializedName("canManagerSubmitForReportees")
    public boolean canManagerSubmitForReportees;

    /**
     * Each flag takes one byte, with nonzero meaning true, and is read in the same order
     * writeToParcel writes it.
     */
    public Submission(Parcel in) {
        anonymousSubmission = in.readByte() != 0;
        canManagerSubmitForReportees = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (anonymousSubmission ? 1 : 0));
        dest.writeByte((byte) (canManagerSubmitForReportees ? 1 : 0));
    }

    public boolean isAnonymousSubmission() {
        return anonymousSubmission;
    }

    public boolean isCanManagerSubmitForReportees() {
        return canManagerSubmitForReportees;
    }

    public static final Creator<Submission> CREATOR = new Creator<Submission>() {
        @Override
        public Submission createFromParcel(Parcel in) {
            return new Submission(in);
        }

        @Override
        public Submission[] newArray(int size) {
            return new Submission[size];
        }
    };
}
