/*
 * Holds the metadata and picker state of one media item in public fields, which the getters and
 * setters read and write directly. It can be passed between Android components as a Parcelable:
 * the Parcel constructor reads fields back in exactly the order writeToParcel wrote them. Items
 * sort newest first by timestamp. Two items are equal, and hash alike, when both have a non-null
 * path and the paths match; otherwise object identity decides.
 */
package com.cybenex.hemediapicker.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.MentionedUser;

import java.util.ArrayList;

public class AlbumFile implements Parcelable, Comparable<AlbumFile>, Cloneable {

    public long id;

    @SuppressWarnings("WeakerAccess")
    public String mimeType;
    @SuppressWarnings("WeakerAccess")
    public String uriString;
    @SuppressWarnings("WeakerAccess")
    public String mPath;

    public String folderName;
    public String title;
    public long timestamp;
    public long dateModified;
    @SuppressWarnings("WeakerAccess")
    public long mSize;
    @SuppressWarnings("WeakerAccess")
    public int width;
    @SuppressWarnings("WeakerAccess")
    public int height;
    @SuppressWarnings("WeakerAccess")
    public long duration;

    public boolean selected;
    public boolean hidden;
    public int rotation;
    public String caption;
    public String displayName;
    public String thumbnailPath;

    public String directory;

    public long dateTaken;

    public String extension;


    /**
     * Starts as an empty list, but the setter or unparcelling can replace it, and a list written
     * to a Parcel as null comes back as null.
     */
    public ArrayList<MentionedUser> mentionedUsers = new ArrayList<>();

    @SuppressWarnings("WeakerAccess")
    public float ratioX;
    @SuppressWarnings("WeakerAccess")
    public float ratioY;


    public boolean checked;
    public boolean visible;
    public AlbumFile() {
        enabled = true;
    }

    /**
     * Copies path, extension, URI string, folder name, caption, directory, MIME type, rotation and
     * selection state from the source. Id, timestamps, size, dimensions, duration and the other
     * flags keep their defaults, and mentionedUsers is a new empty list rather than the source's.
     */
    public AlbumFile(AlbumFile albumFile) {
        enabled = true;
        setPath(albumFile.getPath());
        setExtension(albumFile.getExtension());
        setUriString(albumFile.getUriString());
        setFolderName(albumFile.getFolderName());
        setPath(albumFile.getPath());
        setCaption(albumFile.getCaption());
        setDirectory(albumFile.getDirectory());
        setMimeType(albumFile.getMimeType());
        setRotation(albumFile.getRotation());
        setSelected(albumFile.isSelected());
    }

    /**
     * Its initializer runs before every constructor body wherever it sits among the members, so
     * each instance starts enabled until unparcelling or a direct write changes it.
     */
    public boolean enabled = true;

    /**
     * Reads each field in the same order and with the same type that writeToParcel writes it;
     * adding or moving a field in one method but not the other misaligns every later read.
     * Booleans travel as single bytes, and any non-zero byte reads as true.
     */
    public AlbumFile(Parcel in) {
        enabled = true;
        displayName = in.readString();
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        mPath = in.readString();
        title = in.readString();
        extension = in.readString();
        id = in.readLong();
        uriString = in.readString();
        folderName = in.readString();
        directory = in.readString();
        mimeType = in.readString();
        timestamp = in.readLong();
        ratioX = in.readFloat();
        ratioY = in.readFloat();
        mSize = in.readLong();
        duration = in.readLong();
        dateModified = in.readLong();
        dateTaken = in.readLong();
        thumbnailPath = in.readString();
        rotation = in.readInt();
        caption = in.readString();
        checked = in.readByte() != 0;
        visible = in.readByte() != 0;
        selected = in.readByte() != 0;
        hidden = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        enabled = in.readByte() != 0;
    }

    /**
     * Writes every field, with the four flags and enabled stored as 0 or 1 bytes; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeTypedList(mentionedUsers);
        dest.writeString(mPath);
        dest.writeString(title);
        dest.writeString(extension);
        dest.writeLong(id);
        dest.writeString(uriString);
        dest.writeString(folderName);
        dest.writeString(directory);
        dest.writeString(mimeType);
        dest.writeLong(timestamp);
        dest.writeFloat(ratioX);
        dest.writeFloat(ratioY);
        dest.writeLong(mSize);
        dest.writeLong(duration);
        dest.writeLong(dateModified);
        dest.writeLong(dateTaken);
        dest.writeString(thumbnailPath);
        dest.writeInt(rotation);
        dest.writeString(caption);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild instances and arrays; the actual reading is done by
     * the Parcel constructor.
     */
    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Sorts newest first: the result is the other item's timestamp minus this one's. With this at
     * 100 and o at 250 the result is 150, so this item sorts after o. The long difference is
     * clamped before the cast, so a gap of 3,000,000,000 returns Integer.MAX_VALUE instead of a
     * wrapped int.
     */
    @Override
    public int compareTo(AlbumFile o) {
        long result = o.getTimestamp() - this.getTimestamp();
        if (result > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else if (result < -Integer.MAX_VALUE) {
            return -Integer.MAX_VALUE;
        } else {
            return (int) result;
        }
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFolderName() {
        return folderName;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    public void setRatioX(float ratioX) {
        this.ratioX = ratioX;
    }

    public void setRatioY(float ratioY) {
        this.ratioY = ratioY;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUriString() {
        return uriString;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

    public String getPath() {
        return mPath;
    }

    public int getWidth() {
        return width;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public void setSize(long size) {
        mSize = size;
    }


    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    ///return true if compared objects are same else false
    @Override
    public boolean equals(Object obj) {

        // When both paths are present, the path text alone decides, so two objects for the same
        // file with different ids or flags compare equal.
        if (obj != null && obj instanceof AlbumFile) {
            String mPath1 = ((AlbumFile) obj).getPath();
            String mPath2 = mPath;
            if (mPath2 != null && mPath1 != null) {
                return mPath2.equals(mPath1);
            }
        }
        // Reached when obj is null or not an AlbumFile, or when either path is null; Object.equals
        // then compares identity.
        return super.equals(obj);
    }

    /**
     * Shallow copy: the clone shares the same mentionedUsers list instance, so adding a user
     * through the clone also changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int hashCode() {
        // Hash on the path when it is known, matching equals().
        if (mPath != null) {
            return mPath.hashCode();
        }

        // With no path, identity hashing stays consistent with the identity comparison that equals
        // falls back to.
        return super.hashCode();
    }
}
