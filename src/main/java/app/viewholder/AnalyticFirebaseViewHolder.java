package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaren.files.R;

/**
 * A logged Firebase event: time, name, parameter and value.
 */
public class AnalyticFirebaseViewHolder extends RecyclerView.ViewHolder {

    public final TextView a, b, c, d;

    public AnalyticFirebaseViewHolder(View view) {
        super(view);
        a = view.findViewById(R.id.text_view_time);
        b = view.findViewById(R.id.text_view_category);
        c = view.findViewById(R.id.text_view_action);
        d = view.findViewById(R.id.text_view_label);
    }
}
