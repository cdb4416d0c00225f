/*
 * Models a place decoded from JSON, with address parts, country, state, image, coordinates and a
 * distance, and carries it between Android components as a Parcelable. It also keeps a selection
 * flag and three view visibility values that refreshVisibility derives from the data. City and
 * state show only when their text is non-empty, and distance only when it is non-zero. Showing the
 * distance for the first time converts it to kilometres when the metric setting is on, so
 * distanceVisibility also records whether that conversion has already happened.
 */
package com.cybenex.location.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import app.api.models.VisibilityAware;
import app.location.models.LocationCreator;
import app.util.DialogUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.cybenex.socialfeed.models.MediaData;

public class Location implements Parcelable, VisibilityAware {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("city")
    public String city;

    @SerializedName("country")
    public CountryModel country;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("postalCode")
    public String postalCode;

    @SerializedName("street")
    public String street;

    @SerializedName("state")
    public State state;

    @SerializedName("suite")
    public String suite;

    @SerializedName("website")
    public String website;

    @SerializedName("distance")
    public double distance;

    @Expose
    @SerializedName("image")
    public MediaData image;

    @SerializedName("coordinates")
    public Coordinates coordinates;

    public boolean selected;
    /**
     * These start as GONE until refreshVisibility runs, and they are parcelled, so a restored copy
     * keeps its display state.
     */
    public int cityVisibility = View.GONE;
    public int stateVisibility = View.GONE;
    public int distanceVisibility = View.GONE;

    /**
     * Field order here must match writeToParcel exactly: Parcel has no keys, so moving or adding a
     * field on one side only shifts every later value.
     */
    public Location(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        city = in.readString();
        country = in.readParcelable(CountryModel.class.getClassLoader());
        phoneNumber = in.readString();
        postalCode = in.readString();
        street = in.readString();
        state = in.readParcelable(State.class.getClassLoader());
        suite = in.readString();
        website = in.readString();
        distance = in.readDouble();
        image = in.readParcelable(MediaData.class.getClassLoader());
        coordinates = in.readParcelable(Coordinates.class.getClassLoader());
        // selected travels as a byte, and any non-zero value reads back as true.
        selected = in.readByte() != 0;
        cityVisibility = in.readInt();
        stateVisibility = in.readInt();
        distanceVisibility = in.readInt();
    }

    public Location() {
    }

    public String getCity() {
        return city;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public CountryModel getCountry() {
        return country;
    }

    public double getDistance() {
        return distance;
    }

    public MediaData getImage() {
        return image;
    }

    public int getDistanceVisibility() {
        return distanceVisibility;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Multiplies by the miles-to-kilometres factor, so 10 becomes 16.0934. Each call multiplies
     * again, so it must run only once per value.
     */
    public final void convertDistanceToKilometers() {
        if (DialogUtils.isMetric())
            distance *= 1.60934;
    }

    public final void updateCityVisibility() {
        if (!TextUtils.isEmpty(city))
            setCityVisibility(View.VISIBLE);
        else
            setCityVisibility(View.GONE);
    }

    public String getWebsite() {
        return website;
    }

    public final void updateDistanceVisibility() {
        // A distance of exactly 0 hides the row and skips the conversion.
        if (distance != 0) {
            // Converts only when the row changes from hidden to visible. With metric on, 10
            // becomes 16.0934 on the first refresh, and a second refresh sees VISIBLE and leaves
            // it alone. If distance later becomes 0 and then non-zero again, the new value is
            // converted once.
            if (distanceVisibility != View.VISIBLE)
                convertDistanceToKilometers();
            setDistanceVisibility(View.VISIBLE);
        } else
            setDistanceVisibility(View.GONE);
    }

    public final void updateStateVisibility() {
        // Needs both a state object and a non-empty name, so a state with a null name stays
        // hidden.
        if (state != null && !TextUtils.isEmpty(state.getName()))
            setStateVisibility(View.VISIBLE);
        else
            setStateVisibility(View.GONE);
    }

    @Override
    public void refreshVisibility() {
        // The order of these three calls does not matter, since each one sets only its own
        // visibility field.
        updateCityVisibility();
        updateStateVisibility();
        updateDistanceVisibility();
    }

    public String getImageUrl() {
        // TextUtils.isEmpty also treats null as empty, so this returns an empty string rather than
        // null when there is no image or no URL.
        if (image != null && !TextUtils.isEmpty(image.getImageUrl()))
            return image.getImageUrl();
        else return "";
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public State getState() {
        return state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCityVisibility(int cityVisibility) {
        this.cityVisibility = cityVisibility;
    }

    public void setDistanceVisibility(int distanceVisibility) {
        this.distanceVisibility = distanceVisibility;
    }

    public void setStateVisibility(int stateVisibility) {
        this.stateVisibility = stateVisibility;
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
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(city);
        dest.writeParcelable(country, flags);
        dest.writeString(phoneNumber);
        dest.writeString(postalCode);
        dest.writeString(street);
        dest.writeParcelable(state, flags);
        dest.writeString(suite);
        dest.writeString(website);
        dest.writeDouble(distance);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(coordinates, flags);
        // Written as 1 or 0 to match the byte read in the Parcel constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(cityVisibility);
        dest.writeInt(stateVisibility);
        dest.writeInt(distanceVisibility);
    }

    public static final Creator<Location> CREATOR = new LocationCreator();
}
