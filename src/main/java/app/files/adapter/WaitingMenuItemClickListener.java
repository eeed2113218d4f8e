/*
 * Handles a popup menu choice for one row: only the delete action is acted on, and it passes the
 * item at the stored position to the adapter's itemCallback.
 */
package app.files.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.rensaren.files.R;

public class WaitingMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final DownloadQueueAdapter owner;
    public final int position;

    public WaitingMenuItemClickListener(DownloadQueueAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            owner.itemCallback.onItemClick(owner.items.get(position));
            return true;
        }
        // Any other id is left unhandled for the menu.
        return false;
    }
}
