/*
 * Long-press counterpart of WaitingKebabClickListener: opens the same menu through
 * DownloadQueueAdapter.showWaitingMenu.
 */
package app.files.adapter;

import android.view.View;

public class WaitingKebabLongClickListener implements View.OnLongClickListener {

    public final DownloadQueueAdapter owner;
    public final int position;

    public WaitingKebabLongClickListener(DownloadQueueAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        DownloadQueueAdapter.showWaitingMenu(owner, v, this.position);
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
