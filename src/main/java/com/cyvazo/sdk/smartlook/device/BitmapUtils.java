/*
 * Builds bitmaps of a given size filled with a single color.
 */
package com.cyvazo.sdk.smartlook.device;

import android.graphics.Bitmap;

import androidx.annotation.ColorInt;

public final class BitmapUtils {

    public static final BitmapUtils INSTANCE = new BitmapUtils();

    public final Bitmap createSolidBitmap(int width, int height, @ColorInt int color) {

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, and ARGB_8888 keeps the color's alpha.
        bitmap.eraseColor(color);
        return bitmap;
    }
}
