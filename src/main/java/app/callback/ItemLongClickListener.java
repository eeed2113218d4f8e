package app.callback;

import app.media.model.MediaFile;

/**
 * Callback for long press events on a media item.  Provides both the
 * item and its position.
 */
public interface ItemLongClickListener {
    void onItemLongClick(MediaFile item, int position);
}
