/*
 * Handles a long press on a file row through the same FileListAdapter.handleItemClick path as a
 * plain click, using the position captured at creation. Returning true consumes the press, so no
 * ordinary click follows it.
 */
package app.files.adapter;

import android.view.View;

import app.viewholder.FileViewHolder;

public class FileItemLongClickListener implements View.OnLongClickListener {

    public final FileListAdapter owner;
    public final int position;

    public final FileViewHolder holder;

    public FileItemLongClickListener(FileListAdapter owner, int position, FileViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        FileListAdapter.handleItemClick(owner, this.position, v, holder);
        return true;
    }
}
