/*
 * Lists queued downloads in a RecyclerView, giving each row a title, a type icon, a MIME label and
 * a status of waiting or canceled. The status decides which popup menu the row's kebab button and
 * a long press open. showCanceledMenu and showWaitingMenu inflate the matching menu and pass
 * clicks to a listener that holds the adapter and the row position. Each bind also starts a
 * VideoThumbnailThread, which may later replace the type icon with a frame taken from the file at
 * the item's path. The fragment supplies Glide's lifecycle, the resources and the context for the
 * popups.
 */
package app.files.adapter;

import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;
import app.callback.ItemLongClickListener;
import app.media.model.MediaFile;
import app.viewholder.DownloadQueueViewHolder;

import com.bumptech.glide.Glide;
import com.rensaren.files.R;

import java.util.ArrayList;

public class DownloadQueueAdapter extends RecyclerView.Adapter {

    public Fragment fragment;

    public ItemClickListener itemCallback;

    public ItemLongClickListener menuCallback;

    public ArrayList<MediaFile> items;

    public DownloadQueueAdapter(
            ArrayList<MediaFile> items, Fragment fragment,
            ItemClickListener itemCallback, ItemLongClickListener menuCallback) {
        this.items = items;
        this.fragment = fragment;
        this.itemCallback = itemCallback;
        this.menuCallback = menuCallback;
    }

    /**
     * Does nothing when the fragment has no context, for example once it is detached. The menu
     * listener keeps the position that was captured when the row was bound.
     */
    public static void showCanceledMenu(DownloadQueueAdapter owner, View v, final int position) {
        if (owner.fragment.getContext() != null) {
            PopupMenu popup = new PopupMenu(owner.fragment.getContext(), v);
            popup.setOnMenuItemClickListener(new CanceledMenuItemClickListener(owner, position));
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.canceled_file_kebab_menu, popup.getMenu());
            popup.show();
        }
    }

    /**
     * Works the same way as showCanceledMenu, but uses the waiting-in-queue menu and its own click
     * listener.
     */
    public static void showWaitingMenu(DownloadQueueAdapter owner, View v, final int position) {
        if (owner.fragment.getContext() != null) {
            PopupMenu popup = new PopupMenu(owner.fragment.getContext(), v);
            popup.setOnMenuItemClickListener(new WaitingMenuItemClickListener(owner, position));
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.waiting_in_queue_file_kebab_menu, popup.getMenu());
            popup.show();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_download_queue, viewGroup, false);
        return new DownloadQueueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DownloadQueueViewHolder holder = (DownloadQueueViewHolder) viewHolder;
        // A null entry leaves the recycled row showing whatever it displayed last.
        if (items.get(i) != null) {
            // The mimeType field fills the title. The artist field holds the format code (MP4,
            // 3GP, MP3, JPG or WEBM) that drives the icon and the MIME label below.
            holder.titleView.setText(items.get(i).mimeType);
            // Folder icon by file type, video icon for anything else
            Glide.with(fragment).load(
                    (items.get(i).artist.equals("MP4") || items.get(i).artist.equals("3GP"))
                            ? R.drawable.ic_noun_video_folder_1 : (items.get(i).artist.equals("MP3") ? R.drawable.ic_noun_audio_folder_1 : (items.get(i).artist.equals("JPG") ? R.drawable.ic_noun_image_folder_1 : R.drawable.ic_noun_video_folder_1))
            ).into(holder.getTypeIcon());
            // The placeholder icon set above stays until the thumbnail thread, which runs off the
            // main thread, posts a frame. A new thread is started on every bind.
            String path = items.get(i).path;
            ImageView imageView = holder.getTypeIcon();
            VideoThumbnailThread thread = new VideoThumbnailThread(this, path, imageView);
            thread.start();
            // Maps the format code to a MIME string; for example MP3 gives audio/mpeg. Any code
            // not listed gives an empty label.
            holder.formatView.setText(items.get(i).artist.equals("MP4")
                    ? "video/mp4" : (items.get(i).artist.equals("WEBM") ? "video/webm" : (items.get(i).artist.equals("3GP") ? "video/3gp" : (items.get(i).artist.equals("MP3") ? "audio/mpeg" : (items.get(i).artist.equals("JPG") ? "image/jpeg" : "")))));
            // The favorite flag marks a canceled download. Without it, the row is treated as
            // waiting in queue.
            if (items.get(i).favorite) {
                holder.statusView.setText(fragment.getResources().getString(R.string.canceled));
                holder.statusView.setTextColor(fragment.getResources().getColor(R.color.download_queue_status_canceled));
                // Both the kebab button and a long press on the row open the status-specific menu
                // for position i.
                holder.getMenu().setOnClickListener(new CanceledKebabClickListener(this, i));
                holder.getRow().setOnLongClickListener(new CanceledKebabLongClickListener(this, i));
            } else {
                holder.statusView.setText(fragment.getResources().getString(R.string.waiting_in_queue));
                holder.statusView.setTextColor(fragment.getResources().getColor(R.color.download_queue_status_waiting));
                holder.getMenu().setOnClickListener(new WaitingKebabClickListener(this, i));
                holder.getRow().setOnLongClickListener(new WaitingKebabLongClickListener(this, i));
            }
            // The no-sound badge is shown for items flagged isVideo and hidden for all others,
            // which also resets any state left by recycling.
            if (items.get(i).isVideo) {
                holder.getNoSound().setVisibility(View.VISIBLE);
            } else {
                holder.getNoSound().setVisibility(View.GONE);
            }
        }
    }

}
