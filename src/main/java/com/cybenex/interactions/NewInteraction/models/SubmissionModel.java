/*
 * Describes one submission as parsed from JSON: who submitted it, when, and the questions with
 * their answers, plus a completed flag. All four fields are parceled.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

public class SubmissionModel implements Parcelable {
    @SerializedName("submittedBy")
    public UserData submittedBy;

    @SerializedName("questions")
    public ArrayList<QuestionModel> questions;

    /**
     * Kept as the raw string from the data; nothing in this class parses it.
     */
    @SerializedName("submittedOn")
    public String submittedOn;

    /**
     * Defaults to false; the Parcel constructor restores whatever value was written.
     */
    public boolean completed = false;

    /**
     * The order matches writeToParcel: submitter, questions, date, completed. A null submitter or
     * a null question list comes back as null.
     */
    public SubmissionModel(Parcel in) {
        submittedBy = in.readParcelable(UserData.class.getClassLoader());
        questions = in.createTypedArrayList(QuestionModel.CREATOR);
        submittedOn = in.readString();
        completed = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(submittedBy, flags);
        dest.writeTypedList(questions);
        dest.writeString(submittedOn);
        dest.writeByte((byte) (completed ? 1 : 0));
    }

    public static final Creator<SubmissionModel> CREATOR = new Creator<SubmissionModel>() {
        @Override
        public SubmissionModel createFromParcel(Parcel in) {
            return new SubmissionModel(in);
        }

        @Override
        public SubmissionModel[] newArray(int size) {
            return new SubmissionModel[size];
        }
    };

    public UserData getSubmittedBy() {
        return submittedBy;
    }

    public ArrayList<QuestionModel> getQuestions() {
        return questions;
    }

    public String getSubmittedOn() {
        return submittedOn;
    }
}
