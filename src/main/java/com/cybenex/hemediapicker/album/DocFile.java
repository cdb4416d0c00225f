/*
 * Describes one document item (title, label, path, thumbnail path, MIME type, icon, size, date)
 * plus picker state such as caption, display name, width, selection flags and mentioned users. It
 * is Parcelable, with the Parcel constructor reading fields in the order writeToParcel writes
 * them, and Cloneable as a shallow copy. Equality and hashing cover the eight descriptive fields
 * and checked, but not caption, display name, width, selected or mentioned users.
 */
package com.cybenex.hemediapicker.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.MentionedUser;

import java.util.ArrayList;
import java.util.Objects;

public class DocFile implements Parcelable, Cloneable {



    public String title;
    public String label;
    public String path;
    public String mimeType;
    public int icon;
    public long size;

    public long date;
    public boolean checked;

    public String thumbnailPath;
    public String caption;
    public String displayName;
    public int width;
    public boolean selected;
    /**
     * Starts empty. The class has no setter for it, so only unparcelling replaces it, and a list
     * written as null reads back as null. The getter returns this live list.
     */
    public ArrayList<MentionedUser> mentionedUsers = new ArrayList<>();

    public  DocFile(){

    }

    /**
     * Copies the eight descriptive fields but not caption, display name, width, checked, selected
     * or mentioned users. Since checked stays false, the copy equals the source only when the
     * source is unchecked.
     */
    public DocFile(DocFile docFile){
        setTitle(docFile.getTitle());
        setPath(docFile.getPath());
        setSize(docFile.getSize());
        setLabel(docFile.getLabel());
        setDate(docFile.getDate());
        setThumbnailPath(docFile.getThumbnailPath());
        setIcon(docFile.getIcon());
        setMimeType(docFile.getMimeType());
    }

    /**
     * Reads the selection, caption and mention fields first, not in declaration order, so every
     * change here must mirror writeToParcel exactly; any non-zero byte reads as true.
     */
    public DocFile(Parcel in) {
        selected = in.readByte() != 0;
        caption = in.readString();
        displayName = in.readString();
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        width = in.readInt();
        title = in.readString();
        label = in.readString();
        icon = in.readInt();
        path = in.readString();
        thumbnailPath = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        date = in.readLong();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(caption);
        dest.writeString(displayName);
        dest.writeTypedList(mentionedUsers);
        dest.writeInt(width);
        dest.writeString(title);
        dest.writeString(label);
        dest.writeInt(icon);
        dest.writeString(path);
        dest.writeString(thumbnailPath);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(date);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DocFile> CREATOR = new Creator<DocFile>() {
        @Override
        public DocFile createFromParcel(Parcel in) {
            return new DocFile(in);
        }

        @Override
        public DocFile[] newArray(int size) {
            return new DocFile[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }


    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getIcon() {
        return icon;
    }

    public long getDate() {
        return date;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public boolean isChecked() {
        return checked;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    /**
     * Shallow copy: the clone shares the mentionedUsers list with the original, so changes through
     * either are seen by both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DocFile)) return false;
        DocFile docFile = (DocFile) obj;
        return icon == docFile.icon && size == docFile.size && date == docFile.date && checked == docFile.checked && Objects.equals(title, docFile.title) && Objects.equals(label, docFile.label) && Objects.equals(path, docFile.path) && Objects.equals(thumbnailPath, docFile.thumbnailPath) && Objects.equals(mimeType, docFile.mimeType);
    }

    /**
     * Because checked is hashed, an item kept in a HashSet or as a HashMap key must not have its
     * checked state changed while stored, or it can no longer be found.
     */
    @Override
    public int hashCode() {
        return Objects.hash(title, label, icon, path, thumbnailPath, mimeType, size, date, checked );
    }
}
