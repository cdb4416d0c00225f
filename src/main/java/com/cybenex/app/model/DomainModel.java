/*
 * Holds a tenant's domain data: app type, company, authentication URL, download URL and tenant.
 * Gson fills it from the keys in @SerializedName, and it is parcelled for passing between
 * components. The Parcel constructor mirrors the writeToParcel order, which differs from the
 * declaration order.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import core.internal.app.model.DomainModelCreator;

public class DomainModel implements Parcelable {
    @SerializedName("appType")
    public int appType;

    @SerializedName("company")
    public String company;

    /**
     * The JSON key is "authenticationURL" with upper-case URL, while the field and its accessors
     * use "Url".
     */
    @SerializedName("authenticationURL")
    public String authenticationUrl;

    @SerializedName("appDownloadUrl")
    public String appDownloadUrl;

    @SerializedName("tenant")
    public String tenant;

    public DomainModel() {
    }

    public String getAuthenticationUrl() {
        return authenticationUrl;
    }

    public String getCompany() {
        return company;
    }

    public String getTenant() {
        return tenant;
    }

    public void setAuthenticationUrl(String authenticationUrl) {
        this.authenticationUrl = authenticationUrl;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is appType, company, tenant, authenticationUrl, appDownloadUrl, with tenant before
     * authenticationUrl both here and in the reading constructor. Both must change together, since
     * mismatched string slots swap values without error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appType);
        dest.writeString(this.company);
        dest.writeString(this.tenant);
        dest.writeString(this.authenticationUrl);
        dest.writeString(this.appDownloadUrl);
    }

    public static final Creator<DomainModel> CREATOR = new DomainModelCreator();

    public DomainModel(Parcel in) {
        this.appType = in.readInt();
        this.company = in.readString();
        this.tenant = in.readString();
        this.authenticationUrl = in.readString();
        this.appDownloadUrl = in.readString();
    }

}
