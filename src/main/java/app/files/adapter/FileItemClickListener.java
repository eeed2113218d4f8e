/*
 * Forwards a click on a file row to FileListAdapter.handleItemClick, passing the adapter, the row
 * position captured when this listener was created, the clicked view and the row's holder.
 */
package app.files.adapter;

import android.view.View;

import app.viewholder.FileViewHolder;

public class FileItemClickListener implements View.OnClickListener {

    public final FileListAdapter owner;
    public final int position;

    public final FileViewHolder holder;

    public FileItemClickListener(FileListAdapter owner, int position, FileViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FileListAdapter.handleItemClick(owner, this.position, v, holder);
    }
}
