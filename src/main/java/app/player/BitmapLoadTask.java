package app.player;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Loads the target's bitmaps in the background, then posts its callback.
 */
public class BitmapLoadTask implements Runnable {

    @NonNull
    public final ImageTarget target;
    @NonNull
    public final Context context;

    public BitmapLoadTask(@NonNull ImageTarget target, @NonNull Context context) {
        this.target = target;
        this.context = context;
    }

    @Override
    public void run() {
        target.loadBitmaps(context);
        target.postCallback();
    }
}
