/*
 * Carries only the numeric id of a deleted comment, bound from the JSON key "id". Its parcel form
 * is that single int.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.DeletedCommentCreator;

public class DeletedComment implements Parcelable {

    public static final Creator<DeletedComment> CREATOR = new DeletedCommentCreator();
    @SerializedName("id")
    public int id;

    /**
     * Reads the one int that writeToParcel writes; an instance built with the empty constructor
     * has id 0.
     */
    public DeletedComment(Parcel in) {
        id = in.readInt();
    }

    public DeletedComment() {
    }

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
