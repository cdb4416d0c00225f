/*
 * Collects the app's theme: colour strings, a nested logo and a list of per-locale label sets, all
 * filled by Gson and passed between components as a Parcelable. Colours stay as strings here, and
 * this class neither parses nor checks them. The parcel constructor reads six strings, the logo
 * and the typed list in the order writeToParcel writes them, so a change on one side needs the
 * same change on the other.
 */
package com.cybenex.dashboard.newmodels.appstylemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The app style: colours, logo and UI labels per locale.
 */
public class AppStyle implements Parcelable {

    /**
     * Colour values are kept exactly as the JSON gives them; a missing key leaves null.
     */
    @SerializedName("backgroundColor")
    public String backgroundColor;

    @SerializedName("fontColor")
    public String fontColor;

    @SerializedName("menuLabelColor")
    public String menuLabelColor;

    @SerializedName("menuBackgroundColor")
    public String menuBackgroundColor;

    @SerializedName("badgeBackgroundColor")
    public String badgeBackgroundColor;

    @SerializedName("badgeTextColor")
    public String badgeTextColor;

    @SerializedName("logo")
    public AppLogo logo;

    /**
     * Stays null until Gson, a setter or the parcel constructor fills it; it has no empty default,
     * so code that iterates it has to handle null.
     */
    @SerializedName("uiLabelItems")
    public ArrayList<AppUILabelItem> uiLabelItems;

    public AppStyle() {
    }

    public AppStyle(Parcel in) {
        backgroundColor = in.readString();
        fontColor = in.readString();
        menuLabelColor = in.readString();
        menuBackgroundColor = in.readString();
        badgeBackgroundColor = in.readString();
        badgeTextColor = in.readString();
        // Read through readParcelable with AppLogo's class loader; a logo written as null reads
        // back as null.
        logo = in.readParcelable(AppLogo.class.getClassLoader());
        // createTypedArrayList rebuilds each item with AppUILabelItem.CREATOR, matching
        // writeTypedList in writeToParcel. A list written as null reads back as null, not as an
        // empty list.
        uiLabelItems = in.createTypedArrayList(AppUILabelItem.CREATOR);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getMenuLabelColor() {
        return menuLabelColor;
    }

    public void setMenuLabelColor(String menuLabelColor) {
        this.menuLabelColor = menuLabelColor;
    }

    public String getMenuBackgroundColor() {
        return menuBackgroundColor;
    }

    public void setMenuBackgroundColor(String menuBackgroundColor) {
        this.menuBackgroundColor = menuBackgroundColor;
    }

    public String getBadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    public void setBadgeBackgroundColor(String badgeBackgroundColor) {
        this.badgeBackgroundColor = badgeBackgroundColor;
    }

    public String getBadgeTextColor() {
        return badgeTextColor;
    }

    public void setBadgeTextColor(String badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
    }

    public AppLogo getLogo() {
        return logo;
    }

    public void setLogo(AppLogo logo) {
        this.logo = logo;
    }

    public ArrayList<AppUILabelItem> getUiLabelItems() {
        return uiLabelItems;
    }

    public void setUiLabelItems(ArrayList<AppUILabelItem> uiLabelItems) {
        this.uiLabelItems = uiLabelItems;
    }

    public static final Creator<AppStyle> CREATOR = new Creator<AppStyle>() {
        @Override
        public AppStyle createFromParcel(Parcel in) {
            return new AppStyle(in);
        }

        @Override
        public AppStyle[] newArray(int size) {
            return new AppStyle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundColor);
        dest.writeString(fontColor);
        dest.writeString(menuLabelColor);
        dest.writeString(menuBackgroundColor);
        dest.writeString(badgeBackgroundColor);
        dest.writeString(badgeTextColor);
        dest.writeParcelable(logo, flags);
        // writeTypedList writes only each item's own fields, with no class name, which is why the
        // reader has to name the CREATOR explicitly.
        dest.writeTypedList(uiLabelItems);
    }
}
