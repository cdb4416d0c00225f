/*
 * Groups a named section's questions as parsed from JSON and parcels them in the order id, title,
 * questions. InteractionDetailsModel rebuilds its section list through this class's CREATOR.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionModel implements Parcelable {
    @SerializedName("id")
    public int id;

    /**
     * The JSON key "name" fills the field title.
     */
    @SerializedName("name")
    public String title;

    @SerializedName("questions")
    public ArrayList<QuestionModel> questions;

    /**
     * Questions are rebuilt with QuestionModel.CREATOR, so each one keeps the visibility values it
     * had when it was written.
     */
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
