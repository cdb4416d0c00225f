/*
 * Models one action attached to a notification campaign, such as a scan, video, web link, app
 * referral or app menu, with Gson filling the payload stored under the key that matches type.
 * populateDisplay then derives the display fields (title, subtitle, description, iconResource and
 * iconBackground) from the type and its payload. These derived fields travel in the parcel along
 * with the payloads. postProcess is empty, so this class never computes visibility for its nested
 * ARScan or Weblink.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import app.api.model.PostProcessable;
import app.DrawableIds;
import app.StringIds;

import com.cybenex.app.model.AppReferral;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.socialfeed.models.FeedVideoItem;

public class NotificationCampaignAction implements Parcelable, PostProcessable {
    /**
     * type selects which payload populateDisplay reads, and only the strings "scan", "video",
     * "web-link", "app-referral" and "app-menu" produce display values.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("video")
    public FeedVideoItem video;

    @SerializedName("web-link")
    public Weblink webLink;

    /**
     * object is neither written nor read by the parcel methods, so an instance rebuilt from a
     * Parcel has it null.
     */
    @SerializedName("object")
    public Object object;

    @SerializedName("app-referral")
    public AppReferral appReferral;

    @SerializedName("app-menu")
    public AppMenu appMenu;

    /**
     * These fields have no SerializedName and are meant to be filled by populateDisplay; until
     * that call they keep their default or parceled values.
     */
    public int iconResource;
    public String title;
    public String description;
    public String subtitle;
    public int iconBackground;
    @SerializedName("scan")
    public ARScan scan;

    /**
     * Reads in the order writeToParcel writes: type, then the five nested parcelables (video,
     * scan, webLink, appReferral, appMenu), then title, iconResource, subtitle, description and
     * iconBackground. Each nested read uses that type's class loader.
     */
    public NotificationCampaignAction(Parcel in) {
        type = in.readString();
        video = in.readParcelable(FeedVideoItem.class.getClassLoader());
        scan = in.readParcelable(ARScan.class.getClassLoader());
        webLink = in.readParcelable(Weblink.class.getClassLoader());
        appReferral = in.readParcelable(AppReferral.class.getClassLoader());
        appMenu = in.readParcelable(AppMenu.class.getClassLoader());
        title = in.readString();
        iconResource = in.readInt();
        subtitle = in.readString();
        description = in.readString();
        iconBackground = in.readInt();
    }

    public FeedVideoItem getVideo() {
        return video;
    }

    public AppMenu getAppMenu() {
        return appMenu;
    }

    // Fills the title, texts and icon shown for the given action based on its type.
    public void populateDisplay(Context context, NotificationCampaignAction campaignAction) {
        // Reads from the campaignAction argument but writes into this instance's fields, so the
        // two may be different objects. A null or empty type, or any type not listed below, leaves
        // every display field unchanged.
        if (!TextUtils.isEmpty(campaignAction.getType())) {
            switch (campaignAction.getType()) {
                case "scan":
                    if (campaignAction.getScan() != null) {
                        // A missing scan payload, or one whose title is empty, falls back to the
                        // campaign_scan string; for example, a scan titled "Scan shelf" keeps that
                        // title. Subtitle and description are cleared in every case.
                        title = TextUtils.isEmpty(campaignAction.getScan().getTitle()) ? context.getString(StringIds.campaign_scan) : campaignAction.getScan().getTitle();
                        subtitle = "";
                        description = "";
                    } else {
                        title = context.getString(StringIds.campaign_scan);
                        subtitle = "";
                        description = "";
                    }
                    iconResource = DrawableIds.ic_scanner_cap;
                    iconBackground = DrawableIds.circle_red;
                    break;
                case "video":
                    if (campaignAction.getVideo() != null) {
                        // The title is the campaign_video string whether or not a video payload is
                        // present, so the video's own data plays no part in the display.
                        title = context.getString(StringIds.campaign_video);
                        subtitle = "";
                        description = "";
                    } else {
                        title = context.getString(StringIds.campaign_video);
                        subtitle = "";
                        description = "";
                    }
                    iconResource = DrawableIds.ic_video_cap;
                    iconBackground = DrawableIds.circle_green;
                    break;
                case "web-link":
                    if (campaignAction.getWebLink() != null) {
                        // Uses the same fallback as the scan case, with the web link's title and
                        // the campaign_weblink string.
                        title = TextUtils.isEmpty(campaignAction.getWebLink().getTitle()) ? context.getString(StringIds.campaign_weblink) : campaignAction.getWebLink().getTitle();
                        subtitle = "";
                        description = "";
                    } else {
                        title = context.getString(StringIds.campaign_weblink);
                        subtitle = "";
                        description = "";
                    }
                    iconResource = DrawableIds.ic_weblink_cap;
                    iconBackground = DrawableIds.circular_bg;
                    break;
                case "app-referral":
                    if (campaignAction.getAppReferral() != null) {
                        // Uses getReferralTitle and falls back to the campaign_refrral string when
                        // the referral or its title is missing.
                        title = TextUtils.isEmpty(campaignAction.getAppReferral().getReferralTitle()) ? context.getString(StringIds.campaign_refrral) : campaignAction.getAppReferral().getReferralTitle();
                        subtitle = "";
                        description = "";
                    } else {
                        title = context.getString(StringIds.campaign_refrral);
                        subtitle = "";
                        description = "";
                    }
                    iconResource = DrawableIds.ic_referral_cap;
                    iconBackground = DrawableIds.circle_orange;
                    break;
                case "app-menu":
                    if (campaignAction.getAppMenu() != null) {
                        // The title is the open string, a space, then the menu label, or
                        // campaign_menu when the label is empty. The menu's icon URL goes into
                        // subtitle, or "" if it has none. Without a menu payload, the title is
                        // campaign_menu alone, with no open prefix.
                        title = context.getString(StringIds.open) + " " + (TextUtils.isEmpty(campaignAction.getAppMenu().getLabel()) ? context.getString(StringIds.campaign_menu) : campaignAction.getAppMenu().getLabel());
                        subtitle = TextUtils.isEmpty(campaignAction.getAppMenu().getIconUrl()) ? "" : campaignAction.getAppMenu().getIconUrl();
                        description = "";
                    } else {
                        title = context.getString(StringIds.campaign_menu);
                        subtitle = "";
                        description = "";
                    }
                    iconResource = DrawableIds.ic_menu_cap;
                    iconBackground = DrawableIds.circle_skyblue;
                    break;
            }
        }
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setVideo(FeedVideoItem video) {
        this.video = video;
    }

    public void setAppReferral(AppReferral appReferral) {
        this.appReferral = appReferral;
    }

    public void setAppMenu(AppMenu appMenu) {
        this.appMenu = appMenu;
    }

    public int getIconResource() {
        return iconResource;
    }

    public Object getObject() {
        return object;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public AppReferral getAppReferral() {
        return appReferral;
    }

    public String getDescription() {
        return description;
    }

    public int getIconBackground() {
        return iconBackground;
    }

    public static final Creator<NotificationCampaignAction> CREATOR = new Creator<NotificationCampaignAction>() {
        @Override
        public NotificationCampaignAction createFromParcel(Parcel in) {
            return new NotificationCampaignAction(in);
        }

        @Override
        public NotificationCampaignAction[] newArray(int size) {
            return new NotificationCampaignAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, and nested payloads
        // written as null are read back as null.
        dest.writeString(type);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(scan, flags);
        dest.writeParcelable(webLink, flags);
        dest.writeParcelable(appReferral, flags);
        dest.writeParcelable(appMenu, flags);
        dest.writeString(title);
        dest.writeInt(iconResource);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeInt(iconBackground);
    }

    /**
     * Left empty because the display fields are filled only by populateDisplay.
     */
    @Override
    public void postProcess() {

    }

    public ARScan getScan() {
        return scan;
    }

    public Weblink getWebLink() {
        return webLink;
    }

    public void setScan(ARScan scan) {
        this.scan = scan;
    }

    public void setWebLink(Weblink webLink) {
        this.webLink = webLink;
    }
}
