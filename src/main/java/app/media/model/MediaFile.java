package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for a media file that can also be passed in a Parcel.
 */
@Entity(tableName = "DownloadObject")
public class MediaFile implements Parcelable {
    public MediaFile(String path, String title, String artist, String album, boolean isVideo, String mimeType,
                     String uri,
            long duration, String thumbnail, boolean favorite) {
        this.path = path;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.isVideo = isVideo;
        this.mimeType = mimeType;
        this.uri = uri;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.favorite = favorite;
    }

    /**
     * Primary key for a media file; zero by default.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int rowId;

    {
        rowId = 0;
    }

    public String                path;
    public String uri, mimeType, title, artist, album;
    public long                  duration;
    public String                thumbnail;
    public boolean               selected, isVideo, favorite;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(path);
        parcel.writeString(title);
        parcel.writeString(artist);
        parcel.writeString(album);
        parcel.writeByte((byte) (isVideo ? 1 : 0));
        parcel.writeString(mimeType);
        parcel.writeString(uri);
        parcel.writeLong(duration);
        parcel.writeString(thumbnail);
        parcel.writeByte((byte) (favorite ? 1 : 0));
        parcel.writeInt(rowId);
    }

    public MediaFile(Parcel parcel) {
        this.path = parcel.readString();
        this.title = parcel.readString();
        this.artist = parcel.readString();
        this.album = parcel.readString();
        this.isVideo = parcel.readByte() != 0;
        this.mimeType = parcel.readString();
        this.uri = parcel.readString();
        this.duration = parcel.readLong();
        this.thumbnail = parcel.readString();
        this.favorite = parcel.readByte() != 0;
        this.rowId = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel parcel) {
            return new MediaFile(parcel);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
