/*
 * Shows a two-button dialog for editing a file name, prefilled from its arguments, and hands the
 * edited name with the item and its position to an OnRenameListener. newInstance shows the
 * fragment and attaches the arguments. onCreateView reads them back into fields and wires the OK
 * and cancel views to onClick. The caller must assign the public listener field, or OK only hides
 * the keyboard.
 */
package app.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.media.model.AppInfo;

import com.rensaren.files.R;

public class RenameFileDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the cleaned name together with the same item and position that were given to
     * newInstance.
     */
    public interface OnRenameListener {
        void onRename(String fileName, AppInfo fileItem,int position);
    }

    public OnRenameListener listener;

    public EditText nameInput;

    public TextView cancelButton;
    public TextView okButton;
    public String fileName;
    public AppInfo fileItem;
    public int position;

    public static RenameFileDialog newInstance(String fileName, FragmentManager fragmentManager, AppInfo fileItem,int position) {

        RenameFileDialog renameFileDialog = new RenameFileDialog();
        renameFileDialog.setCancelable(false);
        renameFileDialog.show(fragmentManager, "dialog_fragment_tag_rename_file");
        // The bundle keys here must match the ones onCreateView reads back.
        Bundle bundle = new Bundle();
        bundle.putString("file_name", fileName);
        bundle.putParcelable("bundle_file_manager_item", fileItem);
        bundle.putInt("bundle_file_manager_position", position);
        renameFileDialog.setArguments(bundle);
        return renameFileDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults: null name and item, and position 0.
        if (getArguments() != null) {
            fileName = getArguments().getString("file_name");
            fileItem = getArguments().getParcelable("bundle_file_manager_item");
            position = getArguments().getInt("bundle_file_manager_position");
        }

        getDialog().setCanceledOnTouchOutside(true);

        // Inflated with a null parent, so layout params declared on the layout's root view are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_dialog_rename_file, null);

        nameInput = v.findViewById(R.id.edit_text_file_name);
        nameInput.setText(fileName);

        okButton = v.findViewById(R.id.text_view_ok);
        okButton.setOnClickListener(this);

        cancelButton = v.findViewById(R.id.text_view_cancel);
        cancelButton.setOnClickListener(this);

        return v;

    }

    public final void hideKeyboard() {
        if (getActivity() != null) {
            // Uses the input field's window token, so this relies on onCreateView having set
            // nameInput.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.text_view_ok:
                // Only an exactly empty string is rejected; a name made of spaces passes. The
                // dialog stays open after the toast.
                if (nameInput.getText().toString().equals("")) {

                    Toast.makeText(getActivity(), R.string.filename_cannot_be_empty, Toast.LENGTH_SHORT).show();

                }
                else {
                    hideKeyboard();
                    // The characters ! ' * ? # < > / ~ are stripped before the call, so
                    // "my?file#1" arrives as "myfile1". This branch does not dismiss the dialog.
                    if (listener != null)
                        listener.onRename(nameInput.getText().toString().replace("!", "").replace("'", "").replace("*", "").replace("?", "").replace("#", "").replace("<", "").replace(">", "").replace("/", "").replace("~", ""), fileItem,position);
                }
                break;

            case R.id.text_view_cancel:
                hideKeyboard();
                dismiss();
                break;

        }
    }

}
