/*
 * Android uses this creator to turn a Parcel back into a BaseModel through BaseModel's Parcel
 * constructor, and to allocate BaseModel arrays of the requested size.
 */
package app.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.BaseModel;

/**
 * Parcelable creator of {@link BaseModel}.
 */
public final class AnswerAdapter implements Parcelable.Creator<BaseModel> {
    public AnswerAdapter() {
    }

    @Override
    public BaseModel createFromParcel(Parcel parcel) {
        return new BaseModel(parcel);
    }

    @Override
    public BaseModel[] newArray(int size) {
        return new BaseModel[size];
    }
}
