/*
 * Carries the action, type string, a list of stream URIs and a single URI taken from a share
 * intent, packed into a Parcel so they can travel between components.
 */
package com.cybenex.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.base.ShareIntentDataCreator;

import java.util.ArrayList;

/**
 * Model to transfer data from a share intent to the app.
 */

public class ShareIntentData implements Parcelable {
    public String action;
    public String type;
    public ArrayList<Uri> streamUris;
    public Uri uri;

    public ShareIntentData() {

    }


    public void setStreamUris(ArrayList<Uri> streamUris) {
        this.streamUris = streamUris;
    }

    public Uri getUri() {
        return uri;
    }

    public ArrayList<Uri> getStreamUris() {
        return streamUris;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads action, type, streamUris and uri in this same order.
        // writeTypedList marks a null list as null, and createTypedArrayList then returns null
        // rather than an empty list, so streamUris keeps its null or non-null state across the
        // trip.
        dest.writeString(this.action);
        dest.writeString(this.type);
        dest.writeTypedList(this.streamUris);
        dest.writeParcelable(this.uri, flags);
    }

    public ShareIntentData(Parcel in) {
        this.action = in.readString();
        this.type = in.readString();
        this.streamUris = in.createTypedArrayList(Uri.CREATOR);
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareIntentData> CREATOR = new ShareIntentDataCreator();
}
