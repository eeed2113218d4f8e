package app.files.adapter;

import android.view.View;

/**
 * A tap on a found folder opens it in the All files tab.
 */
public class FolderClickListener implements View.OnClickListener {

    public final FileAdapter owner;
    public final int position;

    public FolderClickListener(FileAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.host.returnSelection(owner.items.get(position).path, null);
    }
}
