/*
 * Describes one selectable sort option with an id, a label, a selected flag and an icon resource,
 * mapped from JSON by Gson and passed as a Parcelable. The parcel constructor reads id, label, the
 * selected byte and the icon in the same order writeToParcel writes them, so both sides must
 * change together.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A sort option of a list (for example alphabetical or by distance).
 */
public class Sort implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("label")
    public String label;

    @SerializedName("isSelected")
    public boolean selected;

    /**
     * Has no SerializedName, so Gson reads and writes it under its own field name; it is parcelled
     * along with the JSON fields.
     */
    public int iconResId;

    public Sort() {
    }

    public Sort(Parcel in) {
        id = in.readInt();
        label = in.readString();
        // Any non-zero byte reads back as selected; writeToParcel writes 1 or 0.
        selected = in.readByte() != 0;
        iconResId = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public static final Creator<Sort> CREATOR = new Creator<Sort>() {
        @Override
        public Sort createFromParcel(Parcel in) {
            return new Sort(in);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(iconResId);
    }
}
