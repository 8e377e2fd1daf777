/*
 * Holds the display data for one directory entry: name, absolute path, formatted size text, icon
 * resource, folder flag and selection flag. It can be written to and rebuilt from an Android
 * Parcel, so lists of entries can be kept in a Bundle. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order.
 */
package com.ixrerel.webtopdf.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for displaying files inside the app. These are the files which are converted from web to pdf.
 */
public class FileItem implements Parcelable {

    /**
     * Holds a drawable resource id set by the caller, and stays 0 until setIcon is called.
     */
    private int icon; // To show folder or pdf file
    /**
     * size and extension start as empty strings, while path, name and mimeType start as null; size
     * holds ready-made text such as "1.5 KB" or "Folder", not a byte count.
     */
    private String size = "", path, name, extension = "", mimeType;
    private boolean folder = false, selected = false;

    public FileItem() {
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // The path doubles as the text form, which is what FileAdapter copies into its path list;
        // it is null if setPath was never called.
        return path;
    }
    //---------------------------------------- PARCELABLE IMPLEMENTS ----------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format: one int, five strings, then two bytes, and the
        // Parcel constructor must read them back in exactly this sequence.
        dest.writeInt(icon);
        dest.writeString(size);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeString(mimeType);
        dest.writeString(path);
        // Each boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (folder ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Used by Bundle.getParcelableArrayList when the saved list of entries is restored.
     */
    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {

        @Override
        public FileItem createFromParcel(Parcel parcel) {
            return new FileItem(parcel);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    private FileItem(Parcel in) {
        icon = in.readInt();
        size = in.readString();
        name = in.readString();
        extension = in.readString();
        mimeType = in.readString();
        path = in.readString();
        // Any non-zero byte reads back as true.
        folder = in.readByte() != 0;
        selected = in.readByte() != 0;
    }
}
