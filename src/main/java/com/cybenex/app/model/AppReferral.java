/*
 * Holds one app-referral record. Gson maps the JSON keys named in @SerializedName onto the public
 * fields. The Parcel constructor reads back exactly what writeToParcel writes, in the same order,
 * so the object can pass between Android components. CREATOR comes from AppReferralCreator.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import core.internal.app.model.AppReferralCreator;

public class AppReferral implements Parcelable {

    @Expose
    @SerializedName("id")
    public int id;

    /**
     * The JSON key "appReferralUrl" differs from the field name; the field can be renamed, but the
     * annotation value must stay.
     */
    @Expose
    @SerializedName("appReferralUrl")
    public String referralUrl;

    @Expose
    @SerializedName("appReferralTitle")
    public String referralTitle;

    @Expose
    @SerializedName("appReferralText")
    public String referralText;

    @Expose
    @SerializedName("isAppReferralEnabled")
    public boolean referralEnabled;

    @Expose
    @SerializedName("appReferralCode")
    public String referralCode;

    public AppReferral() {
    }

    public String getReferralTitle() {
        return referralTitle;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralText() {
        return referralText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, url, title, text, the enabled flag as one byte (1 or 0), code, extraIntA,
     * extraIntB. The Parcel constructor must read in the same order, so any added field goes into
     * both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.referralUrl);
        dest.writeString(this.referralTitle);
        dest.writeString(this.referralText);
        dest.writeByte((byte) (this.referralEnabled ? 1 : 0));
        dest.writeString(this.referralCode);
        dest.writeInt(this.extraIntA);
        dest.writeInt(this.extraIntB);
    }

    public String getReferralUrl() {
        return referralUrl;
    }


    public boolean isReferralEnabled() {
        return referralEnabled;
    }


    public static final Creator<AppReferral> CREATOR = new AppReferralCreator();
    public int extraIntB;
    public int extraIntA;

    public AppReferral(Parcel in) {
        this.id = in.readInt();
        this.referralUrl = in.readString();
        this.referralTitle = in.readString();
        this.referralText = in.readString();
        // Any non-zero byte reads back as true.
        this.referralEnabled = in.readByte() != 0;
        this.referralCode = in.readString();
        this.extraIntA = in.readInt();
        this.extraIntB = in.readInt();
    }




}
