package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.RecognitionConfigCreator;

/**
 * Carries a user's recognition limits, remaining allowances and permission flags, bound from JSON.
 * The five counts are boxed Integers, so a key absent from the JSON leaves the count null instead
 * of 0, and the parcel format keeps that difference. Both parcel methods share one layout: for
 * each count, a presence byte and then the int only when the count is present, followed by four
 * booleans as bytes.
 */
public class RecognitionConfig implements Parcelable {

    public static final Creator<RecognitionConfig> CREATOR = new RecognitionConfigCreator();
    @SerializedName("maximumPointsPerMonth")
    public Integer maximumPointsPerMonth;
    @SerializedName("maximumRecognitionsPerMonth")
    public Integer maximumRecognitionsPerMonth;
    @SerializedName("maximumUsersPerRecogntion")
    public Integer maximumUsersPerRecognition;
    @SerializedName("availableSubmissions")
    public Integer availableSubmissions;
    @SerializedName("availablePoints")
    public Integer availablePoints;
    @SerializedName("canSubmit")
    public boolean canSubmit;
    @SerializedName("canRecognizePeers")
    public boolean canRecognizePeers;
    @SerializedName("canRecognizeTeam")
    public boolean canRecognizeTeam;
    @SerializedName("canRecognizeAnyone")
    public boolean canRecognizeAnyone;

    /**
     * Reads the counts in this order: maximumPointsPerMonth, maximumRecognitionsPerMonth,
     * maximumUsersPerRecognition, availableSubmissions, availablePoints. A zero byte means null
     * and no int follows, so the next byte read already belongs to the next field.
     */
    public RecognitionConfig(Parcel in) {
        if (in.readByte() == 0) {
            maximumPointsPerMonth = null;
        } else {
            maximumPointsPerMonth = in.readInt();
        }
        if (in.readByte() == 0) {
            maximumRecognitionsPerMonth = null;
        } else {
            maximumRecognitionsPerMonth = in.readInt();
        }
        if (in.readByte() == 0) {
            maximumUsersPerRecognition = null;
        } else {
            maximumUsersPerRecognition = in.readInt();
        }
        if (in.readByte() == 0) {
            availableSubmissions = null;
        } else {
            availableSubmissions = in.readInt();
        }
        if (in.readByte() == 0) {
            availablePoints = null;
        } else {
            availablePoints = in.readInt();
        }
        // The booleans follow the five counts, and any non-zero byte reads as true.
        canSubmit = in.readByte() != 0;
        canRecognizePeers = in.readByte() != 0;
        canRecognizeTeam = in.readByte() != 0;
        canRecognizeAnyone = in.readByte() != 0;
    }

    public boolean getCanSubmit() {
        return canSubmit;
    }

    /**
     * May return null, and unboxing null into an int throws NullPointerException, so callers must
     * compare with null first.
     */
    public Integer getAvailablePoints() {
        return availablePoints;
    }

    public Integer getAvailableSubmissions() {
        return availableSubmissions;
    }

    /**
     * Null when the JSON had no such key; no default limit is substituted here.
     */
    public Integer getMaximumUsersPerRecognition() {
        return maximumUsersPerRecognition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: availablePoints = 250 writes byte 1 and then int 250, while availablePoints = null
     * writes only byte 0. Writing an int for a null count, or leaving out a flag byte, would
     * misalign every field after it when the parcel is read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (maximumPointsPerMonth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maximumPointsPerMonth);
        }
        if (maximumRecognitionsPerMonth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maximumRecognitionsPerMonth);
        }
        if (maximumUsersPerRecognition == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maximumUsersPerRecognition);
        }
        if (availableSubmissions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(availableSubmissions);
        }
        if (availablePoints == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(availablePoints);
        }
        // The boolean flags come last, each written as 1 or 0.
        dest.writeByte((byte) (canSubmit ? 1 : 0));
        dest.writeByte((byte) (canRecognizePeers ? 1 : 0));
        dest.writeByte((byte) (canRecognizeTeam ? 1 : 0));
        dest.writeByte((byte) (canRecognizeAnyone ? 1 : 0));
    }
}
