/*
 * Carries the picker's three color ints from screen to screen as a Parcelable. Getters read them,
 * and CREATOR rebuilds an instance from a parcel through the Parcel constructor.
 */
package com.cybenex.hemediapicker.album.api.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** The picker screens' colors: toolbar, status bar and title, from the caller's theme. */
public class Widget implements Parcelable {

    public int toolbarColor;
    public int statusBarColor;
    public int titleColor;

    public Widget(int toolbarColor, int statusBarColor, int titleColor) {
        this.toolbarColor = toolbarColor;
        this.statusBarColor = statusBarColor;
        this.titleColor = titleColor;
    }

    /**
     * Reads in the order writeToParcel writes: toolbar, status bar, then title. Changing either
     * side alone would swap colors, since the parcel has no field names.
     */
    public Widget(Parcel in) {
        toolbarColor = in.readInt();
        statusBarColor = in.readInt();
        titleColor = in.readInt();
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(toolbarColor);
        dest.writeInt(statusBarColor);
        dest.writeInt(titleColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Widget> CREATOR = new Creator<Widget>() {
        @Override
        public Widget createFromParcel(Parcel in) {
            return new Widget(in);
        }

        @Override
        public Widget[] newArray(int size) {
            return new Widget[size];
        }
    };
}
