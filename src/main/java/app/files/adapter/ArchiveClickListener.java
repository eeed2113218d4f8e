package app.files.adapter;

import android.view.View;

import app.files.DirectoryIndex;
import app.files.FileBrowser;

import java.io.File;
import java.io.IOException;

/**
 * A tap on a found archive unpacks it beside itself and shows the unpacked folder in the All files tab.
 */
public class ArchiveClickListener implements View.OnClickListener {

    public final FileAdapter owner;
    public final int position;

    public ArchiveClickListener(FileAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        File archive = new File(owner.items.get(position).path);
        try {
            String folderName = new FileBrowser().unzipFile(archive, archive.getParentFile(), owner.context);
            new DirectoryIndex(owner.context);
            owner.host.returnSelection(archive.getParent(), folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
