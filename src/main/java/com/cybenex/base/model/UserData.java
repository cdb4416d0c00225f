/*
 * Holds one user's profile, filled from JSON by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. After the fields are filled, initialize() can
 * overwrite the first, last and preferred names from the attributes list. Equality and hashing
 * depend only on id. The Parcel constructor must read exactly the fields that writeToParcel
 * writes, in the same order, so a field added to one needs the same spot in the other. Each image
 * getter prefers profileImageUrl, then imageUrl.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.engage.core.model.Initializable;

import com.cybenex.dashboard.newmodels.apppermissionmodels.UserProfilePermissions;
import com.cybenex.location.new_models.Location;
import com.cybenex.users.newmodels.UserProfileAttribute;

import java.util.ArrayList;

/**
 * Cloneable is honoured through Object.clone, which is shallow: a clone shares the same lists,
 * stats and permissions objects as the original, so changing a list through one changes it for
 * both.
 */
public class UserData implements Parcelable, Initializable, Cloneable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("title")
    public String title;
    /**
     * Read from the JSON key taggedType, not type, so renaming the key stops this field from
     * filling.
     */
    @SerializedName("taggedType")
    public Integer type;
    @SerializedName("bio")
    public String bio;
    @SerializedName("gender")
    public String gender;
    /**
     * The JSON key is employeedId, which differs from the field name; the key must match the
     * incoming JSON spelling or the field stays null.
     */
    @SerializedName("employeedId")
    public String employeeId;
    @SerializedName("locations")
    public ArrayList<Location> locations;
    @SerializedName("departments")
    public ArrayList<Department> departments;
    @SerializedName("birthDate")
    public String birthDate;
    @SerializedName("zipCode")
    public String zipCode;
    @SerializedName("stats")
    public Stats stats;
    @com.google.gson.annotations.Expose
    @SerializedName("isOwner")
    public boolean isOwner;
    @SerializedName("status")
    public Integer status;
    public boolean selected;
    public boolean isDisable;

    /**
     * The points fields are primitive ints, so they stay 0 when the JSON lacks them, unlike the
     * Integer fields, which stay null.
     */
    @SerializedName("pointsEarned")
    public int pointsEarned;
    @SerializedName("pointsBalance")
    public int pointsBalance;
    @SerializedName("pointsRedeemed")
    public int pointsRedeemed;
    /**
     * The JSON key is all lower case while the field is camel case.
     */
    @SerializedName("preferredname")
    public String preferredName;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("profileImageUrl")
    public String profileImageUrl;
    public boolean isHeader;
    public boolean isGroup;
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("groupName")
    public String groupName;
    @SerializedName("attributes")
    public ArrayList<UserProfileAttribute> attributes;
    @SerializedName("langCode")
    public String langCode;
    @SerializedName("permissions")
    public UserProfilePermissions permissions;
    /**
     * Filled from the JSON key isErrorOccuredWhileLoadingAttributes; the getter is
     * isAttributesError().
     */
    @SerializedName("isErrorOccuredWhileLoadingAttributes")
    public boolean attributesError;
    @SerializedName("referralCode")
    public String referralCode;
    @SerializedName("url")
    public String url;
    @SerializedName("uniqueId")
    public String uniqueId;
    @SerializedName("anniversaryYear")
    public int anniversaryYear;
    @com.google.gson.annotations.Expose
    @SerializedName("flagged")
    public boolean flagged;
    @com.google.gson.annotations.Expose
    @SerializedName("isAdmin")
    public boolean isAdmin;



    /**
     * No-arg constructor. Gson uses it when present, so every field starts at its Java default
     * before JSON values are applied.
     */
    public UserData() {
    }

    /** The picture to show for the user. */
    public String getProfileImage() {
        // Delegates to getDisplayImageUrl, so it gives the same result as getAvatar.
        return getDisplayImageUrl();
    }

    /** The first and the last name. */
    public String getFullName() {
        // Building the name from the two parts is left to Utilities.getUserName; preferredName is
        // not passed in.
        return com.cybenex.util.Utilities.getUserName(firstName, lastName);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getAnniversaryYear() {
        return anniversaryYear;
    }

    public String getBio() {
        return bio;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getAvatarUrl() {
        // TextUtils.isEmpty treats null and "" alike, so an empty profileImageUrl falls through.
        // For example, profileImageUrl "" and imageUrl "a.png" return "a.png", and both empty
        // return null. This body is written out separately in getPhotoUrl and getDisplayImageUrl,
        // so changing the order here leaves those as they are.
        if (!TextUtils.isEmpty(getProfileImageUrl()))
            return getProfileImageUrl();
        else if (!TextUtils.isEmpty(imageUrl))
            return imageUrl;
        return null;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    // Copies the name values found in the profile attributes into the matching fields.
    @Override
    public void initialize() {
        // A null or empty list skips the loop and leaves the names unchanged. Every attribute is
        // checked, so if two attributes share a name, the later one wins. The placeholder is
        // assigned as is, so a null placeholder replaces an existing name with null.
        if (attributes != null && !attributes.isEmpty()) {
            for (UserProfileAttribute attr : attributes) {
                // The isEmpty test runs first so equalsIgnoreCase is never called on a null name.
                // Matching ignores case, so "FirstName" and "FIRSTNAME" both match.
                if (!TextUtils.isEmpty(attr.getAttributeName()) && attr.getAttributeName().equalsIgnoreCase("firstname")) {
                    setFirstName(attr.getPlaceholder());
                }
                if (!TextUtils.isEmpty(attr.getAttributeName()) && attr.getAttributeName().equalsIgnoreCase("lastname")) {
                    setLastName(attr.getPlaceholder());
                }
                if (!TextUtils.isEmpty(attr.getAttributeName()) && attr.getAttributeName().equalsIgnoreCase("preferredname")) {
                    setPreferredName(attr.getPlaceholder());
                }
            }
        }
    }

    public String getPhotoUrl() {
        if (!TextUtils.isEmpty(getProfileImageUrl()))
            return getProfileImageUrl();
        else if (!TextUtils.isEmpty(imageUrl))
            return imageUrl;
        return null;
    }

    public String getGender() {
        return gender;
    }

    public void setPermissions(UserProfilePermissions permissions) {
        this.permissions = permissions;
    }

    public String getAvatar() {
        return getDisplayImageUrl();
    }

    public String getLangCode() {
        return langCode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            // Because the class implements Cloneable, super.clone() does not throw here; the catch
            // only rethrows with a fixed message.
            return (UserData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new CloneNotSupportedException("CloneNotSupportedException");
        }
    }

    /**
     * This is the image lookup that getProfileImage and getAvatar call.
     */
    public String getDisplayImageUrl() {
        if (!TextUtils.isEmpty(getProfileImageUrl()))
            return getProfileImageUrl();
        else if (!TextUtils.isEmpty(imageUrl))
            return imageUrl;
        return null;
    }

    public int getPointsBalance() {
        return pointsBalance;
    }

    @Override
    public boolean equals(Object obj) {
        // The result depends only on id; every other field is ignored, so two objects with id 7
        // and different names are equal. An object with a null id never equals any UserData,
        // because either obj's id is null or a non-null id is compared to null. The instanceof
        // test also lets subclass instances compare equal.
        if (obj == null)
            return false;
        if (!(obj instanceof UserData))
            return false;
        UserData userData = (UserData) obj;
        if (userData.getId() == null)
            return false;
        else {
            if (userData.getId().equals(this.getId())) {
                return true;
            }
        }
        return false;
    }

    public int getPointsEarned() {
        return pointsEarned;
    }

    public int getPointsRedeemed() {
        return pointsRedeemed;
    }

    public ArrayList<UserProfileAttribute> getAttributes() {
        return attributes;
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUrl() {
        return url;
    }

    public String getPreferredName() {
        return preferredName;
    }

    @Override
    public int hashCode() {
        // String.valueOf gives "null" for a null id, so all users without an id share one hash. Id
        // 7 hashes as "7". Objects that are equal share an id, so they always share a hash.
        return String.valueOf(id).hashCode();
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public UserProfilePermissions getPermissions() {
        return permissions;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isAttributesError() {
        return attributesError;
    }

    public void setAttributes(ArrayList<UserProfileAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public boolean isFlagged() {
        return flagged;
    }


    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setPreferredName(String preferredName) {
        this.preferredName = preferredName;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setAnniversaryYear(int anniversaryYear) {
        this.anniversaryYear = anniversaryYear;
    }

    @Override
    public String toString() {
        // Lists only some of the fields. Two labels differ from their field names: selected is
        // shown as isSelected and permissions as appPermissions.
        return "UserData{" +
                "id=" + id +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", bio='" + bio + '\'' +
                ", gender='" + gender + '\'' +
                ", employeeId='" + employeeId + '\'' +
                ", locations=" + locations +
                ", departments=" + departments +
                ", birthDate='" + birthDate + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", stats=" + stats +
                ", isOwner=" + isOwner +
                ", status=" + status +
                ", isSelected=" + selected +
                ", isDisable=" + isDisable +
                ", pointsEarned=" + pointsEarned +
                ", pointsBalance=" + pointsBalance +
                ", pointsRedeemed=" + pointsRedeemed +
                ", imageUrl='" + imageUrl + '\'' +
                ", isHeader=" + isHeader +
                ", isGroup=" + isGroup +
                ", roomId='" + roomId + '\'' +
                ", attributes=" + attributes +
                ", langCode='" + langCode + '\'' +
                ", appPermissions=" + permissions +
                '}';
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public void setPointsBalance(int pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public void setAttributesError(boolean attributesError) {
        this.attributesError = attributesError;
    }

    public void setPointsEarned(int pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setPointsRedeemed(int pointsRedeemed) {
        this.pointsRedeemed = pointsRedeemed;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Integer is written as a presence byte followed by an int only when it is
        // present. For example, a null id writes the single byte 0x00, while id 42 writes 0x01
        // then 42. The constructor relies on this to know whether to read an int.
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(id);
        }
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.title);
        if (type == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(type);
        }
        dest.writeString(this.bio);
        dest.writeString(this.gender);
        dest.writeString(this.employeeId);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null. Location and Department need a Parcelable CREATOR for the reading side.
        dest.writeTypedList(locations);
        dest.writeTypedList(departments);
        dest.writeString(this.birthDate);
        dest.writeString(this.zipCode);
        // writeParcelable records the class name, which is why the reading side passes a class
        // loader. A null stats value reads back as null.
        dest.writeParcelable(this.stats, flags);
        // Booleans go in as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte((byte) (this.isOwner ? 0x01 : 0x00));
        if (status == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(status);
        }
        dest.writeByte((byte) (this.selected ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isDisable ? 0x01 : 0x00));
        dest.writeInt(this.pointsEarned);
        dest.writeInt(this.pointsBalance);
        dest.writeInt(this.pointsRedeemed);
        dest.writeString(this.preferredName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.profileImageUrl);
        dest.writeByte((byte) (this.isHeader ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isGroup ? 0x01 : 0x00));
        dest.writeString(this.roomId);
        dest.writeString(this.groupName);
        dest.writeTypedList(attributes);
        dest.writeString(this.langCode);
        dest.writeParcelable(this.permissions, flags);
        dest.writeByte((byte) (this.attributesError ? 0x01 : 0x00));
        dest.writeString(this.referralCode);
        dest.writeString(this.url);
        dest.writeString(this.uniqueId);
        // The last fields written must stay last in the constructor too; reordering any write
        // shifts every later read onto the wrong bytes.
        dest.writeInt(this.anniversaryYear);
        dest.writeByte((byte) (this.flagged ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isAdmin ? 0x01 : 0x00));
    }

    public String getRoomId() {
        return roomId;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public UserData(Parcel in) {
        // Each read mirrors one write in writeToParcel in the same sequence. A 0x00 presence byte
        // means no int follows and the field stays null.
        if (in.readByte() == 0x00) {
            id = null;
        } else {
            id = in.readInt();
        }
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.title = in.readString();
        if (in.readByte() == 0x00) {
            type = null;
        } else {
            type = in.readInt();
        }
        this.bio = in.readString();
        this.gender = in.readString();
        this.employeeId = in.readString();
        // createTypedArrayList rebuilds the list through Location.CREATOR; a -1 count written for
        // a null list gives null here rather than an empty list.
        this.locations = in.createTypedArrayList(Location.CREATOR);
        this.departments = in.createTypedArrayList(Department.CREATOR);
        this.birthDate = in.readString();
        this.zipCode = in.readString();
        // Stats' class loader lets the parcel resolve the class name written by writeParcelable.
        this.stats = in.readParcelable(Stats.class.getClassLoader());
        this.isOwner = in.readByte() != 0x00;
        if (in.readByte() == 0x00) {
            status = null;
        } else {
            status = in.readInt();
        }
        this.selected = in.readByte() != 0x00;
        this.isDisable = in.readByte() != 0x00;
        this.pointsEarned = in.readInt();
        this.pointsBalance = in.readInt();
        this.pointsRedeemed = in.readInt();
        this.preferredName = in.readString();
        this.imageUrl = in.readString();
        this.profileImageUrl = in.readString();
        this.isHeader = in.readByte() != 0x00;
        this.isGroup = in.readByte() != 0x00;
        this.roomId = in.readString();
        this.groupName = in.readString();
        this.attributes = in.createTypedArrayList(UserProfileAttribute.CREATOR);
        this.langCode = in.readString();
        // Read with the UserProfilePermissions class loader, matching the writeParcelable of
        // permissions.
        this.permissions = in.readParcelable(UserProfilePermissions.class.getClassLoader());
        this.attributesError = in.readByte() != 0x00;
        this.referralCode = in.readString();
        this.url = in.readString();
        this.uniqueId = in.readString();
        this.anniversaryYear = in.readInt();
        this.flagged = in.readByte() != 0x00;
        this.isAdmin = in.readByte() != 0x00;
    }

    /**
     * Android uses this to rebuild objects from a Parcel. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
