/*
 * Parcelable creator for CommentData: each instance is rebuilt by the type's own Parcel
 * constructor, and arrays are allocated empty.
 */
package app.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.CommentData;

public final class CommentDataCreator implements Parcelable.Creator<CommentData> {
    public CommentDataCreator() {
    }

    @Override
    public CommentData createFromParcel(Parcel parcel) {
        return new CommentData(parcel);
    }

    @Override
    public CommentData[] newArray(int size) {
        return new CommentData[size];
    }
}
