/*
 * Shows Google Analytics style events in a RecyclerView, one row per event, with time, category,
 * action and label plus up to three optional custom dimension fields. Each optional field and its
 * title appear only when the event has a non-null value for that dimension. The constructor's list
 * is read directly on each count and bind.
 */
package app.files.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.media.model.GaEvent;
import app.viewholder.AnalyticGoogleAnalyticsViewHolder;

import com.rensaren.files.R;

import java.util.ArrayList;

public class AnalyticGoogleAnalyticsLogAdapter extends RecyclerView.Adapter {

    public ArrayList<GaEvent> items;

    public AnalyticGoogleAnalyticsLogAdapter(ArrayList<GaEvent> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_analytic_log_google_analytics, viewGroup, false);
        return new AnalyticGoogleAnalyticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AnalyticGoogleAnalyticsViewHolder holder = (AnalyticGoogleAnalyticsViewHolder) viewHolder;
        holder.timeView.setText(items.get(i).time);
        holder.categoryView.setText(items.get(i).category);
        holder.actionView.setText(items.get(i).action);
        holder.labelView.setText(items.get(i).label);
        // All three dimension pairs are hidden first because rows are recycled: without this, a
        // view left visible by an earlier event would keep its old text when the new event lacks
        // that dimension.
        holder.customDimen2View.setVisibility(View.GONE);
        holder.getCustomDimen2Title().setVisibility(View.GONE);
        holder.customDimen3View.setVisibility(View.GONE);
        holder.getCustomDimen3Title().setVisibility(View.GONE);
        holder.customDimen4View.setVisibility(View.GONE);
        holder.getCustomDimen4Title().setVisibility(View.GONE);
        // Each non-null dimension shows both its value and its title, so an event with only
        // dimension 3 set leaves the 2 and 4 pairs hidden. An empty string still counts as present
        // because only null is checked.
        if (items.get(i).getCustomDimen2() != null) {
            holder.customDimen2View.setText(items.get(i).getCustomDimen2());
            holder.customDimen2View.setVisibility(View.VISIBLE);
            holder.getCustomDimen2Title().setVisibility(View.VISIBLE);
        }
        if (items.get(i).getCustomDimen3() != null) {
            holder.customDimen3View.setText(items.get(i).getCustomDimen3());
            holder.customDimen3View.setVisibility(View.VISIBLE);
            holder.getCustomDimen3Title().setVisibility(View.VISIBLE);
        }
        if (items.get(i).getCustomDimen4() != null) {
            holder.customDimen4View.setText(items.get(i).getCustomDimen4());
            holder.customDimen4View.setVisibility(View.VISIBLE);
            holder.getCustomDimen4Title().setVisibility(View.VISIBLE);
        }
    }

}
