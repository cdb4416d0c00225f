/*
 * Claim of a reward as Gson reads it from JSON, passed between components as a Parcelable.
 * redeemed is the only field with a setter, so that flag can be changed after reading. isTango
 * returns the same field as isTangoReward. The Parcel constructor reads the fields in
 * writeToParcel's order.
 */
package com.cybenex.rewards.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.MediaData;
import com.google.gson.annotations.SerializedName;

/**
 * A reward claimed by the user: its code, redeem url and whether it is a Tango gift card and was redeemed.
 */
public class RewardClaim implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("media")
    public MediaData media;

    @SerializedName("rewardCode")
    public String rewardCode;

    @SerializedName("tangoRewardInfo")
    public String tangoRewardInfo;

    @SerializedName("redeemUrl")
    public String redeemUrl;

    @SerializedName("isTangoReward")
    public boolean tangoReward;

    @SerializedName("isGiftCard")
    public boolean giftCard;

    @SerializedName("isRedeemed")
    public boolean redeemed;

    /** The value of a Tango reward as the user sees it (e.g. "$25"). */
    @SerializedName("rewardValue")
    public String rewardValue;

    public RewardClaim() {
    }

    public RewardClaim(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // The nested media is read with MediaData's class loader and may come back null.
        media = in.readParcelable(MediaData.class.getClassLoader());
        rewardCode = in.readString();
        tangoRewardInfo = in.readString();
        redeemUrl = in.readString();
        // The three flags travel as single bytes, 1 for true, in the order tangoReward, giftCard,
        // redeemed.
        tangoReward = in.readByte() != 0;
        giftCard = in.readByte() != 0;
        redeemed = in.readByte() != 0;
        rewardValue = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public MediaData getMedia() {
        return media;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public String getTangoRewardInfo() {
        return tangoRewardInfo;
    }

    public String getRedeemUrl() {
        return redeemUrl;
    }

    public boolean isTangoReward() {
        return tangoReward;
    }

    public boolean isGiftCard() {
        return giftCard;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public boolean isRedeemed() {
        return redeemed;
    }

    public void setRedeemed(boolean redeemed) {
        this.redeemed = redeemed;
    }

    /** True when the reward is a Tango reward. */
    public boolean isTango() {
        return tangoReward;
    }

    public static final Creator<RewardClaim> CREATOR = new Creator<RewardClaim>() {
        @Override
        public RewardClaim createFromParcel(Parcel in) {
            return new RewardClaim(in);
        }

        @Override
        public RewardClaim[] newArray(int size) {
            return new RewardClaim[size];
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
        dest.writeParcelable(media, flags);
        dest.writeString(rewardCode);
        dest.writeString(tangoRewardInfo);
        dest.writeString(redeemUrl);
        dest.writeByte((byte) (tangoReward ? 1 : 0));
        dest.writeByte((byte) (giftCard ? 1 : 0));
        dest.writeByte((byte) (redeemed ? 1 : 0));
        // rewardValue is written last and must stay last in the Parcel constructor too.
        dest.writeString(rewardValue);
    }
}
