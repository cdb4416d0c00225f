/*
 * Carries a link preview's url, title, description, image url and domain as Gson reads them from
 * the JSON keys in the annotations. It passes them through a Parcel as five strings in a fixed
 * order. getDomain is the one accessor with logic: it falls back to the url's host when no domain
 * came with the data.
 */
package com.cybenex.socialfeed.newmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The preview of a link: title, description, image and domain of the page.
 */
public class UrlPreview implements Parcelable {

    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    /**
     * Filled from the JSON key "image", not "imageUrl".
     */
    @SerializedName("image")
    public String imageUrl;

    @SerializedName("domain")
    public String domain;

    public UrlPreview() {
    }

    public UrlPreview(Parcel in) {
        url = in.readString();
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        domain = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The domain sent by the server, else the host of the url. */
    public String getDomain() {
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        }
        if (!TextUtils.isEmpty(url)) {
            android.net.Uri uri = android.net.Uri.parse(url);
            if (uri.getHost() != null) {
                return uri.getHost();
            }
        }
        return "";
    }

    public static final Creator<UrlPreview> CREATOR = new Creator<UrlPreview>() {
        @Override
        public UrlPreview createFromParcel(Parcel in) {
            return new UrlPreview(in);
        }

        @Override
        public UrlPreview[] newArray(int size) {
            return new UrlPreview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(domain);
    }
}
