/*
 * Renders a directory breadcrumb as one horizontal list in which path elements alternate with
 * arrow separators, and opens the directory of the element that is tapped. The NamedValue list
 * holds one entry per path element. An even adapter position p shows element p/2, and odd
 * positions show only an arrow. A tap on an element casts the listener to FileManagerFragment and,
 * when its callback is set, casts that callback to AllFilesFragment and calls openDirectory with
 * the element's value.
 */
package app.files.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.FileManagerFragment;
import app.media.model.NamedValue;
import app.fenvetec.detail.AllFilesFragment;
import app.viewholder.DirectoryPathViewHolder;

import com.rensaren.files.R;

import java.util.ArrayList;

public class DirectoryPathAdapter extends RecyclerView.Adapter {

    public OnPathClickListener listener;

    public ArrayList<NamedValue> items;

    public DirectoryPathAdapter(ArrayList<NamedValue> items, OnPathClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    // Path elements sit at even positions, arrow separators at odd ones
    @Override
    public int getItemCount() {
        // With n elements there are n-1 arrows between them, so 3 elements give 5 positions:
        // element, arrow, element, arrow, element.
        if (items.size() == 1) return 1;
        return (items.size() * 2) - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_directory_path_element, viewGroup, false);
        return new DirectoryPathViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DirectoryPathViewHolder holder = (DirectoryPathViewHolder) viewHolder;
        if (position % 2 != 0) {
            // An odd position is a separator, drawn as an arrow drawable with blank text.
            holder.pathView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_right, 0, 0, 0);
            holder.pathView.setText(" ");
        } else {
            if (position == 0) {
                setPathText(holder.pathView, items.get(position).getName());
            } else {
                // Even position p shows element p/2, so position 4 shows the third entry.
                setPathText(holder.pathView, items.get((position / 2)).getName());
            }
        }
        holder.pathView.setOnClickListener(view -> {
            // Taps on separators do nothing. Taps on elements resolve the same p/2 index used when
            // binding.
            if (position % 2 != 0) return;
            if (position == 0) {
                // This requires the listener given to the constructor to be a FileManagerFragment.
                // Any other implementation throws ClassCastException here.
                FileManagerFragment listener = (FileManagerFragment) DirectoryPathAdapter.this.listener;
                NamedValue item = items.get(position);
                FileManagerFragment.FileActionCallback callback = listener.callback;
                if (callback != null) {
                    ((AllFilesFragment) callback)
                            .openDirectory(
                                    item.value,
                                    null);
                }
            } else {
                FileManagerFragment listener = (FileManagerFragment) DirectoryPathAdapter.this.listener;
                NamedValue item = items.get((position / 2));
                FileManagerFragment.FileActionCallback callback = listener.callback;
                if (callback != null) {
                    ((AllFilesFragment) callback)
                            .openDirectory(
                                    item.value,
                                    null);
                }
            }
        });
    }

    /**
     * Clears any arrow drawable that a recycled separator view left behind, then sets the name
     * followed by a trailing space.
     */
    public final void setPathText(TextView textView, String path) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setText(path + " ");
    }

    public interface OnPathClickListener {
    }
}
