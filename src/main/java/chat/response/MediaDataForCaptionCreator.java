/*
 * Parcelable creator for MediaDataForCaption. It rebuilds each object through the model's Parcel
 * constructor and allocates arrays of null slots for the framework to fill in.
 */
package chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.MediaDataForCaption;

public final  class MediaDataForCaptionCreator implements Parcelable.Creator<MediaDataForCaption> {
    public  MediaDataForCaptionCreator() {
    }

    @Override
    public MediaDataForCaption createFromParcel( Parcel parcel) {
        return new MediaDataForCaption(parcel);
    }

    @Override
    public MediaDataForCaption[] newArray(int i) {
        return new MediaDataForCaption[i];
    }
}
