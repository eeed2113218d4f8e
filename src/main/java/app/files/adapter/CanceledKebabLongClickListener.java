/*
 * Long-press counterpart of CanceledKebabClickListener: opens the same menu through
 * DownloadQueueAdapter.showCanceledMenu.
 */
package app.files.adapter;

import android.view.View;

public class CanceledKebabLongClickListener implements View.OnLongClickListener {

    public final DownloadQueueAdapter owner;
    public final int position;

    public CanceledKebabLongClickListener(DownloadQueueAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        DownloadQueueAdapter.showCanceledMenu(owner, v, this.position);
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
