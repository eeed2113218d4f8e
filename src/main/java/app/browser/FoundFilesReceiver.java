/*
 * Shows the results of a file search in a FileListFragment when a broadcast delivers them. It
 * swaps the adapter's items, shows the list for a long enough query, and always hides the loading
 * view.
 */
package app.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class FoundFilesReceiver extends BroadcastReceiver {

    public final FileListFragment fragment;

    public FoundFilesReceiver(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is missing this stores null, and the adapter keeps its current items.
        fragment.foundFiles = intent.getParcelableArrayListExtra("founded_files");
        if(fragment.foundFiles != null) {
            fragment.adapter.items = fragment.foundFiles;
            fragment.adapter.notifyDataSetChanged();
        }

        // The list is made visible only when the search text has at least two characters;
        // otherwise its visibility is left as it was.
        if(!fragment.searchEditText.getText().toString().equals("")
                && fragment.searchEditText.getText().toString().length() > 1) {
            fragment.recyclerViewFiles.setVisibility(View.VISIBLE);
        }

        fragment.loadingView.setVisibility(View.GONE);
    }
}
