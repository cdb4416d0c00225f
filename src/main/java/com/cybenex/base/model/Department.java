/*
 * Holds a department's id, name and image from JSON, plus a selected flag that has no JSON key.
 * All four values, selected included, go through a Parcel in a fixed order.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.base.model.DepartmentCreator;
import com.google.gson.annotations.SerializedName;

import com.cybenex.socialfeed.models.MediaData;

/**
 * Department Model.
 */

public class Department implements Parcelable {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public MediaData image;

    /**
     * Has no JSON key, so a freshly parsed Department is unselected until setSelected is called.
     */
    public boolean selected;

    public Department() {

    }

    public MediaData getImage() {
        return image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id, name, image and selected in this order. Because
        // selected is written as one byte, 1 or 0, any non-zero byte reads back as true.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.image, flags);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public Department(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.image = in.readParcelable(MediaData.class.getClassLoader());
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Department> CREATOR = new DepartmentCreator();
}
