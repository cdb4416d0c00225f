/*
 * Wraps what the server returns after a survey is posted: Gson reads it from the message, result
 * and reward keys, and it is carried as a Parcelable. InteractionViewModel puts it in its
 * submitted LiveData, and uses an empty instance with every field null when the response has no
 * data.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.rewards.new_models.Reward;
import com.google.gson.annotations.SerializedName;

/**
 * The response to a survey submission: a message, the result settings and the reward won.
 */
public class SurveyResultModel implements Parcelable {

    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public SurveyResult result;

    @SerializedName("reward")
    public Reward reward;

    public SurveyResultModel() {
    }

    public SurveyResultModel(Parcel in) {
        message = in.readString();
        // Nested Parcelables are read with their own class loaders, in the order writeToParcel
        // writes them (result before reward). One written as null by writeParcelable reads back as
        // null.
        result = in.readParcelable(SurveyResult.class.getClassLoader());
        reward = in.readParcelable(Reward.class.getClassLoader());
    }

    public String getMessage() {
        return message;
    }

    public SurveyResult getResult() {
        return result;
    }

    public Reward getReward() {
        return reward;
    }

    public static final Creator<SurveyResultModel> CREATOR = new Creator<SurveyResultModel>() {
        @Override
        public SurveyResultModel createFromParcel(Parcel in) {
            return new SurveyResultModel(in);
        }

        @Override
        public SurveyResultModel[] newArray(int size) {
            return new SurveyResultModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(result, flags);
        dest.writeParcelable(reward, flags);
    }
}
