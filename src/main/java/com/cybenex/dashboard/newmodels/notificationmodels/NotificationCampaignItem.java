/*
 * Models one content item attached to a notification campaign, with Gson filling whichever of the
 * reward, user, content item, interaction, social channel or social feed post the JSON carries,
 * along with the type string. The parcel methods carry type and six nested objects in a fixed
 * order: content, socialFeedPostData, interaction, user, reward, socialChannel. That order differs
 * from the order the fields are declared in, so the Parcel constructor and writeToParcel must be
 * edited together.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class NotificationCampaignItem implements Parcelable {
    @SerializedName("type")
    public String type;

    @SerializedName("reward")
    public RewardClaim reward;

    @SerializedName("user")
    public UserData user;

    /**
     * The JSON key is contentItem, while the field and its accessors use the name content.
     */
    @SerializedName("contentItem")
    public Content content;

    @SerializedName("interaction")
    public InteractionDetailsModel interaction;

    /**
     * object is not part of the parcel, so an item read back from a Parcel has it null even if
     * Gson had set it.
     */
    @SerializedName("object")
    public Object object;

    @SerializedName("social-channel")
    public SocialChannelModel socialChannel;

    @SerializedName("socialFeedPostData")
    public SocialFeedDataModel socialFeedPostData;

    public Content getContent() {
        return content;
    }

    public InteractionDetailsModel getInteraction() {
        return interaction;
    }

    public SocialFeedDataModel getSocialFeedPostData() {
        return socialFeedPostData;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setSocialChannel(SocialChannelModel socialChannel) {
        this.socialChannel = socialChannel;
    }

    public SocialChannelModel getSocialChannel() {
        return socialChannel;
    }

    public void setReward(RewardClaim reward) {
        this.reward = reward;
    }

    public Object getObject() {
        return object;
    }

    public String getType() {
        return type;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public void setInteraction(InteractionDetailsModel interaction) {
        this.interaction = interaction;
    }

    public void setSocialFeedPostData(SocialFeedDataModel socialFeedPostData) {
        this.socialFeedPostData = socialFeedPostData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor, and each nested object is written
        // together with its class name, so a null field comes back null.
        dest.writeString(this.type);
        dest.writeParcelable(this.content, flags);
        dest.writeParcelable(this.socialFeedPostData, flags);
        dest.writeParcelable(this.interaction, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.reward, flags);
        dest.writeParcelable(this.socialChannel, flags);
    }

    /**
     * Leaves every field null, for use by Gson or by callers that fill the item through the
     * setters.
     */
    public NotificationCampaignItem() {
    }

    public RewardClaim getReward() {
        return reward;
    }

    /**
     * Each nested read passes that model's class loader so the Parcel can find its CREATOR; if
     * this order ever differs from writeToParcel, each step would try to read the wrong type.
     */
    public NotificationCampaignItem(Parcel in) {
        this.type = in.readString();
        this.content = in.readParcelable(Content.class.getClassLoader());
        this.socialFeedPostData = in.readParcelable(SocialFeedDataModel.class.getClassLoader());
        this.interaction = in.readParcelable(InteractionDetailsModel.class.getClassLoader());
        this.user = in.readParcelable(UserData.class.getClassLoader());
        this.reward = in.readParcelable(RewardClaim.class.getClassLoader());
        this.socialChannel = in.readParcelable(SocialChannelModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationCampaignItem> CREATOR = new Creator<NotificationCampaignItem>() {
        @Override
        public NotificationCampaignItem createFromParcel(Parcel source) {
            return new NotificationCampaignItem(source);
        }

        @Override
        public NotificationCampaignItem[] newArray(int size) {
            return new NotificationCampaignItem[size];
        }
    };
}
