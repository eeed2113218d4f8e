/*
 * Shows a title-less dialog styled TransparentDialog, built from the
 * fragment_dialog_request_permissions layout, and reports a tap on its apply view back to the
 * host. The host must implement OnGotItClickListener, which onAttach checks before any view
 * exists. onCreateView then wires the button and reads the request code, and onClick forwards that
 * code and closes the dialog.
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensaren.files.R;

public class PermissionRequestDialog extends DialogFragment implements View.OnClickListener{

    public TextView applyButton;
    public OnGotItClickListener listener;
    public int requestCode;

    /**
     * Callback the host implements; it receives the request code passed in the arguments.
     */
    public interface OnGotItClickListener{
        public void onApplyClick(int requestCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnGotItClickListener){
            listener = (OnGotItClickListener) context;
        }else{
            // Failing at attach time catches a wrong host before the button can be tapped with no
            // listener set.
            throw(new RuntimeException(context + " must implements OnGotItClickListener"));
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.apply:
                listener.onApplyClick(requestCode);
                dismiss();
            break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_request_permissions, null);

        applyButton = view.findViewById(R.id.apply);
        applyButton.setOnClickListener(this);

        if(getArguments() != null){
            // With no arguments the code stays at the field default of 0.
            requestCode = getArguments().getInt("permissions_request_code");
        }

        if(getDialog() != null){
            // Touches outside the dialog do not cancel it, so the apply view is the way to close
            // it.
            getDialog().setCanceledOnTouchOutside(false);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss allowed so a late show does not throw; any exception is
        // swallowed and the dialog is then not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // ignored
        }
    }
}
