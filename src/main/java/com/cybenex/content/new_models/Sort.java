/*
 * Represents one sort option: a label, a numeric id, a resource id, an optional icon string and a
 * selected flag. It has no Gson annotations and is parcelled as label, id, resourceId, selected,
 * icon.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.sdk.content.creators.SortCreator;

public class Sort implements Parcelable {

    public static final Creator<Sort> CREATOR = new SortCreator();
    public String label;
    public int id;
    public int resourceId;
    public boolean selected;
    public String icon;

    /**
     * Sort is built using a string <c>label</c>, the <c>id</c>
     * and the <c>resourceId</c>
     */
    public Sort(String label, int id, int resourceId) {
        // selected starts false and icon null; afterwards they change only through setSelected or
        // the public fields.
        this.label = label;
        this.id = id;
        this.resourceId = resourceId;
    }

    /**
     * Mirrors the writeToParcel order; selected is a byte in which any non-zero value means true.
     */
    public Sort(Parcel in) {
        label = in.readString();
        id = in.readInt();
        resourceId = in.readInt();
        selected = in.readByte() != 0;
        icon = in.readString();
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * True if this entry is selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Set selection
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(id);
        dest.writeInt(resourceId);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(icon);
    }
}
