/*
 * Recreates ReadMessageResult objects from a Parcel by handing the parcel to the ReadMessageResult
 * constructor that reads it, and allocates arrays of that type, filled with nulls.
 */
package app.core.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.ReadMessageResult;

public final class ReadMessageResultCreator implements Parcelable.Creator<ReadMessageResult> {
    public ReadMessageResultCreator() {
    }

    @Override
    public ReadMessageResult createFromParcel(Parcel parcel) {
        return new ReadMessageResult(parcel);
    }

    @Override
    public ReadMessageResult[] newArray(int size) {
        return new ReadMessageResult[size];
    }
}
