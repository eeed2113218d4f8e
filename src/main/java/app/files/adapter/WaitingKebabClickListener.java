/*
 * Forwards a click on a view to DownloadQueueAdapter.showWaitingMenu, passing the adapter and the
 * row position fixed when the listener was built.
 */
package app.files.adapter;

import android.view.View;

public class WaitingKebabClickListener implements View.OnClickListener {

    public final DownloadQueueAdapter owner;
    public final int position;

    public WaitingKebabClickListener(DownloadQueueAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DownloadQueueAdapter.showWaitingMenu(owner, v, this.position);
    }
}
