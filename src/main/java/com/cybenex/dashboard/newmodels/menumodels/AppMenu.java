/*
 * A menu entry model that can hold a tree of nested entries: Gson maps its fields to the JSON keys
 * named in the annotations, and it can be written to and rebuilt from an Android Parcel.
 * writeToParcel and the AppMenu(Parcel) constructor share one fixed field order. Nullable Integer
 * fields are carried behind a presence byte, and child entries, social channels and leaderboard
 * items are written as typed lists. equals and hashCode cover every instance field, including the
 * loading flags, and recurse through subMenus.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.common.model.Clearable;
import com.sdk.dashboard.models.menu.AppMenuCreator;

import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.base.model.SocialChannelModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class AppMenu
    implements Parcelable, Clearable, Cloneable
{
    /**
     * Used by AppMenu(Parcel) to rebuild each child entry when subMenus is read back from a
     * parcel.
     */
    public static final Parcelable.Creator<AppMenu> CREATOR = new AppMenuCreator();


    @SerializedName("badgeCount")
    public int badgeCount;

    @SerializedName("canSubmit")
    public boolean canSubmit;

    @SerializedName("channelViewType")
    public int channelViewType = -1;

    @SerializedName("hasSubMenu")
    public boolean hasSubMenu;

    @SerializedName("id")
    public int id;

    @SerializedName("isLoadingLeaderboard")
    public boolean isLoadingLeaderboard;

    @SerializedName("isLoadingSocialChannels")
    public boolean isLoadingSocialChannels;

    @SerializedName("label")
    public String label;

    public int labelVisibility;

    @SerializedName("leaderBoardList")
    public ArrayList<LeaderboardModel> leaderboardList;

    @SerializedName("menuSubType")
    public int menuSubType;

    @SerializedName("options")
    public AppMenuOptions options;

    /**
     * Nullable: parceling writes a presence byte first, so null survives the round trip instead of
     * turning into 0.
     */
    @SerializedName("order")
    public Integer order;

    @SerializedName("showInQuickLaunch")
    public boolean showInQuickLaunch;

    @SerializedName("showLabel")
    public boolean showLabel = true;

    @SerializedName("socialChannelList")
    public ArrayList<SocialChannelModel> socialChannelList;

    @SerializedName("socialChannelModel")
    public SocialChannelModel socialChannelModel;

    @SerializedName("subMenus")
    public ArrayList<AppMenu> subMenus;

    @SerializedName("sortType")
    public Integer sortType;

    /**
     * The JSON key differs from the field name, and getRequestType derives the request type from
     * this value.
     */
    @SerializedName("appMenuType")
    public int type;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("rankType")
    public int rankType;

    public boolean getCanSubmit()
    {
        return this.canSubmit;
    }

    public void setCanSubmit(boolean canSubmit)
    {
        this.canSubmit = canSubmit;
    }

    public void setHasSubMenu(boolean hassubmenu)
    {
        this.hasSubMenu = hassubmenu;
    }

    public int getRankType()
    {
        return rankType;
    }

    public void setSubMenus(ArrayList<AppMenu> arrayList)
    {
        subMenus = arrayList;
    }

    public void setLoadingLeaderboard(boolean loadingLeaderboard)
    {
        isLoadingLeaderboard = loadingLeaderboard;
    }

    public void setLoadingSocialChannels(boolean loadingSocialChannels)
    {
        isLoadingSocialChannels = loadingSocialChannels;
    }

    public void setShowLabel(boolean showLabel)
    {
        this.showLabel = showLabel;
    }

    public int getBadgeCount()
    {
        return badgeCount;
    }

    public int getChannelViewType()
    {
        return channelViewType;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public int getLabelVisibility()
    {
        return labelVisibility;
    }

    public ArrayList<LeaderboardModel> getLeaderboardList()
    {
        return leaderboardList;
    }

    public int getMenuSubType()
    {
        return menuSubType;
    }

    public void setOptions(AppMenuOptions appMenuOptions)
    {
        options = appMenuOptions;
    }

    public ArrayList<SocialChannelModel> getSocialChannelList()
    {
        return socialChannelList;
    }

    public void setSocialChannelModel(SocialChannelModel socialChannelModel)
    {
        this.socialChannelModel = socialChannelModel;
    }

    public SocialChannelModel getSocialChannelModel()
    {
        return socialChannelModel;
    }

    // Deep copy: sub menus are cloned one by one
    public Object clone()
        throws CloneNotSupportedException
    {
        Object obj;
        ArrayList arraylist;
        Iterator iterator;
        try
        {
            // super.clone copies every field by reference, so options, the social channel and
            // leaderboard lists and socialChannelModel stay shared between the original and the
            // copy.
            obj = super.clone();
            // A null or empty subMenus is left as is, so the copy refers to the same list object;
            // only a non-empty list is replaced by a fresh one.
            if(getSubMenus() != null && !getSubMenus().isEmpty())
            {
                arraylist = new ArrayList();
                AppMenu appmenu;
                // Each child is cloned through this same method, so nested levels are copied
                // recursively down the tree.
                for(iterator = getSubMenus().iterator(); iterator.hasNext(); arraylist.add((AppMenu)appmenu.clone()))
                {
                    appmenu = (AppMenu)iterator.next();
                }
                ((AppMenu) (obj)).setSubMenus(arraylist);
            }
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            // The original exception is not attached; callers get a new exception with a fixed
            // message.
            throw new CloneNotSupportedException("CloneNotSupportedException");
        }
        return obj;

    }

    public int describeContents()
    {
        return 0;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(this == obj)
        {
            return true;
        }
        if(obj instanceof AppMenu)
        {
            // subMenus and the other lists use ArrayList.equals, which compares elements pairwise
            // in order, so two trees match only if every nested entry matches. Objects.equals
            // counts two nulls as equal. Because the loading flags take part, an entry whose
            // loading flag flips no longer equals its earlier copy.
            if(getType() != ((AppMenu) (obj)).getType() || getId() != ((AppMenu) (obj)).getId() || getShowInQuickLaunch() != ((AppMenu) (obj)).getShowInQuickLaunch() || getShowLabel() != ((AppMenu) (obj)).getShowLabel() || getHasSubMenu() != ((AppMenu) (obj)).getHasSubMenu() || getCanSubmit() != ((AppMenu) (obj)).getCanSubmit() || getBadgeCount() != ((AppMenu) (obj)).getBadgeCount() || getLabelVisibility() != ((AppMenu) (obj)).getLabelVisibility() || getMenuSubType() != ((AppMenu) (obj)).getMenuSubType() || getChannelViewType() != ((AppMenu) (obj)).getChannelViewType() || getLoadingSocialChannels() != ((AppMenu) (obj)).getLoadingSocialChannels() || getLoadingLeaderboard() != ((AppMenu) (obj)).getLoadingLeaderboard() || getRankType() != ((AppMenu) (obj)).getRankType() || !Objects.equals(getLabel(), ((AppMenu) (obj)).getLabel()) || !Objects.equals(getOrder(), ((AppMenu) (obj)).getOrder()) || !Objects.equals(getOptions(), ((AppMenu) (obj)).getOptions()) || !Objects.equals(getSubMenus(), ((AppMenu) (obj)).getSubMenus()) || !Objects.equals(getIconUrl(), ((AppMenu) (obj)).getIconUrl()) || !Objects.equals(getSortType(), ((AppMenu) (obj)).getSortType()) || !Objects.equals(getSocialChannelList(), ((AppMenu) (obj)).getSocialChannelList()) || !Objects.equals(getLeaderboardList(), ((AppMenu) (obj)).getLeaderboardList()) || !Objects.equals(getSocialChannelModel(), ((AppMenu) (obj)).getSocialChannelModel()))
            {
                return false;
            }
        } else
        {
            return false;
        }

        return flag;
    }

    public boolean getHasSubMenu()
    {
        return hasSubMenu;
    }

    public ArrayList<AppMenu> getSubMenus()
    {
        return subMenus;
    }

    public boolean getLoadingLeaderboard()
    {
        return isLoadingLeaderboard;
    }

    public boolean getLoadingSocialChannels()
    {
        return isLoadingSocialChannels;
    }

    public int getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public AppMenuOptions getOptions()
    {
        return options;
    }

    public Integer getOrder()
    {
        return order;
    }

    // Maps menu types 4 and 3 to request types 9 and 10; other types are used as they are
    public int getRequestType()
    {
        if(getType() == 4)
        {
            return 9;
        }
        if(getType() == 3)
        {
            return 10;
        }
        // Type 11 gives 11, the same value the final return would produce.
        if(getType() == 11)
        {
            return 11;
        }
        // For example, type 4 yields 9 and type 7 yields 7. A menu of type 9 also yields 9, so
        // types 4 and 9 map to the same request type.
        return getType();
    }

    public Integer getSortType()
    {
        return sortType;
    }

    public int getType()
    {
        return type;
    }

    public boolean getShowInQuickLaunch()
    {
        return showInQuickLaunch;
    }

    public int hashCode()
    {
        // Hashes the same 22 fields that equals compares, so equal menus get equal codes. The sub
        // menu list hash recurses into each child's hashCode.
        return Objects.hash(
                new Object[] {
                        Integer.valueOf(getType()), Integer.valueOf(getId()), getLabel(), Boolean.valueOf(getShowInQuickLaunch()), Boolean.valueOf(getShowLabel()), getOrder(), Boolean.valueOf(getHasSubMenu()), getOptions(), getSubMenus(), getIconUrl(),
                Boolean.valueOf(getCanSubmit()), getSortType(), Integer.valueOf(getBadgeCount()), Integer.valueOf(getLabelVisibility()), Integer.valueOf(getMenuSubType()), Integer.valueOf(getChannelViewType()), getSocialChannelList(), getLeaderboardList(), Boolean.valueOf(getLoadingSocialChannels()), Boolean.valueOf(getLoadingLeaderboard()), getSocialChannelModel(),
                Integer.valueOf(getRankType())
        });
    }

    public boolean getShowLabel()
    {
        return showLabel;
    }

    public void setBadgeCount(int i)
    {
        badgeCount = i;
    }

    public void setChannelViewType(int i)
    {
        channelViewType = i;
    }

    public void setMenuSubType(int i)
    {
        menuSubType = i;
    }

    public void setRankType(int i)
    {
        rankType = i;
    }

    public void setId(int i)
    {
        id = i;
    }

    public void setLabel(String s)
    {
        label = s;
    }

    public void setType(int i)
    {
        type = i;
    }

    public String toString()
    {
        // Sub menus print through this same method, so the output nests. channelViewType,
        // socialChannelModel and rankType are not included.
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("AppMenu{type=");
        stringbuilder.append(type);
        stringbuilder.append(", id=");
        stringbuilder.append(id);
        stringbuilder.append(", label='");
        stringbuilder.append(label);
        stringbuilder.append('\'');
        stringbuilder.append(", showInQuickLaunch=");
        stringbuilder.append(showInQuickLaunch);
        stringbuilder.append(", showLabel=");
        stringbuilder.append(showLabel);
        stringbuilder.append(", order=");
        stringbuilder.append(order);
        stringbuilder.append(", hasSubMenu=");
        stringbuilder.append(hasSubMenu);
        stringbuilder.append(", options=");
        stringbuilder.append(options);
        stringbuilder.append(", subMenus=");
        stringbuilder.append(subMenus);
        stringbuilder.append(", icon=");
        stringbuilder.append(iconUrl);
        stringbuilder.append("', canSubmit=");
        stringbuilder.append(canSubmit);
        stringbuilder.append(", sortType=");
        stringbuilder.append(sortType);
        stringbuilder.append(", badgeCount=");
        stringbuilder.append(badgeCount);
        stringbuilder.append(", labelVisibility=");
        stringbuilder.append(labelVisibility);
        stringbuilder.append(", menuSubType=");
        stringbuilder.append(menuSubType);
        stringbuilder.append(", socialChannelList=");
        stringbuilder.append(socialChannelList);
        stringbuilder.append(", leaderboardList=");
        stringbuilder.append(leaderboardList);
        stringbuilder.append(", isLoadingSocialChannels=");
        stringbuilder.append(isLoadingSocialChannels);
        stringbuilder.append(", isLoadingLeaderboard=");
        stringbuilder.append(isLoadingLeaderboard);
        stringbuilder.append('}');
        return stringbuilder.toString();
    }

    public void setOrder(Integer order)
    {
        this.order = order;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // byte0 starts at 1 and is used only for the last boolean, isLoadingLeaderboard; it is
        // cleared to 0 below when that flag is false.
        byte byte0 = 1;
        // The write order here is the read order in AppMenu(Parcel). A field added, removed or
        // moved in one place must change the same way in the other, or every later read picks up
        // the wrong bytes.
        parcel.writeInt(type);
        parcel.writeInt(id);
        parcel.writeString(label);
        int j;
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        if(showInQuickLaunch)
        {
            j = 1;
        } else
        {
            j = 0;
        }
        parcel.writeByte((byte)j);
        int k;
        if(showLabel)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeByte((byte)k);
        // Nullable Integer: a presence byte, then the value only when present. order 5 writes byte
        // 1 then int 5, while null writes a single 0 byte.
        if(order == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeInt(order.intValue());
        }
        int l;
        if(hasSubMenu)
        {
            l = 1;
        } else
        {
            l = 0;
        }
        parcel.writeByte((byte)l);
        // writeParcelable records the class name before the contents, so null options are written
        // and read back as null.
        parcel.writeParcelable(options, flags);
        // Each sub menu is written through its own writeToParcel, so the whole tree is flattened
        // here. A null list is written as a marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(subMenus);
        parcel.writeString(iconUrl);
        int i1;
        if(canSubmit)
        {
            i1 = 1;
        } else
        {
            i1 = 0;
        }
        parcel.writeByte((byte)i1);
        if(sortType == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeInt(sortType.intValue());
        }
        parcel.writeInt(badgeCount);
        parcel.writeInt(labelVisibility);
        parcel.writeInt(menuSubType);
        parcel.writeInt(channelViewType);
        parcel.writeTypedList(socialChannelList);
        parcel.writeTypedList(leaderboardList);
        int j1;
        int k1;
        if(isLoadingSocialChannels)
        {
            j1 = 1;
        } else
        {
            j1 = 0;
        }
        parcel.writeByte((byte)j1);
        if(!isLoadingLeaderboard)
        {
            byte0 = 0;
        }
        parcel.writeByte(byte0);
        parcel.writeParcelable(socialChannelModel, flags);
        // rankType goes last, matching the final read in AppMenu(Parcel).
        k1 = rankType;
        parcel.writeInt(k1);
    }

    @Override
    public void clear()
    {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public AppMenu(Parcel parcel)
    {
        // These defaults match the field initializers and are overwritten by the reads below.
        showLabel = true;
        channelViewType = -1;

        type = parcel.readInt();
        id = parcel.readInt();
        label = parcel.readString();
        showInQuickLaunch = parcel.readByte() != 0;
        showLabel = parcel.readByte() != 0;
        // A 0 presence byte means null and no int follows; any other byte means the next int is
        // the value.
        if(parcel.readByte() == 0)
        {
            order = null;
        } else
        {
            order = Integer.valueOf(parcel.readInt());
        }
        hasSubMenu = parcel.readByte() != 0;
        options = (AppMenuOptions)parcel.readParcelable(AppMenuOptions.class.getClassLoader());
        // Rebuilds each child through CREATOR, recursing for deeper levels, and returns null when
        // null was written.
        subMenus = parcel.createTypedArrayList(CREATOR);
        iconUrl = parcel.readString();
        canSubmit = parcel.readByte() != 0;
        if(parcel.readByte() == 0)
        {
            sortType = null;
        } else
        {
            sortType = Integer.valueOf(parcel.readInt());
        }
        badgeCount = parcel.readInt();
        labelVisibility = parcel.readInt();
        menuSubType = parcel.readInt();
        channelViewType = parcel.readInt();
        socialChannelList = parcel.createTypedArrayList(SocialChannelModel.CREATOR);
        leaderboardList = parcel.createTypedArrayList(LeaderboardModel.CREATOR);
        isLoadingSocialChannels = parcel.readByte() != 0;
        isLoadingLeaderboard = parcel.readByte() != 0;
        socialChannelModel = (SocialChannelModel)parcel.readParcelable(SocialChannelModel.class.getClassLoader());
        rankType = parcel.readInt();
    }

    /**
     * Keeps showLabel true and channelViewType at -1 for objects built without a parcel.
     */
    public AppMenu()
    {
        showLabel = true;
        channelViewType = -1;
    }
}
