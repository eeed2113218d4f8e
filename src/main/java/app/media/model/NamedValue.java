package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Simple Parcelable for a name/value pair.
 */
public class NamedValue implements Parcelable {
    public String name;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String value;

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(value);
    }

    public NamedValue(Parcel source) {
        this.name = source.readString();
        this.value = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NamedValue> CREATOR = new Creator<NamedValue>() {
        @Override
        public NamedValue createFromParcel(Parcel source) {
            return new NamedValue(source);
        }

        @Override
        public NamedValue[] newArray(int size) {
            return new NamedValue[size];
        }
    };
}
