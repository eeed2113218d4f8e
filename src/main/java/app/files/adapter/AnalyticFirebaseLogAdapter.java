/*
 * Shows analytics events in a RecyclerView, one row per event, with the event's time, category,
 * action and label. The list given to the constructor is kept by reference and read on every count
 * and bind, so changes to it show once the caller notifies the adapter.
 */
package app.files.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.media.model.AnalyticsEvent;
import app.viewholder.AnalyticFirebaseViewHolder;

import com.rensaren.files.R;

import java.util.ArrayList;

public class AnalyticFirebaseLogAdapter extends RecyclerView.Adapter {

    public ArrayList<AnalyticsEvent> items;

    public AnalyticFirebaseLogAdapter(ArrayList<AnalyticsEvent> items) {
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
                .inflate(R.layout.recycler_item_analytic_log_firebase, viewGroup, false);
        return new AnalyticFirebaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder builds only AnalyticFirebaseViewHolder
        // instances for this adapter.
        AnalyticFirebaseViewHolder holder = (AnalyticFirebaseViewHolder) viewHolder;
        holder.timeView.setText(items.get(i).time);
        holder.categoryView.setText(items.get(i).category);
        holder.actionView.setText(items.get(i).action);
        holder.labelView.setText(items.get(i).label);
    }

}
