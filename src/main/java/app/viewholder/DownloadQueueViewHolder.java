package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaren.files.R;

/**
 * A waiting or canceled item of the download queue.
 */
public class DownloadQueueViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView, formatView, statusView;
    public final View menu, noSound, row;
    public final ImageView typeIcon;

    public DownloadQueueViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.text_view_title);
        formatView = view.findViewById(R.id.text_view_format);
        statusView = view.findViewById(R.id.text_view_status);
        menu = view.findViewById(R.id.image_view_menu);
        noSound = view.findViewById(R.id.image_view_no_sound);
        typeIcon = view.findViewById(R.id.image_view_type_icon);
        row = view.findViewById(R.id.constraint_layout_download_item);
    }

    public View getMenu() {
        return menu;
    }

    public View getNoSound() {
        return noSound;
    }

    public ImageView getTypeIcon() {
        return typeIcon;
    }

    public View getRow() {
        return row;
    }
}
