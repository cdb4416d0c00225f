/*
 * Describes a user group with its id, name, description, member count and creation and update
 * details, kept as received from JSON. When parceled, the nullable Integers id and userCount each
 * go behind a presence byte, and the five String fields are written between them in a fixed order.
 * equals and hashCode use all seven fields.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.dashboard.models.menu.AppMenuUserGroupCreator;

import java.util.Objects;

public class AppMenuUserGroup
        implements Parcelable
{
    public static final Parcelable.Creator<AppMenuUserGroup> CREATOR = new AppMenuUserGroupCreator();

    @SerializedName("createdOn")
    public String createdOn;
    /**
     * Gson fills this field from the JSON key spelled exactly as in the annotation, not from the
     * field name.
     */
    @SerializedName("cretaedBy")
    public String createdBy;
    @SerializedName("description")
    public String description;
    @SerializedName("id")

    public Integer id;
    @SerializedName("name")
    public String name;

    @SerializedName("updatedOn")
    public String updatedOn;
    @SerializedName("userCount")
    public Integer userCount;

    public AppMenuUserGroup()
    {
    }

    public String getCreatedOn()
    {
        return createdOn;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(this == obj)
        {
            return true;
        }
        if(obj instanceof AppMenuUserGroup)
        {
            // Each of the seven fields is compared with Objects.equals, which counts two nulls as
            // equal. So a group with no id still equals another group with no id if the rest
            // matches.
            if(!Objects.equals(getId(), ((AppMenuUserGroup) (obj)).getId()) || !Objects.equals(getCreatedOn(), ((AppMenuUserGroup) (obj)).getCreatedOn()) || !Objects.equals(getCreatedBy(), ((AppMenuUserGroup) (obj)).getCreatedBy()) || !Objects.equals(getDescription(), ((AppMenuUserGroup) (obj)).getDescription()) || !Objects.equals(getName(), ((AppMenuUserGroup) (obj)).getName()) || !Objects.equals(getUpdatedOn(), ((AppMenuUserGroup) (obj)).getUpdatedOn()) || !Objects.equals(getUserCount(), ((AppMenuUserGroup) (obj)).getUserCount()))
            {
                return false;
            }
        } else
        {
            return false;
        }

        return flag;
    }

    public String getDescription()
    {
        return description;
    }

    public Integer getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Integer getUserCount()
    {
        return userCount;
    }

    public int hashCode()
    {
        return Objects.hash(new Object[] {
            getId(), getCreatedOn(), getCreatedBy(), getDescription(), getName(), getUpdatedOn(), getUserCount()
        });
    }

    public String getCreatedBy()
    {
        return createdBy;
    }

    public String getUpdatedOn()
    {
        return updatedOn;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Nullable Integer: id 42 writes a 1 byte then 42, while null writes only a 0 byte, which
        // the parcel constructor checks before reading an int.
        if(id == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeInt(id.intValue());
        }
        // The five Strings follow in a fixed order that the parcel constructor reads back the same
        // way, and writeString also carries null values.
        parcel.writeString(createdOn);
        parcel.writeString(createdBy);
        parcel.writeString(description);
        parcel.writeString(name);
        parcel.writeString(updatedOn);
        if(userCount == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeInt(userCount.intValue());
        }
    }

    public AppMenuUserGroup(Parcel parcel)
    {
        // Mirrors writeToParcel step for step: the presence-checked id, the five Strings, then the
        // presence-checked userCount.
        if(parcel.readByte() == 0)
        {
            id = null;
        } else
        {
            id = Integer.valueOf(parcel.readInt());
        }
        createdOn = parcel.readString();
        createdBy = parcel.readString();
        description = parcel.readString();
        name = parcel.readString();
        updatedOn = parcel.readString();
        if(parcel.readByte() == 0)
        {
            userCount = null;
        } else
        {
            userCount = Integer.valueOf(parcel.readInt());
        }
    }

}
