package app.files.adapter;

import android.view.View;

/**
 * A tap on a found file opens it.
 */
public class FileClickListener implements View.OnClickListener {

    public final FileAdapter owner;
    public final int position;

    public FileClickListener(FileAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.openItem(position);
    }
}
