/*
 * Rebuilds Content objects from a Parcel through Content's parcel constructor, and makes typed
 * arrays of them.
 */
package core.internal.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.Content;

public final class ContentCreator implements Parcelable.Creator<Content> {
    public ContentCreator() {
    }

    @Override
    public Content createFromParcel(Parcel parcel) {
        return new Content(parcel);
    }

    @Override
    public Content[] newArray(int size) {
        return new Content[size];
    }
}
