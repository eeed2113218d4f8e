/*
 * Handles the three entries of a popup menu for a row in a downloads list, chosen by actionId: 0
 * cancels a download, 1 cancels it and removes its partial file and list entry, and 2 asks to
 * resume it. Each branch checks that the holder still has an adapter position and reads the row's
 * MediaFile from the outer adapter's items. It then treats the adapter's DownloadListener as a
 * BaseFileListFragment, whose host activity gets the result through a callback interface. The
 * popup is dismissed after each handled action; at position -1 nothing happens and the popup stays
 * open.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import app.callback.ItemActionListener;
import app.callback.ItemLongClickListener;
import app.callback.ItemSelectListener;
import app.media.model.DownloadedLiveDataObject;
import app.media.model.MediaFile;
import app.download.tasks.BaseFileListFragment;
import app.gallery.adapter.DownloadsAdapter.DownloadListener;
import app.gallery.adapter.DownloadsAdapter.DownloadViewHolder;
import app.gallery.adapter.GalleryAdapter;

import com.downloader.PRDownloader;

import com.rensaren.files.App;

import java.io.File;
import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

public final class DownloadPopupClickListener implements View.OnClickListener {
    /**
     * Only 0, 1 and 2 are handled; any other value throws on click.
     */
    public final int actionId;
    public final PopupWindow popup;
    public final DownloadViewHolder holder;

    public DownloadPopupClickListener(int actionId, DownloadViewHolder holder, PopupWindow popup) {
        this.actionId = actionId;
        this.holder = holder;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // -1 is RecyclerView's no-position value, which a row has once it is no longer
                // bound, so the click is ignored rather than indexing the items with it.
                if (this.holder.getAdapterPosition() != -1) {
                    DownloadListener cancelListener = this.holder.getOuter().getListener();
                    if (cancelListener != null) {
                        MediaFile mediaFile = this.holder.getOuter().getItems().get(this.holder.getAdapterPosition()).getCurrentDownloadObject();
                        // The cast requires the adapter's listener to be a BaseFileListFragment;
                        // any other listener type throws ClassCastException.
                        BaseFileListFragment cancelFragment = (BaseFileListFragment) cancelListener;
                        if (mediaFile != null) {
                            // The file's rowId is passed to PRDownloader as the id of the download
                            // to cancel.
                            PRDownloader.cancel(mediaFile.rowId);
                            if (cancelFragment.getActivity() != null) {
                                // The host activity must implement ItemSelectListener. The file is
                                // marked favorite before it is handed over, and the event is
                                // tracked only after the callback. With no activity, the cancel
                                // still happens but no callback or event follows.
                                ItemSelectListener itemSelectListener = (ItemSelectListener) cancelFragment.getActivity();
                                mediaFile.favorite = true;
                                if (itemSelectListener != null) {
                                    itemSelectListener.onItemSelected(mediaFile);
                                    cancelFragment.trackEvent("download_manager", "cancel_download");
                                } else {
                                    throw new NullPointerException();
                                }
                            }
                        } else {
                            throw new NullPointerException("downloadObject");
                        }
                    }
                    this.holder.dismissPopup(this.popup);
                    return;
                }
                return;
            case 1:
                if (this.holder.getAdapterPosition() != -1) {
                    DownloadListener deleteListener = this.holder.getOuter().getListener();
                    if (deleteListener != null) {
                        MediaFile deletedFile = this.holder.getOuter().getItems().get(this.holder.getAdapterPosition()).getCurrentDownloadObject();
                        BaseFileListFragment deleteFragment = (BaseFileListFragment) deleteListener;
                        if (deletedFile != null) {
                            PRDownloader.cancel(deletedFile.rowId);
                            // The temp path is storage root, fixed folder, "/", mimeType and
                            // ".temp"; for example root /storage/emulated/0 and mimeType clip1
                            // give <root>/<folder>/clip1.temp. Without a context the root part is
                            // the text "null".
                            StringBuilder sb = new StringBuilder();
                            Context context = deleteFragment.getContext();
                            String storagePath = null;
                            File storageDir = context != null ? Environment.getExternalStorageDirectory() : null;
                            if (storageDir != null) {
                                storagePath = storageDir.getAbsolutePath();
                            }
                            sb.append(String.valueOf(storagePath));
                            sb.append("/VideoDownloaderPro");
                            sb.append("/");
                            sb.append(deletedFile.mimeType);
                            sb.append(".temp");
                            File file = new File(sb.toString());
                            if (file.exists()) {
                                file.delete();
                            }
                            GalleryAdapter galleryAdapter = deleteFragment.adapter;
                            if (galleryAdapter != null) {
                                int index = -1;
                                int position = 0;
                                // Scans the adapter state's downloads in list order for the first
                                // one whose current object equals the deleted file, then removes
                                // the entry at that index and refreshes the empty state.
                                for (DownloadedLiveDataObject downloadedLiveDataObject : galleryAdapter.getState().getDownloads()) {
                                    if (Objects.equals(downloadedLiveDataObject.getCurrentDownloadObject(), deletedFile)) {
                                        index = position;
                                        break;
                                    }
                                    position++;
                                }
                                galleryAdapter.getState().getDownloads().remove(index);
                                deleteFragment.updateEmptyState();
                                if (deleteFragment.getActivity() != null) {
                                    // The activity must implement ItemActionListener; it is told
                                    // before selected is set, and the delete event is tracked even
                                    // when no activity is attached.
                                    ItemActionListener itemActionListener = (ItemActionListener) deleteFragment.getActivity();
                                    if (itemActionListener != null) {
                                        itemActionListener.onItemAction(deletedFile);
                                        deletedFile.selected = true;
                                    } else {
                                        throw new NullPointerException();
                                    }
                                }
                                deleteFragment.trackEvent("download_manager", "delete_download");
                            } else {
                                // Reached when the fragment's adapter is null, after the download
                                // has already been cancelled and the temp file deleted.
                                throw new UninitializedPropertyAccessException("lateinit property adapter has not been initialized");
                            }
                        } else {
                            throw new NullPointerException("downloadObject");
                        }
                    }
                    this.holder.dismissPopup(this.popup);
                    return;
                }
                return;
            case 2:
                if (this.holder.getAdapterPosition() != -1) {
                    DownloadListener restartListener = this.holder.getOuter().getListener();
                    if (restartListener != null) {
                        MediaFile restartedFile = this.holder.getOuter().getItems().get(this.holder.getAdapterPosition()).getCurrentDownloadObject();
                        // The position passed on is one less than the adapter position, except at
                        // 0; for example, row 3 gives 2 and row 0 gives 0.
                        int adapterPosition = this.holder.getAdapterPosition() == 0 ? this.holder.getAdapterPosition() : this.holder.getAdapterPosition() - 1;
                        BaseFileListFragment restartFragment = (BaseFileListFragment) restartListener;
                        if (restartedFile != null) {
                            if (restartFragment.getActivity() != null) {
                                // The host activity must implement ItemLongClickListener, which
                                // receives the file and that adjusted position; the resume event
                                // is tracked whether or not an activity is attached.
                                ItemLongClickListener itemLongClickListener = (ItemLongClickListener) restartFragment.getActivity();
                                if (itemLongClickListener != null) {
                                    itemLongClickListener.onItemLongClick(restartedFile, adapterPosition);
                                } else {
                                    throw new NullPointerException();
                                }
                            }
                            restartFragment.trackEvent("download_manager", "resume_download");
                        } else {
                            throw new NullPointerException("downloadObject");
                        }
                    }
                    this.holder.dismissPopup(this.popup);
                    return;
                }
                return;
            default:
                throw new NullPointerException();
        }
    }
}
