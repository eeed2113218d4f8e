package app.files.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.DeleteConfirmDialog;
import app.browser.FileManagerFragment;
import app.browser.FileShareDialogFactory;
import app.browser.RenameFileDialog;
import app.files.DirectoryIndex;
import app.files.EventTracker;
import app.files.FileBrowser;
import app.files.FileUtils;
import app.media.model.AppInfo;
import app.viewholder.FileViewHolder;

import com.rensaren.files.R;
import com.rensaren.files.activity.ImagesActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The files and folders of the folder shown in the All files tab, with the menu of each file.
 */
public class FileListAdapter extends RecyclerView.Adapter implements RenameFileDialog.OnRenameListener, DeleteConfirmDialog.DeleteDialogListener {

    public ArrayList<AppInfo> items;
    public FileListAdapterListener listener;
    public Activity context;
    public FragmentManager fragmentManager;
    public SharedPreferences prefs;
    public boolean hideMenu;
    public boolean selectionMode;
    public RenameFileDialog renameDialog;

    public interface FileListAdapterListener {
        void notifyItemChosen(String path);
    }

    public FileListAdapter(ArrayList<AppInfo> items, FileListAdapterListener listener, Activity context, FragmentManager fragmentManager, SharedPreferences prefs, boolean hideMenu) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.prefs = prefs;
        this.hideMenu = hideMenu;
    }

    /**
     * A folder opened while a copy or move waits for its destination keeps the selection mode.
     */
    public void initialize() {
        selectionMode = prefs.getBoolean("shared_prefs_current_mode_copy_move", false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FileViewHolder holder = (FileViewHolder) viewHolder;
        AppInfo item = items.get(position);
        holder.getNameView().setText(item.name);
        holder.icon.setImageResource(new FileUtils().getIconRes(item.extension));
        holder.menuButton.setVisibility(selectionMode || hideMenu ? View.GONE : View.VISIBLE);
        if (item.extension.equals("folder")) {
            holder.itemLayout.setOnClickListener(new PathElementClickListener(this, position));
        } else if (item.extension.equals("rar") || item.extension.equals("tar") || item.extension.equals("zip")) {
            holder.itemLayout.setOnClickListener(v -> unzipItem(position));
        } else {
            holder.itemLayout.setOnClickListener(v -> openItem(position));
        }
        holder.itemLayout.setOnLongClickListener(new FileItemLongClickListener(this, position, holder));
        holder.menuButton.setOnClickListener(new FileItemClickListener(this, position, holder));
    }

    /**
     * Unpacks the archive beside itself and shows its folder again, at the unpacked folder.
     */
    public void unzipItem(int position) {
        File archive = new File(items.get(position).path);
        FileManagerFragment fragment = (FileManagerFragment) listener;
        try {
            String folderName = new FileBrowser().unzipFile(archive, archive.getParentFile(), context);
            new DirectoryIndex(context);
            fragment.callback.openDirectory(fragment.currentPath, folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the menu of the file at the position: open with, share, rename, copy, move and delete.
     */
    public static void handleItemClick(FileListAdapter adapter, int position, View view, FileViewHolder holder) {
        if (adapter.selectionMode || adapter.hideMenu) {
            return;
        }
        PopupMenu menu = new PopupMenu(adapter.context, holder.menuButton);
        menu.getMenuInflater().inflate(R.menu.file_item_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new FileItemMenuListener(adapter, position, adapter.prefs.edit(), menu, holder));
        menu.show();
    }

    public static void shareWithType(FileListAdapter adapter, int type, int position) {
        AppInfo item = adapter.items.get(position);
        FileShareDialogFactory.newInstance(type, adapter.context, new File(item.path), item, "tab_files")
                .show(adapter.fragmentManager, "dialog_fragment_tag_confirm_sharing");
    }

    /**
     * Opens the file: videos and audios in the player with the others of their kind, PDFs in the viewer,
     * anything else with the app the system picks.
     */
    public void openItem(int position) {
        AppInfo item = items.get(position);
        FileUtils fileUtils = new FileUtils();
        String mimeType = fileUtils.getMimeType(item);
        FileManagerFragment fragment = (FileManagerFragment) listener;
        if (mimeType.equals("video/*") || mimeType.equals("audio/*")) {
            ArrayList<AppInfo> media = new ArrayList<>();
            for (AppInfo file : items) {
                if (fileUtils.getMimeType(file).equals(mimeType)) {
                    media.add(file);
                }
            }
            fragment.openMedia(media, media.indexOf(item));
        } else if (mimeType.equals("image/*")) {
            fragment.trackFileOpened(item.name, fragment.getActivity());
            String[] uris = {FileProvider.getUriForFile(context, "com.rensaren.files.provider", new File(item.path)).toString()};
            context.startActivity(new Intent(context, ImagesActivity.class).putExtra("calling_tab_index", 6)
                    .putExtra("list_uris", uris).putExtra("position", 0).putExtra("senderTab", "all_files"));
        } else if (mimeType.equals("application/pdf")) {
            fragment.openPdf(item.path, item.name);
        } else {
            fragment.trackFileOpened(item.name, fragment.getActivity());
            Uri uri = FileProvider.getUriForFile(context, "com.rensaren.files.provider", new File(item.path));
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void trackEvent(String category, String action, String label) {
        new EventTracker(context).logEventWithValue(category, label, action, category, action, label, null, 0);
    }

    /**
     * Renames the file or folder at the position and announces both names to the media scanner.
     */
    public void updateItem(String name, AppInfo item, int position) {
        File from = new File(item.path);
        File to = new File(from.getParentFile(), name);
        if (!from.renameTo(to)) {
            return; // not renamed on disk: the row keeps its name
        }
        item.name = name;
        item.path = to.getPath();
        item.relativePath = item.relativePath.substring(0, item.relativePath.length() - from.getName().length()) + name;
        if (to.isDirectory()) {
            new DirectoryIndex(context);
        }
        scanFile(from.getPath());
        scanFile(to.getPath());
        notifyItemChanged(position);
    }

    public void setItems(List<AppInfo> files) {
        items = new ArrayList<>(files);
        notifyDataSetChanged();
    }

    @Override
    public void onRename(String fileName, AppInfo fileItem, int position) {
        for (AppInfo item : items) {
            if (item.name.equals(fileName)) {
                Toast.makeText(context, R.string.such_file_name_already_exists, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        updateItem(fileName, fileItem, position);
        renameDialog.dismiss();
    }

    @Override
    public void onDelete(int position) {
        FileManagerFragment fragment = (FileManagerFragment) listener;
        AppInfo item = items.get(position);
        fragment.trackFileOpened(item.name, fragment.getActivity());
        fragment.deleteRecursive(item.path, fragment);
        if (item.extension.equals("folder")) {
            new DirectoryIndex(context);
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    public final void scanFile(String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }
}
