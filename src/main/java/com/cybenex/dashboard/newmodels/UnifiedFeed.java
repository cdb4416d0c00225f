/*
 * Wraps one entry of a mixed feed. Gson fills the three type codes and whichever of content,
 * social post or interaction the JSON carries, and the header and error slots cover rows that are
 * not data. The parcel constructor reads the three ints and the four nested Parcelables in the
 * order writeToParcel writes them. The error is transient and is never parcelled, so it is lost
 * whenever the item crosses a parcel.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.Content;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.google.gson.annotations.SerializedName;

/**
 * One item of the unified feed: a content item, a social post or an interaction, or a header or error row.
 */
public class UnifiedFeed implements Parcelable {

    /** What the item holds: 0 content, 8 social post, 9 interaction. */
    @SerializedName("feedType")
    public int feedType;

    /** How the item is shown in the feed list. */
    @SerializedName("containerType")
    public int containerType;

    @SerializedName("searchType")
    public int searchType;

    @SerializedName("content")
    public Content content;

    @SerializedName("socialPost")
    public SocialFeedDataModel socialFeed;

    @SerializedName("interaction")
    public InteractionDetailsModel interaction;

    /**
     * Has no SerializedName, so Gson maps it under the key stickyHeader if the JSON carries one.
     */
    public StickyHeader stickyHeader;

    /**
     * Marked transient, so Gson neither reads nor writes it, and writeToParcel skips it as well; a
     * parcelled copy always has a null error.
     */
    public transient Throwable error;

    public UnifiedFeed() {
    }

    public UnifiedFeed(Parcel in) {
        feedType = in.readInt();
        containerType = in.readInt();
        searchType = in.readInt();
        // Each nested object is read with its own class loader. readParcelable returns null
        // wherever writeParcelable wrote a null, so absent payloads stay null after a round trip.
        content = in.readParcelable(Content.class.getClassLoader());
        socialFeed = in.readParcelable(SocialFeedDataModel.class.getClassLoader());
        interaction = in.readParcelable(InteractionDetailsModel.class.getClassLoader());
        stickyHeader = in.readParcelable(StickyHeader.class.getClassLoader());
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public int getContainerType() {
        return containerType;
    }

    public void setContainerType(int containerType) {
        this.containerType = containerType;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public SocialFeedDataModel getSocialFeed() {
        return socialFeed;
    }

    public void setSocialFeed(SocialFeedDataModel socialFeed) {
        this.socialFeed = socialFeed;
    }

    public InteractionDetailsModel getInteraction() {
        return interaction;
    }

    public void setInteraction(InteractionDetailsModel interaction) {
        this.interaction = interaction;
    }

    public StickyHeader getStickyHeader() {
        return stickyHeader;
    }

    public void setStickyHeader(StickyHeader stickyHeader) {
        this.stickyHeader = stickyHeader;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    /**
     * feedType is a plain int, so a code other than these three is stored and parcelled unchanged.
     */
    public static final int FEED_TYPE_CONTENT = 0;
    public static final int FEED_TYPE_SOCIAL_POST = 8;
    public static final int FEED_TYPE_INTERACTION = 9;

    /**
     * Returns the same object as getContent; getSocialPost likewise returns the same object as
     * getSocialFeed.
     */
    public Content getContentItem() {
        return content;
    }

    public SocialFeedDataModel getSocialPost() {
        return socialFeed;
    }

    public static final Creator<UnifiedFeed> CREATOR = new Creator<UnifiedFeed>() {
        @Override
        public UnifiedFeed createFromParcel(Parcel in) {
            return new UnifiedFeed(in);
        }

        @Override
        public UnifiedFeed[] newArray(int size) {
            return new UnifiedFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feedType);
        dest.writeInt(containerType);
        dest.writeInt(searchType);
        // Must match the constructor's order: three ints, then content, social post, interaction
        // and header.
        dest.writeParcelable(content, flags);
        dest.writeParcelable(socialFeed, flags);
        dest.writeParcelable(interaction, flags);
        dest.writeParcelable(stickyHeader, flags);
    }
}
