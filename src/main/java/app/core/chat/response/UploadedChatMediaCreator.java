/*
 * Recreates UploadedChatMedia objects from a Parcel by handing the parcel to the UploadedChatMedia
 * constructor that reads it, and allocates arrays of that type, filled with nulls.
 */
package app.core.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.UploadedChatMedia;

public final class UploadedChatMediaCreator implements Parcelable.Creator<UploadedChatMedia> {
    public UploadedChatMediaCreator() {
    }

    @Override
    public UploadedChatMedia createFromParcel(Parcel parcel) {
        return new UploadedChatMedia(parcel);
    }

    @Override
    public UploadedChatMedia[] newArray(int size) {
        return new UploadedChatMedia[size];
    }
}
