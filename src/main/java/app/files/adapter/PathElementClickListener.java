/*
 * Handles a tap on one entry of a FileListAdapter. It first reports the entry's relative path to
 * the adapter's listener. Then, if that listener, cast to FileManagerFragment, is still attached
 * to an activity, it records the opened file by name. If the listener is not a
 * FileManagerFragment, the cast fails after the path has already been reported.
 */
package app.files.adapter;

import android.view.View;

import app.browser.FileManagerFragment;

public class PathElementClickListener implements View.OnClickListener {

    public final FileListAdapter owner;
    public final int position;

    public PathElementClickListener(FileListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.listener.notifyItemChosen(owner.items.get(position).relativePath);
        FileManagerFragment fragment = (FileManagerFragment) owner.listener;
        if (fragment.getActivity() != null) {
            fragment.trackFileOpened(owner.items.get(position).name, fragment.getActivity());
        }
    }
}
