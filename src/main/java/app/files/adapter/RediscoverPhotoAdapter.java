/*
 * Shows photos in a RecyclerView, loaded by Glide from the given path strings. Each photo is
 * decoded to a square of the given size and passed through the shared bitmap transformation. Each
 * photo view gets a RediscoverPhotoClickListener that holds the adapter and the position.
 * OnPhotoClickListener receives a position through onPhotoClick.
 */
package app.files.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.viewholder.RediscoverPhotoViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.rensaren.files.R;

import java.util.ArrayList;

public class RediscoverPhotoAdapter extends RecyclerView.Adapter {

    public Context context;

    public OnPhotoClickListener listener;

    public ArrayList<String> paths;

    /**
     * Target edge length in pixels for the square size override applied to every image.
     */
    public int size;

    public MultiTransformation<Bitmap> transform;

    public RediscoverPhotoAdapter(ArrayList<String> paths, int size, Context context, MultiTransformation<Bitmap> transform,
                                  OnPhotoClickListener listener) {
        this.paths = paths;
        this.size = size;
        this.context = context;
        this.transform = transform;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_rediscover_day_photo, viewGroup, false);
        return new RediscoverPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        RediscoverPhotoViewHolder holder = (RediscoverPhotoViewHolder) viewHolder;
        // Glide loads the image off the main thread, applies the transformation, decodes it at
        // size by size and then sets it into the holder's photo view.
        Glide.with(context)
                .load(paths.get(i))
                .apply(RequestOptions.bitmapTransform(transform))
                .override(size, size)
                .into(holder.getPhoto());
        holder.getPhoto().setOnClickListener(new RediscoverPhotoClickListener(this, i));
    }

    public interface OnPhotoClickListener {

        /**
         * Receives the adapter position of the photo that was tapped.
         */
        void onPhotoClick(int position);
    }
}
