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

    public final TextView timeView, categoryView, actionView, labelView;

    public AnalyticFirebaseViewHolder(View view) {
        super(view);
        timeView = view.findViewById(R.id.text_view_time);
        categoryView = view.findViewById(R.id.text_view_category);
        actionView = view.findViewById(R.id.text_view_action);
        labelView = view.findViewById(R.id.text_view_label);
    }
}
