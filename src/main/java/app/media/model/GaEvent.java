package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a Google Analytics event.  Fields are annotated with
 * {@link SerializedName} to give them their serialized names.
 */
public class GaEvent implements Parcelable {
    /** Timestamp of the event as a string. */
    @SerializedName("mTime")
    public String time;
    /** Analytics category. */
    @SerializedName("mGACategory")
    public String category;
    /** Analytics action. */
    @SerializedName("mGAAction")
    public String action;
    /** Analytics label. */
    @SerializedName("mGALabel")
    public String label;
    /** Custom dimensions 2 to 5. */
    @SerializedName("mGACustomDimen2")
    public String customDimen2;
    @SerializedName("mGACustomDimen3")
    public String customDimen3;
    @SerializedName("mGACustomDimen4")
    public String customDimen4;
    @SerializedName("mGACustomDimen5")
    public String customDimen5;

    /**
     * Constructs a new {@code GaEvent}.
     *
     * @param time        the event timestamp as a string
     * @param category    the analytics category
     * @param action      the analytics action
     * @param label       the analytics label
     * @param customDimen2 custom dimension 2
     * @param customDimen3 custom dimension 3
     * @param customDimen4 custom dimension 4
     * @param customDimen5 custom dimension 5
     */
    public GaEvent(String time, String category, String action, String label, String customDimen2, String customDimen3,
            String customDimen4, String customDimen5) {
        this.time = time;
        this.category = category;
        this.action = action;
        this.label = label;
        this.customDimen2 = customDimen2;
        this.customDimen3 = customDimen3;
        this.customDimen4 = customDimen4;
        this.customDimen5 = customDimen5;
    }

    public String getCustomDimen2() {
        return customDimen2;
    }

    public String getCustomDimen3() {
        return customDimen3;
    }

    public String getCustomDimen4() {
        return customDimen4;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(time);
        parcel.writeString(category);
        parcel.writeString(action);
        parcel.writeString(label);
        parcel.writeString(customDimen2);
        parcel.writeString(customDimen3);
        parcel.writeString(customDimen4);
        parcel.writeString(customDimen5);
    }

    public GaEvent(Parcel source) {
        this.time = source.readString();
        this.category = source.readString();
        this.action = source.readString();
        this.label = source.readString();
        this.customDimen2 = source.readString();
        this.customDimen3 = source.readString();
        this.customDimen4 = source.readString();
        this.customDimen5 = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GaEvent> CREATOR = new Creator<GaEvent>() {
        @Override
        public GaEvent createFromParcel(Parcel source) {
            return new GaEvent(source);
        }

        @Override
        public GaEvent[] newArray(int size) {
            return new GaEvent[size];
        }
    };
}
