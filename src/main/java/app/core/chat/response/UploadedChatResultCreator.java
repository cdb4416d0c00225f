/*
 * Rebuilds UploadedChatResult objects from a Parcel by passing the parcel to the
 * UploadedChatResult constructor that reads it, and allocates arrays of that type of any requested
 * size.
 */
package app.core.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.UploadedChatResult;

public final class UploadedChatResultCreator implements Parcelable.Creator<UploadedChatResult> {
    public UploadedChatResultCreator() {
    }

    @Override
    public UploadedChatResult createFromParcel(Parcel parcel) {
        return new UploadedChatResult(parcel);
    }

    @Override
    public UploadedChatResult[] newArray(int size) {
        return new UploadedChatResult[size];
    }
}
