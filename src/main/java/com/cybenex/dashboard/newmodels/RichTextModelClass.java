/*
 * Pairs a text with a list of url strings, mapped from JSON by Gson and passed between Android
 * components as a Parcelable. The parcel constructor reads the text, then the urls, in the order
 * writeToParcel writes them.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A text with the urls found in it.
 */
public class RichTextModelClass implements Parcelable {

    @SerializedName("text")
    public String text;

    /**
     * Starts as an empty list, so a missing JSON key still leaves a usable list. An explicit JSON
     * null, setUrls(null) or a parcel written from a null list leaves it null.
     */
    @SerializedName("urls")
    public ArrayList<String> urls = new ArrayList<>();

    public RichTextModelClass() {
    }

    public RichTextModelClass(Parcel in) {
        text = in.readString();
        urls = in.createStringArrayList();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public static final Creator<RichTextModelClass> CREATOR = new Creator<RichTextModelClass>() {
        @Override
        public RichTextModelClass createFromParcel(Parcel in) {
            return new RichTextModelClass(in);
        }

        @Override
        public RichTextModelClass[] newArray(int size) {
            return new RichTextModelClass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeStringList(urls);
    }
}
