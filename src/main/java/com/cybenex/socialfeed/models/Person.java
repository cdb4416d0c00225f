/*
 * A mentionable user mapped from JSON by Gson. Its mention text is the full name built from the
 * trimmed first and last names, and its mention id is the user id whatever display mode is asked
 * for. The four fields round-trip through a Parcel in a fixed order.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.socialfeed.mentions.Mentionable;
import com.google.gson.annotations.SerializedName;

/**
 * A user who can be mentioned (tagged) in a post, a comment or a chat message.
 */
public class Person implements Parcelable, Mentionable {

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("id")
    public int id;

    @SerializedName("imageUrl")
    public String imageUrl;

    /**
     * The read order must match writeToParcel: first name, last name, id, image url.
     */
    public Person(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        id = in.readInt();
        imageUrl = in.readString();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Person(String firstName, String lastName, int id, String imageUrl) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.imageUrl = imageUrl;
    }

    /**
     * Empty parts are skipped, and the single space goes in only when both parts are present. For
     * example, " Ann " and "Lee" give "Ann Lee", null and "Lee" give "Lee", and two empty parts
     * give "".
     */
    public String getFullName() {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            name.append(firstName.trim());
        }
        if (!TextUtils.isEmpty(lastName)) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName.trim());
        }
        return name.toString();
    }

    @Override
    public String getMentionText() {
        return getFullName();
    }

    @Override
    public int getMentionId(Mentionable.DisplayMode mode) {
        return id;
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(id);
        dest.writeString(imageUrl);
    }
}
