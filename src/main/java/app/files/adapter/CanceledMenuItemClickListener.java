/*
 * Handles choices in a popup menu for one row of the download queue: restart goes to the adapter's
 * menuCallback and delete goes to its itemCallback, each given the item at the stored position.
 */
package app.files.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.rensaren.files.R;

public class CanceledMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final DownloadQueueAdapter owner;
    public final int position;

    public CanceledMenuItemClickListener(DownloadQueueAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_restart:
                // An empty list leaves nothing to pass on, so the choice is consumed without a
                // callback.
                if (owner.items.isEmpty()) return true;
                owner.menuCallback.onItemLongClick(owner.items.get(position), position);
                return true;
            case R.id.action_delete:
                if (owner.items.isEmpty()) return true;
                owner.itemCallback.onItemClick(owner.items.get(position));
                return true;
            default:
                // Unknown ids are reported as unhandled.
                return false;
        }
    }
}
