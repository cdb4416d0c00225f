/*
 * Holds one category record (id, name, selection flag) that Gson fills from the annotated keys,
 * and passes it between components as a Parcelable. The selection flag is mutable through
 * setSelected, so a chip's selected state is kept on the object itself and survives parcelling.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A content category, shown as a chip that can be selected.
 */
public class Category implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("isSelected")
    public boolean selected;

    public Category() {
    }

    public Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // A boolean travels as one byte: writeToParcel stores 1 for true and 0 for false. Any
        // nonzero byte reads back as true.
        selected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
