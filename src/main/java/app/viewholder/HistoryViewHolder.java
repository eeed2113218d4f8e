package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaren.files.R;

/**
 * A page of the browser history: its title and its address.
 */
public class HistoryViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView, urlView;
    public final View row;

    public HistoryViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.text_view_title);
        urlView = view.findViewById(R.id.text_view_url);
        row = view.findViewById(R.id.constraint_layout_history_item);
    }
}
