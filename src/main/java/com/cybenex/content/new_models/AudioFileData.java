/*
 * Holds one audio file record (id, title, address, duration) that Gson fills from the annotated
 * keys, and carries it between Android components as a Parcelable. writeToParcel writes id, title,
 * audioUrl and duration, and the Parcel constructor reads them back in that same order. CREATOR is
 * what the platform uses to call that constructor.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An audio file attached to a question.
 */
public class AudioFileData implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("audioUrl")
    public String audioUrl;

    @SerializedName("duration")
    public int duration;

    public AudioFileData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any new field must go at
     * the same position in both methods, or every later value is read from the wrong place.
     */
    public AudioFileData(Parcel in) {
        id = in.readInt();
        title = in.readString();
        audioUrl = in.readString();
        duration = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public static final Creator<AudioFileData> CREATOR = new Creator<AudioFileData>() {
        @Override
        public AudioFileData createFromParcel(Parcel in) {
            return new AudioFileData(in);
        }

        @Override
        public AudioFileData[] newArray(int size) {
            return new AudioFileData[size];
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
        dest.writeString(audioUrl);
        dest.writeInt(duration);
    }
}
