/*
 * Groups the rewards, the recognised users and the point count of one recognition, bound from the
 * JSON keys "reward", "users" and "point".
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.RecognitionCreator;

import com.cybenex.base.model.UserData;
import com.cybenex.rewards.new_models.Reward;

import java.util.ArrayList;
import java.util.List;

public class Recognition implements Parcelable {

    public static final Creator<Recognition> CREATOR = new RecognitionCreator();
    @Expose
    @SerializedName("reward")
    public ArrayList<Reward> rewards = null;
    @Expose
    @SerializedName("users")
    public List<UserData> users = null;
    @Expose
    @SerializedName("point")
    public int points;

    /**
     * Each list is rebuilt with its element type's CREATOR. A list written as null is read back as
     * null, not as an empty list, so callers must check for null.
     */
    public Recognition(Parcel in) {
        rewards = in.createTypedArrayList(Reward.CREATOR);
        users = in.createTypedArrayList(UserData.CREATOR);
        points = in.readInt();
    }

    public Recognition() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes rewards, then users, then points, the order the constructor reads them.
        dest.writeTypedList(rewards);
        dest.writeTypedList(users);
        dest.writeInt(points);
    }
}
