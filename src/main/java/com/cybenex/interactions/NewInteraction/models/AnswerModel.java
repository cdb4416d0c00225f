/*
 * Holds one answer option as Gson reads it through the @SerializedName keys, and passes it between
 * Android components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together. Each boolean travels as one byte: 1
 * for true, 0 for false.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.MediaData;
import com.google.gson.annotations.SerializedName;

/**
 * An answer option of a question.
 */
public class AnswerModel implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("value")
    public String value;

    /**
     * This nested Parcelable is written with writeParcelable, so a null image comes back as null.
     * It is read back with MediaData's class loader.
     */
    @SerializedName("image")
    public MediaData image;

    @SerializedName("isCorrect")
    public boolean correct;

    @SerializedName("isSelected")
    public boolean selected;

    public AnswerModel() {
    }

    /**
     * Rebuilds an option from a Parcel by mirroring writeToParcel field by field, so a new field
     * must go at the same position on both sides.
     */
    public AnswerModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        value = in.readString();
        image = in.readParcelable(MediaData.class.getClassLoader());
        // Any nonzero byte reads as true, which matches the 1 or 0 written for correct and
        // selected.
        correct = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public MediaData getImage() {
        return image;
    }

    public void setImage(MediaData image) {
        this.image = image;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final Creator<AnswerModel> CREATOR = new Creator<AnswerModel>() {
        @Override
        public AnswerModel createFromParcel(Parcel in) {
            return new AnswerModel(in);
        }

        @Override
        public AnswerModel[] newArray(int size) {
            return new AnswerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(value);
        dest.writeParcelable(image, flags);
        dest.writeByte((byte) (correct ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
