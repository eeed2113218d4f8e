package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaren.files.R;

/**
 * A file or folder row of the file lists.
 */
public class FileViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView, dateView, qualityView, sizeView;
    public final ImageView icon, previewView, overlayView;
    public final View itemLayout, menuButton;

    public FileViewHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.text_view_name);
        dateView = view.findViewById(R.id.text_view_date);
        qualityView = view.findViewById(R.id.text_view_quality);
        sizeView = view.findViewById(R.id.text_view_size);
        icon = view.findViewById(R.id.image_view_icon);
        previewView = view.findViewById(R.id.image_view_preview);
        overlayView = view.findViewById(R.id.image_view_overlay);
        itemLayout = view.findViewById(R.id.constraint_layout_item);
        menuButton = view.findViewById(R.id.image_view_menu);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public ImageView getPreviewView() {
        return previewView;
    }

    public ImageView getOverlayView() {
        return overlayView;
    }
}
