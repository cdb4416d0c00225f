/*
 * Holds three flags read from the isSummaryEnabled, isLeaderboardEnabled and isSubmissionEnabled
 * keys, plus a list of QuestionModel result items, read by Gson and carried as a Parcelable.
 * writeToParcel writes the flags as one byte each (summary, then leaderboard, then submission) and
 * then the list. The Parcel constructor reads in that same order, so the two must change together.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * What the user may see after submitting a survey.
 */
public class SurveyResult implements Parcelable {

    @SerializedName("isSummaryEnabled")
    public boolean summaryEnabled;

    @SerializedName("isLeaderboardEnabled")
    public boolean leaderboardEnabled;

    @SerializedName("isSubmissionEnabled")
    public boolean submissionEnabled;

    /**
     * Parcelled with writeTypedList and rebuilt through QuestionModel.CREATOR; a null list comes
     * back null and an empty list comes back empty.
     */
    @SerializedName("resultItems")
    public ArrayList<QuestionModel> resultItems;

    public SurveyResult() {
    }

    public SurveyResult(Parcel in) {
        // Any nonzero byte is true, which matches the 1 or 0 that writeToParcel writes.
        summaryEnabled = in.readByte() != 0;
        leaderboardEnabled = in.readByte() != 0;
        submissionEnabled = in.readByte() != 0;
        resultItems = in.createTypedArrayList(QuestionModel.CREATOR);
    }

    public boolean isSummaryEnabled() {
        return summaryEnabled;
    }

    public boolean isLeaderboardEnabled() {
        return leaderboardEnabled;
    }

    public boolean isSubmissionEnabled() {
        return submissionEnabled;
    }

    public ArrayList<QuestionModel> getResultItems() {
        return resultItems;
    }

    public static final Creator<SurveyResult> CREATOR = new Creator<SurveyResult>() {
        @Override
        public SurveyResult createFromParcel(Parcel in) {
            return new SurveyResult(in);
        }

        @Override
        public SurveyResult[] newArray(int size) {
            return new SurveyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (summaryEnabled ? 1 : 0));
        dest.writeByte((byte) (leaderboardEnabled ? 1 : 0));
        dest.writeByte((byte) (submissionEnabled ? 1 : 0));
        dest.writeTypedList(resultItems);
    }
}
