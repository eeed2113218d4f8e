package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public float getCacheSizeMb() {
        return cacheSize / (1024.0f * 1024.0f);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeLong(lastModified);
        parcel.writeString(versionName);
        parcel.writeString(installer);
        parcel.writeString(simpleName);
        parcel.writeLong(cacheSize);
        parcel.writeLong(dataSize);
        parcel.writeString(category);
        parcel.writeString(iconUrl);
    }

    /** Uses the last dot-separated segment of the package name as the simple name. */
    public AppInfo(String packageName) {
        String[] taxo = packageName.split("\\.");

        this.packageName = packageName;
        this.lastModified = 0;
        this.versionName = "";
        this.installer = "";
        this.simpleName = taxo[taxo.length - 1];
        this.cacheSize = 0;
        this.dataSize = 0;
        this.category = "";
    }

    public AppInfo(String packageName, long lastModified, String versionName, String installer, String simpleName,
            long cacheSize, long dataSize, String category) {
        this.packageName = packageName;
        this.lastModified = lastModified;
        this.versionName = versionName;
        this.installer = installer;
        this.simpleName = simpleName;
        this.cacheSize = cacheSize;
        this.dataSize = dataSize;
        this.category = category;
    }

    public AppInfo(String packageName, long lastModified, String versionName, String installer, String simpleName,
            long cacheSize, long dataSize, String category, String iconUrl) {
        this.packageName = packageName;
        this.lastModified = lastModified;
        this.versionName = versionName;
        this.installer = installer;
        this.simpleName = simpleName;
        this.cacheSize = cacheSize;
        this.dataSize = dataSize;
        this.category = category;
        this.iconUrl = iconUrl;
    }

    public AppInfo(Parcel source) {
        this.packageName = source.readString();
        this.lastModified = source.readLong();
        this.versionName = source.readString();
        this.installer = source.readString();
        this.simpleName = source.readString();
        this.cacheSize = source.readLong();
        this.dataSize = source.readLong();
        this.category = source.readString();
        this.iconUrl = source.readString();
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

    public String versionName;
    public String installer;
    public String simpleName;
    public long   lastModified;
    /** Cache size in bytes. */
    public long   cacheSize;
    public long   dataSize;
    public String category;
    public String iconUrl;
}
