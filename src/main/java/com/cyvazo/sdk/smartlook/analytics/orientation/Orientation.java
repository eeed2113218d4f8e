package com.cyvazo.sdk.smartlook.analytics.orientation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Orientation supported constants
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Orientation {

    int PORTRAIT = 0;
    int LANDSCAPE_90 = 1;
    /**
     * Value 2 is left undefined; toSimpleOrientation still treats it as landscape.
     */
    int LANDSCAPE_270 = 3;

    /**
     * Interface fields are implicitly static and final, so this shared instance acts as a
     * constant.
     */
    Companion Companion = Orientation.Companion.INSTANCE;

    /**
     * Supported orientation companion
     */
    final class Companion {

        public static final Companion INSTANCE = new Companion();

        /**
         * Supported portrait orientation
         */
        public static final int PORTRAIT = Orientation.PORTRAIT;
        /**
         * Supported landscape 90 orientation
         */
        public static final int LANDSCAPE_90 = Orientation.LANDSCAPE_90;
        /**
         * Supported landscape 270 orientation
         */
        public static final int LANDSCAPE_270 = Orientation.LANDSCAPE_270;

        /**
         * Converts an orientation to portrait or landscape
         *
         * @param orientation orientation to convert
         * @return simple {@link Orientation}
         */
        @Orientation
        public final int toSimpleOrientation(@Orientation int orientation) {
            switch (orientation) {
                case PORTRAIT:
                    return PORTRAIT;
                case LANDSCAPE_90:
                case LANDSCAPE_270:
                // Any value other than PORTRAIT, including LANDSCAPE_270 and undefined ones such
                // as 2, becomes LANDSCAPE_90, so only two results are possible.
                default:
                    return LANDSCAPE_90;
            }
        }
    }
}
