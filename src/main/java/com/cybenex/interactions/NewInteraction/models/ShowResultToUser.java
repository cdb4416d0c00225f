/*
 * Holds two flags that say whether consolidated and individual submission results may be shown to
 * the user. InteractionDetailsModel reads them to set both of its result-block visibilities.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShowResultToUser implements Parcelable {
    @SerializedName("individualSubmissions")
    public boolean individualSubmissions;
    @SerializedName("consolidatedSubmissions")
    public boolean consolidatedSubmissions;

    public boolean isIndividualSubmissions() {
        return individualSubmissions;
    }

    public boolean isConsolidatedSubmissions() {
        return consolidatedSubmissions;
    }

    /** Whether the interaction's summary (its consolidated results) may be shown. */
    public boolean isShowSummary() {
        return consolidatedSubmissions;
    }

    /** Whether the user's own submissions may be shown. */
    public boolean isShowDetails() {
        return individualSubmissions;
    }

    /**
     * The Parcel order is consolidated first, then individual, which is the reverse of the field
     * declaration order. writeToParcel uses the same order, so the two methods must change
     * together.
     */
    public ShowResultToUser(Parcel in) {
        consolidatedSubmissions = in.readByte() != 0;
        individualSubmissions = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (consolidatedSubmissions ? 1 : 0));
        dest.writeByte((byte) (individualSubmissions ? 1 : 0));
    }

    public static final Creator<ShowResultToUser> CREATOR = new Creator<ShowResultToUser>() {
        @Override
        public ShowResultToUser createFromParcel(Parcel in) {
            return new ShowResultToUser(in);
        }

        @Override
        public ShowResultToUser[] newArray(int size) {
            return new ShowResultToUser[size];
        }
    };
}
