/*
 * Holds three visibility flags for a profile (feed, posts and recognitions), mapped by Gson from
 * is-prefixed JSON keys and parcelled as three bytes. Each flag defaults to false, so any key
 * missing from the JSON reads as hidden. The bytes must be read in the order they are written:
 * feed, posts, recognitions. Since all three are bytes, a swap would not fail; it would only mix
 * up the flags.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What other users may see on a user profile.
 */
public class UserProfilePermissions implements Parcelable {

    @SerializedName("isFeedVisible")
    public boolean feedVisible;

    @SerializedName("isPostsVisible")
    public boolean postsVisible;

    @SerializedName("isRecognitionsVisible")
    public boolean recognitionsVisible;

    public UserProfilePermissions() {
    }

    public UserProfilePermissions(Parcel in) {
        // Each flag is one byte: writeToParcel writes 1 for true and 0 for false, and any non-zero
        // byte reads back as true.
        feedVisible = in.readByte() != 0;
        postsVisible = in.readByte() != 0;
        recognitionsVisible = in.readByte() != 0;
    }

    public boolean isFeedVisible() {
        return feedVisible;
    }

    public void setFeedVisible(boolean feedVisible) {
        this.feedVisible = feedVisible;
    }

    public boolean isPostsVisible() {
        return postsVisible;
    }

    public void setPostsVisible(boolean postsVisible) {
        this.postsVisible = postsVisible;
    }

    public boolean isRecognitionsVisible() {
        return recognitionsVisible;
    }

    public void setRecognitionsVisible(boolean recognitionsVisible) {
        this.recognitionsVisible = recognitionsVisible;
    }

    public static final Creator<UserProfilePermissions> CREATOR = new Creator<UserProfilePermissions>() {
        @Override
        public UserProfilePermissions createFromParcel(Parcel in) {
            return new UserProfilePermissions(in);
        }

        @Override
        public UserProfilePermissions[] newArray(int size) {
            return new UserProfilePermissions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (feedVisible ? 1 : 0));
        dest.writeByte((byte) (postsVisible ? 1 : 0));
        dest.writeByte((byte) (recognitionsVisible ? 1 : 0));
    }
}
