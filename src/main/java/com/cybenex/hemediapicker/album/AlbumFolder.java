/*
 * Groups the album, audio and document files found under one folder name, plus a checked flag for
 * selection, and travels between components as a Parcelable. The three lists are written and read
 * back as typed lists in the same order, so the Parcel constructor must stay in step with
 * writeToParcel.
 */
package com.cybenex.hemediapicker.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumFolder implements Parcelable {
    public String name;
    /**
     * The lists start empty. The getters return these same instances, so callers that modify them
     * change the folder's contents, and the add methods append without checking for duplicates.
     */
    public ArrayList<AlbumFile> albumFiles = new ArrayList<>();
    public ArrayList<AudioFile> audioFiles = new ArrayList<>();
    public ArrayList<DocFile> docFiles = new ArrayList<>();
    public boolean checked;

    /**
     * Unparcelling replaces the initial lists, and a list written as null comes back as null
     * rather than empty.
     */
    public AlbumFolder(Parcel in) {
        name = in.readString();
        albumFiles = in.createTypedArrayList(AlbumFile.CREATOR);
        audioFiles = in.createTypedArrayList(AudioFile.CREATOR);
        docFiles = in.createTypedArrayList(DocFile.CREATOR);
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(albumFiles);
        dest.writeTypedList(audioFiles);
        dest.writeTypedList(docFiles);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumFolder> CREATOR = new Creator<AlbumFolder>() {
        @Override
        public AlbumFolder createFromParcel(Parcel in) {
            return new AlbumFolder(in);
        }

        @Override
        public AlbumFolder[] newArray(int size) {
            return new AlbumFolder[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }

    public ArrayList<AudioFile> getAudioFiles() {
        return audioFiles;
    }

    public ArrayList<DocFile> getDocFiles() {
        return docFiles;
    }

    public AlbumFolder() {

    }

    public void addAlbumFile(AlbumFile albumFile) {
        this.albumFiles.add(albumFile);
    }
    public void addAudioFile(AudioFile audioFile) {
        this.audioFiles.add(audioFile);
    }
    public void addDocFile(DocFile docFile) {
        this.docFiles.add(docFile);
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
