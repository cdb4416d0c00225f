/*
 * Describes one profile field: ids, type, name, label, hint, a mandatory flag, a value of any type
 * and an optional list of choices that are themselves attributes. placeholder, selected, valid,
 * description and userData carry no JSON name and are changed through setters. The class can be
 * parcelled, with choices nested to any depth. It can also be cloned so that the choice tree is
 * copied while other references stay shared. initialize does nothing, so no field is derived.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.engage.core.model.Initializable;
import com.engage.users.parcel.UserProfileAttributeCreator;
import com.google.gson.annotations.SerializedName;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

public class UserProfileAttribute implements Parcelable, Initializable, Cloneable {



    public static final Creator<UserProfileAttribute> CREATOR = new UserProfileAttributeCreator();
    /**
     * UserProfileDetails.initialize reads this, not value, as the source of the first and last
     * names.
     */
    public String placeholder;
    @SerializedName("attributeId")
    public int attributeId;
    @SerializedName("id")
    public int id;
    @SerializedName("attributeType")
    public String attributeType;
    @SerializedName("attributeName")
    public String attributeName;
    @SerializedName("attributeLabel")
    public String attributeLabel;
    @SerializedName("mandatory")
    public boolean mandatory;
    @SerializedName("hint")
    public String hint;
    /**
     * Choices are attributes of the same type, so they can have their own choices; both parcelling
     * and clone walk that tree.
     */
    @SerializedName("choices")
    public ArrayList<UserProfileAttribute> choices;
    public UserData userData;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON (String, Double, Boolean,
     * list or map). Whatever is stored must be a type Parcel.writeValue can handle.
     */
    @SerializedName("value")
    public Object value;
    public boolean selected;
    public String description;
    public boolean valid;


    public UserProfileAttribute(Parcel in) {

        attributeId = in.readInt();
        id = in.readInt();
        attributeType = in.readString();
        attributeName = in.readString();
        attributeLabel = in.readString();
        // Booleans travel as single bytes: 1 for true, 0 for false, and any non-zero byte reads as
        // true.
        mandatory = in.readByte() != 0;
        hint = in.readString();
        placeholder = in.readString();
        userData = in.readParcelable(UserData.class.getClassLoader());
        // Nested choices are read with this class's own CREATOR, matching the writeTypedList call
        // in writeToParcel.
        choices = in.createTypedArrayList(CREATOR);
        selected = in.readByte() != 0;
        valid = in.readByte() != 0;
        description = in.readString();
        // value comes last and uses readValue, which relies on the type tag writeValue puts before
        // it.
        value = in.readValue(UserProfileAttribute.class.getClassLoader());
    }

    public UserProfileAttribute() {
    }
    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }
    public void setAttributeLabel(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }
    public void setAttributeType(String attributeType) {
        this.attributeType = attributeType;
    }
    /**
     * Does nothing; no field here is derived from others.
     */
    @Override
    public void initialize() {
    }
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(attributeId);
        dest.writeInt(id);
        dest.writeString(attributeType);
        dest.writeString(attributeName);
        dest.writeString(attributeLabel);
        dest.writeByte((byte) (mandatory ? 1 : 0));
        dest.writeString(hint);
        dest.writeString(placeholder);
        dest.writeParcelable(userData, flags);
        dest.writeTypedList(choices);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(description);
        dest.writeValue(value);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     *
     * @return
     *     The attributeId
     */
    public int getAttributeId() {
        return attributeId;
    }

    /**
     *
     * @return
     *     The hint
     */
    public String getHint() {
        return hint;
    }

    /**
     *
     * @return
     *     The id
     */
    public int getId() {
        return id;
    }

    /**
     *
     * @return
     *     The attributeType
     */
    public String getAttributeType() {
        return attributeType;
    }

    /**
     *
     * @return
     *     The attributeLabel
     */
    public String getAttributeLabel() {
        return attributeLabel;
    }

    /**
     *
     * @return
     *     The attributeName
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     *
     * @return
     *     The mandatory
     */
    public boolean isMandatory() {
        return mandatory;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public ArrayList<UserProfileAttribute> getChoices() {
        return choices;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isValid() {
        return valid;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setChoices(ArrayList<UserProfileAttribute> choices) {
        this.choices = choices;
    }

    /**
     * super.clone makes a shallow copy, so userData, value and the strings stay shared with the
     * original. Only choices gets a new list of clones made by this same method, so nested choices
     * are copied at every level. A null or empty choices list stays shared as it is. A
     * CloneNotSupportedException from any level is rethrown as a new one with a fixed message.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            UserProfileAttribute profileAttribute = (UserProfileAttribute) super.clone();

            if (getChoices() != null && !getChoices().isEmpty()) {

                ArrayList<UserProfileAttribute> attributeChoices = new ArrayList<>();

                for (UserProfileAttribute attribute : getChoices()) {
                    attributeChoices.add((UserProfileAttribute) attribute.clone());
                }

                profileAttribute.setChoices(attributeChoices);
            }

            return profileAttribute;

        } catch (CloneNotSupportedException e) {
            throw new CloneNotSupportedException("CloneNotSupportedException");
        }
    }

}
