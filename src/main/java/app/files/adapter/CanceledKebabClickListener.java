/*
 * Forwards a click on a view to DownloadQueueAdapter.showCanceledMenu, passing the adapter and the
 * row position fixed when the listener was built.
 */
package app.files.adapter;

import android.view.View;

public class CanceledKebabClickListener implements View.OnClickListener {

    public final DownloadQueueAdapter owner;
    public final int position;

    public CanceledKebabClickListener(DownloadQueueAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DownloadQueueAdapter.showCanceledMenu(owner, v, this.position);
    }
}
