/*
 * Builds screen events named "Screen", with type "url" on entry or "url_exit" on exit. The
 * Companion factories check for nulls and then call the constructor, which lets Event set its
 * defaults and then overwrites id, screen name, time and duration.
 */
package com.cyvazo.sdk.smartlook.analytics.event;

import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScreenEvent extends Event {

    public static final Companion Companion = new Companion(null);

    /**
     * Time is recomputed as now minus session start without Event's zero-start check, so a start
     * of 0 leaves the raw epoch milliseconds.
     */
    public ScreenEvent(String id, String screenName, long duration, String type, JSONObject properties) {
        super("Screen", properties);

        // The constructor is public, so a null type or id reaching this point throws from the
        // setters.
        super.setType(type);
        super.setId(id);
        super.setScreenName(screenName);
        super.setTime(System.currentTimeMillis() - ServiceLocator.instance.resolveSessionHandler().getSessionStartTime());
        super.setDuration(duration);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * An entry has no measured length yet, so duration is UNSET_DURATION.
         */
        public static ScreenEvent enter(final String id,
                                       final String screenName,
                                       final JSONObject properties) {
            if (id == null) {
                throw new NullPointerException("id");
            } else if (screenName == null) {
                throw new NullPointerException("screenName");
            } else {
                return new ScreenEvent(id, screenName, UNSET_DURATION, "url", properties);
            }
        }

        /**
         * Duration is taken from the caller unchanged.
         */
        public static ScreenEvent exit(String id,
                                      String screenName,
                                      long duration,
                                      JSONObject properties) {
            if (id == null) {
                throw new NullPointerException("id");
            } else if (screenName == null) {
                throw new NullPointerException("screenName");
            } else {
                return new ScreenEvent(id, screenName, duration, "url_exit", properties);
            }
        }

        /**
         * Returns {"type": viewType} for use as properties; a JSONException from put is swallowed,
         * which leaves an empty object.
         */
        public static JSONObject generateViewTypeJson(String viewType) {
            if (viewType == null) {
                throw new NullPointerException("viewType");
            }
            JSONObject json = new JSONObject();
            try {
                json.put("type", viewType);
            } catch (JSONException ignored) {
            }
            return json;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
