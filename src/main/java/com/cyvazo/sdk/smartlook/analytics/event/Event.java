/*
 * Represents one analytics event with a name, type, value, property maps, element list, timings
 * and screen name; some fields are renamed for Gson. The main constructor stamps a fresh id and
 * the creation time, computes time relative to the session, copies the given JSON properties into
 * a map and records whether the default session is in the background. Subclasses run it first and
 * then overwrite type, id, value, screen name, time or duration through the setters. Until they
 * are overwritten, type is "custom" and duration is UNSET_DURATION.
 */
package com.cyvazo.sdk.smartlook.analytics.event;

import com.google.gson.annotations.SerializedName;
import com.cyvazo.sdk.smartlook.analytics.SessionInstance;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.IdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Event {

    public static final Companion Companion = new Companion(null);
    /**
     * Marks a duration that was never measured; the constructor starts every event with it.
     */
    public static final long UNSET_DURATION = -1;
    public static final String MOBILE_SOURCE_TYPE = "mobile";
    /**
     * Wall-clock milliseconds at construction; the three-argument constructor subtracts its start
     * time from this.
     */
    public long createdAt;
    /**
     * Milliseconds since the session started, or 0 when the session handler reports a start time
     * of 0.
     */
    public long time;
    /**
     * Remains null when the constructor receives null JSON.
     */
    @SerializedName("props")
    public Map<String, ? extends Object> properties;
    /**
     * The constructor fills this with a single isBackground flag.
     */
    @SerializedName("internalProps")
    public Map<String, ? extends Object> internalProperties;
    public String id;
    /**
     * Starts empty; SelectorEvent appends its entries here.
     */
    public ArrayList<String> elements;
    public long duration;
    public final String name;
    public final String sourceType;
    @SerializedName("pageUrl")
    public String screenName;
    public String value;
    public String type;

    /**
     * Needs ServiceLocator.instance and its session handler to be ready, because both timestamps
     * and the background flag are read from them. setupTimestamps runs before anything reads
     * createdAt, which the three-argument constructor depends on.
     */
    public Event(String eventName, JSONObject properties) {
        if (eventName == null) {
            throw new NullPointerException("name");
        } else {
            this.name = eventName;
            this.id = IdGenerator.generateId();
            this.elements = new ArrayList<>();
            this.duration = UNSET_DURATION;
            this.type = "custom";
            this.sourceType = MOBILE_SOURCE_TYPE;

            setupTimestamps();

            parseOutProperties(properties);

            createInternalProperties();
        }
    }

    /**
     * Duration is the gap from the given start to createdAt: a start of 1000 with createdAt 1250
     * gives 250.
     */
    public Event(String name, JSONObject properties, long startOfEventTime) {
        this(name, properties);

        if (name == null) {
            throw new NullPointerException("name");
        } else {
            this.duration = createdAt - startOfEventTime;
        }
    }

    /**
     * Copies each top-level key with the value JSONObject.get returns, so nested objects and
     * arrays stay JSON types; a key whose read throws is skipped. Null input leaves properties
     * null instead of an empty map.
     */
    private void parseOutProperties(JSONObject props) {
        if (props != null) {
            Map<String, Object> map = new HashMap<>();
            Iterator<String> iterator = props.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    map.put(key, props.get(key));
                } catch (JSONException ignored) {
                }
            }
            this.properties = map;
        }
    }

    private void createInternalProperties() {
        Map<String, Object> map = new HashMap<>();
        ServiceLocator serviceLocator = ServiceLocator.instance;
        // The session is looked up by the empty name.
        SessionInstance sessionInstance = serviceLocator.resolveSessionHandler().getSessionByName("");
        map.put("isBackground", Boolean.valueOf(sessionInstance.isBackgroundSession()));
        this.internalProperties = map;
    }

    private void setupTimestamps() {
        this.createdAt = System.currentTimeMillis();

        long startSessionTime = ServiceLocator.instance.resolveSessionHandler().getSessionStartTime();

        // A start of 0 is passed through as 0; otherwise a start of 5000 and a current time of
        // 8000 give a time of 3000.
        this.time = startSessionTime != 0 ? System.currentTimeMillis() - startSessionTime : startSessionTime;
    }

    /**
     * True only while type is still "custom"; ErrorEvent, ScreenEvent and SelectorEvent each
     * replace it.
     */
    public final boolean isCustomEvent() {
        return Objects.equals(this.type, "custom");
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public final long getDuration() {
        return duration;
    }

    public final ArrayList<String> getElements() {
        return this.elements;
    }

    public final String getId() {
        return id;
    }

    /**
     * Unchecked cast of the stored map, which is returned as it is rather than copied.
     */
    public final Map<String, Object> getInternalProperties() {
        return (Map<String, Object>) this.internalProperties;
    }

    public final Map<String, Object> getProperties() {
        return (Map<String, Object>) this.properties;
    }

    public final String getScreenName() {
        return this.screenName;
    }

    public final String getSourceType() {
        return this.sourceType;
    }

    public final long getTime() {
        return time;
    }

    public final String getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Rejects null, but the public field can still be assigned directly.
     */
    public final void setElements(ArrayList<String> elements) {
        if (elements != null) {
            this.elements = elements;
        } else {
            throw new NullPointerException("elements");
        }
    }

    public final void setId(String id) {
        if (id != null) {
            this.id = id;
        } else {
            throw new NullPointerException("id");
        }
    }

    public final void setInternalProperties(Map<String, ? extends Object> internalProperties) {
        this.internalProperties = internalProperties;
    }

    public final void setProperties(Map<String, ? extends Object> properties) {
        this.properties = properties;
    }

    public final void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /**
     * Throws on null; subclasses pass caller-supplied types through here, so a null type makes
     * construction fail.
     */
    public final void setType(String type) {
        if (type != null) {
            this.type = type;
        } else {
            throw new NullPointerException("type");
        }
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves out id, value, elements, screen name and source type.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Event{createdAt=");
        sb.append(this.createdAt);
        sb.append(", time=");
        sb.append(this.time);
        sb.append(", name='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", properties=");
        sb.append(this.properties);
        sb.append(", internalProps=");
        sb.append(this.internalProperties);
        sb.append(", type='");
        sb.append(this.type);
        sb.append('\'');
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Holds no state; it exists only to fill the static Companion field.
     */
    public static final class Companion {

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
