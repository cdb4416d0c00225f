/*
 * Restores a DeletedComment from a Parcel through the comment's Parcel constructor, which does the
 * reading; newArray gives an array of that size with null slots.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.DeletedComment;

public final class DeletedCommentCreator implements Parcelable.Creator<DeletedComment> {
    public DeletedCommentCreator() {
    }

    @Override
    public DeletedComment createFromParcel(Parcel parcel) {
        return new DeletedComment(parcel);
    }

    @Override
    public DeletedComment[] newArray(int size) {
        return new DeletedComment[size];
    }
}
