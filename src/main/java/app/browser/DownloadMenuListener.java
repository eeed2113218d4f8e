/*
 * Handles the kebab menu of the current-download block. Delete stops the download, removes its
 * temp file, marks the file as selected and passes it to the host activity. Cancel defers to the
 * fragment's cancelDownload.
 */
package app.browser;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.callback.ItemActionListener;

import com.downloader.PRDownloader;
import com.rensaren.files.R;

public class DownloadMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final DownloadProgressFragment fragment;

    public DownloadMenuListener(DownloadProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_delete:
                if (fragment.currentDownload == null)    // nothing to delete
                    return true;

                // The media file's rowId identifies the PRDownloader task to stop.
                PRDownloader.cancel(fragment.currentDownload.rowId);
                fragment.deleteTempFile();
                if (fragment.getActivity() != null) {
                    // The host activity must implement ItemActionListener, or this cast throws
                    // ClassCastException.
                    ItemActionListener listener = (ItemActionListener) fragment.getActivity();
                    if (fragment.currentDownload != null) {
                        fragment.currentDownload.selected = true;
                        listener.onItemAction(fragment.currentDownload);
                    }
                }
                fragment.tracker.logEventWithValue("browser", "", "delete_download", "browser", "delete_download", "", null, 0);
                return true;

            case R.id.action_cancel:
                fragment.cancelDownload(fragment.getActivity());
                break;

        }

        // Only cancel or an unknown item reaches this line, and it reports the click as not
        // consumed.
        return false;

    }

}
