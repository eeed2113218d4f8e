/*
 * Collects one recording's interaction events and, while it is constructed, rewrites them into the
 * time base and pixel space of the captured video. The constructor rejects null lists, measures
 * duration from startTimestamp to now, fetches custom events from the tracker and reads the video
 * size. It then runs normalize, which builds Ratios from device orientation, screen size and
 * capture frame size. Next it shifts event times and scales frames and touches by the ratio for
 * the orientation in effect when each event happened. SerializedName gives the Gson field names.
 */
package com.cyvazo.sdk.smartlook.analytics.model;

import android.graphics.Point;

import com.cyvazo.sdk.smartlook.analytics.event.Event;
import com.cyvazo.sdk.smartlook.analytics.capture.masking.VideoSize;
import com.cyvazo.sdk.smartlook.analytics.orientation.Orientation;
import com.cyvazo.sdk.smartlook.util.DebugUtils;
import com.cyvazo.sdk.smartlook.device.DeviceMetrics;
import com.cyvazo.sdk.smartlook.util.InitResponseStore;
import com.cyvazo.sdk.smartlook.util.Logger;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;


public final class RecordMetadata {

    @SerializedName("multi_touches")
    public final ArrayList<MultitouchEvent> multiTouches;

    @SerializedName("selector_events")
    public final ArrayList<FocusEvent> selectorEvents;

    @SerializedName("vc_appear_events")
    public final ArrayList<ActivityEvent> activeViews;

    @SerializedName("orientation_events")
    public final ArrayList<OrientationEvent> orientationEvents;

    @SerializedName("keyboard_events")
    public final ArrayList<KeyboardEvent> keyboardEvents;

    @SerializedName("session_duration")
    public long duration;

    @SerializedName("custom_events")
    public ArrayList<Event> customEvents;

    @SerializedName("session_start")
    public final long startTimestamp;

    public int videoWidth;
    public int videoHeight;

    public RecordMetadata(ArrayList<MultitouchEvent> multiTouches, ArrayList<FocusEvent> selectorEvents, ArrayList<ActivityEvent> activeViews, ArrayList<OrientationEvent> orientationEvents, ArrayList<KeyboardEvent> keyboardEvents, long startTimestamp, String name, int index, long referenceTime) {
        if (multiTouches == null) {
            throw new NullPointerException("multiTouches");
        }
        if (selectorEvents == null) {
            throw new NullPointerException("selectorEvents");
        }
        if (activeViews == null) {
            throw new NullPointerException("activeViews");
        }
        if (orientationEvents == null) {
            throw new NullPointerException("orientationEvents");
        }
        if (keyboardEvents == null) {
            throw new NullPointerException("keyboardEvents");
        }
        if (name == null) {
            throw new NullPointerException("name");
        }
        this.multiTouches = multiTouches;
        this.selectorEvents = selectorEvents;
        this.activeViews = activeViews;
        this.orientationEvents = orientationEvents;
        this.keyboardEvents = keyboardEvents;
        this.startTimestamp = startTimestamp;
        // Measured at construction time; setDuration can replace it later.
        this.duration = System.currentTimeMillis() - this.startTimestamp;
        this.customEvents = ServiceLocator.instance.resolveTracker().getSessionCustomEvents(name, index);
        VideoSize videoSize = InitResponseStore.getVideoSize();
        this.videoWidth = videoSize.getWidth();
        this.videoHeight = videoSize.getHeight();
        // Must run after every list field is assigned, because normalization edits those lists in
        // place.
        normalize(referenceTime);
    }

    private final void normalize(long referenceTime) {
        Integer orientation;
        Point screenSize;
        Point screenSizeForHeight;
        // A null orientation falls back to 0, and a null screen size gives 0 for the width or
        // height.
        Ratios ratios = new Ratios((orientation = DeviceMetrics.getOrientation()) != null ? orientation.intValue() : 0,
                (screenSize = ServiceLocator.instance.resolveScreenLifecycleHandler().getScreenSize()) != null ? screenSize.x : 0.0f,
                (screenSizeForHeight = ServiceLocator.instance.resolveScreenLifecycleHandler().getScreenSize()) != null ? screenSizeForHeight.y : 0.0f,
                ServiceLocator.instance.resolveVideoCaptureHandler().getFrameWidth(),
                ServiceLocator.instance.resolveVideoCaptureHandler().getFrameHeight());
        // Activity and orientation events become relative to startTimestamp, while selector, touch
        // and keyboard events become relative to referenceTime.
        normalizeActiveViews();
        // These three look up orientation by comparing against the orientation events' unshifted
        // times. normalizeOrientationEvents must therefore stay last.
        normalizeSelectors(referenceTime, ratios);
        normalizeMultitouch(referenceTime, ratios);
        normalizeKeyboardEvent(referenceTime, ratios);
        normalizeOrientationEvents();
    }

    private final void normalizeActiveViews() {
        Iterator<ActivityEvent> it = this.activeViews.iterator();
        while (it.hasNext()) {
            ActivityEvent next = it.next();
            next.setTime(next.getTime() - this.startTimestamp);
        }
    }

    private final void normalizeMultitouch(long referenceTime, Ratios ratios) {
        Iterator<MultitouchEvent> it = this.multiTouches.iterator();
        while (it.hasNext()) {
            MultitouchEvent next = it.next();
            // Looked up before the shift below, so the raw event time is compared with raw
            // orientation times.
            int orientationAtTime = orientationAtTime(next.getTime());
            next.setTime(next.getTime() - referenceTime);
            Iterator<PointerTouch> touchIterator = next.getTouches().iterator();
            while (touchIterator.hasNext()) {
                PointerTouch touch = touchIterator.next();
                // Every pointer of one event is scaled with the same pair of ratios.
                normalizeTouch("NormalizeTouch", ratios.getRatioX(orientationAtTime), ratios.getRatioY(orientationAtTime), touch);
            }
        }
    }

    private final void normalizeSelectors(long referenceTime, Ratios ratios) {
        Iterator<FocusEvent> it = this.selectorEvents.iterator();
        while (it.hasNext()) {
            FocusEvent next = it.next();
            int orientationAtTime = orientationAtTime(next.getTime());
            next.setTime(next.getTime() - referenceTime);
            normalizeViewFrame("NormalizeSelector", ratios.getRatioX(orientationAtTime), ratios.getRatioY(orientationAtTime), next.getViewFrame());
        }
    }

    private final void normalizeKeyboardEvent(long referenceTime, Ratios ratios) {
        Iterator<KeyboardEvent> it = this.keyboardEvents.iterator();
        while (it.hasNext()) {
            KeyboardEvent next = it.next();
            int orientationAtTime = orientationAtTime(next.getTime());
            next.setTime(next.getTime() - referenceTime);
            normalizeViewFrame("NormalizeKeyboardEvent", ratios.getRatioX(orientationAtTime), ratios.getRatioY(orientationAtTime), next.getViewFrame());
        }
    }

    private final void normalizeOrientationEvents() {
        Iterator<OrientationEvent> it = this.orientationEvents.iterator();
        while (it.hasNext()) {
            OrientationEvent next = it.next();
            next.setTime(next.getTime() - this.startTimestamp);
        }
    }

    private final void normalizeViewFrame(String tag, float ratioX, float ratioY, ViewFrame viewFrame) {
        Logger.log(tag, "Before: " + DebugUtils.describe(viewFrame));
        // Each value is multiplied by the ratio and truncated by the int cast. Example: width 101
        // with ratioX 0.5 gives 50.5, stored as 50.
        viewFrame.setWidth((int) (viewFrame.getWidth() * ratioX));
        viewFrame.setHeight((int) (viewFrame.getHeight() * ratioY));
        viewFrame.setX((int) (viewFrame.getX() * ratioX));
        viewFrame.setY((int) (viewFrame.getY() * ratioY));
        Logger.log(tag, "After: " + DebugUtils.describe(viewFrame));
    }

    private final void normalizeTouch(String tag, float ratioX, float ratioY, PointerTouch pointerTouch) {
        Logger.log(tag, "Before: " + DebugUtils.describe(pointerTouch));
        pointerTouch.setX((int) (pointerTouch.getX() * ratioX));
        pointerTouch.setY((int) (pointerTouch.getY() * ratioY));
        Logger.log(tag, "After: " + DebugUtils.describe(pointerTouch));
    }

    /**
     * Walks orientation events in list order and keeps the orientation of the last one whose time
     * is not after the given time. It stops at the first later event, so it relies on the list
     * being sorted by time. With no earlier event, or an empty list, it returns 0. The result
     * indexes the two-entry ratio arrays.
     */
    private final int orientationAtTime(long time) {
        Integer orientation = null;
        Iterator<OrientationEvent> it = this.orientationEvents.iterator();
        while (it.hasNext()) {
            OrientationEvent next = it.next();
            if (next.getTime() > time) {
                break;
            }
            orientation = Orientation.Companion.toSimpleOrientation(next.getOrientation());
        }
        return orientation != null ? orientation.intValue() : 0;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getStartTimestamp() {
        return this.startTimestamp;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Scale factors from screen pixels to capture frame pixels, indexed by orientation 0 or 1;
     * index 1 swaps the axes of index 0.
     */
    public final class Ratios {
        public final float[] ratioX = new float[2];
        public final float[] ratioY = new float[2];

        public Ratios(int orientation, float screenWidth, float screenHeight, int targetWidth, int targetHeight) {
            // Example: a 1000 by 2000 screen and a 500 by 800 frame give ratioX {0.5, 0.4} and
            // ratioY {0.4, 0.5}.
            if (orientation == 0) {
                float[] xRatios = this.ratioX;
                xRatios[0] = ((float) targetWidth) / screenWidth;
                float[] yRatios = this.ratioY;
                xRatios[1] = yRatios[0] = ((float) targetHeight) / screenHeight;
                yRatios[1] = xRatios[0];
            } else if (orientation == 1) {
                float[] xRatios = this.ratioX;
                xRatios[0] = ((float) targetHeight) / screenWidth;
                float[] yRatios = this.ratioY;
                xRatios[1] = yRatios[0] = ((float) targetWidth) / screenHeight;
                yRatios[1] = xRatios[0];
            }
        }

        /**
         * Orientation must be 0 or 1; any other index throws ArrayIndexOutOfBoundsException.
         */
        public final float getRatioX(int orientation) {
            return this.ratioX[orientation];
        }

        public final float getRatioY(int orientation) {
            return this.ratioY[orientation];
        }
    }
}
