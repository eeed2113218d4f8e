package app.ads.sdk.media.data;

import androidx.annotation.NonNull;

import app.player.ImageRequest;

/**
 * An image of an ad, loadable into a view through {@link app.player.ImageTarget}.
 */
public class ImageData extends ImageRequest {

    public ImageData(@NonNull String url) {
        this(url, 0, 0);
    }

    public ImageData(@NonNull String url, int width, int height) {
        super(url, width, height);
    }
}
