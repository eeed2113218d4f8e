package app.player;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An image to load: its url, size and, once loaded, its bitmap.
 */
public class ImageRequest extends MediaData {
    @Nullable
    private Bitmap bitmap;

    public ImageRequest(@NonNull String url, int width, int height) {
        super(url, width, height);
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
