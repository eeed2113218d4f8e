package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaren.files.R;

/**
 * A waiting or canceled item of the download queue.
 */
public class DownloadAdapter extends RecyclerView.ViewHolder {

    public final TextView c, d, g;
    public final View menu, noSound, row;
    public final ImageView typeIcon;

    public DownloadAdapter(View view) {
        super(view);
        c = view.findViewById(R.id.text_view_title);
        d = view.findViewById(R.id.text_view_format);
        g = view.findViewById(R.id.text_view_status);
        menu = view.findViewById(R.id.image_view_menu);
        noSound = view.findViewById(R.id.image_view_no_sound);
        typeIcon = view.findViewById(R.id.image_view_type_icon);
        row = view.findViewById(R.id.constraint_layout_download_item);
    }

    public View a() {
        return menu;
    }

    public View b() {
        return noSound;
    }

    public ImageView c() {
        return typeIcon;
    }

    public View d() {
        return row;
    }
}
