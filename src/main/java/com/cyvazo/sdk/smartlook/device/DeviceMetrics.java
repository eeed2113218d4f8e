/*
 * Reports screen size, density and orientation from system resources, preferring the real display
 * size once updateScreenSize has measured it from an Activity. Width and height use -1 to mean
 * unmeasured, so the getters fall back to system display metrics until that first measurement.
 */
package com.cyvazo.sdk.smartlook.device;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;

public final class DeviceMetrics {

    public static final DeviceMetrics INSTANCE = new DeviceMetrics();

    public static float width = -1F;
    public static float height = -1F;

    public static final float getScreenWidth() {
        return width == -1F ? (float) Resources.getSystem().getDisplayMetrics().widthPixels : width;
    }

    public static final float getScreenHeight() {
        return height == -1F ? (float) Resources.getSystem().getDisplayMetrics().heightPixels : height;
    }

    public static final float getScreenDiagonal() {
        // Gives the diagonal in pixels, for example 1080 by 1920 gives about 2203.
        return ((float) Math.hypot(getScreenWidth(), getScreenHeight()));
    }

    public static final float getXDpi() {
        return Resources.getSystem().getDisplayMetrics().xdpi;
    }

    public static final float getYDpi() {
        return Resources.getSystem().getDisplayMetrics().ydpi;
    }

    public static final void updateScreenSize(Activity activity) {
        // Real screen size is measured only once
        if (width != -1F || height != -1F) return;
        Point point = new Point();
        // getRealSize reports the full display, including areas taken by system decorations.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        width = (float) point.x;
        height = (float) point.y;
    }

    public static final Integer getOrientation() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        switch (configuration.orientation) {
            case (Configuration.ORIENTATION_LANDSCAPE): {
                // Landscape maps to 1 and portrait to 0, and any other value yields null, so
                // callers must handle a missing orientation.
                return 1;
            }
            case (Configuration.ORIENTATION_PORTRAIT): {
                return 0;
            }
            default: {
                return null;
            }
        }
    }
}
