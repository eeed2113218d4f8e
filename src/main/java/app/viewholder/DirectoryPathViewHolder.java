package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaren.files.R;

/**
 * A folder of the breadcrumb, or the arrow between two.
 */
public class DirectoryPathViewHolder extends RecyclerView.ViewHolder {

    public final TextView pathView;

    public DirectoryPathViewHolder(View view) {
        super(view);
        pathView = view.findViewById(R.id.text_view_path_element);
    }
}
