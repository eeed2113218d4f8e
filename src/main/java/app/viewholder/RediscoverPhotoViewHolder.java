package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaren.files.R;

/**
 * A photo of the rediscover-this-day grid.
 */
public class RediscoverPhotoViewHolder extends RecyclerView.ViewHolder {

    public final ImageView photo;

    public RediscoverPhotoViewHolder(View view) {
        super(view);
        photo = view.findViewById(R.id.image_view_photo);
    }

    public ImageView getPhoto() {
        return photo;
    }
}
