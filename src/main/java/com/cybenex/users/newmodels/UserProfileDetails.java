/*
 * Holds a user's profile: id, a list of attributes, an image, a language code and three point
 * totals. firstName and lastName are filled by initialize from matching attributes. The Parcel
 * carries every field except those two names, so a copy read from a Parcel has them null until
 * initialize runs again.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.engage.core.model.Initializable;
import com.engage.users.parcel.UserProfileDetailsCreator;
import com.google.gson.annotations.SerializedName;

import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

public class UserProfileDetails implements Parcelable, Initializable {


    public static final Creator<UserProfileDetails> CREATOR = new UserProfileDetailsCreator();


    @SerializedName("id")
    public int id;
    @SerializedName("attributes")
    public ArrayList<UserProfileAttribute> attributes;
    @SerializedName("image")
    public MediaData image;
    @SerializedName("langCode")
    public String langCode;
    @SerializedName("pointsEarned")
    public int pointsEarned;
    @SerializedName("pointsBalance")
    public int pointsBalance;
    @SerializedName("pointsRedeemed")
    public int pointsRedeemed;

    public String firstName;
    public String lastName;

    public UserProfileDetails() {
    }

    @Override
    public void initialize() {

        // With null or empty attributes, both names keep whatever they held.
        if (attributes != null && !attributes.isEmpty()) {

            for (UserProfileAttribute attribute : attributes) {

                // Matches names such as "firstName" or "FIRSTNAME" ignoring case and copies the
                // attribute's placeholder, not its value. If several attributes match, the last
                // one wins.
                if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("firstname")) {

                    setFirstName(attribute.getPlaceholder());
                }

                if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("lastname")) {

                    setLastName(attribute.getPlaceholder());
                }
            }
        }
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeTypedList(attributes);
        dest.writeParcelable(image, flags);
        dest.writeString(langCode);
        dest.writeInt(pointsEarned);
        dest.writeInt(pointsBalance);
        dest.writeInt(pointsRedeemed);
    }

    /**
     * Order must match writeToParcel: int, typed list, parcelable, string, then the three point
     * ints.
     */
    public UserProfileDetails(Parcel in) {
        id = in.readInt();
        attributes = in.createTypedArrayList(UserProfileAttribute.CREATOR);
        image = in.readParcelable(MediaData.class.getClassLoader());
        langCode = in.readString();
        pointsEarned = in.readInt();
        pointsBalance = in.readInt();
        pointsRedeemed = in.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
