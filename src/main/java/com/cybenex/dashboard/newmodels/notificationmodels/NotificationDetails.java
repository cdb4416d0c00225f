/*
 * Groups a notification's campaign actions and items as two lists that Gson fills from the actions
 * and items keys. The parcel holds actions first and then items, each as a typed list rebuilt
 * through its element class's CREATOR, so reading and writing must keep that order.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationDetails implements Parcelable {
    @SerializedName("items")
    public ArrayList<NotificationCampaignItem> items;

    @SerializedName("actions")
    public ArrayList<NotificationCampaignAction> actions;

    public NotificationDetails(Parcel in) {
        actions = in.createTypedArrayList(NotificationCampaignAction.CREATOR);
        items = in.createTypedArrayList(NotificationCampaignItem.CREATOR);
    }

    public ArrayList<NotificationCampaignAction> getActions() {
        return actions;
    }

    public ArrayList<NotificationCampaignItem> getItems() {
        return items;
    }

    public static final Creator<NotificationDetails> CREATOR = new Creator<NotificationDetails>() {
        @Override
        public NotificationDetails createFromParcel(Parcel in) {
            return new NotificationDetails(in);
        }

        @Override
        public NotificationDetails[] newArray(int size) {
            return new NotificationDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written so that createTypedArrayList returns null rather than an empty
        // list.
        dest.writeTypedList(actions);
        dest.writeTypedList(items);
    }
}
