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

    public final TextView timeView, categoryView, actionView, labelView, customDimen2View, customDimen3View, customDimen4View;
    public final View customDimen2Title, customDimen3Title, customDimen4Title;

    public AnalyticGoogleAnalyticsViewHolder(View view) {
        super(view);
        timeView = view.findViewById(R.id.text_view_time);
        categoryView = view.findViewById(R.id.text_view_category);
        actionView = view.findViewById(R.id.text_view_action);
        labelView = view.findViewById(R.id.text_view_label);
        customDimen2View = view.findViewById(R.id.text_view_custom_dimen_2);
        customDimen3View = view.findViewById(R.id.text_view_custom_dimen_3);
        customDimen4View = view.findViewById(R.id.text_view_custom_dimen_4);
        customDimen2Title = view.findViewById(R.id.text_view_custom_dimen_2_label);
        customDimen3Title = view.findViewById(R.id.text_view_custom_dimen_3_label);
        customDimen4Title = view.findViewById(R.id.text_view_custom_dimen_4_label);
    }

    public View getCustomDimen2Title() {
        return customDimen2Title;
    }

    public View getCustomDimen3Title() {
        return customDimen3Title;
    }

    public View getCustomDimen4Title() {
        return customDimen4Title;
    }
}
