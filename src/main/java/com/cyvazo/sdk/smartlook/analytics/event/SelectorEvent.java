/*
 * Converts a FocusEvent into an event named "Selector" with a type chosen by the caller. It copies
 * the event's id, activity name, view name and duration, then appends three entries to elements
 * and recomputes time from the session start.
 */
package com.cyvazo.sdk.smartlook.analytics.event;

import com.cyvazo.sdk.smartlook.analytics.model.FocusEvent;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import java.util.ArrayList;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class SelectorEvent extends Event {

    public static final Companion Companion = new Companion(null);
    public static final String TAG = SelectorEvent.class.getSimpleName();

    /**
     * A null type or selector throws only after the base constructor has already run its session
     * lookups.
     */
    public SelectorEvent(String type, FocusEvent selector, JSONObject properties) {
        super("Selector", properties);

        if (type == null) {
            throw new NullPointerException("type");
        } else if (selector == null) {
            throw new NullPointerException("selector");
        } else {

            super.setType(type);
            super.setId(selector.getId());
            super.setScreenName(selector.getActivityName());
            super.setValue(selector.getViewName());
            super.setDuration(selector.getDuration());

            // Elements become the last "/" segment of the selector name, then the value or "",
            // then the screen name or "". For example, "root/list/button" yields "button", and a
            // name without "/" is kept whole.
            ArrayList<String> elements = super.getElements();
            String[] events = new String[]{"/"};
            elements.add(CollectionsKt.last(StringsKt.split(selector.getSelectorName(), events, false, 0)));
            String value = super.getValue();
            if (value == null) {
                value = "";
            }
            elements.add(value);
            String screenName = super.getScreenName();
            if (screenName == null) {
                screenName = "";
            }
            elements.add(screenName);

            // Set last and without Event's zero-start check, so a session start of 0 yields raw
            // epoch milliseconds.
            super.setTime(System.currentTimeMillis() - ServiceLocator.instance.resolveSessionHandler().getSessionStartTime());
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
