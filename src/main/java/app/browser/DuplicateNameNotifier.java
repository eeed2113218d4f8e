/*
 * Shows a short toast saying a directory with the entered name already exists; it is a Runnable
 * that reads its strings and context from the fragment it holds.
 */
package app.browser;

import android.widget.Toast;

import com.rensaren.files.R;

public class DuplicateNameNotifier implements Runnable {
    public final FileManagerFragment fragment;

    public DuplicateNameNotifier(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        // The text is looked up through the create dialog's activity, while the toast gets its
        // context from the fragment's root layout instead.
        String message = fragment.createDialog.getActivity().getResources().getString(R.string.such_directory_name_already_exists);
        Toast.makeText(fragment.rootLayout.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
