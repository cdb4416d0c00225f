/*
 * Holds how a header row is drawn: its title, icon resource, row visibility, divider visibility
 * and background colour. It is passed between components as a Parcelable, and none of its fields
 * carries a SerializedName. The parcel constructor reads the five fields in the same order
 * writeToParcel writes them, so a change on one side needs the same change on the other.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The header row of a unified feed section: title, icon, divider and background colour.
 */
public class StickyHeader implements Parcelable {

    public String title;

    public int iconResId;

    /**
     * Takes View visibility constants and defaults to VISIBLE, so a header built with the empty
     * constructor is shown until setVisibility changes it.
     */
    public int visibility = View.VISIBLE;

    /**
     * Also defaults to VISIBLE, so the divider shows unless it is set otherwise.
     */
    public int dividerVisibility = View.VISIBLE;

    /**
     * Stays 0 when never set; read as an Android colour int, that value is fully transparent.
     */
    public int backgroundColor;

    public StickyHeader() {
    }

    public StickyHeader(Parcel in) {
        title = in.readString();
        iconResId = in.readInt();
        visibility = in.readInt();
        dividerVisibility = in.readInt();
        backgroundColor = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getDividerVisibility() {
        return dividerVisibility;
    }

    public void setDividerVisibility(int dividerVisibility) {
        this.dividerVisibility = dividerVisibility;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public static final Creator<StickyHeader> CREATOR = new Creator<StickyHeader>() {
        @Override
        public StickyHeader createFromParcel(Parcel in) {
            return new StickyHeader(in);
        }

        @Override
        public StickyHeader[] newArray(int size) {
            return new StickyHeader[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(iconResId);
        dest.writeInt(visibility);
        dest.writeInt(dividerVisibility);
        dest.writeInt(backgroundColor);
    }
}
