package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import c.f.c.a.c_2;

import java.util.ArrayList;

public class SectionModel implements Parcelable {
    @c_2("id")
    public int id;

    @c_2("name")
    public String title;

    @c_2("questions")
    public ArrayList<QuestionModel> questions;

    public SectionModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        questions = in.createTypedArrayList(QuestionModel.CREATOR);
    }

    public ArrayList<QuestionModel> getQuestions() {
        return questions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeTypedList(questions);
    }

    public static final Creator<SectionModel> CREATOR = new Creator<SectionModel>() {
        @Override
        public SectionModel createFromParcel(Parcel in) {
            return new SectionModel(in);
        }

        @Override
        public SectionModel[] newArray(int size) {
            return new SectionModel[size];
        }
    };
}
