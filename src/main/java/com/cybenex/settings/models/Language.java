/*
 * Describes one language entry with a name, an id, a code, a second id, and default and active
 * flags, filled from JSON by Gson and parcelable. Two entries are equal when their codes match,
 * ignoring case. The parcel constructor mirrors writeToParcel field by field, with a presence byte
 * before each nullable Integer.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language implements Parcelable {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("hubsLanguageId")
    public Integer hubsLanguageId;

    @Expose
    @SerializedName("isDefault")
    public boolean isDefault;

    @Expose
    @SerializedName("isActivate")
    public boolean isActivate;

    public Language() {
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    @Override
    public int hashCode() {
        // A constant hash always agrees with the case-insensitive equals, but it puts every
        // Language in one bucket, so hash sets and maps compare entries one by one through equals.
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match, not instanceof, so a subclass instance is never equal to a
        // Language.
        if (Language.class != obj.getClass())
            return false;
        Language other = (Language) obj;
        // Codes such as "EN" and "en" count as equal; this object's code must be non-null here,
        // while a null code on the other object simply compares unequal.
        if (!code.equalsIgnoreCase(other.getCode()))
            return false;
        return true;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        dest.writeString(this.code);
        if (hubsLanguageId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.hubsLanguageId);
        }
        // Each boolean travels as one byte, 1 for true and 0 for false, and is read back with any
        // nonzero byte meaning true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isActivate ? (byte) 1 : (byte) 0);
    }

    public Language(Parcel in) {
        this.name = in.readString();
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        this.code = in.readString();
        if (in.readByte() == 0) {
            hubsLanguageId = null;
        } else {
            hubsLanguageId = in.readInt();
        }
        this.isDefault = in.readByte() != 0;
        this.isActivate = in.readByte() != 0;
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
}
