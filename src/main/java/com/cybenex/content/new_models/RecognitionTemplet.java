/*
 * Describes a recognition template: id, subtype, title, description, caption, image, points, an
 * attached Reward, reward type, currency and value, all bound from JSON, plus a selected flag set
 * locally. It is parcelled field by field, with the image and the reward written as nested
 * Parcelables. getImageUrl and getValue turn null or empty input into "", so callers never receive
 * null from them.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.RecognitionTempletCreator;

import com.cybenex.rewards.new_models.Reward;
import com.cybenex.socialfeed.models.FeedImageItem;

public class RecognitionTemplet implements Parcelable {

    public static final Creator<RecognitionTemplet> CREATOR = new RecognitionTempletCreator();

    @SerializedName("id")
    public int id;
    @SerializedName("recognitionSubType")
    public int recognitionSubType;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("caption")
    public String caption;
    @SerializedName("image")
    public FeedImageItem image;
    /**
     * The JSON key is "points" while the field is point. Because it is a long, the parcel uses
     * writeLong and readLong.
     */
    @SerializedName("points")
    public long point;
    @SerializedName("reward")
    public Reward reward;
    @SerializedName("canModifyPoints")
    public boolean canModifyPoints;
    @SerializedName("rewardType")
    public int rewardType;
    @SerializedName("currency")
    public double currency;
    @SerializedName("value")
    public String value;

    public boolean selected;

    /**
     * Reads in writeToParcel order, including selected before value. Any added field must be
     * placed identically in both methods.
     */
    public RecognitionTemplet(Parcel in) {
        id = in.readInt();
        recognitionSubType = in.readInt();
        title = in.readString();
        description = in.readString();
        caption = in.readString();
        // Nested objects are read with their own class loaders so their CREATORs resolve; a null
        // that was written comes back as null.
        image = in.readParcelable(FeedImageItem.class.getClassLoader());
        point = in.readLong();
        reward = in.readParcelable(Reward.class.getClassLoader());
        canModifyPoints = in.readByte() != 0;
        rewardType = in.readInt();
        currency = in.readDouble();
        selected = in.readByte() != 0;
        value = in.readString();
    }

    /**
     * Sets point without consulting canModifyPoints.
     */
    public void setPoint(long point) {
        this.point = point;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(recognitionSubType);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(caption);
        dest.writeParcelable(image, flags);
        dest.writeLong(point);
        dest.writeParcelable(reward, flags);
        dest.writeByte((byte) (canModifyPoints ? 1 : 0));
        dest.writeInt(rewardType);
        dest.writeDouble(currency);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Returns the image's URL, or "" when image is null or its URL is null or empty. For example,
     * an image whose URL is "" gives "".
     */
    public String getImageUrl() {
        return image != null && !TextUtils.isEmpty(image.getImageUrl()) ? image.getImageUrl() : "";
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        // A null or empty value becomes ""; any other string is returned unchanged.
        return !TextUtils.isEmpty(value) ? value : "";
    }

    public Reward getReward() {
        return reward;
    }

    public int getRewardType() {
        return rewardType;
    }

    public boolean getCanModifyPoints() {
        return canModifyPoints;
    }

    public long getPoint() {
        return point;
    }
}
