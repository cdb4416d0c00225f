/*
 * Pairs a badge id, read from the JSON key "id", with a count, and compares and hashes instances
 * on both values. writeToParcel and the parcel constructor move badgeId and then count, in that
 * order.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.dashboard.models.menu.AppMenuBadgeCountCreator;

import java.util.Objects;

public class AppMenuBadgeCount
        implements Parcelable
{
    public static final Parcelable.Creator<AppMenuBadgeCount> CREATOR = new AppMenuBadgeCountCreator();

    @SerializedName("count")
    public int count;
    @SerializedName("id")

    public int badgeId;

    public AppMenuBadgeCount()
    {
    }

    public int getBadgeId()
    {
        return badgeId;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(this == obj)
        {
            return true;
        }
        if(obj instanceof AppMenuBadgeCount)
        {
            // Equal only when both badgeId and count match, so a changed count makes a different
            // value.
            if(getBadgeId() != ((AppMenuBadgeCount) (obj)).getBadgeId() || getCount() != ((AppMenuBadgeCount) (obj)).getCount())
            {
                return false;
            }
        } else
        {
            return false;
        }

        return flag;
    }

    public int getCount()
    {
        return count;
    }

    public int hashCode()
    {
        return Objects.hash(new Object[] {
            Integer.valueOf(getBadgeId()), Integer.valueOf(getCount())
        });
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Must match the read order in the parcel constructor: badgeId first, then count.
        parcel.writeInt(badgeId);
        parcel.writeInt(count);
    }

    public AppMenuBadgeCount(Parcel parcel)
    {
        badgeId = parcel.readInt();
        count = parcel.readInt();
    }

    public int describeContents()
    {
        return 0;
    }
}
