/*
 * Describes one audio item (title, album, artist, duration, data string, display name) plus a
 * checked flag, and can be parcelled, cloned and compared. Equality and hashing use all seven
 * fields, including checked, so toggling selection changes both the equals result and the hash
 * code.
 */
package com.cybenex.hemediapicker.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class AudioFile implements Parcelable, Comparable<AudioFile>, Cloneable {



    public String title;
    public String displayName;
    public String mData;
    public String album;
    public String artist;
    public long duration;
    public boolean checked;

    public  AudioFile(){

    }

    /**
     * Copies every field except checked, which stays false, so the copy is not equal to a source
     * that is checked.
     */
    public AudioFile(AudioFile audioFile){
        setArtist(audioFile.getArtist());
        setAlbum(audioFile.getAlbum());
        setMData(audioFile.getMData());
        setDuration(audioFile.getDuration());
        setDisplayName(audioFile.getDisplayName());
        setTitle(audioFile.getTitle());
    }

    /**
     * Must read fields in the same order and types that writeToParcel writes them; a non-zero byte
     * reads as true.
     */
    public AudioFile(Parcel in) {
        title = in.readString();
        album = in.readString();
        artist = in.readString();
        duration = in.readLong();
        mData = in.readString();
        displayName = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeLong(duration);
        dest.writeString(mData);
        dest.writeString(displayName);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int compareTo(AudioFile o) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }


    public long getDuration() {
        return duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMData() {
        return mData;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }




    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMData(String mData) {
        this.mData = mData;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Shallow copy; every field is a String or a primitive, so the copy shares no mutable state
     * with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AudioFile)) return false;
        AudioFile audioFile = (AudioFile) obj;
        return  duration == audioFile.duration  && checked == audioFile.checked && Objects.equals(title, audioFile.title) && Objects.equals(album, audioFile.album) && Objects.equals(artist, audioFile.artist) && Objects.equals(mData, audioFile.mData) && Objects.equals(displayName, audioFile.displayName);
    }

    /**
     * Because checked is hashed, an item stored in a HashSet or as a HashMap key must not have
     * setChecked called while it is stored, or lookups will no longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(title,  album, artist,  duration, mData, checked, displayName );
    }
}
