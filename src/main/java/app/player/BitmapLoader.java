package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a bitmap; when asked to, answers from (and fills) a shared memory cache.
 */
public class BitmapLoader implements ImageLoader {

    @NonNull
    public static final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public final boolean useCache;

    public BitmapLoader(boolean useCache) {
        this.useCache = useCache;
    }

    @Nullable
    @Override
    public Object load(@NonNull String url, @NonNull Context context) {
        Bitmap bitmap = useCache ? cache.get(url) : null;
        if (bitmap != null) {
            return bitmap;
        }
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.info("unable to load image " + url + ": " + e.getMessage());
            return null;
        }
        if (useCache && bitmap != null) {
            cache.put(url, bitmap);
        }
        return bitmap;
    }
}
