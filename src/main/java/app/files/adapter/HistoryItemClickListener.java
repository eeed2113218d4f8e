/*
 * Sends a clicked history entry to the adapter's listener, cast to BrowserFragment.
 */
package app.files.adapter;

import android.view.View;

import app.browser.BrowserFragment;

public class HistoryItemClickListener implements View.OnClickListener {

    public final HistoryAdapter owner;
    public final int position;

    public HistoryItemClickListener(HistoryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Entries with an empty key are ignored, as is any click while no listener is set.
        if (owner.listener != null && !owner.items.get(position).key.equals("")) {
            ((BrowserFragment) owner.listener)
                    .onHistoryItemClick(owner.items
                            .get(position));
        }
    }
}
