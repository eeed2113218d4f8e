package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaren.files.R;

/**
 * A logged Google Analytics hit: time, category, action, label and the custom dimensions with their titles.
 */
public class AnalyticGoogleAnalyticsViewHolder extends RecyclerView.ViewHolder {

    public final TextView a, b, c, d, e, f, g;
    public final View titleCd1, titleCd2, titleCd3;

    public AnalyticGoogleAnalyticsViewHolder(View view) {
        super(view);
        a = view.findViewById(R.id.text_view_time);
        b = view.findViewById(R.id.text_view_category);
        c = view.findViewById(R.id.text_view_action);
        d = view.findViewById(R.id.text_view_label);
        e = view.findViewById(R.id.text_view_custom_dimen_2);
        f = view.findViewById(R.id.text_view_custom_dimen_3);
        g = view.findViewById(R.id.text_view_custom_dimen_4);
        titleCd1 = view.findViewById(R.id.text_view_custom_dimen_2_label);
        titleCd2 = view.findViewById(R.id.text_view_custom_dimen_3_label);
        titleCd3 = view.findViewById(R.id.text_view_custom_dimen_4_label);
    }

    public View a() {
        return titleCd1;
    }

    public View b() {
        return titleCd2;
    }

    public View c() {
        return titleCd3;
    }
}
