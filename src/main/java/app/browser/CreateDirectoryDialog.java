/*
 * Asks for a folder name and, on OK, checks it against the folder entries of the listening
 * FileManagerFragment. If no folder has that name, it creates the folder under external storage
 * plus that fragment's currentPath, asks the owning AllFilesFragment to reopen the parent
 * directory, and rebuilds the folder index. OK casts listener to FileManagerFragment and closes
 * through that fragment's createDialog field, so the caller must set both before the dialog is
 * used. Cancel only hides the keyboard and dismisses.
 */
package app.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.fenvetec.detail.AllFilesFragment;
import app.media.model.AppInfo;

import com.rensaren.files.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Dialog to create folders
 */
public class CreateDirectoryDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set by the caller; OK casts it to FileManagerFragment, so any other implementation throws
     * ClassCastException there. When it is null, OK with a non-empty name only hides the keyboard
     * and the dialog stays open.
     */
    public DirectoryCreatedListener listener;

    /**
     * EditText where user types new directory's name
     */
    public EditText nameInput;

    /**
     * TextView ok button
     */
    public TextView okButton;

    /**
     * TextView cancel button
     */
    public TextView cancelButton;

    /**
     * hides the soft keyboard
     */
    public final void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // nameInput is assigned in onCreateView, so this must not run before the view exists;
            // when detached it does nothing.
            inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }
    }

    /**
     * interface which inform parent that we created a directory
     */
    public interface DirectoryCreatedListener {
    }

    /**
     * Creates the directory on ok, hides the dialog on cancel
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_ok:
                // Only an exactly empty string is rejected; a name made of spaces passes on to
                // creation.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), R.string.directory_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                } else {
                    hideKeyboard();
                    if (listener != null) {
                        String directoryName = nameInput.getText().toString();
                        FileManagerFragment fragment = (FileManagerFragment) listener;
                        ArrayList<AppInfo> items = fragment.fileItems;
                        // the name is free unless a folder with it already exists
                        boolean nameIsFree = true;
                        // Only entries whose extension is "folder" can block the name, and the
                        // match is case-sensitive, so a file called "Trips" or a folder "trips"
                        // leaves "Trips" free.
                        for (int index = 0; index < items.size(); index++) {
                            if (items.get(index).extension.equals("folder") && items.get(index).name.equals(directoryName)) {
                                nameIsFree = false;
                                break;
                            }
                        }
                        if (nameIsFree) {
                            // Built as storage root + "/" + currentPath + "/" + name, so
                            // currentPath is taken relative to the root; with root
                            // /storage/emulated/0, currentPath "Movies" and name "Trips" this is
                            // /storage/emulated/0/Movies/Trips. mkdir makes only the last level
                            // and its result is not checked.
                            File directory = new File(Environment.getExternalStorageDirectory() + "/" + fragment.currentPath + "/" + directoryName);
                            if (!directory.exists()) {
                                directory.mkdir();
                            }
                            if (fragment.callback != null) {
                                String root = String.valueOf(Environment.getExternalStorageDirectory());
                                // Drops the storage root and the following slash from parentPath;
                                // root /storage/emulated/0 and parentPath
                                // /storage/emulated/0/Movies give "Movies". A parentPath shorter
                                // than root plus one character throws
                                // StringIndexOutOfBoundsException.
                                String parent = fragment.parentPath.substring(root.length() + 1);
                                ((AllFilesFragment) fragment.callback).openDirectory(parent, null);
                            }
                            fragment.refreshFolders();
                            // Closes through the fragment's field rather than this dialog's own
                            // dismiss, which is the same only when that field refers to this
                            // instance.
                            fragment.createDialog.dismiss();
                            return;
                        }
                        // Reached only for a duplicate name: the dialog stays open and the
                        // notifier is posted to the UI thread, but only while the dialog is still
                        // attached to an activity.
                        Fragment dialog = fragment.createDialog;
                        if (dialog != null && dialog.getActivity() != null) {
                            fragment.createDialog.getActivity().runOnUiThread(new DuplicateNameNotifier(fragment));
                        }
                        return;
                    }
                }
                break;
            case R.id.text_view_cancel:
                hideKeyboard();
                dismiss();
                break;
        }
    }

    /**
     * The layout is inflated without a parent, which this annotation silences.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Lets a tap outside the dialog cancel it, with the same effect as the cancel button minus
        // hiding the keyboard.
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.fragment_dialog_create_direcory, null);

        nameInput = v.findViewById(R.id.edit_text_directory_name);

        okButton = v.findViewById(R.id.text_view_ok);
        okButton.setOnClickListener(this);
        cancelButton = v.findViewById(R.id.text_view_cancel);
        cancelButton.setOnClickListener(this);
        return v;
    }
}
