/*
 * Groups an int type with a list of leaderboard users and a single user. It is built with the
 * no-argument constructor and setters. It is parcelled as type, typed list, then parcelable, and
 * the Parcel constructor reads them back in that same order.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.engage.users.parcel.UserLeaderboardItemCreator;

import java.util.List;

public class UserLeaderboardItem implements Parcelable {

    public static final Creator<UserLeaderboardItem> CREATOR = new UserLeaderboardItemCreator();


    public int type;

    public List<LeaderBoardUserModel> users;

    public LeaderBoardUserModel user;

    /**
     * Leaves type at 0 and both references null until the setters run.
     */
    public UserLeaderboardItem() {
    }
    public void setUsers(List<LeaderBoardUserModel> users) {
        this.users = users;
    }

    public void setUser(LeaderBoardUserModel user) {
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public LeaderBoardUserModel getUser() {
        return user;
    }
    public List<LeaderBoardUserModel> getUsers() {
        return users;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // A null users list is written as null and reads back as null; user may also be null.
        dest.writeTypedList(users);
        dest.writeParcelable(user, flags);
    }

    public UserLeaderboardItem(Parcel in) {
        type = in.readInt();
        users = in.createTypedArrayList(LeaderBoardUserModel.CREATOR);
        user = in.readParcelable(LeaderBoardUserModel.class.getClassLoader());
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
