/*
 * Carries one profile attribute as an id, a name and an untyped value, mapped to JSON keys by Gson
 * and passed between Android components as a Parcelable. The parcel constructor must read fields
 * in the same order writeToParcel writes them: presence byte and optional int for the id, then the
 * name, then the value.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EditProfileAttribute implements Parcelable {

    @SerializedName("value")
    public Object value;

    @SerializedName("attributeId")
    public Integer attributeId;

    @SerializedName("attributeName")
    public String attributeName;

    public EditProfileAttribute() {
    }

    public void setAttributeId(Integer attributeId) {
        this.attributeId = attributeId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte comes before the id because writeInt cannot carry null; for example id 7
        // is written as byte 1 then int 7, while a null id is byte 0 alone.
        if (attributeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.attributeId);
        }
        dest.writeString(this.attributeName);
        // writeValue stores the value's runtime type along with it so readValue can rebuild it,
        // which means the value must be one of the types Parcel can write.
        dest.writeValue(this.value);
    }

    public EditProfileAttribute(Parcel in) {
        if (in.readByte() == 0) {
            attributeId = null;
        } else {
            attributeId = in.readInt();
        }
        this.attributeName = in.readString();
        // The class loader is passed so that a custom Parcelable held in value can be resolved
        // when it is read back.
        this.value = in.readValue(EditProfileAttribute.class.getClassLoader());
    }

    public static final Creator<EditProfileAttribute> CREATOR = new Creator<EditProfileAttribute>() {
        @Override
        public EditProfileAttribute createFromParcel(Parcel in) {
            return new EditProfileAttribute(in);
        }

        @Override
        public EditProfileAttribute[] newArray(int size) {
            return new EditProfileAttribute[size];
        }
    };
}
