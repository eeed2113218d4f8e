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
import app.gallery.adapter.DownloadsAdapter.DownloadListener2;
import app.gallery.adapter.DownloadsAdapter.DownloadViewHolder;
import app.gallery.adapter.GalleryAdapter;

import com.downloader.PRDownloader;

import com.rensaren.files.App;

import java.io.File;

public final class DownloadPopupClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final Object $popup;
    public final Object $this;

    public DownloadPopupClickListener(int i, Object obj, Object obj2) {
        this.$r8$classId = i;
        this.$this = obj;
        this.$popup = obj2;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                if (((DownloadViewHolder) this.$this).getAdapterPosition() != -1) {
                    DownloadListener2 downloadListener2 = ((DownloadViewHolder) this.$this).getOuter().getListener();
                    if (downloadListener2 != null) {
                        MediaFile mediaFile = ((DownloadViewHolder) this.$this).getOuter().getItems().get(((DownloadViewHolder) this.$this).getAdapterPosition()).getCurrentDownloadObject();
                        BaseFileListFragment downloadManagerFragment = (BaseFileListFragment) downloadListener2;
                        if (mediaFile != null) {
                            PRDownloader.cancel(mediaFile.rowId);
                            if (downloadManagerFragment.getActivity() != null) {
                                ItemSelectListener itemSelectListener = (ItemSelectListener) downloadManagerFragment.getActivity();
                                mediaFile.favorite = true;
                                if (itemSelectListener != null) {
                                    itemSelectListener.onItemSelected(mediaFile);
                                    downloadManagerFragment.trackEvent("download_manager", "cancel_download");
                                } else {
                                    r.l.c.h.b();
                                    throw null;
                                }
                            }
                        } else {
                            r.l.c.h.a("downloadObject");
                            throw null;
                        }
                    }
                    ((DownloadViewHolder) this.$this).dismissPopup((PopupWindow) this.$popup);
                    return;
                }
                return;
            case 1:
                if (((DownloadViewHolder) this.$this).getAdapterPosition() != -1) {
                    DownloadListener2 downloadListener22 = ((DownloadViewHolder) this.$this).getOuter().getListener();
                    if (downloadListener22 != null) {
                        MediaFile mediaFile2 = ((DownloadViewHolder) this.$this).getOuter().getItems().get(((DownloadViewHolder) this.$this).getAdapterPosition()).getCurrentDownloadObject();
                        ((DownloadViewHolder) this.$this).getOuter().getItems().size();
                        BaseFileListFragment downloadManagerFragment2 = (BaseFileListFragment) downloadListener22;
                        if (mediaFile2 != null) {
                            PRDownloader.cancel(mediaFile2.rowId);
                            StringBuilder sb = new StringBuilder();
                            Context context = downloadManagerFragment2.getContext();
                            String str = null;
                            File externalFilesDir = context != null ? Environment.getExternalStorageDirectory() : null;
                            if (externalFilesDir != null) {
                                str = externalFilesDir.getAbsolutePath();
                            }
                            sb.append(String.valueOf(str));
                            sb.append("/VideoDownloaderPro");
                            sb.append("/");
                            sb.append(mediaFile2.mimeType);
                            sb.append(".temp");
                            File file = new File(sb.toString());
                            if (file.exists()) {
                                file.delete();
                            }
                            GalleryAdapter galleryAdapter = downloadManagerFragment2.adapter;
                            if (galleryAdapter != null) {
                                int i = -1;
                                int i2 = 0;
                                for (DownloadedLiveDataObject downloadedLiveDataObject : galleryAdapter.getState().getDownloads()) {
                                    if (r.l.c.h.a(downloadedLiveDataObject.getCurrentDownloadObject(), mediaFile2)) {
                                        i = i2;
                                        break;
                                    }
                                    i2++;
                                }
                                galleryAdapter.getState().getDownloads().remove(i);
                                downloadManagerFragment2.updateEmptyState();
                                if (downloadManagerFragment2.getActivity() != null) {
                                    ItemActionListener itemActionListener = (ItemActionListener) downloadManagerFragment2.getActivity();
                                    if (itemActionListener != null) {
                                        itemActionListener.onItemAction(mediaFile2);
                                        mediaFile2.selected = true;
                                    } else {
                                        r.l.c.h.b();
                                        throw null;
                                    }
                                }
                                downloadManagerFragment2.trackEvent("download_manager", "delete_download");
                            } else {
                                r.l.c.h.b("adapter");
                                throw null;
                            }
                        } else {
                            r.l.c.h.a("downloadObject");
                            throw null;
                        }
                    }
                    ((DownloadViewHolder) this.$this).dismissPopup((PopupWindow) this.$popup);
                    return;
                }
                return;
            case 2:
                if (((DownloadViewHolder) this.$this).getAdapterPosition() != -1) {
                    DownloadListener2 downloadListener23 = ((DownloadViewHolder) this.$this).getOuter().getListener();
                    if (downloadListener23 != null) {
                        MediaFile mediaFile3 = ((DownloadViewHolder) this.$this).getOuter().getItems().get(((DownloadViewHolder) this.$this).getAdapterPosition()).getCurrentDownloadObject();
                        int adapterPosition = ((DownloadViewHolder) this.$this).getAdapterPosition() == 0 ? ((DownloadViewHolder) this.$this).getAdapterPosition() : ((DownloadViewHolder) this.$this).getAdapterPosition() - 1;
                        BaseFileListFragment downloadManagerFragment3 = (BaseFileListFragment) downloadListener23;
                        if (mediaFile3 != null) {
                            if (downloadManagerFragment3.getActivity() != null) {
                                ItemLongClickListener itemLongClickListener = (ItemLongClickListener) downloadManagerFragment3.getActivity();
                                if (itemLongClickListener != null) {
                                    itemLongClickListener.onItemLongClick(mediaFile3, adapterPosition);
                                } else {
                                    r.l.c.h.b();
                                    throw null;
                                }
                            }
                            downloadManagerFragment3.trackEvent("download_manager", "resume_download");
                        } else {
                            r.l.c.h.a("downloadObject");
                            throw null;
                        }
                    }
                    ((DownloadViewHolder) this.$this).dismissPopup((PopupWindow) this.$popup);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
