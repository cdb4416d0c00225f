/*
 * Groups a list of SocialChannelModel entries under an id parsed from JSON. Only a Parcel
 * constructor is declared, and it reads the id and then the channel list.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.model.PostProcessable;
import app.base.model.SocialChannelDataModelCreator;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model holding a list of social channels.
 */
public class SocialChannelDataModel implements Parcelable, PostProcessable {
    @SerializedName("id")
    public int id;

    @SerializedName("socialChannels")
    public ArrayList<SocialChannelModel> socialChannels;

    /**
     * Reads in the same order that writeToParcel writes. A null channel list written there comes
     * back as null, not as an empty list.
     */
    public SocialChannelDataModel(Parcel pc) {
        id = pc.readInt();
        socialChannels = pc.createTypedArrayList(SocialChannelModel.CREATOR);
    }

    public ArrayList<SocialChannelModel> getSocialChannels() {
        return socialChannels;
    }

    public int getId() {
        return id;
    }

    @Override
    public void postProcess() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Each channel is flattened with its own writeToParcel, so SocialChannelModel's field
        // order also governs this Parcel's layout.
        dest.writeTypedList(this.socialChannels);
    }

    public static final Parcelable.Creator<SocialChannelDataModel> CREATOR = new SocialChannelDataModelCreator();
}
