/*
 * Represents one user row on a leaderboard, with raw fields from JSON and display fields derived
 * from them. initialize fills name, icon, formattedName and rank from firstName, lastName and the
 * two ranks. Each step catches and logs its own exceptions, so a failure leaves that one field as
 * it was and the later steps still run. All twelve fields, derived ones included, go into the
 * Parcel, in the same order the Parcel constructor reads them.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.engage.core.model.Initializable;
import com.engage.users.parcel.LeaderBoardUserModelCreator;
import com.google.gson.annotations.SerializedName;
import app.DrawableIds;

import com.cybenex.util.Utilities;

public class LeaderBoardUserModel implements Parcelable, Initializable {
    public LeaderBoardUserModel(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        previousRank = in.readInt();
        previousCycleRank = in.readInt();
        currentRank = in.readInt();
        score = in.readInt();
        profileImageUrl = in.readString();
        name = in.readString();
        formattedName = in.readString();
        icon = in.readInt();
        rank = in.readString();
    }

    public void setFormattedName(String formattedName) {
        this.formattedName = formattedName;
    }

    public static final Creator<LeaderBoardUserModel> CREATOR = new LeaderBoardUserModelCreator();
    public void setRank(String rank) {
        this.rank = rank;
    }

    @SerializedName("id")
    public int id;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("previousRank")
    public int previousRank;

    @SerializedName("previousCycleRank")
    public int previousCycleRank;

    /**
     * Zero is treated as no rank: updateRankLabel then shows only "#".
     */
    @SerializedName("currentRank")
    public int currentRank = 0;
    @SerializedName("score")
    public int score;
    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    /**
     * Display fields filled by initialize from the raw fields above.
     */
    public String name;
    public String formattedName;
    public String rank;
    /**
     * Drawable id chosen by updateRankIcon.
     */
    public int icon;

    public String getFirstName() {
        return firstName;

    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public void initialize() {

        updateName();
        updateRankIcon();
        updateFormattedName();
        updateRankLabel();
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getFormattedName() {
        return formattedName;
    }

    public int getPreviousRank() {
        return previousRank;
    }

    /**
     * Compares currentRank with previousRank. 5 against 3 picks the up arrow; 3 against 5, or
     * equal ranks, pick the down arrow. previousCycleRank plays no part.
     */
    public final void updateRankIcon() {
        try {
            if (currentRank > previousRank)
                setIcon(DrawableIds.ic_arrow_drop_up);
            else
                setIcon(DrawableIds.ic_arrow_drop_down);

        } catch (Exception ex) {
            Utilities.Log(ex);
        }

    }

    public final void updateName() {
        try {

            // Anything the helper throws is logged, and name keeps its previous value.
            setName(Utilities.getUserName(getFirstName(), getLastName()));

        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    public final void updateRankLabel() {
        try {
            // currentRank 7 gives "#7"; 0 gives "#" alone.
            if (currentRank != 0)
                setRank("#" + String.valueOf(currentRank));
            else
                setRank("#");

        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    public final void updateFormattedName() {
        try {
            // Same inputs as updateName but passed through Utilities.getName; a failure is logged
            // and leaves formattedName unchanged.
            setFormattedName(Utilities.getName(getFirstName(), getLastName()));

        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(previousRank);
        dest.writeInt(previousCycleRank);
        dest.writeInt(currentRank);
        dest.writeInt(score);
        dest.writeString(profileImageUrl);
        dest.writeString(name);
        dest.writeString(formattedName);
        dest.writeInt(icon);
        dest.writeString(rank);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
