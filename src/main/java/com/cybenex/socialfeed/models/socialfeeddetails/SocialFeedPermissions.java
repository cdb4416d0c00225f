/*
 * Holds the four per-post permission flags Gson reads from canLike, canSubmit, canComment and
 * canViewComment, and moves them through a Parcel as one byte each in that fixed order.
 * SocialFeedDataModel reads getCanViewComment for comment and reply visibility and getCanLike for
 * both like and share visibility.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.core.feed.details.actions.SocialFeedPermissionsCreator;

public class SocialFeedPermissions implements Parcelable{
    @SerializedName("canLike")
    public boolean canLike;
    @SerializedName("canSubmit")
    public boolean canSubmit;
    @SerializedName("canComment")
    public boolean canComment;
    @SerializedName("canViewComment")
    public boolean canViewComment;

    public static final Parcelable.Creator<SocialFeedPermissions> CREATOR = new SocialFeedPermissionsCreator();

    public boolean canLike() {
        return canLike;
    }

    public boolean canComment() {
        return canComment;
    }

    /**
     * canViewComments, canViewComment and getCanViewComment all return the same field.
     */
    public boolean canViewComments() {
        return canViewComment;
    }

    public boolean canViewComment() {
        return canViewComment;
    }

    public boolean getCanLike() {
        return canLike;
    }

    public boolean getCanComment() {
        return canComment;
    }

    public boolean getCanViewComment() {
        return canViewComment;
    }

    /**
     * Reads in the order writeToParcel writes; changing one order without the other swaps flags.
     */
    public SocialFeedPermissions(Parcel in) {
        canLike = in.readByte() != 0;
        canSubmit = in.readByte() != 0;
        canComment = in.readByte() != 0;
        canViewComment = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canLike ? 1 : 0));
        dest.writeByte((byte) (canSubmit ? 1 : 0));
        dest.writeByte((byte) (canComment ? 1 : 0));
        dest.writeByte((byte) (canViewComment ? 1 : 0));
    }
}
