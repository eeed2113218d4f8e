package app.callback;

import app.media.model.MediaFile;

/**
 * Callback for when an item is selected.  Passes the selected
 * {@link MediaFile} to the listener.
 */
public interface ItemSelectListener {
    void onItemSelected(MediaFile item);
}
