/*
 * A SpannableStringBuilder that survives a Parcel. writeToParcel hands itself to
 * TextUtils.writeToParcel, and the Parcel constructor reads a CharSequence back with
 * TextUtils.CHAR_SEQUENCE_CREATOR and copies it into a new builder.
 */
package com.cybenex.socialfeed.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * A SpannableStringBuilder that can be put in a Parcel with its text and its parcelable spans.
 */
public class CustomSpannableStringBuilder extends SpannableStringBuilder implements Parcelable {

    public CustomSpannableStringBuilder() {
        super();
    }

    public CustomSpannableStringBuilder(CharSequence text) {
        super(text);
    }

    public CustomSpannableStringBuilder(Parcel in) {
        super(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TextUtils.writeToParcel keeps only spans that are ParcelableSpan, so other spans, such
        // as ClickableSpan subclasses, are lost after a round trip.
        TextUtils.writeToParcel(this, dest, flags);
    }

    public static final Creator<CustomSpannableStringBuilder> CREATOR = new Creator<CustomSpannableStringBuilder>() {
        @Override
        public CustomSpannableStringBuilder createFromParcel(Parcel in) {
            return new CustomSpannableStringBuilder(in);
        }

        @Override
        public CustomSpannableStringBuilder[] newArray(int size) {
            return new CustomSpannableStringBuilder[size];
        }
    };
}
