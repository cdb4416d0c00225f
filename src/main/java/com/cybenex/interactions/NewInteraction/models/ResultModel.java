package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import c.f.c.a.c_2;
import app.api.core.model.ModelInitializer;

import java.util.ArrayList;

public class ResultModel implements Parcelable, ModelInitializer {

    @c_2("consolidatedSubmissions")
    public boolean consolidatedSubmissions;
    @c_2("individualSubmissions")
    public boolean individualSubmissions;
    @c_2("showLeaderBoard")
    public boolean showLeaderBoard;
    @c_2("isPass")
    public boolean pass;

    @c_2("quesions")
    public ArrayList<QuestionModel> questions;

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
