/*
 * Reward as Gson reads it from JSON and as it travels between screens as a Parcelable. The JSON
 * isX keys map to plain boolean field names. A claimed reward carries its RewardClaim, the only
 * field with a setter. The Parcel constructor and writeToParcel must list the fields in the same
 * order, with the nested MediaData and RewardClaim written as Parcelables.
 */
package com.cybenex.rewards.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.MediaData;
import com.google.gson.annotations.SerializedName;

/**
 * A reward the user can claim, or has been given, with its claim when claimed.
 */
public class Reward implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("media")
    public MediaData media;

    @SerializedName("claimMessage")
    public String claimMessage;

    /**
     * Boxed, so an absent maxClaimQuantity in the JSON stays null instead of becoming 0.
     */
    @SerializedName("maxClaimQuantity")
    public Integer maxClaimQuantity;

    @SerializedName("isQuantitySelectable")
    public boolean quantitySelectable;

    @SerializedName("points")
    public int points;

    @SerializedName("rewardItemId")
    public int rewardItemId;

    @SerializedName("rewardValue")
    public String rewardValue;

    @SerializedName("tangoRewardInfo")
    public String tangoRewardInfo;

    @SerializedName("isTangoReward")
    public boolean tangoReward;

    @SerializedName("isRedeemed")
    public boolean redeemed;

    @SerializedName("rewardClaim")
    public RewardClaim rewardClaim;

    public Reward() {
    }

    public Reward(Parcel in) {
        id = in.readInt();
        title = in.readString();
        imageUrl = in.readString();
        // Nested models are read with their own class loader; a null written by writeParcelable
        // comes back as null.
        media = in.readParcelable(MediaData.class.getClassLoader());
        claimMessage = in.readString();
        // A flag byte comes first: 0 means null with no int following, and 1 means an int follows.
        // For example, 5 travels as 1 then 5, and null as just 0.
        if (in.readByte() == 0) {
            maxClaimQuantity = null;
        } else {
            maxClaimQuantity = in.readInt();
        }
        // Each boolean travels as one byte: 1 for true, 0 for false.
        quantitySelectable = in.readByte() != 0;
        points = in.readInt();
        rewardItemId = in.readInt();
        rewardValue = in.readString();
        tangoRewardInfo = in.readString();
        tangoReward = in.readByte() != 0;
        redeemed = in.readByte() != 0;
        rewardClaim = in.readParcelable(RewardClaim.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MediaData getMedia() {
        return media;
    }

    public String getClaimMessage() {
        return claimMessage;
    }

    public Integer getMaxClaimQuantity() {
        return maxClaimQuantity;
    }

    public boolean isQuantitySelectable() {
        return quantitySelectable;
    }

    public int getPoints() {
        return points;
    }

    public int getRewardItemId() {
        return rewardItemId;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public String getTangoRewardInfo() {
        return tangoRewardInfo;
    }

    public boolean isTangoReward() {
        return tangoReward;
    }

    public boolean isRedeemed() {
        return redeemed;
    }

    public RewardClaim getRewardClaim() {
        return rewardClaim;
    }

    public void setRewardClaim(RewardClaim rewardClaim) {
        this.rewardClaim = rewardClaim;
    }

    /**
     * Android uses this CREATOR to rebuild rewards and reward arrays from a Parcel.
     */
    public static final Creator<Reward> CREATOR = new Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel in) {
            return new Reward(in);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeParcelable(media, flags);
        dest.writeString(claimMessage);
        // The flag keeps a null limit distinct from a limit of 0 after unparcelling.
        if (maxClaimQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maxClaimQuantity);
        }
        dest.writeByte((byte) (quantitySelectable ? 1 : 0));
        dest.writeInt(points);
        dest.writeInt(rewardItemId);
        dest.writeString(rewardValue);
        dest.writeString(tangoRewardInfo);
        dest.writeByte((byte) (tangoReward ? 1 : 0));
        dest.writeByte((byte) (redeemed ? 1 : 0));
        // Written last, so the Parcel constructor must also read it last.
        dest.writeParcelable(rewardClaim, flags);
    }
}
