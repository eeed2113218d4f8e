package app.files.adapter;

import android.view.View;

import app.viewholder.FileViewHolder;

public class FileItemLongClickListener implements View.OnLongClickListener {

    public final FileListAdapter owner;
    public final int position;

    public final FileViewHolder item;

    public FileItemLongClickListener(FileListAdapter owner, int position, FileViewHolder item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        FileListAdapter.handleItemClick(owner, this.position, v, item);
        return true;
    }
}
