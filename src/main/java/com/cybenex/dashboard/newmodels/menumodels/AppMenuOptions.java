/*
 * Holds the settings of one menu entry, such as a link, category and user group ids and a sort
 * type, read from JSON and passed around as a Parcelable. writeToParcel and the parcel constructor
 * share one field order. Each nullable Integer is sent behind a presence byte and each list goes
 * through writeList. equals and hashCode use the same seven fields and leave out categoryId and
 * tangoLink.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.sdk.common.model.Clearable;
import com.sdk.dashboard.models.menu.AppMenuOptionsCreator;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public class AppMenuOptions
    implements Parcelable, Clearable
{
    public static final Parcelable.Creator<AppMenuOptions> CREATOR = new AppMenuOptionsCreator();


    @SerializedName("categoryId")
    public Integer categoryId;

    @SerializedName("categoryIds")
    public ArrayList<Integer> categoryIds;

    @SerializedName("link")
    public String link;

    @SerializedName("tangoLink")
    public String tangoLink;

    @SerializedName("openInExternalBrowser")
    public boolean openInExternalBrowser;

    @SerializedName("postedBy")
    public Integer postedBy;

    @SerializedName("sendUserData")
    public boolean sendUserData;

    @SerializedName("sortType")
    public Integer sortType;

    @SerializedName("userGroupIds")
    public ArrayList<Integer> userGroupIds;

    public AppMenuOptions()
    {
    }

    public String getLink()
    {
        return link;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(this == obj)
        {
            return true;
        }
        if(obj instanceof AppMenuOptions)
        {
            // categoryId and tangoLink are not compared, so options that differ only there are
            // equal. List fields compare element by element in order.
            if(getOpenInExternalBrowser() != ((AppMenuOptions) (obj)).getOpenInExternalBrowser() || getSendUserData() != ((AppMenuOptions) (obj)).getSendUserData() || !Objects.equals(getCategoryIds(), ((AppMenuOptions) (obj)).getCategoryIds()) || !Objects.equals(getLink(), ((AppMenuOptions) (obj)).getLink()) || !Objects.equals(getPostedBy(), ((AppMenuOptions) (obj)).getPostedBy()) || !Objects.equals(getSortType(), ((AppMenuOptions) (obj)).getSortType()) || !Objects.equals(getUserGroupIds(), ((AppMenuOptions) (obj)).getUserGroupIds()))
            {
                return false;
            }
        } else
        {
            return false;
        }

        return flag;
    }

    public Integer getSortType()
    {
        return sortType;
    }

    public int hashCode()
    {
        // The booleans are autoboxed into the array. The fields match those in equals, so equal
        // objects get equal hashes.
        return Objects.hash(new Object[] {getCategoryIds(), getLink(), getOpenInExternalBrowser(), getPostedBy(), getSendUserData(), getSortType(), getUserGroupIds()});
    }

    public ArrayList<Integer> getCategoryIds()
    {
        return categoryIds;
    }

    public Integer getPostedBy()
    {
        return postedBy;
    }

    public String getTangoLink()
    {
        return tangoLink;
    }

    // Joins the user group ids as a comma separated list without brackets
    public String getUserGroupIdsText()
    {
        // A null userGroupIds throws NullPointerException here, and a null element throws when
        // intValue is called on it.
        int ai[] = new int[userGroupIds.size()];
        Iterator iterator = userGroupIds.iterator();
        for(int i = 0; i < ai.length; i++)
        {
            ai[i] = ((Integer)iterator.next()).intValue();
        }

        // For ids 3 and 7, Arrays.toString gives "[3, 7]", and stripping the brackets leaves "3,
        // 7" with a space after each comma. An empty list gives an empty string.
        return Arrays.toString(ai).replaceAll("\\[|\\]", "");
    }

    public ArrayList<Integer> getUserGroupIds()
    {
        return userGroupIds;
    }

    public boolean getOpenInExternalBrowser()
    {
        return openInExternalBrowser;
    }

    public boolean getSendUserData()
    {
        return sendUserData;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // byte1 starts at 1 and is used only for sendUserData; it is set to 0 below when that flag
        // is false.
        byte byte1 = 1;
        // Nullable Integer: a 0 byte for null, or a 1 byte followed by the int, so categoryId 12
        // writes 1 then 12.
        if(categoryId == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeInt(categoryId.intValue());
        }
        parcel.writeString(link);
        parcel.writeString(tangoLink);
        byte byte0;
        if(openInExternalBrowser)
        {
            byte0 = 1;
        } else
        {
            byte0 = 0;
        }
        parcel.writeByte(byte0);
        if(postedBy == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeInt(postedBy.intValue());
        }
        if(!sendUserData)
        {
            byte1 = 0;
        }
        parcel.writeByte(byte1);
        if(sortType == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeInt(sortType.intValue());
        }
        // writeList stores each element with its type so the reader can rebuild the Integers. A
        // null list reads back as null.
        parcel.writeList(categoryIds);
        parcel.writeList(userGroupIds);
    }

    @Override
    public void clear()
    {
    }

    public AppMenuOptions(Parcel parcel)
    {
        // Reads in the order writeToParcel wrote: categoryId, link, tangoLink,
        // openInExternalBrowser, postedBy, sendUserData, sortType, then both lists.
        if(parcel.readByte() == 0)
        {
            categoryId = null;
        } else
        {
            categoryId = Integer.valueOf(parcel.readInt());
        }
        link = parcel.readString();
        tangoLink = parcel.readString();
        openInExternalBrowser = parcel.readByte() != 0;
        if(parcel.readByte() == 0)
        {
            postedBy = null;
        } else
        {
            postedBy = Integer.valueOf(parcel.readInt());
        }
        sendUserData = parcel.readByte() != 0;
        if(parcel.readByte() == 0)
        {
            sortType = null;
        } else
        {
            sortType = Integer.valueOf(parcel.readInt());
        }
        // The class loader passed here is used to resolve element types while the list is read.
        categoryIds = parcel.readArrayList(Integer.class.getClassLoader());
        userGroupIds = parcel.readArrayList(Integer.class.getClassLoader());
    }

}
