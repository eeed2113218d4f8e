package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * An {@link ImageView} that can fade a new bitmap in.
 */
public class FadingImageView extends ImageView {

    public FadingImageView(@NonNull Context context) {
        super(context);
    }

    public void setBitmap(@NonNull Bitmap bitmap, boolean fade) {
        setImageBitmap(bitmap);
        if (fade) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300);
        }
    }
}
