/*
 * Asks the user to confirm deleting one named item and, on confirmation, reports the item's
 * position back to the caller through DeleteDialogListener, then logs the confirmation with
 * EventTracker. The caller passes the listener, position, name, context and sender key and value
 * through the full constructor. None of these are stored in arguments, so an instance the system
 * recreates has a null listener and closes itself in onCreate.
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.files.EventTracker;

import com.rensaren.files.R;

/**
 * This is a dialog to show when the user tries to delete an item.
 */
public class DeleteConfirmDialog extends DialogFragment implements View.OnClickListener {

    public TextView fileNameText;
    public TextView cancelButton;
    public TextView deleteButton;
    public String name;
    public DeleteDialogListener listener;
    public int position;
    public Context context;
    public String senderKey;
    public String senderValue;

    /**
     * The fragment manager uses this no-argument constructor when it recreates the dialog, which
     * leaves every field null or zero.
     */
    public DeleteConfirmDialog() {
    }

    public DeleteConfirmDialog(DeleteDialogListener listener, int position, String name, Context context, String senderKey, String senderValue) {
        this.listener = listener;
        this.position = position;
        this.name = name;
        this.context = context;
        this.senderKey = senderKey;
        this.senderValue = senderValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the listener of the deletion is gone, so the dialog closes
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, so no container layout params are applied to the root of
        // the layout.
        View view = inflater.inflate(R.layout.fragment_dialog_confirm_delete, null);
        cancelButton = view.findViewById(R.id.text_view_cancel);
        cancelButton.setOnClickListener(this);
        deleteButton = view.findViewById(R.id.text_view_delete);
        deleteButton.setOnClickListener(this);
        fileNameText = view.findViewById(R.id.text_view_file_name);
        // The label shows the name given at construction.
        fileNameText.setText(name);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_cancel:
                dismiss();
                break;
            case R.id.text_view_delete:
                // The listener runs before logging and dismissal and gets the position captured at
                // construction, so the caller must keep that index valid for its list while the
                // dialog is open.
                listener.onDelete(position);
                // senderKey and senderValue are passed through to the tracker together with the
                // fixed event name "delete_confirmed".
                new EventTracker(context).logEventWithValue(senderKey, senderValue, "delete_confirmed", senderKey, "delete_confirmed", senderValue, null, 0);
                dismiss();
                break;
        }
    }

    /**
     * A custom listener to provide an interface for the fragment where this dialog is called.
     */
    public interface DeleteDialogListener {
        /**
         * Called with the position passed to the dialog's constructor, only when the delete button
         * is pressed.
         */
        void onDelete(int position);
    }
}
