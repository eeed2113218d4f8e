/*
 * Runs a pending image callback: it looks up the view held weakly by the TargetHolder and sets the
 * request's bitmap only if the view is still paired with that exact request.
 */
package app.player;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.player.ImageRequest;

public class ViewUpdater implements Runnable {

    public final ImageTarget target;

    public ViewUpdater(ImageTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        ImageTarget.Callback callback = target.callback;
        if (callback != null) {
            // Any Callback that is not a TargetHolder makes this cast throw.
            TargetHolder holder = (TargetHolder) callback;
            ImageView view = holder.viewRef.get();
            if (view != null) {
                ImageRequest tagged = ImageTarget.targetsByView.get(view);
                // The identity check drops results for a view that was since rebound to another
                // request or already cleared.
                if (holder.request == tagged) {
                    ImageTarget.targetsByView.remove(view);
                    Bitmap bitmap = holder.request.getBitmap();
                    // A request with no bitmap still loses its map entry, but the view's image
                    // stays unchanged.
                    if (bitmap != null) {
                        if (view instanceof FadingImageView) {
                            ((FadingImageView) view).setBitmap(bitmap, true);
                        } else {
                            view.setImageBitmap(bitmap);
                        }
                    }
                }
            }
            // Clearing the callback makes a second run of this updater do nothing.
            target.callback = null;
        }
    }
}
