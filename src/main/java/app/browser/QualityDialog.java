package app.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.media.model.DownloadMode;

import com.rensaren.files.R;

/**
 * Lets the user choose between the best quality and the fastest download of the found videos.
 */
public class QualityDialog extends DialogFragment implements View.OnClickListener {

    public QualityListener listener;

    public interface QualityListener {
        void onQualitySelected(int quality);
    }

    public static QualityDialog newInstance(int quality) {
        Bundle arguments = new Bundle();
        arguments.putInt("quality", quality);
        QualityDialog dialog = new QualityDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_quality, container, false);
        int quality = getArguments() == null ? -1 : getArguments().getInt("quality", -1);
        view.findViewById(R.id.maxQuality).setSelected(quality == DownloadMode.MAX_QUALITY.ordinal());
        view.findViewById(R.id.maxSpeed).setSelected(quality != DownloadMode.MAX_QUALITY.ordinal());
        view.findViewById(R.id.maxQuality).setOnClickListener(this);
        view.findViewById(R.id.maxSpeed).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onQualitySelected(v.getId() == R.id.maxQuality ? DownloadMode.MAX_QUALITY.ordinal() : DownloadMode.MAX_SPEED.ordinal());
        }
        dismiss();
    }
}
