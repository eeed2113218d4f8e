package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public String name;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public float getSizeMb() {
        return size / (1024.0f * 1024.0f);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeLong(lastModified);
        parcel.writeString(path);
        parcel.writeString(relativePath);
        parcel.writeString(extension);
        parcel.writeLong(size);
        parcel.writeLong(duration);
        parcel.writeString(height);
        parcel.writeString(mimeType);
    }

    /** Uses the last dot-separated segment of the name as the extension. */
    public AppInfo(String name) {
        String[] parts = name.split("\\.");

        this.name = name;
        this.lastModified = 0;
        this.path = "";
        this.relativePath = "";
        this.extension = parts[parts.length - 1];
        this.size = 0;
        this.duration = 0;
        this.height = "";
    }

    public AppInfo(String name, long lastModified, String path, String relativePath, String extension,
            long size, long duration, String height) {
        this.name = name;
        this.lastModified = lastModified;
        this.path = path;
        this.relativePath = relativePath;
        this.extension = extension;
        this.size = size;
        this.duration = duration;
        this.height = height;
    }

    public AppInfo(String name, long lastModified, String path, String relativePath, String extension,
            long size, long duration, String height, String mimeType) {
        this.name = name;
        this.lastModified = lastModified;
        this.path = path;
        this.relativePath = relativePath;
        this.extension = extension;
        this.size = size;
        this.duration = duration;
        this.height = height;
        this.mimeType = mimeType;
    }

    public AppInfo(Parcel source) {
        this.name = source.readString();
        this.lastModified = source.readLong();
        this.path = source.readString();
        this.relativePath = source.readString();
        this.extension = source.readString();
        this.size = source.readLong();
        this.duration = source.readLong();
        this.height = source.readString();
        this.mimeType = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public String path;
    public String relativePath;
    public String extension;
    public long   lastModified;
    /** Size in bytes. */
    public long   size;
    public long   duration;
    public String height;
    public String mimeType;
}
