/*
 * Holds a translated post text with its source and target languages. Gson fills it from the JSON
 * keys named in each field's annotation, and it passes between Android components as a Parcelable
 * whose constructor reads the three strings in the same order writeToParcel writes them.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The translation of a social feed post.
 */
public class Translation implements Parcelable {

    @SerializedName("translatedText")
    public String translatedText;

    @SerializedName("sourceLanguage")
    public String sourceLanguage;

    @SerializedName("targetLanguage")
    public String targetLanguage;

    public Translation() {
    }

    /**
     * Reads translatedText, sourceLanguage and targetLanguage in that order. A new field must be
     * added at the same place here and in writeToParcel, or every later field reads the wrong
     * value.
     */
    public Translation(Parcel in) {
        translatedText = in.readString();
        sourceLanguage = in.readString();
        targetLanguage = in.readString();
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public static final Creator<Translation> CREATOR = new Creator<Translation>() {
        @Override
        public Translation createFromParcel(Parcel in) {
            return new Translation(in);
        }

        @Override
        public Translation[] newArray(int size) {
            return new Translation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(translatedText);
        dest.writeString(sourceLanguage);
        dest.writeString(targetLanguage);
    }
}
