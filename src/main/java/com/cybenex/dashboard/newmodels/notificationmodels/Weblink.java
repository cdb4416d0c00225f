/*
 * Holds a web link action's URL, its title, an enabled value kept as a string and an
 * open-in-external-browser flag, plus two visibility values that postProcess derives. postProcess
 * sets visibility from the title and then linkVisibility from the link, replacing a null or empty
 * title or link with "" so the getters do not return null afterwards. The parcel carries all six
 * fields, including the derived visibilities, in the order they are declared.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import app.api.model.PostProcessable;

public class Weblink implements Parcelable, PostProcessable {
    @SerializedName("link")
    public String link;
    @SerializedName("title")
    public String title;
    /**
     * Unlike the boolean enabled in ARScan, this one is a String and is parceled with writeString.
     */
    @SerializedName("enabled")
    public String enabled;
    @SerializedName("openInExternalBrowser")
    public boolean openInExternalBrowser;
    public int visibility;
    public int linkVisibility;

    public String getLink() {
        return link;
    }

    @Override
    public void postProcess() {
        this.updateVisibility();
        this.updateLinkVisibility();
    }

    public final void updateVisibility() {
        if (!TextUtils.isEmpty(title)) {
            this.setVisibility(View.VISIBLE);
        } else {
            title = "";
            this.setVisibility(View.GONE);
        }
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getTitle() {
        return title;
    }

    public boolean getOpenInExternalBrowser() {
        return openInExternalBrowser;
    }

    public void setLinkVisibility(int linkVisibility) {
        this.linkVisibility = linkVisibility;
    }

    public Weblink() {
    }

    /**
     * Reads link, title, enabled, the external-browser byte (nonzero means true), visibility and
     * linkVisibility, which is the order writeToParcel uses.
     */
    public Weblink(Parcel in) {
        link = in.readString();
        title = in.readString();
        enabled = in.readString();
        openInExternalBrowser = in.readByte() != 0;
        visibility = in.readInt();
        linkVisibility = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(enabled);
        dest.writeByte((byte) (openInExternalBrowser ? 1 : 0));
        dest.writeInt(visibility);
        dest.writeInt(linkVisibility);
    }

    /**
     * Mirrors updateVisibility for the link: a non-empty link gives VISIBLE, while an empty or
     * null one is normalized to "" and gets GONE.
     */
    public final void updateLinkVisibility() {
        if (!TextUtils.isEmpty(link)) {
            this.setLinkVisibility(View.VISIBLE);
        } else {
            link = "";
            this.setLinkVisibility(View.GONE);
        }
    }

    public static final Creator<Weblink> CREATOR = new Creator<Weblink>() {
        @Override
        public Weblink createFromParcel(Parcel in) {
            return new Weblink(in);
        }

        @Override
        public Weblink[] newArray(int size) {
            return new Weblink[size];
        }
    };
}
