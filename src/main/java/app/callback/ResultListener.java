package app.callback;

import app.files.adapter.FileListAdapter;

/**
 * Callback for receiving a result string together with a
 * {@link FileListAdapter}.
 */
public interface ResultListener {
    void onResult(String result, FileListAdapter adapter);
}
