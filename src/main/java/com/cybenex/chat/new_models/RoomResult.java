/*
 * Collects a page of rooms together with a permission object, pagination and error strings, and
 * parcels all four so the result can move between components.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.core.api.model.ApiModel;
import app.core.chat.response.RoomResultCreator;

import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class RoomResult implements Parcelable, ApiModel {

    @SerializedName("permission")
    public ChatPermission permission;

    @SerializedName("data")
    public ArrayList<Room> data;

    @SerializedName("page")
    public Pagination page;

    @SerializedName("errors")
    public ArrayList<String> errors;

    @Override
    public void clear() {

    }

    /**
     * A missing permission object counts as allowed; otherwise the answer comes from
     * permission.isAllowed().
     */
    public boolean isPermitted() {
        return permission == null?true:permission.isAllowed();
    }

    public boolean isErrorListEmpty() {
        // Non-empty errors give false and an empty list gives true; a null list gives true only
        // when data is present, so null errors with null data reads as false.
        return (errors != null && errors.size() > 0) ? false : (errors == null) ? (getData() != null) : true;
    }

    public ArrayList<Room> getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(permission, flags);
        dest.writeTypedList(this.data);
        dest.writeParcelable(this.page, flags);
        dest.writeStringList(this.errors);
    }

    public RoomResult() {
    }

    public RoomResult(Parcel in) {
        permission = in.readParcelable(ChatPermission.class.getClassLoader());
        // Rooms are rebuilt through Room.CREATOR, matching writeTypedList on the write side.
        this.data = in.createTypedArrayList(Room.CREATOR);
        this.page = in.readParcelable(Pagination.class.getClassLoader());
        this.errors = in.createStringArrayList();
    }

    public static final Creator<RoomResult> CREATOR = new RoomResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
