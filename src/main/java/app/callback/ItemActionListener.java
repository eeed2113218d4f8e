package app.callback;

import app.media.model.MediaFile;

/**
 * Callback for actions performed on an item.  Implementers receive the
 * affected {@link MediaFile} instance.
 */
public interface ItemActionListener {
    void onItemAction(MediaFile item);
}
