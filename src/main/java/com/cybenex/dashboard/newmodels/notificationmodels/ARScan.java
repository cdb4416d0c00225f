/*
 * Holds a scan action's title and enabled flag, which Gson fills from JSON, plus a visibility
 * value that postProcess derives from the title. The Parcel constructor and writeToParcel must
 * keep the same field order (title, then the enabled byte, then visibility) for a round trip to
 * work.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import app.api.model.PostProcessable;

public class ARScan implements Parcelable, PostProcessable {
    @SerializedName("title")
    public String title;
    @SerializedName("enabled")
    public boolean enabled;
    public int visibility;

    public ARScan(){

    }

    public ARScan(Parcel in) {
        title = in.readString();
        // The boolean travels as a single byte, and any nonzero byte is read back as true.
        enabled = in.readByte() != 0;
        visibility = in.readInt();
    }

    @Override
    public void postProcess() {
        this.updateVisibility();
    }

    /**
     * A null or empty title becomes "" with visibility GONE, so getTitle does not return null
     * after this runs; any non-empty title gives VISIBLE.
     */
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

    public static final Creator<ARScan> CREATOR = new Creator<ARScan>() {
        @Override
        public ARScan createFromParcel(Parcel in) {
            return new ARScan(in);
        }

        @Override
        public ARScan[] newArray(int size) {
            return new ARScan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(visibility);
    }
}
