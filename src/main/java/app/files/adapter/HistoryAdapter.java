/*
 * Shows history entries in a RecyclerView. Each row shows the entry's value as its title and the
 * entry's key in the URL view, and gets a HistoryItemClickListener that holds the adapter and the
 * row position.
 */
package app.files.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.media.model.KeyValueEntity;
import app.viewholder.HistoryViewHolder;

import com.rensaren.files.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {

    public OnHistoryItemClickListener listener;

    public ArrayList<KeyValueEntity> items;

    public HistoryAdapter(ArrayList<KeyValueEntity> items, OnHistoryItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_history, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        holder.titleView.setText(items.get(i).value);
        holder.urlView.setText(items.get(i).key);
        // A new listener is created on each bind so that it carries the current position i.
        holder.row.setOnClickListener(new HistoryItemClickListener(this, i));
    }

    /**
     * Declares no methods. The adapter only stores the instance given to its constructor.
     */
    public interface OnHistoryItemClickListener {
    }

}
