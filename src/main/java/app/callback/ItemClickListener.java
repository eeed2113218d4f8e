package app.callback;

import app.media.model.MediaFile;

/**
 * Callback for handling click events on a media item.
 */
public interface ItemClickListener {
    void onItemClick(MediaFile item);
}
