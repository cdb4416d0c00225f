/*
 * Describes one upload choice and lets it travel between Android components as a Parcelable. It
 * holds a source and optional target UploadType, a title, an optional list of string items and a
 * sort order. Constructors set the types and title, setters add items and order later, and
 * writeToParcel and the Parcel constructor share one field order.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sdk.content.creators.UploadMediaTypeCreator;
import app.locale.UploadType;

import java.util.ArrayList;

public class UploadMediaType implements Parcelable {

    public static final Creator<UploadMediaType> CREATOR = new UploadMediaTypeCreator();
    public ArrayList<String> items;
    public UploadType sourceType;
    public String title;
    public UploadType targetType;
    public int sortOrder;

    public UploadMediaType(UploadType sourceType, UploadType targetType, String title) {
        this.sourceType = sourceType;
        this.targetType = targetType;
        this.title = title;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * without the other misreads every later field.
     */
    public UploadMediaType(Parcel in) {
        items = in.createStringArrayList();
        sourceType = (UploadType) in.readSerializable();
        targetType = (UploadType) in.readSerializable();
        title = in.readString();
        sortOrder = in.readInt();
    }

    /**
     * Leaves targetType and items null and sortOrder zero.
     */
    public UploadMediaType(UploadType sourceType, String title) {
        this.sourceType = sourceType;
        this.title = title;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTitle() {
        // Maps a null or empty title to "", so callers never receive null.
        return !TextUtils.isEmpty(title) ? title : "";
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public UploadType getTargetType() {
        return targetType;
    }

    public UploadType getSourceType() {
        return sourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(items);
        dest.writeSerializable(sourceType);
        dest.writeSerializable(targetType);
        dest.writeString(title);
        dest.writeInt(sortOrder);
    }
}
