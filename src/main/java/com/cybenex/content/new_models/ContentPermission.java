/*
 * Holds the per-user permission flags and monthly limits that Gson binds from JSON and that
 * Android passes between components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the same nineteen fields in the same order: one boolean as a byte, three ints, then
 * fifteen booleans as bytes. Some flags have two accessors that read the same field, such as
 * getCanComment and canComment, or getCanFlag and canShowAbout.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.ContentPermissionCreator;

public class ContentPermission implements Parcelable {

    /**
     * Android needs a public static CREATOR on each Parcelable to rebuild instances from a Parcel;
     * here it comes from a separate creator class.
     */
    public static final Creator<ContentPermission> CREATOR = new ContentPermissionCreator();
    @Expose
    @SerializedName("showUsersRecognitionInProfile")
    public boolean showUsersRecognitionInProfile;
    @Expose
    @SerializedName("maximumPointsPerMonth")
    public int maximumPointsPerMonth;
    @Expose
    @SerializedName("maximumRecognitionPerMonth")
    public int maximumRecognitionPerMonth;
    /**
     * Gson matches the key string in the annotation, not the field name, so that string must stay
     * exactly as the server sends it even though it is spelled differently from the field.
     */
    @Expose
    @SerializedName("maximumUsersPerRecogntion")
    public int maximumUsersPerRecognition;
    @Expose
    @SerializedName("canRecognizePeers")
    public boolean canRecognizePeers;
    @Expose
    @SerializedName("canRecognizeTeam")
    public boolean canRecognizeTeam;
    @Expose
    @SerializedName("canRecognizeAnyone")
    public boolean canRecognizeAnyone;
    @Expose
    @SerializedName("autoActivateUserSubmittedPost")
    public boolean autoActivateUserSubmittedPost;
    @Expose
    @SerializedName("applyOnlySegmentsOfSubmittedUserAndRecognizedUser")
    public boolean applyOnlySegmentsOfSubmittedUserAndRecognizedUser;
    @Expose
    @SerializedName("canLike")
    public boolean canLike;
    @Expose
    @SerializedName("canComment")
    public boolean canComment;
    @Expose
    @SerializedName("canViewComment")
    public boolean canViewComment;
    @Expose
    @SerializedName("canFlag")
    public boolean canFlag;
    @Expose
    @SerializedName("canSubmit")
    public boolean canSubmit;
    @Expose
    @SerializedName("canLikeMilestones")
    public boolean canLikeMilestones;
    @Expose
    @SerializedName("canWishMilestones")
    public boolean canWishMilestones;
    @Expose
    @SerializedName("canViewMilestones")
    public boolean canViewMilestones;
    @Expose
    @SerializedName("canViewAll")
    public boolean canViewAll;
    @Expose
    @SerializedName("canViewOthers")
    public boolean canViewOthers;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any non-zero byte counts as
     * true. If one side is reordered, every later field shifts: for example, an int limit would
     * then be assembled from four boolean bytes.
     */
    public ContentPermission(Parcel in) {
        showUsersRecognitionInProfile = in.readByte() != 0;
        maximumPointsPerMonth = in.readInt();
        maximumRecognitionPerMonth = in.readInt();
        maximumUsersPerRecognition = in.readInt();
        canRecognizePeers = in.readByte() != 0;
        canRecognizeTeam = in.readByte() != 0;
        canRecognizeAnyone = in.readByte() != 0;
        autoActivateUserSubmittedPost = in.readByte() != 0;
        applyOnlySegmentsOfSubmittedUserAndRecognizedUser = in.readByte() != 0;
        canLike = in.readByte() != 0;
        canComment = in.readByte() != 0;
        canViewComment = in.readByte() != 0;
        canFlag = in.readByte() != 0;
        canSubmit = in.readByte() != 0;
        canLikeMilestones = in.readByte() != 0;
        canWishMilestones = in.readByte() != 0;
        canViewMilestones = in.readByte() != 0;
        canViewAll = in.readByte() != 0;
        canViewOthers = in.readByte() != 0;
    }

    /**
     * Leaves every flag false and every limit 0 until Gson or the caller fills the public fields.
     */
    public ContentPermission() {
    }

    /**
     * Returns the same field as canComment(), so the two accessors always agree.
     */
    public boolean getCanComment() {
        return canComment;
    }

    /** Whether the item's menu shows its flag ("about") item: when the user may flag it. */
    public boolean canShowAbout() {
        return canFlag;
    }

    /**
     * Reads the same field as canShowAbout().
     */
    public boolean getCanFlag() {
        return canFlag;
    }

    /**
     * Same field as canLike().
     */
    public boolean getCanLike() {
        return canLike;
    }

    public boolean getCanLikeMilestones() {
        return canLikeMilestones;
    }

    public boolean getCanViewComment() {
        return canViewComment;
    }

    public boolean getCanWishMilestones() {
        return canWishMilestones;
    }

    public boolean canComment() {
        return canComment;
    }

    public boolean canLike() {
        return canLike;
    }

    /** True when the user may see all likes and RSVPs of the content. */
    public boolean canViewAll() {
        return canViewAll;
    }

    /** True when the user may see the likes and RSVPs of other users only. */
    public boolean canViewOthers() {
        return canViewOthers;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean becomes one byte, 1 or 0, which the constructor turns back by comparing with
     * zero. The three limits are raw ints placed between the first boolean and the rest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showUsersRecognitionInProfile ? 1 : 0));
        dest.writeInt(maximumPointsPerMonth);
        dest.writeInt(maximumRecognitionPerMonth);
        dest.writeInt(maximumUsersPerRecognition);
        dest.writeByte((byte) (canRecognizePeers ? 1 : 0));
        dest.writeByte((byte) (canRecognizeTeam ? 1 : 0));
        dest.writeByte((byte) (canRecognizeAnyone ? 1 : 0));
        dest.writeByte((byte) (autoActivateUserSubmittedPost ? 1 : 0));
        dest.writeByte((byte) (applyOnlySegmentsOfSubmittedUserAndRecognizedUser ? 1 : 0));
        dest.writeByte((byte) (canLike ? 1 : 0));
        dest.writeByte((byte) (canComment ? 1 : 0));
        dest.writeByte((byte) (canViewComment ? 1 : 0));
        dest.writeByte((byte) (canFlag ? 1 : 0));
        dest.writeByte((byte) (canSubmit ? 1 : 0));
        dest.writeByte((byte) (canLikeMilestones ? 1 : 0));
        dest.writeByte((byte) (canWishMilestones ? 1 : 0));
        dest.writeByte((byte) (canViewMilestones ? 1 : 0));
        dest.writeByte((byte) (canViewAll ? 1 : 0));
        dest.writeByte((byte) (canViewOthers ? 1 : 0));
    }
}
