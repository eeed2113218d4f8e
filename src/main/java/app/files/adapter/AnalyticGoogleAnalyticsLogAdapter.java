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
        holder.a.setText(items.get(i).time);
        holder.b.setText(items.get(i).category);
        holder.c.setText(items.get(i).action);
        holder.d.setText(items.get(i).label);
        holder.e.setVisibility(View.GONE);
        holder.a().setVisibility(View.GONE);
        holder.f.setVisibility(View.GONE);
        holder.b().setVisibility(View.GONE);
        holder.g.setVisibility(View.GONE);
        holder.c().setVisibility(View.GONE);
        if (items.get(i).getCustomDimen2() != null) {
            holder.e.setText(items.get(i).getCustomDimen2());
            holder.e.setVisibility(View.VISIBLE);
            holder.a().setVisibility(View.VISIBLE);
        }
        if (items.get(i).getCustomDimen3() != null) {
            holder.f.setText(items.get(i).getCustomDimen3());
            holder.f.setVisibility(View.VISIBLE);
            holder.b().setVisibility(View.VISIBLE);
        }
        if (items.get(i).getCustomDimen4() != null) {
            holder.g.setText(items.get(i).getCustomDimen4());
            holder.g.setVisibility(View.VISIBLE);
            holder.c().setVisibility(View.VISIBLE);
        }
    }

}
