/*
 * One segment row on a leaderboard, with id, name and two ranks from JSON plus icon, formattedName
 * and rank text derived by initialize. Each derive step logs its own exceptions and leaves its
 * field as it was. All seven fields are parcelled in the order the Parcel constructor reads them,
 * so the derived values travel with the object.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.engage.core.model.Initializable;
import com.engage.users.parcel.SegmentLeaderboardItemCreator;
import com.google.gson.annotations.SerializedName;
import app.DrawableIds;

import com.cybenex.util.Utilities;

public class SegmentLeaderboardItem implements Parcelable, Initializable {



    public static final Creator<SegmentLeaderboardItem> CREATOR = new SegmentLeaderboardItemCreator();

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("previousRank")
    public int previousRank;
    @SerializedName("currentRank")
    public int currentRank;


    public int icon;
    public String formattedName;
    public String rank;



    public SegmentLeaderboardItem(Parcel in) {

        id = in.readInt();
        name = in.readString();
        previousRank = in.readInt();
        currentRank = in.readInt();
        icon = in.readInt();
        formattedName = in.readString();
        rank = in.readString();
    }
    public void setFormattedName(String formattedName) {
        this.formattedName = formattedName;
    }
    public void setRank(String rank) {
        this.rank = rank;
    }
    @Override
    public void initialize() {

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
    public String getFormattedName() {
        return formattedName;
    }

    /**
     * currentRank 4 against previousRank 2 gives the up arrow; an equal or lower currentRank gives
     * the down arrow.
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
    public final void updateRankLabel() {
        try {
            // Unlike LeaderBoardUserModel, zero gets no special case: currentRank 0 gives "#0".
            setRank("#" + String.valueOf(currentRank));

        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }
    public final void updateFormattedName() {
        try {
            // Passes the single name with an empty second part; a thrown exception is logged and
            // formattedName keeps its old value.
            setFormattedName(Utilities.getName(getName(), ""));

        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(previousRank);
        dest.writeInt(currentRank);
        dest.writeInt(icon);
        dest.writeString(formattedName);
        dest.writeString(rank);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
