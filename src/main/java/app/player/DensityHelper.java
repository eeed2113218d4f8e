package app.player;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Converts dp values to pixels with the display's density.
 */
public class DensityHelper {

    public final float density;

    public DensityHelper(@NonNull Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int toPx(int dp) {
        return Math.round(dp * density);
    }

    public int scale(int value) {
        return toPx(value);
    }

    public static int dpToPx(int dp, @NonNull Context context) {
        return new DensityHelper(context).toPx(dp);
    }
}
