/*
 * Carries an interaction's result as parsed from JSON: flags for which result views are allowed, a
 * leaderboard flag, a pass flag, and the questions with their outcomes. It is sent between
 * components as a Parcelable.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.api.core.model.ModelInitializer;

import java.util.ArrayList;

public class ResultModel implements Parcelable, ModelInitializer {

    @SerializedName("consolidatedSubmissions")
    public boolean consolidatedSubmissions;
    @SerializedName("individualSubmissions")
    public boolean individualSubmissions;
    @SerializedName("showLeaderBoard")
    public boolean showLeaderBoard;
    @SerializedName("isPass")
    public boolean pass;

    /**
     * The JSON key is matched exactly as spelled here, so it must stay equal to the key in the
     * incoming data or the list stays null.
     */
    @SerializedName("quesions")
    public ArrayList<QuestionModel> questions;

    /**
     * Reads four flags as one byte each, then the question list, in the same order writeToParcel
     * writes them. A null list stays null.
     */
    public ResultModel(Parcel in) {
        consolidatedSubmissions = in.readByte() != 0;
        individualSubmissions = in.readByte() != 0;
        showLeaderBoard = in.readByte() != 0;
        pass = in.readByte() != 0;
        questions = in.createTypedArrayList(QuestionModel.CREATOR);
    }

    @Override
    public void initialize() {
    }

    public ArrayList<QuestionModel> getQuestions() {
        return questions;
    }

    public boolean isConsolidatedSubmissions() {
        return consolidatedSubmissions;
    }

    public boolean isIndividualSubmissions() {
        return individualSubmissions;
    }

    public boolean isShowLeaderBoard() {
        return showLeaderBoard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (consolidatedSubmissions ? 1 : 0));
        dest.writeByte((byte) (individualSubmissions ? 1 : 0));
        dest.writeByte((byte) (showLeaderBoard ? 1 : 0));
        dest.writeByte((byte) (pass ? 1 : 0));
        // The questions are written through QuestionModel's own writeToParcel, so their derived
        // visibility values travel with them.
        dest.writeTypedList(questions);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            return new ResultModel(in);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
