package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Encapsulates a single analytics event.  The fields are annotated with
 * {@link SerializedName} to give them their serialized names.
 */
public class AnalyticsEvent implements Parcelable {
    /** Event time encoded as a string. */
    @SerializedName("mTime")
    public String time;
    /** Event category. */
    @SerializedName("mFirebaseCategory")
    public String category;
    /** Event parameter. */
    @SerializedName("mFirebaseParameter")
    public String action;

    /**
     * Constructs a new {@code AnalyticsEvent}.
     *
     * @param time     the event time encoded as a string
     * @param category the category of the event
     * @param action   the event parameter
     * @param label    the event value
     */
    public AnalyticsEvent(String time, String category, String action, String label) {
        this.time = time;
        this.category = category;
        this.action = action;
        this.label = label;
    }
    /** Event value. */
    @SerializedName("mFirebaseValue")
    public String label;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(time);
        parcel.writeString(category);
        parcel.writeString(action);
        parcel.writeString(label);
    }

    public AnalyticsEvent(Parcel source) {
        this.time = source.readString();
        this.category = source.readString();
        this.action = source.readString();
        this.label = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnalyticsEvent> CREATOR = new Creator<AnalyticsEvent>() {
        @Override
        public AnalyticsEvent createFromParcel(Parcel source) {
            return new AnalyticsEvent(source);
        }

        @Override
        public AnalyticsEvent[] newArray(int size) {
            return new AnalyticsEvent[size];
        }
    };
}
